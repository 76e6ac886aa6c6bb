/*
 * Moves a PagedTableModel back or forward one page when it receives PAGEMINUS or PAGEPLUS as an
 * action command, matched case-insensitively; other commands are ignored. With any other model
 * type the page getters return 0 and setPage changes no page.
 */
package ru.dornedex.tts.swing;

import java.awt.event.ActionListener;

import javax.swing.JTable;

public class PagedTable extends JTable implements ActionListener{
	protected transient TableSelectionMonitor monitor;

public void actionPerformed(java.awt.event.ActionEvent e) {	if (e.getActionCommand().equalsIgnoreCase("PAGEPLUS")){
		setPage(getPage()+1);
	} else 		if (e.getActionCommand().equalsIgnoreCase("PAGEMINUS")){
		setPage(getPage()-1);
	}
}
public TableSelectionMonitor getMonitor(){
	return monitor;
}
public int getPage(){
	try{
		return ((PagedTableModel)getModel()).getPage();
	}catch(ClassCastException e){
		return 0;
	}
}
public int getPageCount(){
	try{
		return ((PagedTableModel)getModel()).getTotalPages();
	}catch(ClassCastException e){
		return 0;
	}
}
public int getPageSize(){
	try{
		return ((PagedTableModel)getModel()).getPageSize();
	}catch(ClassCastException e){
		return 0;
	}
}
protected void setMonitor(TableSelectionMonitor monitor){
	this.monitor = monitor;
}
public void setPage(int page){
	try{
		// The model throws for a page outside 0..getTotalPages()-1, e.g. PAGEPLUS on the last
		// page, so the current page stays; the selection is cleared in every case.
		try{
			((PagedTableModel)getModel()).setPage(page);
		}catch(ClassCastException e){	}
	}catch(ArrayIndexOutOfBoundsException e){	}
	clearSelection();
}
}
