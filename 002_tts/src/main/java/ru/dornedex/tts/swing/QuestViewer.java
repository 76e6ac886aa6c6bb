package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JPanel;

import ru.dornedex.tts.Question;
import ru.dornedex.tts.UnsupportedTypeException;

/**
 * Базовый класс для классов показа вопросов
 * и ввода ответов.
 */
public abstract class QuestViewer
        extends JPanel
        implements WindowListener {
    /**
     * Метка, показывающая, что действие разрешено
     */
    protected boolean   canBeAnswered = true;
    /**
	 * Если поле true, то можно провести обработку ответа
	 */
    protected boolean   answerComplete = false; 
    /**
     * Holds a single listener. addActionListener replaces the previous one, and the field is not
     * serialized.
     */
    protected transient ActionListener actionListener;

    /**
     * One comment window is shared by all viewers. It is created on the first showComment, owned
     * by that viewer's top frame.
     */
    private static CommentFrame cFrame;
	protected boolean clear = true;
    
    /**
     * Экземпляры создаются через initQuestViewer
     */

    protected QuestViewer() {
    }


	/**
	 * Установка слушателя
	 */
    public void addActionListener(ActionListener al) {
        actionListener = al;
    }

    public boolean canBeAnswered() {
        return canBeAnswered;
    }

    /**
     * очистка пользовательского ввода
     */

    protected void clearAnswer() {
        // setClear(true) posts DISABLE_CLEAR, then DISABLE_ANSWER follows.
        setClear(true);
        postReadyEvent(false);
    }


	/**
     * Используется для получения слушателя actionListener
     */
    public ActionListener getActionListener() {
        return actionListener;
    }

    /**
     * Прямое обращение к вопросу и объекту, отвечающему за комментарии
     */

    public String getComment() {
        return getQuestion().getComment();
    }

    public abstract Question getQuestion();


	/**
     * Предназначен для использования в качестве локации для всплывающих
     * и зависимых окон, родительские компоненты которых являются top-level.
     */
    public Frame getTopFrame() throws NullPointerException {
        // Walks up the parents until a Frame. With no Frame ancestor, c becomes null and the next
        // getParent throws NullPointerException.
        Component c = this;
        while (!((c = c.getParent()) instanceof Frame));
        return (Frame) c;
    }

    /**
     * Создает экземпляр заданного класса для ввода ответа
     * @param quest Задание, на основе которого создается экземпляр
     * @return       Только что созданный объект. Он является производным
     *               от QuestViewer, и конкретный класс может быть выяснен
     *               дополнительно (напр., instanceof)
     * @throws UnsupportedTypeException В случае, если тип вопроса не поддерживается текущим экземпляром
     */

    public static final QuestViewer initQuestViewer(Question quest) {
        QuestViewer res;
        String type = quest.getType();

        // Maps the type code to a subclass. Any other code throws UnsupportedTypeException, which
        // is unchecked because the method declares nothing.
        if (type == "MC")
            res = new McQuestViewer(quest);
        else if (type == "GROUP")
            res = new GroupQuestViewer(quest);
        else if (type == "SORT")
            res = new SortQuestViewer(quest);
        else if (type == "ASSOC")
            res = new  AssocQuestViewer(quest);
		else
		    throw new UnsupportedTypeException(
			    "Задание типа " + type + " системой не поддерживается");
	    return res;
    }

    /**
     * Показывает, что обработка ответа на вопрос завершена
     * и можно переходить к следующему
     */
    public boolean isAnswerComplete() {
        return answerComplete;
    }


	public boolean isClear() {
		return clear;
	}

    protected void postClearEvent() {
        // Passes isClear(), as setClear does: clear input posts DISABLE_CLEAR.
        postClearEvent(isClear());
    }

    protected void postClearEvent(boolean clearOn) {
        // true posts DISABLE_CLEAR and false posts ALLOW_CLEAR.
        String comm = new String(clearOn ? "DISABLE_CLEAR" : "ALLOW_CLEAR");
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, comm);
        // A listener must be set. After removeActionListener, posting fails here.
        actionListener.actionPerformed(e);
    }

    protected void postReadyEvent() {
        postReadyEvent(true);
    }

    protected void postReadyEvent(boolean answered) {
        String comm = new String(answered ? "ALLOW_ANSWER" : "DISABLE_ANSWER");
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, comm);
        actionListener.actionPerformed(e);
    }

    /**
     * Метод обработки ответа
     * @return информация об успешности обработки ответа
     */

    abstract boolean processAnswer();

    public void removeActionListener() {
        actionListener = null;
    }

    /**
     * указатель установлен, ответ надо обработать
     */

    protected void setAnswerComplete(boolean s) {
        // Setting the flag also posts ALLOW_ANSWER or DISABLE_ANSWER, so the answer button follows
        // it.
        answerComplete = s;
        postReadyEvent(s);
    }

    /**
     * Указатель установлен, действие допустимо
     */

    protected void setCanBeAnswered(boolean s) {
        canBeAnswered = s;
    }

    protected void setClear(boolean c) {
        clear = c;
        postClearEvent(c);
    }


	/**
     * Управление фоновым цветом во время запрета/разрешения доступа к информации
     */

    public void setEnabled(boolean tf) {
        // Only the background changes. The component's own enabled state is left as is.
        if (tf) {
            setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));
        } else {
            setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-disabled")));
        }
    }

    public void showComment() {
        String comm = getQuestion().getComment();
        if (comm != null) {
            // The first call creates the window with the text. Later calls reuse it, replace the
            // text and show it again.
            // The window listener is added once, with the window.
            if (cFrame == null) {
                cFrame = new CommentFrame(comm, getTopFrame());
                cFrame.addWindowListener(this);
            } else {
                cFrame.setComment(comm);
                cFrame.setVisible(true);
            }

            cFrame.setModal(true);
        }
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // Hidden rather than disposed, so the shared window can be shown again.
        if (e.getWindow() == cFrame) {
            cFrame.setModal(false);
            cFrame.setVisible(false);
        }
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

}
