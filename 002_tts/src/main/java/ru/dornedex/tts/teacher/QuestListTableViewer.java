/*
 * Builds the question list screen: the filter panel on top, the scrollable question table in the
 * centre, and below it the page selector, info panel, instruction label and button menu. Table
 * changes reach both the info panel and this viewer. The viewer forwards each event to the info
 * panel and enables the save button only while at least one question is selected. Outside action
 * listeners are attached to both the menu and the filter panel, and the menu also reports to the
 * table.
 */
package ru.dornedex.tts.teacher;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.SubsetDefinition;


public class QuestListTableViewer extends JPanel implements ChangeListener {

	protected QuestListTable table;
	protected QuestListTablePageSelector selector;
	protected QuestListMenu menu;
	protected FilterPanel fPanel;
	protected JPanel bottom;
	protected QuestListInfoPanel infoPanel;

	public static final String userMessage = "Отметьте мышью требуемые задания и нажмите кнопку \"+\" / \"-\"";
	
	protected QuestListTableViewer() {}
	
	public QuestListTableViewer(QuestLib lib, SubsetDefinition subdef) {
		this();
		// The table and filter panel must exist before init, which places them.
		table = new QuestListTable(lib, subdef);
		fPanel = new FilterPanel(subdef.getConstraints());
		init();
	}
	
	public void addActionListener(ActionListener l) {
		menu.addActionListener(l);
		fPanel.addActionListener(l);
	}

	public Question getSelectedQuestion() throws TeacherInterfaceException {
		return table.getLib().getQuestion(getSelectedQuestionNumber());
	}

	public int getSelectedQuestionNumber() throws TeacherInterfaceException {
		int[] rows = table.getSelectedRows();
		if(rows.length == 0) 
			throw new TeacherInterfaceException("Не выбрано задание для просмотра");
		if(rows.length > 1)
			throw new TeacherInterfaceException("Для просмотра должно быть выбрано только одно задание");
		// Converts the single selected page row to a library index: page 3, size 10, row 4 gives
		// 34.
		return table.getPage()*table.getPageSize() + rows[0];
	}

	public int getSelectedQuestionsNumber() {
		return table.getSelectedQuestionsNumber();
	}
	
	protected void init() {
		setLayout(new BorderLayout());
		add(BorderLayout.NORTH, fPanel);
		add(BorderLayout.CENTER, new JScrollPane(table));
		// Created here, before initBottomPanel, because that method adds it to the bottom panel.
		infoPanel = new QuestListInfoPanel(table);
		table.addChangeListener(infoPanel);
		table.addChangeListener(this);
		initBottomPanel();
		add(BorderLayout.SOUTH, bottom);
		setSaveEnabled(getSelectedQuestionsNumber() > 0);
	}
	
	protected void initBottomPanel() {
		bottom = new JPanel();
		bottom.setLayout(new BoxLayout(bottom, BoxLayout.Y_AXIS));
		selector = new QuestListTablePageSelector(table);
		Container p = new JPanel(new BorderLayout());
		p.add(BorderLayout.CENTER, new JLabel(userMessage));
		bottom.add(selector);
		bottom.add(infoPanel);
		bottom.add(p);
		menu = new QuestListMenu();
		menu.addActionListener(table);
		bottom.add(menu);
	}
	
	protected void setSaveEnabled(boolean b) {
		menu.setButtonEnabled("btnSave", b);
	}

	public void setSubdef(SubsetDefinition subdef) {
		// Updates both the table and the filter panel so they show the same subset.
		table.updateSubset(subdef);
		fPanel.updateConstraints(subdef.getConstraints());
	}

	public void stateChanged(ChangeEvent e) {
		infoPanel.stateChanged(e);
		setSaveEnabled(getSelectedQuestionsNumber() > 0);
	}
}
