/*
 * Runs a self-preparation session over a QuestLib, with the current question index held by the
 * library itself. A type-specific QuestViewer fills the center of the screen, a status pane sits
 * at the top and a PrepMenu at the bottom. Both the menu and the viewer send action events back to
 * actionPerformed: the viewer sends ALLOW_ANSWER or DISABLE_ANSWER to toggle the answer button,
 * and the menu sends ANSWER, NEXT and PREV. ANSWER alternates between two steps, grading the shown
 * question and then leaving the result view, while NEXT and PREV move through the library
 * directly.
 */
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
 * Экран самоподготовки: показ очередного вопроса,
 * проверка ответа с показом результата и переход
 * к следующему или предыдущему вопросу.
 */
public class PrepScreen extends Panel implements ActionListener {

    private QuestLib userLib;
    private PrepMenu menu;
    private StatusPane statusPane;
    private QuestViewer questPanel;
    private ResultPanel resultPanel;
    private String PrevState = "QUESTION";
    private boolean complete = false;

    public PrepScreen() {
        super();
    }

    /**
     * init builds every child component; the no-argument constructor alone leaves them unset, so
     * init must run before addActionListener is called or any event arrives.
     */
    public PrepScreen( QuestLib lib ) {
        this();
        init( lib );
    }

    public void actionPerformed( ActionEvent e ) {
        String action = e.getActionCommand();
        // While a question is shown, ANSWER proceeds only once the viewer says its answer is
        // complete. While the result is shown, questPanel is null and ANSWER proceeds
        // unconditionally.
        if (action.equals( "ANSWER" )) {
            if (questPanel == null)
                proceed();
            else if (questPanel.isAnswerComplete()) {
                proceed();
            }
        } else if (action.equals( "NEXT" )) {
            nextQuestion();
        } else if (action.equals( "PREV" )) {
            prevQuestion();
        } else if (action.equals( "ALLOW_ANSWER" )) {
            allowAnswer( true );
        } else if (action.equals( "DISABLE_ANSWER" )) {
            allowAnswer( false );
        }
    }

    /**
     * Outside listeners receive every menu command, including PREPCANCEL and PREPSTAT, which this
     * screen ignores.
     */
    public void addActionListener( ActionListener al ) {
        menu.addActionListener( al );
    }

    protected void allowAnswer( boolean newquest ) {
        menu.setAnswerEnabled( newquest );
    }

    public void init( QuestLib l ) {
        menu = new PrepMenu();
        // The screen opens with status number 1, so Prev starts disabled, and so does Next when
        // that question is also the last.
        menu.setPrevBtn( false );
        userLib = l;
        menu.setNextBtn( userLib.size() > 1 );
        setBackground( Color.decode( DisplayProperties.props.getProperty( "color-bg-default" ) ) );
        setLayout( new BorderLayout() );
        menu.addActionListener( this );
        add( "South", menu );
        Question q = userLib.getQuestion();
        // The status pane starts at number 1 of size(), showing the id of the library's current
        // question.
        statusPane = new StatusPane( 1, userLib.size(), "Самоподготовка", q.getId() );
        add( "North", statusPane );
        initQuestDisplay( q );
        add( "Center", questPanel );
    }

/** Создаём панель ввода/отображения по типу вопроса */
    void initQuestDisplay( Question q ) throws UnsupportedTypeException {
        String type = q.getType();
        // Only the types MC, GROUP, SORT and ASSOC get a viewer; any other type throws before the
        // menu or the new panel is touched.
        if (type == "MC") {
            questPanel = new McQuestViewer( q );
        } else if (type == "GROUP") {
            questPanel = new GroupQuestViewer( q );
        } else if (type == "SORT") {
            questPanel = new SortQuestViewer( q );
        } else if (type == "ASSOC") {
            questPanel = new AssocQuestViewer( q );
        } else {
            throw new UnsupportedTypeException( "Задание типа " + type + " системой не поддерживается" );
        }
    // панелька вопроса создана, учитываем готовность ответа
        menu.disableAnswer();
        // A question that has already been answered is shown in the disabled style.
        questPanel.setEnabled( !q.isAnswered() );
        // The viewer posts its readiness events to this screen, which is what turns the answer
        // button on and off.
        questPanel.addActionListener( this );
    }

