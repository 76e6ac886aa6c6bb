/*
 * Keeps an ordered set of buttons, each with a name, tooltip, action command and optional icons,
 * and lays them out in one row when draw() is called. Buttons are added or changed through the
 * set, found by name, command or index, and enabled one by one. The panel listens to every button
 * it creates and re-sends each click to its own ActionListeners with the panel as source, so
 * callers subscribe once to the menu rather than to each button. Icons are fetched from
 * DisplayProperties under keys built from an image name.
 */
package ru.dornedex.tts.swing;

import java.awt.GridLayout;
import java.awt.LayoutManager;

import ru.dornedex.tts.QuestException;

public class ButtonMenu extends javax.swing.JPanel
        implements java.awt.event.ActionListener {

    /**
     * Holds MenuButton objects in insertion order, and each index is also the button's position in
     * the drawn row.
     */
    protected java.util.Vector buttonSet;

    private int capacity;

    protected javax.swing.event.EventListenerList listenerList;

    public ButtonMenu() {
        // The button set and listener list are created here, after the chained constructor has
        // built the panel.
        this(true);
        buttonSet = new java.util.Vector();
        listenerList = new javax.swing.event.EventListenerList();
    }

    protected ButtonMenu(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    protected ButtonMenu(LayoutManager layout) {
        this(layout, true);
    }

    protected ButtonMenu(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        fireActionEvent(e);
    }

    /**
     * Adds an ActionListener to the menu.
     *
     * @param l the ActionListener to be added
     */
    public void addActionListener(java.awt.event.ActionListener l) {
        listenerList.add(java.awt.event.ActionListener.class, l);
    }

    public void addButton(String name, String tt, String cmd, String image) {
        // Looks up both icons from the image name: "next" becomes the keys icon-next-active and
        // icon-next-disabled. QuestException must be unchecked, since this overload declares
        // nothing.
        addButton(name, tt, cmd, getActiveIcon(image),
                getDisabledIcon(image));
    }

    /**
     * Names and commands must be unique, and a duplicate of either throws QuestException. Without
     * an active icon the tooltip text also serves as the label, wrapped to the button's width. The
     * button only appears after draw().
     */
    public void addButton(String name, String tt, String cmd,
                          javax.swing.Icon iconActive,
                          javax.swing.Icon iconDisabled) throws QuestException {
        if (locateButton(name) != -1) { //already exists
            throw new QuestException("Кнопка с именем " + name +
                    " уже существует");
        }

        if (locateButtonByCommand(cmd) != -1) {
            throw new QuestException("Кнопка с командой " + cmd +
                    " уже существует");
        }

        MenuButton mb = new MenuButton();
        mb.setName(name);
        if (iconActive == null)
            mb.setText("<html><center>" + tt);
        mb.setToolTipText(tt);
        mb.setActionCommand(cmd);
        // The menu listens to its own buttons, so each click passes through actionPerformed on its
        // way to the menu's listeners.
        mb.addActionListener(this);
        if (iconActive != null)
            mb.setIcon(iconActive);
        if (iconDisabled != null)
            mb.setDisabledIcon(iconDisabled);
        // The button is only stored here. draw() is what places it on the panel.
        buttonSet.addElement(mb);
    }

    public void chgButton(int i, String tt, String cmd, String imagePrefix) {
        chgButton(i, tt, cmd, getActiveIcon(imagePrefix),
                getDisabledIcon(imagePrefix));
    }

    /**
     * A null argument leaves that property unchanged. An index outside 0..nButtons()-1 throws.
     * As in addButton, a button without an icon shows the tooltip text as its label.
     */
    public void chgButton(int i, String tt, String cmd,
                          javax.swing.Icon iconActive, javax.swing.Icon iconDisabled) {
        if (i < 0 || i >= nButtons()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        MenuButton mb = getButton(i);
        if (tt != null)
            mb.setToolTipText(tt);
        if (cmd != null)
            mb.setActionCommand(cmd);
        if (iconActive != null)
            mb.setIcon(iconActive);
        if (iconDisabled != null)
            mb.setDisabledIcon(iconDisabled);
        // The label is refreshed only when a new tooltip is given and the button still has no
        // icon.
        if (tt != null && mb.getIcon() == null)
            mb.setText("<html><center>" + tt);
    }

    public void chgButton(String name, String tt, String cmd, String image) {
        chgButton(name, tt, cmd, getActiveIcon(image),
                getDisabledIcon(image));
    }

    public void chgButton(String name, String tt, String cmd,
                          javax.swing.Icon iconActive, javax.swing.Icon iconDisabled) {
        // An unknown name gives index -1, which the range check rejects with
        // ArrayIndexOutOfBoundsException.
        chgButton(locateButton(name), tt, cmd, iconActive, iconDisabled);
    }

    public void draw() {

        // Rebuilds the panel from scratch as one row with one column per button, for example
        // GridLayout(1, 4) for four buttons. validate() then lays it out again.
        removeAll();
        setLayout(new GridLayout(1, nButtons()));
        for (int i = 0; i < nButtons(); i++)
            add(getButton(i));
        validate();
    }

    protected void fireActionEvent(java.awt.event.ActionEvent e) {
        Object[] s = listenerList.getListenerList();
        java.awt.event.ActionEvent fe = null;
        // Walks the listener array backwards in type/listener pairs, so the most recently added
        // listener hears the click first. A single event is built lazily, with the menu as source
        // and the button's command and modifiers, and shared by all listeners.
        for (int idx = s.length - 2; idx >= 0; idx -= 2) {
            if (s[idx] == java.awt.event.ActionListener.class) {
                if (fe == null)
                    fe = new java.awt.event.ActionEvent(this,
                            java.awt.event.ActionEvent.ACTION_PERFORMED, e
                            .getActionCommand(), e.getModifiers());
                ((java.awt.event.ActionListener) s[idx + 1])
                        .actionPerformed(fe);
            }
        }

    }

    public static javax.swing.Icon getActiveIcon(String name) {
        return getIconById(getActiveIconName(name));
    }

    protected static String getActiveIconName(String name) {
        return "icon-" + name + "-active";
    }

    protected MenuButton getButton(int i) {
        return (MenuButton) buttonSet.elementAt(i);
    }

    protected MenuButton getButton(String name) {
        return getButton(locateButton(name));
    }

    public static javax.swing.Icon getDisabledIcon(String name) {
        return getIconById(getDisabledIconName(name));
    }

    protected static String getDisabledIconName(String name) {
        return "icon-" + name + "-disabled";
    }

    protected static javax.swing.Icon getIconById(String name) {
        return DisplayProperties.getIcon(name);
    }

    /*   далее следуют различные методы для проверки состояния кнопок
    **/
    public int locateButton(String name) {
        // Returns the index of the first button with that name, or -1.
        for (int i = 0; i < nButtons(); i++) {
            if (getButton(i).getName() == name)
                return i;
        }
        return -1;
    }

    public int locateButtonByCommand(String cmd) {
        for (int i = 0; i < nButtons(); i++) {
            if (getButton(i).getActionCommand() == cmd) {
                return i;
            }
        }
        return -1;
    }

    public int nButtons() {
        return buttonSet.size();
    }

    protected void setButtonEnabled(int i, boolean b) {
        getButton(i).setEnabled(b);
    }

    public void setButtonEnabled(String name, boolean b) {
        // An unknown name gives -1, and getButton(-1) throws.
        setButtonEnabled(locateButton(name), b);
    }
}
