/*
 * Two-button menu: back sends LIST, continue sends ACCEPT_OPTIONS; draw lays them out after both
 * are added.
 */
package ru.dornedex.tts.teacher;

import ru.dornedex.tts.swing.ButtonMenu;

/*
 *			Simple dynamically generated button menu.
 */
	public class OptionMenu extends ButtonMenu {
		public OptionMenu() {
			addButton("btnBack",    "Возврат",    "LIST",      "return");
			addButton("btnAccept",  "Продолжить", "ACCEPT_OPTIONS", "proceed");
            draw();
		}
	}
