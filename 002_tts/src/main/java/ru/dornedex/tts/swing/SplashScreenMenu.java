/*
 * Builds the one-row startup menu: a self-preparation button and a test button, or in teacher mode
 * only a test button that sends TEST_SPECIAL instead of TEST. Callers attach a listener through
 * addActionListener and tell the choice apart by the action command of the pressed button. The
 * buttons are created lazily by their getters during init, so btnTest exists once the constructor
 * returns, while btnPrep stays null in teacher mode; this is why each method that touches btnPrep
 * checks it for null first.
 */
package ru.dornedex.tts.swing;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SplashScreenMenu extends JPanel {

    private JButton btnPrep = null, 
					btnTest = null;
    private String	userChoice = "";
    private boolean teacherMode = false;

    public SplashScreenMenu(boolean teacherMode) {
    	super();
        init(teacherMode);
    }


    /**
     * Records the pressed button's command through setUserChoice, so a subclass that overrides
     * that setter sees each recorded choice.
     */
    public void actionPerformed(java.awt.event.ActionEvent _actEvt) {
        setUserChoice(_actEvt.getActionCommand());
    }


    /**
     * In teacher mode btnPrep was never created, so only the test button receives the listener.
     */
    public void addActionListener(ActionListener l) {
        if (btnPrep != null) { btnPrep.addActionListener(l); }
        btnTest.addActionListener(l);
    }


    private JButton getbtnPrep() {
        if (btnPrep == null) {
            btnPrep = new MenuButton();
            btnPrep.setName("btnPrep");
            btnPrep.setText("Самоподготовка");
            btnPrep.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
            btnPrep.setActionCommand("PREP");
        }
        return btnPrep;
    }

    private JButton getbtnTest() {
        if (btnTest == null) {
            btnTest = new MenuButton();
            btnTest.setName("btnTest");
            // The distinct command lets listeners start the special test rather than the ordinary
            // one.
            if (teacherMode) {
            	btnTest.setText("Специальный режим тестирования");
            	btnTest.setActionCommand("TEST_SPECIAL");
            }
            else {
            	btnTest.setText("Тестирование");
            	btnTest.setActionCommand("TEST");
            }
        }
        return btnTest;
    }

    private void init() {
    	init(false);
    }

    // In teacher mode only the special test button is shown
    private void init(boolean teacherMode) {
    	this.teacherMode = teacherMode;
        setName("SplashScreenMenu");
        // One grid column per visible button: 1 in teacher mode, 2 otherwise.
        setLayout(new GridLayout(1, this.teacherMode ? 1 : 2));
        if (!this.teacherMode) {
        	// GridLayout ignores the name constraint and places components in the order they are
        	// added, so the preparation button ends up left of the test button.
        	add(getbtnPrep(), getbtnPrep().getName());
        }
        add(getbtnTest(), getbtnTest().getName());
    }


    /**
     * Switches the buttons instead of the panel itself; btnPrep may be null in teacher mode.
     */
    public void setEnabled(boolean _val) {
        if (btnPrep != null) { btnPrep.setEnabled(_val); }
        btnTest.setEnabled(_val);
    }

    public void setPrepEnabled(boolean _val) {
    	if (btnPrep != null) { btnPrep.setEnabled(_val); }
    }

    /**
     * Overrides the command chosen in getbtnTest; btnTest is non-null here because the
     * constructor's init has already created it.
     */
    public void setTestCommand(String testCommand) {
        btnTest.setActionCommand(testCommand);
    }


    protected void setUserChoice(String _val) {
        userChoice = _val;
    }

}
