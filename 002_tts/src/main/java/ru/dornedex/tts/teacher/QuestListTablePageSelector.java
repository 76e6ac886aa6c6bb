/*
 * Page selector bound to a QuestListTable, adding nothing to the base selector.
 */
package ru.dornedex.tts.teacher;

import ru.dornedex.tts.swing.TablePageSelector;

public class QuestListTablePageSelector extends TablePageSelector {

	public QuestListTablePageSelector(QuestListTable table) {
		super(table);
	}
}
