/*
 * Shows the results of a question library: a read-only text area with the options used, a paged
 * question table with a page selector, a summary line and a button menu. Selecting a table row
 * reaches selectionEnabled, which enables the goto button. The GOTO command then replaces the
 * central table panel with a read-only ResultPanel for the chosen question, and STAT puts the
 * table back. Listeners passed to addActionListener receive the menu commands alongside this
 * panel, which handles GOTO, STAT and COMMENT itself and leaves PRINT and SAVE to them. Sizes,
 * font and colour come from DisplayProperties and are cached in static fields shared by all
 * instances.
 */
package ru.dornedex.tts.swing;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.UnsupportedTypeException;

public class StatDisplay
	extends javax.swing.JPanel
	implements java.awt.event.ActionListener, TableSelectionMonitor
{

//	Constants
	public static final boolean printEnabled = false;
	public static final boolean saveEnabled = true;
	public static final String resultsFileName = "results.html";

//	Data members
	private javax.swing.JTextArea statOptionsDisplay;
	private StatMenu menu;
	private StatTable table;
	private StatPageSelector pageSelector;

	private javax.swing.JPanel centerPanel;

	private javax.swing.JScrollPane pane;
	private StatSummary summary;
	/**
	 * Non-null only while a single question is shown; hideQuestion and the COMMENT command test
	 * it.
	 */
	private ResultPanel results;

	private QuestLib library;
	/**
	 * Decides the menu behaviour: in PREP mode GOTO is ignored, and in TEST mode the back button
	 * is disabled when the table returns.
	 */
	private String mode;

	/**
	 * Zero means the sizes have not yet been read from the properties; once set, they are reused
	 * by every later instance.
	 */
	protected static int cRows, cCols;
	protected static java.awt.Font fontOptions;
	private Options statOptions;
	protected static java.awt.Color bgColor;


protected StatDisplay() {
	super();
}

public StatDisplay(QuestLib _library, Options _statOpt, String mode) {
	this(_library, _statOpt, mode, false);
}

/**
 * restrictedMode is passed to StatMenu, where it keeps the back button disabled even in PREP mode.
 */
public StatDisplay(QuestLib _library, Options _statOpt, String mode, boolean restrictedMode) {
	super();
	library = _library;
	this.mode = mode;
	setLayout(new java.awt.BorderLayout());
	setOpaque(true);
	if (bgColor == null)
		bgColor = java.awt.Color.decode(DisplayProperties.getProperty("color-bg-default"));
	setBackground(bgColor);
	initOptionsDisplay();
	// Without options, the text area shows a fixed label for the special test mode, and
	// statOptions stays null.
	if (_statOpt != null)
		setStatOptions(_statOpt);
	else
		setStatOptionsDisplay("Специальный режим тестирования");
	centerPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
	centerPanel.setOpaque(false);
	table = new StatTable(_library);
	table.setMonitor(this);
	table.setOpaque(false);
	pane = new javax.swing.JScrollPane(table, javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	pane.setOpaque(false);
	initPageSelector();
	centerPanel.add("North", statOptionsDisplay);
	centerPanel.add("Center", pane);
	centerPanel.add("South", pageSelector);
	add("Center", centerPanel);
	// The two-row grid stacks the summary line above the menu at the bottom of the panel.
	javax.swing.JPanel overPanel = new javax.swing.JPanel(new java.awt.GridLayout(2, 1));
	overPanel.setOpaque(false);
	summary = new StatSummary(library);
	overPanel.add(summary);
	menu = new StatMenu(this.mode, restrictedMode);
	overPanel.add(menu);
	add("South", overPanel);
}

public void actionPerformed(java.awt.event.ActionEvent event) {

	String actionName = event.getActionCommand();
	// qnum is -1 when no row is selected, so GOTO then does nothing.
	if (actionName.equals("GOTO") && !mode.equalsIgnoreCase("PREP")) {
		int qnum = table.getSelectedQuestNum();
		if (qnum >= 0)
			viewQuestion(qnum);
	}
	else
		if (actionName.equals("STAT")) {
		hideQuestion();
	}
	else
		if (actionName.equalsIgnoreCase("PRINT")
			|| actionName.equalsIgnoreCase("SAVE")) {
		// ignored here
	}
	else
		if (actionName.equalsIgnoreCase("COMMENT")) {
		if (results != null)
			results.showComment();
	}
	else
		System.out.println("StatDisplay::Unhandled command: " + actionName);

}

public void addActionListener(java.awt.event.ActionListener l) {

	// This is where the panel attaches itself to the menu, so its own command handling starts only
	// after a caller registers a listener.
	menu.addActionListener(l);
	menu.addActionListener(this);
}

public QuestLib getLibrary() {
	return library;
}
public String getMode() {
	return mode;
}
public int getSelectedQuestNum() {
	return table.getSelectedQuestNum();
}
public Options getStatOptions() {
	return statOptions;
}
public String getStatOptionsAsString() {
	return statOptionsDisplay.getText();
}
/**
 * Under BorderLayout, re-adding centerPanel as Center takes the slot that results occupied.
 * Removing results first also drops the reference, so a later COMMENT does nothing.
 */
protected void hideQuestion() {
	if (results != null) {
		remove(results);
		results = null;
	}
	add("Center", centerPanel);
	// The other modes get the back command mode + STATBACK, for example PREPSTATBACK.
	if (mode == "TEST")
		menu.setBackEnabled(false);
	else
		menu.setBack("Возврат", mode + "STATBACK", "return");
	// Restores the save button that viewQuestion had turned into the comment button.
	menu.setSaveBtn(StatMenu.msgSave, "SAVE", "save");
	setSaveEnabled(true);
	// Clearing the selection makes the table report no selection, which disables goto until a row
	// is chosen again.
	table.clearSelection();
	validate();
	repaint();
}

private void initOptionsDisplay() {
	// A non-numeric size or an undecodable font aborts construction with QuestException.
	if ((cRows == 0) || (cCols == 0)) {
		try {
			cRows = Integer.parseInt(DisplayProperties.getProperty("rows-stat-options"));
			cCols = Integer.parseInt(DisplayProperties.getProperty("cols-stat-options"));
		}
		catch (NumberFormatException e) {
			throw new QuestException("Error setting up options display: " + e.toString());
		}
	}
	if (fontOptions == null) {
		try {
			fontOptions = java.awt.Font.decode(
				DisplayProperties.getProperty("font-stat-options"));
		}
		catch (Exception e) {
			throw new QuestException("Error setting up options display: " + e.toString());
		}
	}
	statOptionsDisplay = new javax.swing.JTextArea("", cRows, cCols);
	statOptionsDisplay.setOpaque(false);
	statOptionsDisplay.setFont(fontOptions);
	statOptionsDisplay.setEditable(false);
}

private void initPageSelector() {
	pageSelector = new StatPageSelector(table);
}
private QuestViewer initQuestViewer(Question _question) throws UnsupportedTypeException {
	return QuestViewer.initQuestViewer(_question);
}

public void selectionEnabled(boolean _active) {

	setGotoEnabled(_active);
}

void setGotoEnabled(boolean _active) {

	menu.setGotoEnabled(_active);
}
private void setLibrary(QuestLib lib) {
	library = lib;
}

private void setMode(String _val) {
	mode = _val;
}

void setSaveEnabled(boolean _active) {

	menu.setSaveEnabled(_active);
}
void setStatOptions(Options options) {
	statOptions = options;
	setStatOptionsDisplay(options.toString());
}
/**
 * The null check lets this run before the text area exists by creating it first.
 */
void setStatOptionsDisplay(String _val) {
	if (statOptionsDisplay == null)
		initOptionsDisplay();
	statOptionsDisplay.setText(_val);
}
/**
 * _n is the index across all pages produced by StatTable.getSelectedQuestNum, not the row on the
 * current page.
 */
protected void viewQuestion(int _n) {

	Question q = library.getQuestion(_n);
	results = new ResultPanel(q, q.isAnswered());
	// Both the panel and the viewer are disabled, so the shown answer can be viewed but not
	// changed.
	results.setEnabled(false);
	QuestViewer qv = initQuestViewer(q);
	qv.setEnabled(false);
	results.setQuestViewer(qv);
	remove(centerPanel);
	
	menu.setBack("Вернуться к таблице результатов", "STAT", "return");
	menu.setButtonEnabled("btnBack", true);
	menu.setSaveBtn("Комментарий", "COMMENT", "comment");
	// The comment button works only for an answered question that has a comment; an unanswered
	// question leaves it disabled.
	setSaveEnabled(q.isAnswered() && (q.getComment() != null));
	setGotoEnabled(false);
	add("Center", results);
	validate();
}

}
