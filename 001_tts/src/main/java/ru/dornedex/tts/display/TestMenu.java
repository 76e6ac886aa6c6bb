/*
 * Holds two menu buttons side by side, one that ends the test with command "TESTCOMPLETE" and one
 * that moves on with command "NEXT". Callers in the package can change the second button's label,
 * command and enabled state as the test goes on.
 */
package ru.dornedex.tts.display;

import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionListener;

public class TestMenu extends Panel {
    private MenuButton btnCancel, btnNext;

    public TestMenu() {
        init();
    }
    /**
     * Both buttons report to the same listener, which tells them apart by their action command.
     */
    public void addActionListener(ActionListener al) {
        btnCancel.addActionListener(al);
        btnNext.addActionListener(al);
    }

    /**
      * Disables the next event button
      */
    void disableAnswer() {
        btnNext.setEnabled(false);
    }

    void enableAnswer() {
        btnNext.setEnabled(true);
    }

    private void init() {
        setLayout(new GridLayout(1, 2));
        btnCancel = new MenuButton("Завершить тестирование");
        btnCancel.setActionCommand("TESTCOMPLETE");
        add(btnCancel);
        btnNext = new MenuButton("Ответить");
        btnNext.setActionCommand("NEXT");
        add(btnNext);
    }

    /**
      * Enables or disables the next answer button
      *
      * @param status
      */
    void setAnswerEnabled(boolean status) {

        btnNext.setEnabled(status);
    }
    /**
     * After a change, listeners must check for the new string instead of "NEXT".
     */
    void setNextCommand(String cmd) {
        btnNext.setActionCommand(cmd);
    }
    void setNextLabel(String text) {
        btnNext.setLabel(text);
    }
}
