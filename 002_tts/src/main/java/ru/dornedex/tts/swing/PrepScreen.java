package ru.dornedex.tts.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.UnsupportedTypeException;

/**
 * Соответствует базовому экрану:
 * отображение очередного вопроса обучающего режима с возможностью
 * его выполнить и получить результат
 *
 */
public class PrepScreen extends JPanel implements ActionListener, SwingConstants {
	/**
	 * Screen for practice mode: shows the current question, then the result after the answer is
	 * submitted. The Center region holds either the input viewer or the scrolled result panel.
	 */
	private QuestLib userLib;
	private PrepMenu menu;
	private StatusPane statusPane;

	private QuestViewer questPanel;

	private ResultPanel resultPanel;
	private boolean complete = false;
	private boolean answered = false;
	private JScrollPane resultScroller;
	private CommentFrame cFrame;

	public PrepScreen(){
	}

	public PrepScreen(QuestLib lib){
		this();
		init(lib);
	}
	// implements java.awt.event.ActionListener

	public void actionPerformed(ActionEvent e) {
		String msg = e.getActionCommand();
		// ANSWER submits only when there is no viewer, or when the viewer reports a complete
		// answer. Otherwise the command is ignored.
		if (msg.equals("ANSWER")) {
			if (questPanel == null)
				proceed();
			else if (questPanel.isAnswerComplete())
				proceed();
		} else if (msg.equals("NEXT")) {
			nextQuestion();
		} else if (msg.equals("PREV")) {
			prevQuestion();
		} else if (msg.equals("ALLOW_ANSWER")) {
			allowAnswer(true);
		} else if (msg.equals("DISABLE_ANSWER")) {
			allowAnswer(false);
		} else if (msg.equals("ALLOW_CLEAR")) {
			allowClear(true);
		} else if (msg.equals("DISABLE_CLEAR")) {
			allowClear(false);
		} else if (msg.equals("COMMENT")) {
			if (questPanel!=null) questPanel.showComment();
		} else if (msg.equals("CLEAR")) {
			if (questPanel!=null) questPanel.clearAnswer();
		}
	}

	/**
	 * присваивает переданный ActionListener родительскому компоненту prepMenu
	 */

	public void addActionListener(ActionListener al) {
		menu.addActionListener(al);
	}

	/**
	 * Разрешает или запрещает нажатие на кнопку «Завершить ответ»
	 * @param allowAnswer true- разрешить нажатие кнопки
	 * 					  false- запретить
	 */
	protected void allowAnswer(boolean allowAnswer) {
		menu.setAnswerEnabled(allowAnswer);
	}

	/**
	 * Отвечает за разрешение или запрет нажатия кнопки «Сбросить»
	 * @param m true- разрешить
	 *        	false- запретить
	 */
	protected void allowClear(boolean m) {
		menu.setClearEnabled(m);

		// While Clear is enabled, both navigation buttons are off. Once Clear is disabled, they
		// again follow allowNext and allowPrev.
		if (m) {
			menu.setPrevBtn(false);
			menu.setNextBtn(false);
		}
		else{
			menu.setNextBtn(allowNext());
			menu.setPrevBtn(allowPrev());
		}
	}

	public boolean allowNext() {
		// Next is allowed only before the last index. With size 3, indices 0 and 1 allow it and
		// index 2 does not. With an empty library the bound is -1, so it is never allowed.
		if (userLib.getQuestNdx() < (userLib.size() - 1)) {
			return true;
		}
		return false;
	}

	/**
	 *
	 * @return true, если индекс текущего вопроса не равен 0
	 */
	public boolean allowPrev() {
		if (userLib.getQuestNdx() != 0){
			return true;
		}
		return false;
	}

