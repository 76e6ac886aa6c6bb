/*
 * Runs a test session as a panel: a button menu at the bottom, a status pane at the top, and in
 * the centre either a viewer for the library's current question or, once that question is
 * answered, its result panel. Commands from the menu and the viewer reach actionPerformed. A NEXT
 * command either submits the answer and swaps in the result panel, or, if the question is already
 * answered, advances the library and rebuilds the centre. The answered flag tracks which of these
 * two steps comes next, and init must run before any of this.
 */
package ru.dornedex.tts.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.UnsupportedTypeException;

 public class TestScreen extends JPanel implements ActionListener {
    private QuestLib    userLib;
    private TestMenu    menu;
    private StatusPane  statusPane;
    private QuestViewer      questPanel;
    private ResultPanel resultPanel;
    private boolean		complete         = false;
    /**
     * True once the shown question has been answered. proceed reads it to decide whether NEXT
     * submits the answer or moves to the next question.
     */
    private boolean		answered         = false;
    private boolean		sessionComplete  = false;
    private transient EventListenerList	eventList;
    private JScrollPane resultScroller;

    /**
     * Leaves menu, statusPane and userLib null, so init must run before the action, menu or status
     * methods are used.
     */
    protected TestScreen() {
    }

    public TestScreen(QuestLib lib) {
        this();
        init(lib);
    }
	/**
	 * Both the menu and the current question viewer get this screen as listener. Commands not
	 * listed here are ignored.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event) {
	    String cmd = event.getActionCommand();

	    if (cmd.equals("NEXT")) {
	        proceed();
	    } else if (cmd.equals("ALLOW_ANSWER")) {
	        allowAnswer(true);
	    } else if (cmd.equals("DISABLE_ANSWER")) {
	        allowAnswer(false);
	    } else if (cmd.equals("ALLOW_CLEAR")) {
	        allowClear(true);
	    } else if (cmd.equals("DISABLE_CLEAR")) {
	        allowClear(false);
	    }  else if (cmd.equals("CLEAR")) {
	        questPanel.clearAnswer();
	    }

	}
	/**
	 * Listeners added here go to the menu, so they receive its commands, such as TESTCOMPLETEOK,
	 * alongside this screen.
	 */
	public void addActionListener(ActionListener listener) {
	    menu.addActionListener(listener);
	}
	public void addChangeListener(javax.swing.event.ChangeListener listener) {
		listenerList.add(javax.swing.event.ChangeListener.class, listener);
	}
	protected void allowAnswer(boolean state) {
        menu.setAnswerEnabled(state);
	}
	protected void allowClear(boolean state) {
        menu.setClearEnabled(state);
	}
	/**
	 * Entries come as type/listener pairs, so i steps by two and i+1 holds the listener.
	 */
	protected void fireChangeEvent(javax.swing.event.ChangeEvent event) {
	    Object[]	listeners = listenerList.getListenerList();
	    // Process the supported listeners from last to first based on the fact
	    //   that the superclass places the listener types before the listeners

		for (int i = listeners.length-2; i >= 0; i-=2) {
            if (listeners[i] == javax.swing.event.ChangeListener.class) {
            	((javax.swing.event.ChangeListener) listeners[i+1]).stateChanged(event);
            }
	    }
	}

	public void init(QuestLib uLib) {
        // Replaces the inherited listener list, dropping any change listener registered before
        // init.
        listenerList = new EventListenerList();
	    menu = new TestMenu();
	    this.userLib = uLib;
	    setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));
	    setLayout(new BorderLayout());

	    // Attach menu
	    menu.addActionListener(this);
	    menu.setClearEnabled(false);
	    add(java.awt.BorderLayout.SOUTH, menu);

	    // Draw status pane
	    Question q = this.userLib.getQuestion();
	    // The counter starts at question 1 of size; initQuestDisplay then sets the real position.
	    statusPane = new StatusPane(1, this.userLib.size(), "Тестирование");
	    add(BorderLayout.NORTH, statusPane);

	    // Draw first question
	    initQuestDisplay(q);

	}
	/**
	 * Callers must first make quest the library's current question, because the status id and the
	 * result panel read userLib.getQuestion(). An already answered question goes straight to its
	 * result panel instead of the interactive viewer.
	 */
	void initQuestDisplay( Question quest ) throws UnsupportedTypeException {
	    if (questPanel != null) {
	        remove(questPanel);
	        questPanel = null;
	    }
	    if (resultPanel != null) {
	        remove(resultScroller);
	        resultScroller = null;
	        resultPanel = null;
	    }
	    // build corresponding question viewer
	    questPanel = QuestViewer.initQuestViewer(quest);
	    menu.setAnswerEnabled(false);

	    if (quest.isAnswered()) {
	        initResultPanel();
	    } else {
	        questPanel.addActionListener(this);
	        add(BorderLayout.CENTER, questPanel);
	    }

	    validate();
	    // For an answered question, questPanel is the viewer built inside initResultPanel, so it
	    // appears disabled within the results.
	    questPanel.setEnabled(!quest.isAnswered());
	    answered = quest.isAnswered();

	    // update StatusPane
	    statusPane.setQuestNum(userLib.getQuestNdx() + 1);
	    statusPane.setChapterName(userLib.getChapValue(quest.getChapNdx()));
	    statusPane.setId(userLib.getQuestion().getId());

	    // update menu: an answered question keeps the continue or finish button of its result panel
	    menu.setAnswerEnabled(answered);
	    if (!answered)
	    menu.setNext("Ответить","NEXT","proceed");
	}
	/**
	 * Builds a fresh viewer for the current question, hands it to a new result panel, and places
	 * the result panel in a vertically scrolling pane in the centre.
	 */
	private void initResultPanel() {
	    resultPanel = new ResultPanel(userLib.getQuestion(), false);
	    if (questPanel != null) {
	        questPanel.removeActionListener();
	        remove(questPanel);
	    }
	    questPanel = null;

	    // build corresponding question viewer
	    questPanel = QuestViewer.initQuestViewer(userLib.getQuestion());
	    resultPanel.setQuestViewer(questPanel);

		// With 10 questions, index 9 is the last, so the next button sends TESTCOMPLETEOK instead
		// of NEXT.
		if (userLib.getQuestNdx() == userLib.size()-1) { 	/* Last object     */
			menu.setNext("результаты","TESTCOMPLETEOK","list");
			menu.setButtonEnabled("btnComplete", false);
		} else {
			menu.setNext("Продолжить","NEXT","next");
		}


		resultScroller = new JScrollPane(resultPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		                                             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		resultScroller.setOpaque(false);
		add(BorderLayout.CENTER, resultScroller);
		validate();
	}
	public boolean isComplete() { return complete; }

    public boolean isSessionComplete() { return sessionComplete; }
	/**
	 * userLib.nextQuestion() advances the library's current question before initQuestDisplay reads
	 * its index and id.
	 */
	private void nextQuestion() throws QuestException {
	    if (questPanel != null) remove(questPanel);
	    if (resultPanel != null) remove(resultPanel);
		initQuestDisplay(userLib.nextQuestion());
	}
	private void proceed() throws QuestException { 		/* NEXT action     */
	    if (!answered) {
	        // Remove question component
	        questPanel.processAnswer();
	        remove(questPanel);
	        answered = true;
	        allowClear(false);
	        // add result panel
	        initResultPanel();
	    } else {
	        nextQuestion();
	    }
	}
	private void setComplete(boolean ok) {
	    complete = ok;
	}
	public void setSessionComplete(boolean ok) {
	    sessionComplete = ok;
	}
	public void setStudentId(String id) {
	    statusPane.setStudentId(id);
	}
}
