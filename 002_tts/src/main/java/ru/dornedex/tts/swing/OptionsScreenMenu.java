/*
 * Lays out a two-button bar in a one-row grid: the back button sends START and the OK button sends
 * whatever action command the public constructor receives, and a listener added through
 * addActionListener hears both buttons.
 */
package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class OptionsScreenMenu extends JPanel {
	private JButton btnBack;
	private JButton btnProceed;

/**
 * Does not call initialize, so no buttons are created and addActionListener or setProceedEnabled
 * would find them null.
 */
protected OptionsScreenMenu(LayoutManager isLayout) {
	super(isLayout);
}
public OptionsScreenMenu(String action) {
	super();
	initialize(action);
}

public void addActionListener(ActionListener l) {
	btnBack.addActionListener(l);
	btnProceed.addActionListener(l);
}
private void initialize(String action) {
	setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));
	setName("TestScreenMenu");
	setLayout(new java.awt.GridLayout(1,2));									// menu panel

		btnBack = new MenuButton("Главное меню");
		btnBack.setCursor(new Cursor(Cursor.HAND_CURSOR));
		btnBack.setActionCommand("START");
		add(btnBack);

		btnProceed = new MenuButton("OK");
		btnProceed.setCursor(new Cursor(Cursor.HAND_CURSOR));
		btnProceed.setActionCommand(action);
		add(btnProceed);
}
public void setProceedEnabled(boolean status) { btnProceed.setEnabled(status); }
}
