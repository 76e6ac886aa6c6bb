package ru.dornedex.tts;

import java.io.IOException;
import java.util.Vector;

/**
 * This class encapsulates functionality of a
 * compound question entity.
 *<p>
 * A group question contains a list of multiple-choice questions.
 * Once randomized (see randomize() and initQuestion()), it reports
 * on itself through a single question picked from that list, so the
 * whole group is treated as a regular question.
 *
 * @see ru.dornedex.tts.QuestLib#getSubset
 */

public class GroupQuestion extends Question {

	/**
	 * list of questions in the group
	 */
	private Vector QuestList;

	/**
	 * -1 means no member has been picked yet. Accessors that check it throw QuestException until
	 * randomize() or initQuestion() sets an index.
	 */
	private transient int qIndex = -1;

	public GroupQuestion() {
		QuestList = new Vector();
	}

	public GroupQuestion(ConfigParser CP,String chapter)
	throws ConfigParserException, IOException {
		this();
		setChapter(chapter);
		load(CP);
	}

	/**
	 * safely adds a question to the group
	 * @throws QuestionIntegrityException if an attempt is made to add qustion of
	 * type other than MC (multiple choice).
	 */
	void addQuestion(Question quest) throws QuestionIntegrityException {
		if(quest.getType()!="MC")
			throw new QuestionIntegrityException(
				"Question type must be MC");
		QuestList.addElement(quest);
	}

	/**
	 * Handles keys the base class rejects. QUESTION reads a whole nested question from the same
	 * parser, and an MC member takes the group's difficulty. Only MC members pass addQuestion, and
	 * the rest become ConfigParserException. Other unknown keys are dropped without error.
	 */
	protected void applyPair(PairObject pair, ConfigParser CP)
		throws ConfigParserException, IOException {
		try {
			super.applyPair(pair);
		}
		catch (ConfigParserKeyException e) {
			String k = pair.getKey(), v = pair.getValue();
			Question quest;
			if (k.equalsIgnoreCase("QUESTION")) {
				if(v.equalsIgnoreCase("MC"))
					quest = new MultipleChoiceQuestion(CP,getChapter(),getDifficulty());
				else if(v.equalsIgnoreCase("ASSOC"))
					quest = new AssocQuestion(CP,getChapter());
				else if(v.equalsIgnoreCase("SORT"))
					quest = new SortQuestion(CP,getChapter());
				else throw new ConfigParserException("Unknown question type: "+v);
				try {
					addQuestion(quest);
				}catch(QuestionIntegrityException E) {
					throw new ConfigParserException(E.toString());
				}
			}
		}
	}

	public Question currentQuestion() throws QuestException {
		if(qIndex==-1)
			throw new QuestException("group question not randomized");
		return ((Question)QuestList.elementAt(qIndex));
	}

	public Question genQuestion() throws QuestException {
		return currentQuestion();
	}

	public String getCorrectAnswerString() {
		return currentQuestion().getCorrectAnswerString();
	}

	public String getInstruction() throws QuestException {
		if(qIndex==-1)
			throw new QuestException();
		return ((Question)QuestList.elementAt(qIndex)).getInstruction();
	}

	public TGObject getQuestion() throws QuestException {
		if(qIndex==-1)
			throw new QuestException();
		return genQuestion().getQuestion();
	}

	public Vector getQuestList() {
		return QuestList;
	}

	public int getTotalQuestions() {
		return QuestList.size();
	}

	public final String getType() {
		return "GROUP";
	}

	public String getUserAnswerString() {
		return currentQuestion().getUserAnswerString();
	}

	/**
	 * picks a random question of the group
	 */
	public void initQuestion() {
		// Math.random() is in [0,1), so the index is 0..n-1. With 4 members, 0.9 gives 3. An empty
		// group gives 0, and elementAt(0) then throws ArrayIndexOutOfBoundsException.
		qIndex = (int)(Math.random()*((double)totalQuestions()));
	}

	/**
	 * Returns false, not an exception, before a member has been picked.
	 */
	public boolean isAnswered() {
		try {
			if(currentQuestion()!=null)
				return currentQuestion().isAnswered();
			else return false;
		}
		catch(QuestException E) {
			return false;
		}
	}

	public boolean isCorrect() {
		return currentQuestion().isCorrect();
	}

	/**
	 * The picked member judges the answer. Its result and the answered flag are copied onto the
	 * group so the group reads like a plain question.
	 */
	public boolean processAnswer(Object answer) throws InvalidAnswerException, QuestException {
		if(qIndex==-1)
			throw new QuestException();
		else {
			isCorrect= ((Question)QuestList.elementAt(qIndex)).processAnswer(answer);
			isAnswered=true;
		}
		return isCorrect;
	}

	/**
	 * randomizes group question, making it report as
	 * a simple non-group Question.
	 */
	public void randomize() {
		// For non-negative values floor and the int cast agree, so the range matches
		// initQuestion().
		qIndex = (int)Math.floor(Math.random()*((double)totalQuestions()));
	}

	public Question randQuestion() throws QuestException {
		randomize();
		return (Question)QuestList.elementAt(qIndex);
	}

	/**
	 * Clears every member, not just the current one, then picks again so the next round may show a
	 * different member.
	 */
	public void resetAnswer() {
		super.resetAnswer();
		for(int i=0;i<totalQuestions();i++)
			((Question)QuestList.elementAt(i)).resetAnswer();
		initQuestion();
	}

	public int totalQuestions() {
		return QuestList.size();
	}
}
