/*
 * A row of buttons under the results table (main menu, save, goto and back), built with
 * ButtonMenu's addButton and draw. StatDisplay later relabels these buttons or switches them on
 * and off by name.
 */
package ru.dornedex.tts.swing;

public class StatMenu extends ButtonMenu {

	//	Data members
	private String mode;
	
	//	--Class constants
	public static final String msgTestComplete = "Завершить работу";
	public static final String msgPrint = "Распечатать";
	public static final String msgSave = "Сохранить";
	public static final String msgGoto = "Переход к заданию";

protected StatMenu() {
	super();
}

public StatMenu(String mode) {
	super();
	this.mode = mode;
	init(false);
}

public StatMenu(String mode, boolean restrictedMode) {
	super();
	this.mode = mode;
	init(restrictedMode);
}

/**
 * bTestResults is the constructor's restrictedMode.
 */
protected void init(boolean bTestResults) {
	setBackground(java.awt.Color.decode(DisplayProperties.props.getProperty("color-bg-default")));
	addButton("btnQuit", "Главное меню", "COMPLETESTATBACK", "exit");
	addButton("btnSave", msgSave, "SAVE", "save");
	addButton("btnGoto", msgGoto, "GOTO", "goto");
	 // Goto starts disabled until the table reports a selected row.
	 setGotoEnabled(false);
	 // The back command combines the mode and STATBACK, for example TESTSTATBACK; it is enabled
	 // only in PREP mode without restriction.
	 addButton("btnBack", "Возврат", mode + "STATBACK", "return");
	 setButtonEnabled("btnBack", mode == "PREP" && !bTestResults);
	 draw();
}
void setBack(String label, String command, String imageName) {
	chgButton("btnBack", label, command, imageName);
}
void setBackEnabled(boolean _active) {
	getButton("btnBack").setEnabled(_active);
}
void setGotoEnabled(boolean _active) {

	getButton("btnGoto").setEnabled(_active);
}

void setSaveBtn(String label, String command, String imageName) {
	chgButton("btnSave", label, command, imageName);
}

void setSaveEnabled(boolean _active) {
	getButton("btnSave").setEnabled(_active);
}

}