	public void init(QuestLib lib) {
        menu = new PrepMenu();
        menu.setPrevBtn(false);
        userLib = lib;
        setOpaque(true);
        setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));

        setLayout(new BorderLayout());
		menu.addActionListener(this);
        add("South", menu);

        // The status pane must exist before initQuestDisplay, because that method writes the
        // number, chapter and id into it.
        Question 	q = userLib.getQuestion();

        statusPane = new StatusPane(
                1,
                userLib.size(),
        		"Самоподготовка",
				q.getId());

        add("North", statusPane);
        initQuestDisplay(q);
	}

	/**
	 *
	 * @param q
	 * @throws ru.dornedex.tts.UnsupportedTypeException
	 * Создает панель для показа вопроса заданного типа.
	 * Если вопрос уже был ранее обработан,
	 * вместо активной панели показывается результат.
	 */
	void initQuestDisplay(Question q) throws UnsupportedTypeException {
		// The old viewer and result scroller are removed first. Both are placed in Center, and
		// BorderLayout lays out only the last component added to a region.
		if (questPanel != null) {
			remove(questPanel);
			questPanel = null;
		}

		if (resultScroller != null) {
			remove(resultScroller);
			resultPanel = null;
			resultScroller = null;
		}

		questPanel = QuestViewer.initQuestViewer(q);
		// The answer button starts disabled. The viewer turns it on with ALLOW_ANSWER once its
		// input is complete.
		menu.setAnswerEnabled(false);
		// An answered question gets the result panel instead of input. That viewer is not given
		// this screen as listener.
		if (q.isAnswered()) {
			initResultPanel();
		} else {
			questPanel.addActionListener(this);
			add("Center", questPanel);
		}
		validate();
		questPanel.setEnabled(!q.isAnswered());
		answered = q.isAnswered();
		// The index is 0-based but shown 1-based: index 0 is displayed as 1.
		statusPane.setQuestNum(userLib.getQuestNdx()  + 1);
		statusPane.setChapterName(userLib.getChapValue(q.getChapNdx()));
		statusPane.setId(userLib.getQuestion().getId());
		statusPane.repaint();

		menu.setNextBtn(allowNext());
		menu.setPrevBtn(allowPrev());
		// For an answered question, the second flag is whether a comment exists. Otherwise it is
		// whether the viewer's answer is complete.
		menu.setProcStatus(answered, 
			answered ? ((q.getComment()!=null)) : (questPanel.isAnswerComplete()));

		// This disables Clear and re-applies the navigation limits after the buttons were set
		// above.
		allowClear(false);
		validate();
		repaint();
	}

	private void initResultPanel() {
		resultPanel = new ResultPanel(userLib.getQuestion(), true);
		// The old viewer stops posting events to this screen. A fresh viewer for the same question
		// is built for display inside the result panel.
		if (questPanel != null) questPanel.removeActionListener();
		questPanel = null;
		questPanel = QuestViewer.initQuestViewer(userLib.getQuestion());
		resultPanel.setQuestViewer(questPanel);
		// The action button turns into COMMENT. It is enabled only when the question has a
		// comment.
		menu.setProcBtn("Комментарий", "COMMENT", "comment");
		menu.setProcBtn(userLib.getQuestion().getComment()!=null);

		resultScroller = new JScrollPane(resultPanel, 
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		resultScroller.setOpaque(false);
		add("Center", resultScroller);
		allowClear(false);
		validate();
	}

	/**
	 * Возвращает значение, показывающее, дан ли ответ на текущий вопрос.
	 * @return true    если ответ на текущий вопрос дан.
	 *         false - если ответа еще нет
	 */
	public boolean isAnswered() {
		return answered;
	}

	/**
	 * Возвращает значение, показывающее, не были ли уже пройдены все вопросы.
	 */
	public boolean isComplete() {
		return complete;
	}

	/**
	 * Переход к следующему вопросу.
	 */
	public void nextQuestion() throws QuestException {
		if (questPanel != null) remove(questPanel);

		// The library moves first, then the display is rebuilt from the question it returns.
		initQuestDisplay(userLib.nextQuestion());
	}

	/**
	 * Переход к предыдущему вопросу
	 */
	public void prevQuestion() {
		if (questPanel != null) remove(questPanel);

		initQuestDisplay(userLib.prevQuestion());
	}

	/**
	 * Сдать ответ на текущий вопрос.
	 */
	private void proceed() throws QuestException {
		// The guard makes a repeated ANSWER on the same question do nothing. The answer is
		// processed before the result panel is built, because that panel reads the question's
		// correctness and answer strings.
		if (!answered) {
			questPanel.processAnswer();
			remove(questPanel);
			setAnswered(true);
			initResultPanel();
		}
	}

	private void setAnswered(boolean a) {
		answered = a;
	}

	private void setComplete(boolean a) {
		complete = a;
	}

	/**
	 * Отображает по требованию заданный вопрос
	 * @param index
	 */
	public void setQuestion(int index) throws QuestException {
		if (questPanel != null) remove(questPanel);
		initQuestDisplay(userLib.getQuestion(index, true));
	}

	/**
	 * Отображает идентификатор экзаменуемого
	 * @param id
	 */
	public void setStudentId(String id) {
		statusPane.setStudentId(id);
	}
	
}