    public boolean isComplete() {
        return complete;
    }

    private void nextQuestion() throws QuestException {
        if (questPanel != null) {
            remove( questPanel );
        }
        // The library advances first, and the status pane then shows index+1. For example, moving
        // to index 3 of 4 shows number 4 and disables Next, because 3 == size-1. Prev is always
        // enabled here, since a question now lies behind.
        initQuestDisplay( userLib.nextQuestion() );
        add( "Center", questPanel );
        validate();
        statusPane.setQuestNum( userLib.getQuestNdx() + 1 );
        statusPane.setId( userLib.getQuestion().getId() );
        if (userLib.getQuestNdx() == userLib.size() - 1) {
            menu.setNextBtn( false );
        }
        menu.setPrevBtn( true );
    }

    private void prevQuestion() {
        if (questPanel != null) {
            remove( questPanel );
        }
        // This mirrors nextQuestion: reaching index 0 disables Prev, and Next is re-enabled
        // because a later question exists.
        initQuestDisplay( userLib.prevQuestion() );
        add( "Center", questPanel );
        validate();
        statusPane.setQuestNum( userLib.getQuestNdx() + 1 );
        statusPane.setId( userLib.getQuestion().getId() );
        if (userLib.getQuestNdx() == 0) {
            menu.setPrevBtn( false );
        }
        menu.setNextBtn( true );
    }

/**
 * Если показана панель вопроса — обрабатываем ответ и
 * показываем панель результата, кнопки перехода недоступны.
 * Если показан результат — убираем его и показываем
 * тот же вопрос либо, при правильном ответе, следующий.
 */
    private void proceed() throws QuestException {
        if (questPanel != null) { // отображается панель вопроса, ответ
            // processAnswer grades the answer and reports whether it was correct. Setting
            // questPanel to null is how the next ANSWER knows it should take the result branch.
            boolean ok = questPanel.processAnswer();
            remove( questPanel );
            questPanel = null;
            // Passing true makes the result panel also show the correct answer, the user's answer
            // and the comment.
            resultPanel = new ResultPanel( userLib.getQuestion(), true );
            if (!ok) {
                menu.setProcLabel( "Возврат" );
            } else {
                // A correct answer on the last question, for example index 4 of 5, disables the
                // answer button because there is no question to continue to. After a wrong answer
                // the button is relabelled and returns to the same question.
                if (userLib.getQuestNdx() == userLib.size() - 1) {
                    menu.setProcBtn( false );
                } else {
                    menu.setProcLabel( "Продолжить" );
                }
            }
            add( "Center", resultPanel );
            validate();
            // While the result is shown, navigation is blocked, so only the answer button, Cancel
            // or Results can leave the view.
            menu.setNextBtn( false );
            menu.setPrevBtn( false );
        } else {
            if (resultPanel != null) {
                remove( resultPanel );
                resultPanel = null;
            }
            Question q = userLib.getQuestion();
            // The library advances only after a correct answer; a wrong answer rebuilds a viewer
            // for the same question.
            if (q.isCorrect()) {
                q = userLib.nextQuestion();
            }
            initQuestDisplay( q );
            add( "Center", questPanel );
            menu.setProcLabel( "Ответить" );
            validate();
            statusPane.setQuestNum( userLib.getQuestNdx() + 1 );
            statusPane.setId( userLib.getQuestion().getId() );
            if (userLib.getQuestNdx() == userLib.size() - 1) { // последний
                menu.setNextBtn( false );
            } else {
                menu.setNextBtn( true );
            }
            // Prev is enabled only after the first question: index 0 gives false, index 2 gives
            // true.
            menu.setPrevBtn( userLib.getQuestNdx() > 0 );
        }
    }

    private void setComplete( boolean c ) {
        complete = c;
    }
}
