/*
 * Builds the self-preparation button bar from six ButtonMenu buttons, each added by name with a
 * label, an action command and an icon, with Clear and Answer disabled at the start. setProcStatus
 * lets the proceed button act either as Answer or as Comment, and draw runs once after all buttons
 * are added.
 */
package ru.dornedex.tts.swing;

public class PrepMenu extends ButtonMenu {
	public static final String defaultProceedLabel = "Ответить";
	public static final String defaultProceedAction = "ANSWER";

 public PrepMenu() {
	super();
	init();
}
private void init() {
	addButton("btnCancel", "Завершить", "PREPCANCEL", "exit");
	addButton("btnClear", "Очистить", "CLEAR", "clear");
	setButtonEnabled("btnClear", false);
	addButton("btnStat", "Результаты", "PREPSTAT", "list");
	addButton("btnPrev", "Предыдущий", "PREV", "prev");
	addButton("btnProceed", defaultProceedLabel, defaultProceedAction, "proceed");
	setButtonEnabled("btnProceed", false);
	addButton("btnNext", "Следующий", "NEXT", "next");
	draw();
}
void setAnswerEnabled(boolean enable) { setProcBtn(enable); }
void setClearEnabled(boolean enable) { setButtonEnabled("btnClear", enable); }
public void setNextBtn(boolean enable) { setButtonEnabled("btnNext", enable); }
public void setPrevBtn(boolean enable) { setButtonEnabled("btnPrev", enable); }
public void setProcBtn(String label, String action, String icon) {
	chgButton("btnProceed", label, action, icon);
}
public void setProcBtn(boolean enable) { setButtonEnabled("btnProceed", enable); }
/**
 * A true comment flag relabels the proceed button to Комментарий with command COMMENT, and false
 * restores the default label with ANSWER; the enabled flag is applied after the relabel either
 * way.
 */
void setProcStatus(boolean comment, boolean enable) {
	if (comment == true) setProcBtn("Комментарий", "COMMENT", "comment");
	else setProcBtn(defaultProceedLabel, defaultProceedAction, "proceed");
	setProcBtn(enable);
}
}
