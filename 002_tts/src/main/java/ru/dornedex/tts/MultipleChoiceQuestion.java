package ru.dornedex.tts;

import java.io.IOException;
import java.util.Vector;

/**
 * Вопрос, для которого имеется несколько вариантов ответа и нужно ответить,
 * выбрав номер правильного ответа <INDENT> Переменная: Object question - Сам
 * вопрос (текст) Vector AnswerList - Список вариантов ответа int
 * CorrectAnswer - Число (начиная с 1), указывающее на правильный ответ
 */

public class MultipleChoiceQuestion extends Question {
	/**
	 * Answers keep file order. getAnswer is 0-based while CorrectAnswer is 1-based, so answer k
	 * sits at index k-1.
	 */
	protected Vector AnswerList; // Список вариантов ответов на вопрос

	/**
	 * Must end up in 1..totalAnswers(), which validate enforces. With 4 answers, 4 passes and 5 is
	 * rejected.
	 */
	protected Integer CorrectAnswer; // порядковый номер (начиная с 1)
																		// правильного ответа

	public final static String defaultInstruction = "Выберите номер правильного ответа из списка";

	/**
	 * Устанавливает стандартные значения переменных
	 */
	public MultipleChoiceQuestion() {

		AnswerList = new Vector();
		// validate restores this text if instruction is later cleared.
		instruction = defaultInstruction;
	}

	/**
	 * @param corr -
	 *            номер правильного ответа
	 */
	public MultipleChoiceQuestion(int corr) {
		this();
		CorrectAnswer = new Integer(corr);
	}

	public MultipleChoiceQuestion(String id) {
		this();
		setId(id);
	}

	public MultipleChoiceQuestion(ConfigParser cfg, String chapter)
			throws ConfigParserException, IOException {
		this();
		setChapter(chapter);
		load(cfg);
	}

	public MultipleChoiceQuestion(ConfigParser cfg, String chapter, int difficulty)
	  throws ConfigParserException, IOException {

		this();
		setChapter(chapter);
		setDifficulty(difficulty);

		load(cfg);
	}

	/**
	 * Generic method for adding an answer
	 */
	protected void addAnswer(Object ans) {
		AnswerList.addElement(ans);
	}

	/**
	 * Adding a simple textual answer
	 */
	public void addAnswer(String ans) {
		addAnswer((Object) ans);
	}

	/**
	 * Apply command-line pair value to question
	 */
	protected void applyPair(PairObject pair) throws ConfigParserException,
			IOException {
		String key, value;

		try {
			super.applyPair(pair);
		} catch (ConfigParserKeyException cpe) {
			key = pair.getKey();
			value = pair.getValue();
			if (key.equalsIgnoreCase("TEXT")) {
				// TEXT and ANSWER values are trimmed. Each ANSWER is appended, so its position in
				// the file fixes its number.
				question = new TGObject(value.trim());
			} else if (key.equalsIgnoreCase("ANSWER")) {
				addAnswer(new TGObject(value.trim()));
			} else if (key.equalsIgnoreCase("CORRECT")) {
				int num;

				try {
					num = Integer.parseInt(value.trim());
				} catch (NumberFormatException ne) {
					throw new ConfigParserException(
							"Правильный ответ должен быть целым положительным числом");
				}
				// Zero and negative numbers parse here; only validate rejects them.
				setCorrectAnswer(num);
			} else
				throw cpe;
		}
	}

	/**
	 * Returns the answer at the given index, or null if the index is out of range
	 */
	public Object getAnswer(int n) {
		// Returns null only for n at or past the end. A negative n makes Vector.elementAt throw.
		if (n < totalAnswers()) {
			return AnswerList.elementAt(n);
		} else
			return null;
	}

	/**
	 * @return The number of the correct answer
	 */
	public int getCorrectAnswer() {
		// Throws NullPointerException if CORRECT was never set.
		return CorrectAnswer.intValue();
	}

	/**
	 * @return text representation of correct answer
	 */
	public String getCorrectAnswerString() {
		return CorrectAnswer.toString();
	}

	public final String getType() {
		return "MC";
	}

	public String getUserAnswerString() {
	  try {
			// A missing user answer is reported as text rather than thrown.
			return getUserAnswer().toString();
		} catch (NullPointerException npe) {
			return NoAnswerString;
		}
	}

	/**
	 * Processes user's answer<BR>
	 * Сравнивает ответ пользователя с CorrectAnswer
	 * 
	 * @param answerObject -
	 *            object with the user's answer
	 * 
	 * @return <code>true</code> if answer is correct
	 */
	public boolean processAnswer(Object answerObject) throws InvalidAnswerException {
		// A second answer is refused until resetAnswer clears isAnswered.
		if (isAnswered)
			throw new InvalidAnswerException();
		else {
			// The answer object's equals decides the result, so only an Integer of the same value
			// matches. A String "2" never does, and a null answer throws.
			if (answerObject.equals(CorrectAnswer))
				isCorrect = true;
			else
				isCorrect = false;
		}
		isAnswered = true;
		userAnswer = answerObject;
		updateCounters();
		return isCorrect;
	}

	public void setCorrectAnswer(int num) {
		CorrectAnswer = new Integer(num);
	}

	public int totalAnswers() {
		return AnswerList.size();
	}

  /**
   * The instruction default is set before super.validate runs. At least two answers and an
   * in-range CORRECT are required.
   */
  protected void validate() throws QuestionIntegrityException {
		if (instruction == null)
		  setInstruction(defaultInstruction);
		super.validate();
		if (question == null)
		  throw new QuestionIntegrityException("Text not set");
		if (totalAnswers() <= 1)
		  throw new QuestionIntegrityException("Invalid answer set");
		if (CorrectAnswer == null || CorrectAnswer.intValue() <= 0)
		  throw new ConfigParserException("Correct answer not defined");
		if (CorrectAnswer.intValue() > totalAnswers())
      throw new ConfigParserException("Correct answer exceeds range");
	}
}
