package ru.dornedex.tts.display;

import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Вьювер для объектов класса Question.
 * Нарисует сам себя и возьмёт ответ от пользователя.
 * Конкретные QuestViewer'ы для каждого подтипа
 * вопросов реализуют processAnswer() и сообщают
 * слушателю о готовности ответа.
 */
public abstract class QuestViewer  extends Panel {
// разрешён ответ?
    protected boolean canBeAnswered = true;
// ответ окончательный?
    protected boolean answerComplete = false;
// слушатель событий панели вопроса (например, PrepScreen)
    protected transient ActionListener actionListener;

    protected QuestViewer() {
        super();
    }

    public void addActionListener( ActionListener al ) {
        // Holds a single listener; a later call replaces the earlier one.
        actionListener = al;
    }

    public boolean canBeAnswered() {
        return canBeAnswered;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public boolean isAnswerComplete() {
        return answerComplete;
    }

    protected void postReadyEvent() {
        postReadyEvent( true );
    }

    /**
     * Requires a listener to be set. PrepScreen turns these commands into enabling or disabling
     * its Answer button.
     */
    protected void postReadyEvent( boolean action ) {
        String msg = new String( action ? "ALLOW_ANSWER" : "DISABLE_ANSWER" );
        ActionEvent e = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, msg );
        actionListener.actionPerformed( e );
    }

    abstract boolean processAnswer();

    public void removeActionListener() {
        actionListener = null;
    }

    /**
     * Each change is reported at once, so the Answer button follows the completeness flag.
     */
    protected void setAnswerComplete( boolean b ) {
        answerComplete = b;
        postReadyEvent( b );
    }

    protected void setCanBeAnswered( boolean b ) {
        canBeAnswered = b;
    }

    /**
     * Only the background changes; Panel's own enabled state is not touched here.
     */
    public void setEnabled( boolean e ) {
        if (e) {
            setBackground( Color.decode( DisplayProperties.props.getProperty( "color-bg-default" ) ) );
        } else {
            setBackground( Color.decode( DisplayProperties.props.getProperty( "color-bg-disabled" ) ) );
        }
    }
}
