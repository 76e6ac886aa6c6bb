/*
 * Shows a group question through the multiple-choice viewer. The constructor accepts only the
 * GROUP type, and the group's current sub-question is laid out as an MC view. The chosen option
 * number is then passed to the group question rather than to that sub-question.
 */
package ru.dornedex.tts.display;

import ru.dornedex.tts.GroupQuestion;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.UnsupportedTypeException;

public class GroupQuestViewer extends McQuestViewer
{
	protected GroupQuestion gQst;
	
	public GroupQuestViewer()
	{
		super();
	}
	
	public GroupQuestViewer(Question q) throws UnsupportedTypeException
	{
		this();
		if (q.getType() != "GROUP")
			throw new UnsupportedTypeException("Group question expected");
		setQuest(q);
	}
	
	boolean processAnswerPrim(int userChoice)
	{
		return gQst.processAnswer(new Integer(userChoice));
	}
	
	void setQuest()
	{
	}
	
	void setQuest(Question quest)
	{
		gQst = (GroupQuestion)quest;
		super.setQuest(gQst.currentQuestion());
	}
}
