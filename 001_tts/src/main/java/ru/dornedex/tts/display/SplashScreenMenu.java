package ru.dornedex.tts.display;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Panel with the preparation and testing buttons of the splash screen.
 */
public class SplashScreenMenu extends Panel {
	/**
	 * The buttons are created on first access through their getters.
	 */
	private Button ivjbtnPrep = null;
	private Button ivjbtnTest = null;
	/** The userChoice attribute indicates which button the user has hit. 
	Its value is either "PREP" or "TEST" (depending on which button was
	pressed). */
	private String userChoice = "";
	
public SplashScreenMenu() {
	super();
	initialize();
}
/**
 * @param layout java.awt.LayoutManager
 */
public SplashScreenMenu(LayoutManager layout) {
	super(layout);
}

public void actionPerformed(ActionEvent event) {
	setUserChoice(event.getActionCommand());

}
/**
 * Both listeners receive "PREP" or "TEST" as the action command.
 */
public void addActionListener(ActionListener al) {
	ivjbtnPrep.addActionListener(al);
	ivjbtnTest.addActionListener(al);
}
/** 
 * Return the preparation button.
 * @return java.awt.Button
 */
private Button getbtnPrep() {
	// initialize calls each getter twice, and this check makes both calls return the same button.
	if (ivjbtnPrep == null) {
		ivjbtnPrep = new MenuButton();
		ivjbtnPrep.setName("btnPrep");
		ivjbtnPrep.setLabel("Самоподготовка");
		ivjbtnPrep.setCursor(new Cursor(Cursor.HAND_CURSOR));
		ivjbtnPrep.setActionCommand("PREP");
	}
	return ivjbtnPrep;
}
/** 
 * Return the testing button.
 * @return java.awt.Button
 */
private Button getbtnTest() {
	if (ivjbtnTest == null) {
		ivjbtnTest = new MenuButton();
		ivjbtnTest.setName("btnTest");
		ivjbtnTest.setLabel("Тестирование");
		ivjbtnTest.setCursor(new Cursor(Cursor.HAND_CURSOR));
		ivjbtnTest.setActionCommand ("TEST");
	}
	return ivjbtnTest;
}
/**
 * Lays out the two buttons side by side.
 */
private void initialize() {
	setName("SplashScreenMenu");
	// One row with two equal-width columns.
	setLayout(new GridLayout(1,2));

	add(getbtnPrep(), getbtnPrep().getName());
	add(getbtnTest(), getbtnTest().getName());
}
	protected void setUserChoice(String uc) {
		userChoice = uc;
	}
}
