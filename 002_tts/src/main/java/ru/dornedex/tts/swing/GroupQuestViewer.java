/*
 * Shows a group question through the multiple-choice viewer. It keeps the group and hands the
 * parent only its current sub-question, and getQuestion likewise reports that sub-question.
 */
package ru.dornedex.tts.swing;

import ru.dornedex.tts.GroupQuestion;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.UnsupportedTypeException;

/**
 * GroupQuestViewer - представление группового задания.
 * Логически является надстройкой QuestViewer`а.
 */

public class GroupQuestViewer extends McQuestViewer {
    //Групповое задание
    protected GroupQuestion gQst;
public GroupQuestViewer() {
    super();
}
public GroupQuestViewer(Question q) throws UnsupportedTypeException {
    this();
    if(q.getType()!="GROUP")
        throw new UnsupportedTypeException("Group question expected");
    setQuest(q);
    return;
}
public ru.dornedex.tts.Question getQuestion() {
    return gQst.currentQuestion();
}
private final boolean processAnswerPrim(int answer) {
    return gQst.processAnswer(new Integer(answer));
}
void setQuest(Question quest) throws UnsupportedTypeException {
    try {
        // A question that is not a GroupQuestion fails this cast and is reported as
        // UnsupportedTypeException before the parent viewer is changed.
        gQst = (GroupQuestion)quest;
        super.setQuest(gQst.currentQuestion());
    } catch (ClassCastException e) {
        throw new UnsupportedTypeException("GroupQuestViewer::setQuest() - переданное задание не приводится к типу GROUP");
    }
}
}
