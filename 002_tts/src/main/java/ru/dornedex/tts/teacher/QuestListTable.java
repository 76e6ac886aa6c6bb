/*
 * Paged table of the questions in userLib, which is dataLib filtered by the subset's constraints.
 * Each row is coloured by whether the SubsetDefinition currently includes that question. Menu
 * commands and checkboxes named "tcb<index>" add or remove questions through the table model or
 * the subset. Each change fires a ChangeEvent so listeners, such as an info panel, can re-read the
 * counts. updateSubset re-filters dataLib when the constraints change.
 */
package ru.dornedex.tts.teacher;

import java.awt.Color;
import java.awt.event.ItemEvent;

import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.SubsetDefinition;
import ru.dornedex.tts.swing.DisplayProperties;
import ru.dornedex.tts.swing.PagedTable;

public class QuestListTable extends PagedTable
							implements java.awt.event.ActionListener,
									   java.awt.event.ItemListener {
	protected 			 	QuestLib			userLib;    // user library (for alterable constraints)
	protected				QuestLib			dataLib;    // source library
	protected		  		SubsetDefinition 	subset;
	/**
	 * When true, switchSelectedQuestion skips notifying listeners and refreshing the row. It
	 * starts false and is only read here.
	 */
	private					boolean				subsequent	= false;
	/**
	 * Static, so every table shares these colours and initColors loads each one only once.
	 */
	protected static 		Color				incBgColor, 
												incSelBgColor,
												excBgColor, 
												excSelBgColor;
	public static	 		String				incBgColorName 		= "color-bg-table-inc", 		// included quest table color (non-selected)
												excBgColorName 		= "color-bg-table-exc", 		// excluded  
												incSelBgColorName	= "color-bg-table-inc-sel", 	// included quest table color (selected )
												excSelBgColorName	= "color-bg-table-exc-sel";		// excluded
public QuestListTable() {
	super();
	initColors();
    setModel(new QuestListTableModel());
    setSelectionModel(new QuestListSelectionModel());
    setDefaultRenderer(Object.class, new QuestListTableRenderer());
    setDefaultRenderer(String.class, new QuestListTableRenderer());
    setDefaultRenderer(Integer.class, new QuestListTableRenderer());
    setDefaultRenderer(Boolean.class, new QuestListTableRenderer());

	setCellSelectionEnabled(false);
	// With QuestListSelectionModel installed, this call leaves the mode as it was, because that
	// model ignores setSelectionMode; its default already allows multiple intervals.
	this.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	this.setRowSelectionAllowed(true);
	this.setColumnSelectionAllowed(false);
}
/**
 * The table shows library filtered by subset's constraints, while library itself is kept as
 * dataLib for later re-filtering.
 */
public QuestListTable(QuestLib library, SubsetDefinition subset) {
	this();
	this.dataLib = library;
	QuestLib lib = library.getSubset(subset.getConstraints());
	setLib(lib);
	setSubset(subset);
}
	/**
	 * INC/EXC and INCALL/EXCALL are checked in two separate chains, and case is ignored. Only
	 * inclusion changes fire a ChangeEvent; page moves do not.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event) {
		java.lang.String cmd = event.getActionCommand();
		if (cmd.equalsIgnoreCase("INC")) {
			includeRows(getSelectedRows());
			this.fireChangeEvent(new javax.swing.event.ChangeEvent(this));
		} else if (cmd.equalsIgnoreCase("EXC")) {
			excludeRows(getSelectedRows());
			this.fireChangeEvent(new javax.swing.event.ChangeEvent(this));
		}
		if (cmd.equalsIgnoreCase("INCALL")) {
			includeRows();
			this.fireChangeEvent(new javax.swing.event.ChangeEvent(this));
		} else if (cmd.equalsIgnoreCase("EXCALL")) {
			excludeRows();
			this.fireChangeEvent(new javax.swing.event.ChangeEvent(this));
		} else if (cmd.equalsIgnoreCase("PAGEPLUS")) {
			setPage(getPage()+1);
		} else if (cmd.equalsIgnoreCase("PAGEMINUS")) {
			setPage(getPage()-1);
		}
	}
	public void addChangeListener(javax.swing.event.ChangeListener listener) {
		listenerList.add(javax.swing.event.ChangeListener.class, listener);
	}
	/**
	 * qNdx is an absolute index into userLib, not a row on the current page.
	 */
	protected void addSelectedQuestion(int qNdx) {
		addSelectedQuestion(getQuestion(qNdx));
	}
	protected void addSelectedQuestion(ru.dornedex.tts.Question quest) {
		subset.addQuestion(quest);
	}
	public void excludeRows() {
		((QuestListTableModel)getModel()).changeQuestStatus(false);
	}
	public void excludeRows(int rowsNdx[]) {
		((QuestListTableModel)getModel()).changeQuestStatus(rowsNdx, false);
	}
	protected void fireChangeEvent(javax.swing.event.ChangeEvent event) {
	    Object[]	listeners = listenerList.getListenerList();
	    // Process the supported listeners from last to first based on the fact
	    //   that the superclass places the listener types before the listeners

		for (int i = listeners.length-2; i>= 0; i-=2) {
            if (listeners[i] == javax.swing.event.ChangeListener.class) {
            	((javax.swing.event.ChangeListener) listeners[i+1]).stateChanged(event);
            }
	    }
	}
	public QuestLib getDataLib() {
	    return dataLib;
	}
	public QuestLib getLib() {
	    return getUserLib();
	}
	public ru.dornedex.tts.Question getQuestion(int absQstId ) {
	    return getUserLib().getQuestion(absQstId);
	}

    /**
     * Converts the page row to an absolute index. For example, page 2 with page size 20 and row 3
     * gives 43, which is then tested against the subset.
     */
    public Color getRowBgColor(int pageRowNdx, boolean selected ) {
	    int			absRowNdx 		= getPage() * getPageSize() + pageRowNdx;
	    Question 	abstractQuest 	= getUserLib().getQuestion(absRowNdx);
	    if (subset.match(abstractQuest)) {
	        return selected ? incSelBgColor : incBgColor; // question is included ==> get "included" color
	    } else {
	    	return selected ? excSelBgColor : excBgColor; // question not included ==> get "excluded" color
	    }
    }
	/**
	 * Counts the subset's members, not the table rows.
	 */
	public int getSelectedQuestionsNumber() {
	    return subset.size();
	}
	public SubsetDefinition getSubset() {
	    return subset;
	}
	public int getTotalQuestions() {
	    return getUserLib().size();
	}
	public QuestLib getUserLib() {
	    return userLib;
	}
	public void includeRows() {
		((QuestListTableModel)getModel()).changeQuestStatus(true);
	}
	public void includeRows(int rowsNdx[]) {
		((QuestListTableModel)getModel()).changeQuestStatus(rowsNdx, true);
	}
	/**
	 * Only null colours are loaded. A missing property makes Color.decode throw, and that, like a
	 * malformed value, is rethrown as TeacherInterfaceException.
	 */
	protected void initColors() {
		try {
			if (incBgColor == null) {
				incBgColor 		= Color.decode(DisplayProperties.getProperty(incBgColorName));
			}
			if (excBgColor == null) {
				excBgColor 		= Color.decode(DisplayProperties.getProperty(excBgColorName));
			}
			if (incSelBgColor == null) {
				incSelBgColor 	= Color.decode(DisplayProperties.getProperty(incSelBgColorName));
			}
			if (excSelBgColor == null) {
				excSelBgColor 	= Color.decode(DisplayProperties.getProperty(excSelBgColorName));
			}
		} catch ( Exception e ) {
	        throw new TeacherInterfaceException("NullPointerException during color init: " + e.toString());
		}
	}
	protected boolean isQuestionSelected(int Ndx) {
    	Question 	abstractQuest = getUserLib().getQuestion(Ndx);
		return subset.match(abstractQuest);
	}
	public boolean isQuestionSelected (Integer Ndx) {
		return isQuestionSelected(Ndx.intValue());
	}
	// ----- implementation of java.awt.event.ItemListener-interface begins here -----
    public void itemStateChanged(ItemEvent event) {
		// Checkbox names carry the question index. For example, "tcb12" toggles question 12 with
		// the event's state; a non-numeric suffix is printed and ignored.
		String 	srcChkboxName = ((java.awt.Component)event.getSource()).getName();
		int		stateChange	  = event.getStateChange();
		if (srcChkboxName.startsWith("tcb")) {               // catch signal only from our checkboxes
				try {
					int qstNmb = Integer.parseInt(srcChkboxName.substring(3));
					switchSelectedQuestion(qstNmb, stateChange);
				} catch (NumberFormatException e) {
					System.out.println("Invalid checkbox name " + srcChkboxName + " resulting in " + e.toString());
				}
		}
	}
	void newMethod() {
	}
	protected void removeSelectedQuestion(int qNdx) {
		removeSelectedQuestion(getQuestion(qNdx));
	}
	protected void removeSelectedQuestion(ru.dornedex.tts.Question quest) {
		subset.removeQuestion(quest);
	}
	protected void setDataLib(QuestLib library) {
	    this.dataLib = library;
	}
	protected void setLib(QuestLib lib) {
	    setUserLib(lib);
	    ((QuestListTableModel) this.getModel()).setLibrary(lib);
		this.resizeAndRepaint();
	}
	protected void setSubset(SubsetDefinition selset) {
	    this.subset = selset;
	    ((QuestListTableModel) this.getModel()).setSubdef(selset);
	}
	protected void setUserLib(QuestLib lib) {
	    this.userLib = lib;
	}
	/**
	 * SELECTED adds the question, and any other state, such as DESELECTED, removes it. Listeners
	 * are notified first, then the model refreshes that absolute row.
	 */
	public void switchSelectedQuestion(int qNdx, int op) {
	  	switch (op) {
			case ItemEvent.SELECTED:
				addSelectedQuestion(qNdx);
				break;
			default:
				removeSelectedQuestion(qNdx);
		}
        if (!this.subsequent) {
			this.fireChangeEvent(new javax.swing.event.ChangeEvent(this));
        	((QuestListTableModel) this.getModel()).fireAbsRowChanged(qNdx);
        }     //  reset totals or whatever listener's interested in
	}
	/**
	 * Filters the original dataLib rather than the current userLib, so loosened constraints can
	 * bring questions back. The library and subset are both replaced before the event, so
	 * listeners read the new totals.
	 */
	public void updateSubset(SubsetDefinition newSubset) {
	    setLib(getDataLib().getSubset(newSubset.getConstraints()));
	    setSubset(newSubset);
		this.fireChangeEvent(new javax.swing.event.ChangeEvent(this));
	}
}
