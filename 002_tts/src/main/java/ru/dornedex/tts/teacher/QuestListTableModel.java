/*
 * Backs a paged question table in which each row is one question of the library, and page-relative
 * rows map to absolute library indexes as page*pageSize+row. Changing a question's status adds it
 * to or removes it from the subset definition. It then fires a row update only when that question
 * lies on the current page. Setting the library or the subset resets the table to page 0.
 */
package ru.dornedex.tts.teacher;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.SubsetDefinition;
import ru.dornedex.tts.swing.PagedTableModel;

public class QuestListTableModel extends PagedTableModel
 {
	
	protected QuestLib library; 
	protected SubsetDefinition subdef;
	
	public QuestListTableModel() {
		super();
		initPageSize();
	}
	
	public QuestListTableModel(QuestLib library, SubsetDefinition constraints) {
		this();
		setLibrary(library);
		setSubdef(constraints);
	}
	
	protected void changeAbsQuestStatus(int index, boolean selected) {
		if(selected)
			subdef.addQuestion(library.getQuestion(index));
		else
			subdef.removeQuestion(library.getQuestion(index));
		fireAbsRowChanged(index);
	}
	
	public void changeQuestStatus(int rInd, boolean selected) {
		// Example: page 2 with page size 20 and row 5 gives absolute index 45.
		int absInd = rInd + getPage()*getPageSize();
		changeAbsQuestStatus(absInd, selected);
	}	
		
	public void changeQuestStatus(boolean selected) {
		// Covers the whole library, not just the shown page; indexes off the current page produce
		// no table event.
		for(int i=0; i<getLibrary().size(); i++)
			changeAbsQuestStatus(i, selected);
	}
	
	/**
	 * Each entry is a page-relative row, converted to a library index by changeQuestStatus(int,
	 * boolean).
	 */
	public void changeQuestStatus(int[] rows, boolean selected) {
		for(int i=0; i<rows.length; i++)
			changeQuestStatus(rows[i], selected);
	}
	
	public void fireAbsRowChanged(int absRow) {
		int row = absRow - getPage()*getPageSize();
		// Skips rows off the current page: with page 1 and size 20, absRow 45 gives 25 and is
		// ignored, while absRow 27 gives row 7.
		if(row<0 || row>=getPageSize())
			return;
		fireTableRowsUpdated(row, row);
	}
	
	public int getColumnCount() {
		return 3;
	}
	
	public String getColumnName(int columnIndex) {
	       switch (columnIndex) {
		   case 0:
			  return "N п/п";
		   case 1:
		      return "Уникальный номер";
		   case 2:
			  return "раздел/сложность";
		   default: {
			  throw new QuestException("column index out of range");
		   }
	       }
	}

	public QuestLib getLibrary() {
		return library;
	}

	public int getSize() {
		return library.size();
	}

	public SubsetDefinition getSubdef() {
		return subdef;
	}

	// считаем, что нумерация колонок начинается с 0
	// column = 0 - номер задания
	// column = 1 - информация о задании
	// column = 2 - раздел/сложность
	public Object getValueAt(int row, int column) 
	    throws QuestException {
		Question q = library.getQuestion(getPage()*getPageSize()+row);
		int index = getPage()*getPageSize()+row;
		switch (column) {
			case 0:
				// One-based running number over the whole library, so row 0 of page 1 with size 20
				// shows 21.
				return new Integer(index+1);
			case 1: {
				StringBuffer sb = new StringBuffer();
				sb.append(q.getUniqueId()).append(" [").append(q.getType()).append("]");
				return sb.toString();
			}
			case 2:
				return q.getFakeId();
			default: {
				throw new QuestException("Table index out of range");
			}
		}
	}
	
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
	
	public boolean isRowSelected(int row) {
		return false;
	}
	
	protected void setLibrary(QuestLib library) {
		this.library = library;
		setPage(0);
	}
	
	protected void setSubdef(SubsetDefinition subdef) {
		this.subdef = subdef;
		setPage(0);
	}
}
