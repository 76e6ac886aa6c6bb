/*
 * Shows how many questions of a QuestListTable are selected out of its total. The constructor
 * reads both counts from the table. Registered as a change listener, the panel re-reads them on
 * every change event and rebuilds its label.
 */
package ru.dornedex.tts.teacher;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that contains quest list table information.  It will
 * internally maintain the quest list table object that feeds
 * the data.
 */
public class QuestListInfoPanel extends JPanel implements javax.swing.event.ChangeListener {
	protected int 				total;
	protected int 				selected;
	protected JLabel			display = new JLabel();
	protected transient QuestListTable		table;
	/**
	 * Leaves table null, so stateChanged can only run after the public constructor has set it.
	 */
	protected 		QuestListInfoPanel() {
		super(new BorderLayout());
		add(BorderLayout.CENTER, display);
	}
	public QuestListInfoPanel(QuestListTable table) {
		this();
		this.table = table;
		setTotal(this.table.getTotalQuestions());
		setSelected(this.table.getSelectedQuestionsNumber());
		updateDisplay();
	}
	public int getSelected() { return selected; }
	public int getTotal() { return total; }
	protected void setSelected(int value) {
		this.selected = value;
	}
	protected void setTotal(int value) {
		this.total = value;
	}
	// ----- implementation of javax.swing.event.ChangeListener interface -------
	public void stateChanged(javax.swing.event.ChangeEvent event) {
		event.getSource();
		setTotal(table.getTotalQuestions());
		setSelected(table.getSelectedQuestionsNumber());
		updateDisplay();
	}
	// ----- implementation of javax.swing.event.ChangeListener ends -------------
	protected void updateDisplay() {
		remove(display);
		display = new JLabel(new StringBuffer("Выбрано ").append(getSelected()).append(" заданий из ").append(getTotal()).toString());
		display.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		add(BorderLayout.CENTER, display);
		this.validate();
		this.repaint();
	}
}
