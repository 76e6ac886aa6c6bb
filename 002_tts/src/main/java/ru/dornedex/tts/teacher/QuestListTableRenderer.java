/*
 * Renders question list cells. When the static useCheckboxes flag is set, a non-null value in
 * column 0 of a QuestListTable is read as a Boolean and drawn as a new checkbox whose item events
 * go to the table. Otherwise the default label renderer is used.
 */
package ru.dornedex.tts.teacher;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class QuestListTableRenderer extends DefaultTableCellRenderer {

	public static boolean useCheckboxes = false;
	
	public Component getTableCellRendererComponent(
		JTable table, 
		Object value, 
		boolean isSelected, 
		boolean hasFocus, 
		int rowIndex, 
		int colIndex) {
		
		Component comp = null;
		
		if(useCheckboxes
				&& colIndex == 0 && table instanceof QuestListTable
				&& value != null) {
			
			QuestListTable qlt = (QuestListTable)table;
			
			boolean isSel = ((Boolean)value).booleanValue();
			JCheckBox cb = new JCheckBox();
			cb.setName(new StringBuffer("tcb").append(rowIndex).toString());
			cb.setSelected(isSel);
			cb.setOpaque(true);
			cb.addItemListener(qlt);
			cb.setEnabled(true);			
			comp = cb;
			
			if(isSelected)
				comp.setBackground(table.getSelectionBackground());
			else
				comp.setBackground(table.getBackground());
		}
		else
			comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, colIndex);

		if(comp instanceof JComponent)
			((JComponent)comp).setOpaque(true);	
		
		// Runs for both branches and overrides the backgrounds set above with the table's per-row
		// colour.
		comp.setBackground(((QuestListTable)table).getRowBgColor(rowIndex, isSelected));
		return comp;	
	}
}
