package ru.dornedex.tts.swing;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;

import ru.dornedex.tts.QuestException;

/*
 * Has functionality to turn pages in a PagedTable
 */ 
public class TablePageSelector extends javax.swing.JPanel implements javax.swing.event.TableModelListener, javax.swing.SwingConstants {
	protected ru.dornedex.tts.swing.MenuButton btnBack, btnForward;
	protected JLabel pageDisplay;
	protected transient PagedTableModel  model;
	protected transient java.awt.event.ActionListener actionListener;
	protected java.awt.LayoutManager layout;
	protected static Font lblFont; 
		
	/*
	* Display property holding the page label font
	*/
	public static final String propPageLabelFont = "font-stat-page-label"; 
		
	/**
	* Constructor 
	*/
	private TablePageSelector() {
		super();
	}
	
	/**
	 * initLayout runs before initButtons because it loads lblFont, which the labels use. The
	 * button state is set last, once both buttons exist.
	 */
	public TablePageSelector(PagedTable table) {
		this();
		setActionListener(table);
		// The table's model must be a PagedTableModel, otherwise a ClassCastException is thrown.
		model = (PagedTableModel)table.getModel();
		model.addTableModelListener(this);
		initLayout();
		initButtons(table);
		setButtonState();
	}
	/**
	 * Gets the action listener.
	 
	 * @return ActionListener
	 */
	public java.awt.event.ActionListener getActionListener() {
		return actionListener;
	}
	/**
	 * Gets the page number currently being displayed by the table.
	 
	 * @return int
	 */
	public int getPage() {
		return model.getPage();
	}
	/**
	 * Gets the total number of pages for the data the table is representing.
	 * @return int
	 */
	public int getTotalPages() {
		return model.getTotalPages();
	}
	protected void initButtons(PagedTable table) {
		final String forward = "PAGEPLUS";
		final String back = "PAGEMINUS";
		JLabel lblTitle = new JLabel("Страница: ");
				
		lblTitle.setFont(lblFont);
		lblTitle.setVerticalAlignment(JLabel.BOTTOM);

		javax.swing.ImageIcon ai = DisplayProperties.getIcon("icon-prev-active");
		javax.swing.ImageIcon di = DisplayProperties.getIcon("icon-prev-disabled");
		btnBack = new ru.dornedex.tts.swing.MenuButton();
		btnBack.setToolTipText("Предыдущая");
		btnBack.setActionCommand(back);
		// Page commands PAGEMINUS and PAGEPLUS go straight to the table.
		btnBack.addActionListener(table);
		btnBack.setIcon(ai);
		btnBack.setDisabledIcon(di);
		// Without an icon the tooltip text serves as the label, as in ButtonMenu.
		if (ai == null)
			btnBack.setText(btnBack.getToolTipText());
		
		ai = DisplayProperties.getIcon("icon-next-active");
		di = DisplayProperties.getIcon("icon-next-disabled");

		btnForward = new ru.dornedex.tts.swing.MenuButton();
		btnForward.setToolTipText("Следующая");
		btnForward.setActionCommand(forward);
		btnForward.addActionListener(table);
		btnForward.setIcon(ai);
		btnForward.setDisabledIcon(di);
		if (ai == null)
			btnForward.setText(btnForward.getToolTipText());
		
		// Pages are zero-based in the model but shown from 1.
		String pageNum = new Integer(model.getPage()+1).toString();
		pageDisplay = new JLabel(pageNum);

		pageDisplay.setFont(lblFont);
		
		add(lblTitle);
		add(btnBack);
		add(pageDisplay);
		add(btnForward);
	}
	/**
	 * The font is shared by all selectors and loaded once. A failure is turned into
	 * QuestException.
	 */
	protected void initFont() {
		try {
			if (lblFont==null) 	lblFont = Font.decode(DisplayProperties.getProperty(propPageLabelFont));
		} catch (Exception e) {
			throw new QuestException("page label font property " + propPageLabelFont + " is not defined");
		}
	}
	protected void initLayout() {
		layout = new FlowLayout();
		setLayout(layout);
		setOpaque(false);
		initFont();
	}
	/**
	 * Sets the action listener.
	 
	 * @param actionListener The action listener to set
	 */
	public void setActionListener(java.awt.event.ActionListener actionListener) {
		this.actionListener = actionListener;
	}
	protected void setBackEnabled(boolean e) {
		btnBack.setEnabled(e);
	}
	/**
	 * With 3 pages, back is disabled on page 0 and forward on page 2. With 0 or 1 pages, both are
	 * disabled.
	 */
	public void setButtonState() {
		int total = model.getTotalPages();
		int page = model.getPage();
		setBackEnabled(page>0);
		setForwardEnabled(page<total-1);
	}
	protected void setForwardEnabled(boolean e) {
		btnForward.setEnabled(e);
	}
	/**
	 * Sets the page number displayed in the page selector.
	 * @return void
	 */
	protected void setPage(int page) {
		invalidate();
		String pageNum = new Integer(page+1).toString();
		pageDisplay.setText(pageNum);
		setButtonState();
		validate();
		repaint();
	}

	/**
	 * Any model change refreshes the page label and the buttons.
	 */
	public void tableChanged(javax.swing.event.TableModelEvent e) {
		int page = model.getPage();
		setPage(page);
	}
}
