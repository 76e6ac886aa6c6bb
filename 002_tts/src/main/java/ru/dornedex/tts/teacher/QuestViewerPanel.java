/*
 * Shows one library question at a time with previous/next navigation, an info panel, the correct
 * answer and a checkbox that puts the question into the subset definition. setQst is the central
 * step: it rebuilds the question viewer, refreshes the answer label and syncs the checkbox with
 * subdef.match. It also updates the info panel, the colours and the button states. Ticking the
 * checkbox edits the subset and notifies registered change listeners. The two background colours
 * are read once from DisplayProperties into static fields shared by all instances.
 */
package ru.dornedex.tts.teacher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.SubsetDefinition;
import ru.dornedex.tts.swing.DisplayProperties;
import ru.dornedex.tts.swing.QuestViewer;


public class QuestViewerPanel extends JPanel implements ActionListener, ItemListener {

	protected QuestViewer questViewer;
	/**
	 * Marked transient, so Java serialization skips the library and the subset.
	 */
	protected transient QuestLib lib;
	protected transient SubsetDefinition subdef;

	protected Question qst;
	protected int questNumber;

	protected EventListenerList listenerList = new EventListenerList();
	protected QuestViewerMenu menu;
	protected JPanel bottom;
	protected JPanel selectorPanel;
	protected JLabel answerLabel ;
	protected QuestionInfoPanel qiPanel;

	protected JCheckBox selector;
	/**
	 * Mirrors the checkbox and whether subdef matches the current question.
	 */
	protected boolean selectionState;

	protected static Color selectedColor;
	protected static Color deselectedColor;
		
	public static final String selectedColorName = "color-bg-qv-sel";
	public static final String deselectedColorName = "color-bg-qv-uns";

	public static final String msgSelector = "Включить в \"банк преподавателя\":";
	public static final String msgAnswerLabel = "Правильный ответ: ";
	
	protected QuestViewerPanel() {
		super();
	} 
	
	public QuestViewerPanel(QuestLib lib, int qNumber, SubsetDefinition sdef) {
		this();
		setLayout(new BorderLayout());
		// Colours must be loaded first, since initSelector, reached through setQst, paints with
		// them.
		initColors();
		// bottom must exist before setQst, which adds the answer label and then the selector panel
		// to it, so the stack reads answer, selector, menu.
		bottom = new JPanel();
		bottom.setLayout(new BoxLayout(bottom, BoxLayout.Y_AXIS));
		// Library and subset are set before setQst, which reads both.
		setLibrary(lib);
		setSubdef(sdef);
		setQuestNumber(qNumber);
		setQst(lib.getQuestion(qNumber));
		setSelectionState(sdef.match(getQst()));
		initMenu();
		add(BorderLayout.SOUTH, bottom);
		// Needed because setQst ran before initMenu, when updateMenuButtonState found no menu and
		// did nothing.
		updateMenuButtonState();
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// SHOW_TABLE is not handled here; it reaches only listeners added through
		// addActionListener.
		if (command.equalsIgnoreCase("PREV"))
			prevQuestion();
		else if (command.equalsIgnoreCase("NEXT"))
			nextQuestion();
		else if (command.equalsIgnoreCase("COMMENT")) 
			questViewer.showComment();
	}
	
	public void addActionListener(ActionListener l) {
		menu.addActionListener(l);
	}	

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	protected void fireChangeEvent(ChangeEvent e) {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class/listener pairs, so stepping back by two visits each
		// listener, last added first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == ChangeListener.class)
				((ChangeListener) listeners[i + 1]).stateChanged(e);
	}

	public Question getQst() {
		return qst;
	}

	public int getQuestNumber() {
		return questNumber;
	}

	public SubsetDefinition getSubdef() {
		return subdef;
	}

	protected void initColors() {
		// Both colours are decoded from display property strings, and the null check on
		// selectedColor guards the pair.
		if(selectedColor == null) {
			selectedColor = Color.decode(DisplayProperties.getProperty(QuestViewerPanel.selectedColorName));
			deselectedColor = Color.decode(DisplayProperties.getProperty(QuestViewerPanel.deselectedColorName));
		}
	}
	
	protected void initMenu() {
		menu = new QuestViewerMenu();
		menu.addActionListener(this);
		bottom.add(menu);
	}
	
	protected void initQuestViewer() {
		// Removes the previous viewer so the centre holds only the current question's viewer.
		if (questViewer != null) 
		    remove(questViewer);
		
		questViewer = QuestViewer.initQuestViewer(qst);
		questViewer.setEnabled(false);
		questViewer.setOpaque(true);
		add(BorderLayout.CENTER, questViewer);
		validate();
		questViewer.setEnabled(false);
	}

