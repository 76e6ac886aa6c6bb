/*
 * Renders stat table cells with one shared font, the row background supplied by
 * StatTableModel.getRowBackground, and a foreground chosen by selection state. The font and
 * colours are static and loaded on the first construction, so all renderers share them.
 */
package ru.dornedex.tts.swing;

import java.awt.Color;

import ru.dornedex.tts.QuestException;

public class StatTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

	protected static java.awt.Font defaultFont;
	public static final String fontPropName = "font-stat-table";
	protected static Color colorSelected;
	protected static Color colorUnselected;
	public static final String colorSelectedId = "color-fg-msg-selected";

	public StatTableCellRenderer() {
		super();
		initFont();
	}

	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The superclass sets the text and its default colours first, and this method then
		// overrides the font and colours.
		java.awt.Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		c.setFont(defaultFont);
		javax.swing.table.TableModel model = table.getModel();
		// For any other model only the font is changed.
		if (model instanceof StatTableModel) {
			java.awt.Color bg = ((StatTableModel)model).getRowBackground(row, isSelected);
			try {
				if (c instanceof javax.swing.JComponent) {
					((javax.swing.JComponent)c).setOpaque(true);
					c.setBackground(bg);
					if (isSelected) {
						c.setForeground(colorSelected);
					}
					else {
						c.setForeground(colorUnselected);
					}
				}
			}
			catch (ClassCastException e) {
				// The exception is printed with the cell value, and the component is still
				// returned.
				System.out.println(e.toString());
				System.out.println("While processing table data:" + value.toString());
			}
		}
		return c;
	}

	protected void initFont() {

		try {
			if (defaultFont == null) {
				defaultFont = java.awt.Font.decode(
					DisplayProperties.getProperty(fontPropName));
			}
			// The selected colour comes from the properties, while the unselected colour is fixed
			// to black.
			if (colorSelected == null) {
				colorSelected = java.awt.Color.decode(
					DisplayProperties.getProperty(colorSelectedId));
			}
			if (colorUnselected == null) {
				colorUnselected = java.awt.Color.black;
			}

		}
		catch (Exception e) {
			// Any decoding failure aborts with QuestException, and values loaded before the
			// failure stay cached.
			throw new QuestException("table font property " + fontPropName +
				" is not defined");
		}

	}
}
