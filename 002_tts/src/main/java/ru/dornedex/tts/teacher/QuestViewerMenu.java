/*
 * Button bar for the single-question view: registers previous, back-to-list, comment and next
 * buttons by name, label and action command, then draws them.
 */
package ru.dornedex.tts.teacher;

import ru.dornedex.tts.swing.ButtonMenu;

public class QuestViewerMenu extends ButtonMenu {

	public QuestViewerMenu() {
		super();
	
		addButton("btnPrev", "Перейти к предыдущему заданию", 
				"PREV", "prev");

		addButton("btnList", "Возврат к списку заданий", 
				"SHOW_TABLE", "list");
				
		addButton("btnComment", "Показать комментарий к заданию", 
				"COMMENT", "comment");

		addButton("btnNext", "Перейти к следующему заданию", 
				"NEXT", "next");
				
		draw();
	}
}