	protected void initSelector() {
		selectorPanel = new JPanel();
		GridBagLayout gBgl = new GridBagLayout();
		selectorPanel.setLayout(gBgl);
		selectorPanel.setOpaque(true);
		selectorPanel.setBackground(selectionState ? selectedColor : deselectedColor);
		
		GridBagConstraints gBcLab = new GridBagConstraints();
		gBcLab.gridx = 0;
		gBcLab.gridy = 0;
		// Label and checkbox weights of 0.8 and 0.2 split extra width four to one.
		gBcLab.weightx = 0.8D;
		gBcLab.fill = GridBagConstraints.HORIZONTAL;
		gBcLab.anchor = GridBagConstraints.EAST;
		gBcLab.gridwidth = 1;
		
		GridBagConstraints gBcCB = new GridBagConstraints();
		gBcCB.gridx = 1;
		gBcCB.gridy = 0;
		gBcCB.weightx = 0.2D;
		gBcCB.fill = GridBagConstraints.HORIZONTAL;
		gBcCB.insets = new Insets(0, 5, 0, 5);
		gBcCB.anchor = GridBagConstraints.EAST;
		gBcCB.gridwidth = 1;
		

		JLabel selLabel = new JLabel(msgSelector);
		selLabel.setHorizontalAlignment(JLabel.RIGHT);
		selLabel.setOpaque(false);
		gBgl.setConstraints(selLabel, gBcLab);
		selectorPanel.add(selLabel);
		
		selector = new JCheckBox();
		selector.setName(new StringBuffer("cb").append(qst.getUniqueId()).toString());
		selector.setSelected(selectionState);
		selector.setHorizontalAlignment(JCheckBox.LEFT);
		selector.setOpaque(true);
		selector.setBackground(selectionState ? selectedColor : deselectedColor);
		selector.setBorder(new BevelBorder(BevelBorder.LOWERED));
		gBgl.setConstraints(selector, gBcCB);
		selectorPanel.add(selector);

		bottom.add(selectorPanel);
	}
	
	public boolean isSelectionState() {
		return selectionState;
	}

	public void itemStateChanged(ItemEvent e) {
		// User toggles change the shared subset definition. Programmatic changes never reach here,
		// because setSelectionState detaches this listener first.
		if(e.getStateChange() == ItemEvent.SELECTED) {
			selectionState = true;
			subdef.addQuestion(getQst());
		} else {
			selectionState = false;
			subdef.removeQuestion(getQst());
		}
		
		fireChangeEvent(new ChangeEvent(this));
		updateQvColors();
		this.repaint();
	}

	protected void nextQuestion() {
        if (getQuestNumber() < lib.size()) {
            questNumber++;
            setQst(lib.getQuestion(getQuestNumber()));
        }
    }

	protected void prevQuestion() {
        if (getQuestNumber() > 0) {
            questNumber--;
            setQst(lib.getQuestion(getQuestNumber()));
        }
    }
	
	protected void setLibrary(QuestLib library) {
		this.lib = library;
	}

	/**
	 * Order matters: the viewer, answer label, selector and info panel must exist before
	 * updateQvColors recolours them.
	 */
	protected void setQst(Question qst) {
		this.qst = qst;
		initQuestViewer();
		updateAnswerLabel();
		setSelectionState(subdef.match(this.qst));
		updateQuestNumberDisplay();
		updateQvColors();
		updateMenuButtonState();
		validate();
		this.repaint();
	}

	protected void setQuestNumber(int questNumber) {
		this.questNumber = questNumber;
	}

	protected void setSelectionState(boolean state) {
		selectionState = state;
		// The first call builds the selector. Later calls detach this listener so that setSelected
		// does not fire itemStateChanged and edit the subset.
		if (selector == null)
			initSelector();
		else
			selector.removeItemListener(this);
		selector.setSelected(state);
		selector.addItemListener(this);
	}

	protected void setSubdef(SubsetDefinition subdef) {
		this.subdef = subdef;
	}

	protected void updateAnswerLabel() {
		// The label is created and added once; after that only its text changes.
		if(answerLabel == null) {
			answerLabel = new JLabel(new StringBuffer(msgAnswerLabel).append(getQst().getCorrectAnswerString()).toString());
			answerLabel.setHorizontalAlignment(JLabel.LEFT);
			bottom.add(answerLabel);
		} else
			answerLabel.setText(new StringBuffer(msgAnswerLabel).append(getQst().getCorrectAnswerString()).toString());
		answerLabel.invalidate();
		answerLabel.repaint();
		bottom.validate();
		bottom.repaint();
	}

	protected void updateMenuButtonState() {
		if(menu != null) {
			menu.setButtonEnabled("btnPrev", (getQuestNumber() > 0));
			// Next is enabled only below the last index: with 10 questions, number 9 disables it.
			menu.setButtonEnabled("btnNext", (getQuestNumber() < lib.size() - 1));
			menu.setButtonEnabled("btnComment", (qst.getComment() != null));
		}
	}
	
	protected void updateQuestNumberDisplay() {
		// The info panel is created once in the north area and afterwards is just given the new
		// question.
		if(qiPanel == null) {
			qiPanel = new QuestionInfoPanel(lib, getQst());
			add(BorderLayout.NORTH, qiPanel);
			qiPanel.setBackground(getBackground());
		} else {
			qiPanel.updateQst(getQst());
		}
		validate();
	}
	
	protected void updateQvColors() {
		// Applied to the viewer, info panel, checkbox and its panel so the whole view shows the
		// selection state.
		Color c = (isSelectionState() ? selectedColor : deselectedColor);
		questViewer.setBackground(c);
		qiPanel.setBackground(c);
		selector.setBackground(c);
		selectorPanel.setBackground(c);
	}
}
