package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.event.ActionListener;

import ru.dornedex.tts.RusAlphabet;
import ru.dornedex.tts.TGObject;

/**
 * Shows the elements of list as labelled QuestItems in a vertical scroll pane. vList holds the
 * QuestItem for each element of list at the same index, so an index valid for one is valid for the
 * other.
 */
public class SortList extends Panel {
	private java.util.Vector list;
	private java.util.Vector vList; 	/* vector containing QuestItems */
	private TextArea title = null;
	private ScrollPane listPane;
	private boolean charLabel = false;
	private int activeItem;

	/* determines whether the elemntes of list are ActionSelectables or not.  If they are not, then the 
	 * SortList is basically a static list of items.  Setting this this 'false' is mainly for printing. */
	private boolean selectable = false;

	transient ActionListener actionListener;


	protected SortList() {
	}
	public SortList(java.util.Vector l) {
		this(l, null);
	}
	
	public SortList(java.util.Vector l, String t) {
		this(l, t, null);
	}
	/**
	 * Title, list and listener must be set before init, because init reads all three. The items
	 * are built once, so a later setList does not rebuild them.
	 */
	public SortList(java.util.Vector l, String t, ActionListener al) {
		this();
		setTitle(t);
		setList(l);
		setActionListener(al);
		init();
	}

	/**
	 * set the flag charlabel
	 */
	public SortList(java.util.Vector l, String t, ActionListener al, boolean cl) {
		this();
		setTitle(t);
		setList(l);
		setActionListener(al);
		// charLabel must also be set before init, since the labels are chosen there.
		setCharLabel(cl);
		init();
	}

	void disableItem(int x) {
		((QuestItem)vList.elementAt(x)).setEnabled(false);
	}
	void enableItem(int x) {
		((QuestItem)vList.elementAt(x)).setEnabled(true);
	}
	public ActionListener getActionListener() {
		return actionListener;
	}
	public int getActiveItem() {
		return activeItem;
	}
	/**
	 * A null list counts as zero elements instead of failing.
	 */
	public int getElementCount() {
		int nElements = 0;
		try {
			nElements = getList().size();
		}catch(NullPointerException ex)	 {}
		return nElements;
	}
	public java.util.Vector getList() {
		return list;
	}
	public String getTitle() {
		return title.getText();
	}
	void incActiveItem() {
		setActiveItem(activeItem + 1);
	}
	private void init() {
		// list must be non-null here and every element must be a TGObject.
		int vListSize = list.size();
		vList = new java.util.Vector(vListSize);
		// A new RusAlphabet is created on each init, so letter labels do not continue from another
		// list.
		RusAlphabet alphabet = new RusAlphabet();
		setLayout(new BorderLayout());
		if (title != null) {
			title.setFont(Font.decode(DisplayProperties.getProperty("font-answer")));
			add("North", title);
		}
		VerticalScrollPane pane = new VerticalScrollPane();
		// One grid row per item, one column.
		Panel p = new Panel(new GridLayout(vListSize, 1));
		Font itemFont = Font.decode(DisplayProperties.getProperty("font-answer"));
		for (int i = 0; i < vListSize; i++) {
			String itemLabel;
			/* if char labels, then label the item with the next alphabet letter */
			if (isCharLabel())
				itemLabel = ((String)alphabet.nextElement() + ")");
			else
				itemLabel = (i + 1) + ")";

			QuestItem qi = null;
			if (actionListener != null) {
				// The action command is "A" followed by the index, e.g. "A3" for the fourth item.
				// SortQuestViewer parses the number back to this index, so the two must stay in
				// step.
				qi = new QuestItem((TGObject)list.elementAt(i), itemLabel, "A" + i);
				qi.addActionListener(actionListener);
			} else {
				qi = new QuestItem((TGObject)list.elementAt(i), itemLabel);
			}
			
			qi.setFont(itemFont);
			vList.addElement(qi);
			p.add(qi);
		}
		pane.add(p);
		
		add("Center", pane);
	}
	public boolean isCharLabel() {
		return charLabel;
	}
	public boolean isSelectable() { return selectable; }
	void setActionListener(ActionListener al) {
		actionListener = al;
	}
	/**
	 * Ignored unless selectable, so a static list keeps its activeItem.
	 */
	void setActiveItem(int x) {
		if (isSelectable()) {
			activeItem = x;
			updateItemColors();
		}
	}
	void setCharLabel(boolean b) {
		charLabel = b;
	}
	public void setColumns(int col) {
		/* set the title columns, if any */
		if (title != null)
			title.setColumns(col - 5);

		for (int i = 0; i < vList.size(); i++) {
			QuestItem qi = (QuestItem)vList.elementAt(i);
			qi.setColumns(col);
		}
		validate();
	}
	/**
	 * Only the items are toggled; the panel's own enabled state stays as it was.
	 */
	public void setEnabled(boolean b) {
		for (int i = 0; i < getElementCount(); i++) {
			if (b) enableItem(i);
			else disableItem(i);
		}
	}
	void setList(java.util.Vector newList) {
		list = newList;
	}
	public void setRows(int row) {
		for (int i = 0; i < vList.size(); i++) {
			QuestItem qi = (QuestItem)vList.elementAt(i);
			qi.setRows(row);
		}
		validate();
	}
	/* determines whether the elemntes of list are ActionSelectables or not.  If they are not, then the 
	 * SortList is basically a static list of items.  Setting this this 'false' is mainly for printing. */
	public void setSelectable(boolean b) { selectable = b; }
	void setTitle(String s) {
		if (s == null)
			title = null;
		else {
			// An existing title area is reused. A null title drops it, so init adds no title.
			if (title == null) {
				title = new TextArea(s, 1, 30, TextArea.SCROLLBARS_NONE);
				title.setEditable(false);
				title.setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-quest")));
			} else 
				title.setText(s);
		}
	}
	void updateItemColors() {
		/*
		 * The item labeled by activeItem is enabled.
		 */

		/* only activeItem should be colored */
		if (selectable) {
			for (int i = 0; i < vList.size(); i++) {
				QuestItem qi = (QuestItem)vList.elementAt(i);
				// The active item is enabled only while the panel itself is enabled.
				if (i == activeItem && isEnabled()) {
					qi.setEnabled(true);	
				} else {
					qi.setEnabled(false);
				}
			}
		}
	}
}
