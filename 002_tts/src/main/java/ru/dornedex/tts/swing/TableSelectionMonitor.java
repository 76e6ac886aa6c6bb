package ru.dornedex.tts.swing;

/**
 * This is an interface for objects who want to be informed about 
 * row selection changes events. 
 
 */
public interface TableSelectionMonitor {

	/**
 	* Indicates that there's a new selection change
 	* @param singleRowSelected -- if only one row is selected
	* @return void
	*/
	public void selectionEnabled(boolean singleRowSelected);

}
