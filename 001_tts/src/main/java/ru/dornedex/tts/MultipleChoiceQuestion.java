/*
 * Models a multiple-choice question. Configuration pairs fill in its text, its ordered answer list
 * and the number of the correct answer, and validate() checks that these fit together.
 * processAnswer() compares a given answer object with that number once and stores the outcome in
 * the inherited isCorrect and isAnswered flags.
 */
package ru.dornedex.tts;

import java.io.IOException;
import java.util.Vector;

/**
 * This class encapsulates functionality of a
 * multiple-choice question.
 */

public class MultipleChoiceQuestion extends Question
{
	/**
	 * list of answers, assembled into
	 * this quest.
	 */
	protected Vector AnswerList;

	/**
	 * number of the correct answer (starting at 1)
	 */
	protected Integer CorrectAnswer;

	/**
	 * default instruction for this type of questions
	 */
	public static final String defaultInstruction =
	"Выберите номер правильного ответа из списка";

	public MultipleChoiceQuestion() {
		AnswerList=new Vector();
		instruction=defaultInstruction;
	}

	/**
	 * ndx becomes the correct answer's number, counted from 1; validate() rejects values below 1
	 * or above the answer count.
	 */
	public MultipleChoiceQuestion(int ndx) {
		this();
		CorrectAnswer = new Integer(ndx);
	}

	public MultipleChoiceQuestion(ConfigParser CP, String chapter)
	throws ConfigParserException,IOException {
		this();
		setChapter(chapter);
		load(CP);
	}

	/**
	 * GroupQuestion uses this form to pass its own difficulty down to each member; chapter and
	 * difficulty are set before load(CP) reads the pairs.
	 */
	public MultipleChoiceQuestion(ConfigParser CP, String chapter, int level)
	throws ConfigParserException,IOException {
		this();
		setChapter(chapter);
		setDifficulty(level);
		load(CP);
	}

	protected void addAnswer(Object answer) {
		AnswerList.addElement(answer);
	}

	protected void applyPair(PairObject pair)
	throws ConfigParserException,IOException {
		try {
			super.applyPair(pair);
		}
		catch(ConfigParserKeyException e) {
			// Only keys the base class rejects reach here. Each ANSWER is appended in file order,
			// so the first ANSWER becomes number 1, and any other unknown key rethrows the
			// original exception.
			String k=pair.getKey(), v=pair.getValue();
			if (k.equalsIgnoreCase("TEXT"))
				question=new TGObject(v.trim());
			else if (k.equalsIgnoreCase("ANSWER"))
				addAnswer(new TGObject(v.trim()));
			else if (k.equalsIgnoreCase("CORRECT"))
			{
				int val;
				try {
					// A value such as "two" fails here; a number that is out of range is caught
					// later by validate().
					val = Integer.parseInt(v.trim());
				}
				catch(NumberFormatException E) {
					throw new ConfigParserException(
							"Правильный ответ должен быть целым положительным числом");
				}
				setCorrectAnswer(val);
			}
			else throw e;
		}
	}

	/**
	 * n counts from 0, unlike the correct answer number; any n at or past totalAnswers() returns
	 * null.
	 */
	public Object getAnswer(int n)
	{
		if (n < totalAnswers())
			return AnswerList.elementAt(n);
		return null;
	}

	public String getCorrectAnswerString() {
		return CorrectAnswer.toString();
	}

	public final String getType() {
		return "MC";
	}

	public String getUserAnswerString() {
		return getUserAnswer().toString();
	}

	public boolean processAnswer(Object answer) throws InvalidAnswerException
	{
		// A second call throws for as long as isAnswered stays set.
		if(isAnswered)
			throw new InvalidAnswerException();
		// The comparison uses equals, so only an Integer with the same value matches: Integer 2
		// matches a correct answer of 2, but the String "2" does not.
		if (answer.equals(CorrectAnswer))
			isCorrect=true;
		else
			isCorrect=false;

		isAnswered=true;
		this.userAnswer = answer;
		return isCorrect;
	}

	public void setCorrectAnswer(int num) {
		this.CorrectAnswer = new Integer(num);
	}

	public int totalAnswers()
	{
		return AnswerList.size();
	}

	protected void validate() throws QuestionIntegrityException
	{
		if (this.instruction==null)
			setInstruction(MultipleChoiceQuestion.defaultInstruction);
		super.validate();
		// The checks run in order: text, then at least two answers, then a correct number within
		// 1..totalAnswers(). With three answers, 4 fails.
		if (question == null)
			throw new QuestionIntegrityException(
			"Text not set");
		else if ((this.totalAnswers() <= 1) )
			throw new QuestionIntegrityException(
			"Invalid answer set");
		else if (this.CorrectAnswer == null || this.CorrectAnswer.intValue() <= 0)
			throw new ConfigParserException(
			"Correct answer not defined");
		else if (this.CorrectAnswer.intValue() > this.totalAnswers())
			throw new ConfigParserException(
		"Correct answer exceeds range");
	}

}
