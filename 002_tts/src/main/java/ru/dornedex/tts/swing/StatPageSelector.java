/*
 * A page navigation bar for a PagedTable, relying on the model, buttons and setPage provided by
 * TablePageSelector.
 */
package ru.dornedex.tts.swing;

public class StatPageSelector extends TablePageSelector
	implements javax.swing.event.TableModelListener, javax.swing.SwingConstants {

	public static final String propPageLabelFont = "font-stat-page-label";
public StatPageSelector(PagedTable ptab) {
	super(ptab);
}

public java.awt.event.ActionListener getActionListener() { return actionListener; }

public int getPage() { return model.getPage(); }

public int getTotalPages() { return model.getTotalPages(); }

protected void setBackEnabled(boolean _val) {
	btnBack.setEnabled(_val);
}

/**
 * With 3 pages, page 0 disables back and enables forward, and page 2 does the reverse. With 0
 * pages, both stay disabled because 0 < -1 is false.
 */
public void setButtonState() {

	int pages = model.getTotalPages();
	int page = model.getPage();

	if (page > 0)
		setBackEnabled(true);
	else
		setBackEnabled(false);
	if (page < (pages - 1))
		setForwardEnabled(true);
	else
		setForwardEnabled(false);

}

protected void setForwardEnabled(boolean _val) {
	btnForward.setEnabled(_val);
}

/**
 * Reapplies the current page after a model change, so the button states match the new page count.
 */
public void tableChanged(javax.swing.event.TableModelEvent e) {

	int page = model.getPage();
	setPage(page);

}
}
