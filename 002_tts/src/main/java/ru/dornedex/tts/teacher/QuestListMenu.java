package ru.dornedex.tts.teacher;

import ru.dornedex.tts.swing.ButtonMenu;

/*
 * 		This class defines a dynamically generated button
 *   menu that is shown along with QuestList component and
 *   serves basic questlist operations.
 */

public class QuestListMenu extends ButtonMenu {
		/**
		 * QuestListTable handles INC, INCALL, EXC and EXCALL. It ignores GOTO and SAVE.
		 */
		public QuestListMenu() {
			addButton("btnGoto", 		"Просмотр задания",	"GOTO", 		"goto");
			addButton("btnInclude", 	"Включить выбранные задания", 	"INC", 		"add");
			addButton("btnIncludeAll", 	"Включить все задания", 		"INCALL", 	"add-all");
			addButton("btnExclude", 	"Исключить выбранные задания", 	"EXC", 		"del");
			addButton("btnExcludeAll", 	"Исключить все задания", 		"EXCALL", 	"del-all");
			addButton("btnSave", 		"Сохранить в файл \"банк преподавателя\"", 	"SAVE", 	"save");
			draw();
		}
}
