/*
 * A JTable over a StatTableModel that shows one page of question results at a time, with
 * single-row selection and no editing. Pages change through the PAGEPLUS and PAGEMINUS commands or
 * through setPage, which also clears the selection. Each selection change is reported to the
 * TableSelectionMonitor set by setMonitor. The page getters cast the model and return 0 if it is
 * not a StatTableModel.
 */
package ru.dornedex.tts.swing;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.QuestionIntegrityException;

public class StatTable
	extends PagedTable
	implements java.awt.event.ActionListener
{

	protected static java.awt.Color bgColor;

public StatTable(QuestLib lib) {

	StatTableModel model = new StatTableModel(lib);
	setModel(model);
	setCellSelectionEnabled(false);
	setRowSelectionAllowed(true);
	setColumnSelectionAllowed(false);
	initBgColor();
	setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	try {
		// Object, String and Integer columns get separate StatTableCellRenderer instances, so
		// every cell shares the same font and row colours; these core classes are always present
		// on the JVM.
		Class colClass = Class.forName("java.lang.Object");
		StatTableCellRenderer cr = new StatTableCellRenderer();
		setDefaultRenderer(colClass, cr);
		colClass = Class.forName("java.lang.String");
		setDefaultRenderer(colClass, new StatTableCellRenderer());
		colClass = Class.forName("java.lang.Integer");
		setDefaultRenderer(colClass, new StatTableCellRenderer());
	}
	catch (ClassNotFoundException e) {
		throw new QuestionIntegrityException("Class not found: " + e.toString());
	}

}

/**
 * The extra arguments are not used; each of these forms ends in the one-argument constructor.
 */
public StatTable(QuestLib lib, String s) {
	this(lib);
}

public StatTable(QuestLib lib, String s, boolean b) {
	this(lib, s);
}

public StatTable(QuestLib lib, String s, boolean b, java.awt.event.ActionListener l) {
	this(lib, s, b);
}

public void actionPerformed(java.awt.event.ActionEvent event) {

	String command = event.getActionCommand();
	// The range is left to the model, and setPage discards an ArrayIndexOutOfBoundsException
	// thrown by it.
	if (command.equalsIgnoreCase("PAGEPLUS"))
		setPage(getPage() + 1);
	else
		if (command.equalsIgnoreCase("PAGEMINUS"))
			setPage(getPage() - 1);
}

public TableSelectionMonitor getMonitor() {
	return monitor;
}
public int getPage() {
	try {
		return ((StatTableModel)getModel()).getPage();
	}
	catch (ClassCastException e) {
		return 0;
	}
}
public int getPageCount() {
	try {
		return ((StatTableModel)getModel()).getTotalPages();
	}
	catch (ClassCastException e) {
		return 0;
	}
}

public int getPageSize() {
	try {
		return ((StatTableModel)getModel()).getPageSize();
	}
	catch (ClassCastException e) {
		return 0;
	}
}

// Index of the selected question across all pages
public int getSelectedQuestNum() {

	int numPerPage = getPageSize();
	int page = getPage();
	int row = getSelectedRow();
	if (row < 0)
		return -1;
	// With 20 rows per page, page 2 and row 3 give 2 * 20 + 3 = 43.
	return (page * numPerPage) + row;

}

protected void initBgColor() {

	// Decoded once for all tables; a missing or malformed property aborts construction with
	// QuestException.
	if (bgColor == null) {
		try {
			bgColor = java.awt.Color.decode(DisplayProperties.getProperty("color-bg-stat"));
		}
		catch (Exception e) {
			throw new QuestException("color-bg-stat not set in tts.prp");
		}
	}
	setBackground(bgColor);
	
}

public boolean isCellEditable(int row, int col) {
	return false;
}

protected void setMonitor(TableSelectionMonitor _val) {
	monitor = _val;
}

public void setPage(int p) {
	try {
		((StatTableModel)getModel()).setPage(p);
	}
	catch (ClassCastException e) {
	}
	catch (ArrayIndexOutOfBoundsException e) { }
	// Cleared even when the page did not change, so a row from the previous page cannot stay
	// selected with a now-wrong question index.
	clearSelection();
}

public void valueChanged(javax.swing.event.ListSelectionEvent event) {

	// Calling super keeps JTable's own selection handling before the monitor is told whether any
	// row is selected.
	super.valueChanged(event);
	if (monitor != null) {
		boolean m = true;
		// The event only tells the changed range, so the selection itself is asked.
		if (getSelectedRow() == -1)
			m = false;
		monitor.selectionEnabled(m);

	}
}
}
