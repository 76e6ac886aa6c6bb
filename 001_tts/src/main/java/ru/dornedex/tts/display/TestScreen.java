package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.UnsupportedTypeException;

/**
 * Switches the Center region between a question view and a result view; each "NEXT" moves to the
 * other one.
 */
public class TestScreen extends Panel implements ActionListener {
    private QuestLib userLib;
    private TestMenu menu;
    private StatusPane statusPane;
    private QuestViewer questPanel;
    private ResultPanel aPanel;
    private String PrevState = "QUESTION";
    private boolean complete = false;

    public TestScreen() {
    }

    /**
      * Constructs the test screen content
      * @param lib The question library containing the questions
      */
    public TestScreen(QuestLib lib) {
        this();
        init(lib);
    }
    /**
     * Handles the menu and question panel commands
     * @param event
     */
    public void actionPerformed(ActionEvent event) {

        String command = event.getActionCommand();

        // A null questPanel means the result panel is showing.
        if (command.equals("NEXT")) {

            // Without a question panel a result is shown and the
            // next question follows; otherwise the answer must be complete

            if (questPanel == null) {
                proceed();
            } else if (questPanel.isAnswerComplete()) {
                proceed();
            }
        } else if (command.equals("ALLOW_ANSWER")) {
            this.allowAnswer(true);
        } else if (command.equals("DISABLE_ANSWER")) {
            this.allowAnswer(false);
        }
    }

    /**
      * Adds an event listener to handle events from the menu buttons
      */
    public void addActionListener(ActionListener al) {
        // Only menu events reach this listener; question panel events go to this screen.
        this.menu.addActionListener(al);
    }

    /**
      * Enables or disables the next answer button
      *
      * @param status
      */
    protected void allowAnswer(boolean status) {
        this.menu.setAnswerEnabled(status);
    }

    /**
      * Sets up this test screen instance with the menu, the status
      * pane and the current question.
      */
    public void init(QuestLib lib) {
        Question q;

        menu = new TestMenu();
        userLib = lib;
        setBackground(Color.decode(DisplayProperties.props
            .getProperty("color-bg-default")));
        setLayout(new BorderLayout());
        menu.addActionListener(this); // Menu event handler
        add("South", menu);
        // The first question shown is the library's current one, and the status starts at 1.
        q = userLib.getQuestion();

        statusPane = new StatusPane(1, userLib.size(), "Тестирование");
        add("North", statusPane);
        initQuestDisplay(q);
        add("Center", questPanel);

    }
    void initQuestDisplay(Question q) throws UnsupportedTypeException {
        String quesType = q.getType();

        if (quesType == "MC") {
            questPanel = new McQuestViewer(q);
        } else if (quesType == "GROUP") {
            questPanel = new GroupQuestViewer(q);
        } else if (quesType == "SORT") {
            questPanel = new SortQuestViewer(q);
        } else if (quesType == "ASSOC") {
            questPanel = new AssocQuestViewer(q);
        } else {
            throw new UnsupportedTypeException(new StringBuffer("Задание типа ")
                .append(quesType).append(" системой не поддерживается")
                .toString());
        }

        // Next stays disabled until the question panel sends "ALLOW_ANSWER".
        this.allowAnswer(false);
        questPanel.addActionListener(this);

    }

    public boolean isComplete() {
        return this.complete;
    }
    // Private helper methods
    private void proceed() throws QuestException {

        if (this.questPanel != null) {
            // The answer is processed before the result panel is built.
            questPanel.processAnswer();
            remove(questPanel);
            questPanel = null;
            // The current question is still the one just answered, because the index moves only in
            // the other branch.
            aPanel = new ResultPanel(userLib.getQuestion(), false);
            menu.setNextLabel("Продолжить");

            // getQuestNdx is zero-based. After the last question Next is disabled, so the screen
            // cannot be advanced beyond the bank.
            if (userLib.getQuestNdx() == userLib.size() - 1) {
                menu.disableAnswer();
            }

            add("Center", aPanel);
            validate();
        } else {
            if (aPanel != null) {
                remove(aPanel);
                aPanel = null;
            }

            Question q;
            q = userLib.nextQuestion();

            // null means there is no next question. complete is set before throwing, so isComplete
            // reports it even though the exception leaves actionPerformed.
            if (q == null) {
                this.setComplete(true);
                throw new QuestException(
                    "Попытка продолжить тестирование за пределами банка");
            }

            initQuestDisplay(q);
            add("Center", questPanel);
            menu.setNextLabel("Ответить");
            validate();

            // The zero-based library index becomes the one-based number shown.
            statusPane.setQuestNum((userLib.getQuestNdx()) + 1);
        }

    }

    /**
     * Sets the completion flag
     *
     */
    private void setComplete(boolean status) {
        this.complete = status;
    }
}
