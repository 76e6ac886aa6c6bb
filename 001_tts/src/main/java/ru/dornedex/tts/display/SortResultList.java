package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ru.dornedex.tts.RusAlphabet;

/**
 * Shows the chosen indices after a description, plus a clear button.
 */
public class SortResultList extends Panel implements ActionListener {
	private Vector aList;
	private Button clearButton;
	private Label display;
	private String description = "";
	private boolean charDisplay = false;
	
	private String stringValue;

public SortResultList() {
	super();
	aList = new Vector();
	init();
}
public SortResultList(java.util.Vector al) {
	this();
	setList(al);
}
public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals("CLEAR")) { clearList(); }
}
/** allows someone to respond to the CLEAR button yielding the same action command */
public void addActionListener(ActionListener l) {
	clearButton.addActionListener(l);
}
/**
 * Returns the new position, or -1 if an equal element is already present. Integers compare by
 * value.
 */
public int addElement(Object o) {
	/* make sure it has not already been set */
	if (aList.indexOf(o) == -1) {
		aList.addElement(o);
		update();
		return aList.indexOf(o);
	} else {
		return -1;
	}
}
void clearList() {
	aList.removeAllElements();
	update();
}
public String getDescription() {
	return description;
}
public String getDisplay() {
	return display.getText();
}

public Vector getList() {
	return aList;
}

public int getNumberOfElements() {
	return aList.size();
}
public String getStringValue() {
	return stringValue;
}
public int indexOf(Object elem) {
	return aList.indexOf(elem);
}
private void init() {
	setLayout(new BorderLayout());
	
	// The label is first filled while description is still empty. Call update after
	// setDescription.
	display = new Label(toString());
	display.setFont(Font.decode(DisplayProperties.getProperty("font-sortresultlist")));
	add("Center", display);
	
	clearButton = new MenuButton("Очистить");
	clearButton.setActionCommand("CLEAR");
	// The button clears this list itself. Listeners added through addActionListener receive the
	// same "CLEAR" command.
	clearButton.addActionListener(this);
	add("East", clearButton);
}
public boolean isCharDisplay() {
	return charDisplay;
}
public void setCharDisplay(boolean b) {
	charDisplay = b;
}
public void setDescription(String str) {
	description = str;
}
void setDisplay(String s) {
	synchronized(this) { 
		if (display != null) { 
			display.setText(s);
		} else
			display = new Label(s);
	} 
}
/**
 * Only the clear button is toggled; the label stays as it is.
 */
public void setEnabled(boolean b) {
	clearButton.setEnabled(b);
}
void setList(java.util.Vector aList) {
	this.aList = aList;
}
void setStringValue(String s) {
	stringValue = s;
}
/** 
 * Gets the list as a comma delimited String
 */
public String toString() throws NumberFormatException {

	/* the string value of the list that is returned does not begin or end with a comma. */	
	String s = getDescription();
	// Once set, stringValue replaces the list text, and clearing the list does not reset it.
	if (stringValue != null) {
		return s + stringValue;
	} else {
		String value;
		/* every element after the first is preceded by a comma */
		for (int i = 0; i < aList.size(); i++) {
			// Every element must be an Integer.
			Integer intObj = (Integer)aList.elementAt(i);
			if (isCharDisplay()) {
				int number = intObj.intValue();
				// Position and letter: elements 2 and 0 give "1-" plus letters[2], then ", 2-"
				// plus letters[0].
				value = "" + (i + 1) + "-" + RusAlphabet.letters[number];
			} else {
				/* increment the index by one so that vectors starting with 0 do not show a 0 */
				value = "" + new Integer(intObj.intValue() + 1);
			}
			
			if (i > 0) {
				/* comma separator */
				s = s + ", " + value;
			} else {
				s = s + value;
			}
		}
		return s;
	}
}
/* Causes this windows to update the display of this list. This MUST be called whenever the
	enclosed list is changed. */
void update() {
	setDisplay(toString());
}
}
