package ru.dornedex.tts;

import java.io.IOException;
import java.util.Vector;

/**
 * Вопрос на упорядочивание пунктов относительно друг друга
 * 
 */

public class SortQuestion extends Question {

	// Набор правильных вариантов ответов
	protected Vector correctAnswers = new Vector(5); 
	/**
	 * Transient; after deserialization getRandomAnswers rebuilds it through shuffle.
	 */
	protected transient Vector randomAnswers;

	private final static String defaultInstruction = "Расположите элементы списка в нужном порядке:";
	//среднее количество ответов для создания вектора по умолчанию
	private final static int avgAnswers = 5;

	public SortQuestion() {
	}

	public SortQuestion(ConfigParser parser, String chapter) throws ConfigParserException, IOException {
		this();
		// The chapter must be set before load, because validate rejects a missing chapter.
		setChapter(chapter);

		// Загрузить параметры вопроса из файла
		load(parser);
	}

	public SortQuestion(ConfigParser parser, String chapter, int difficulty) throws ConfigParserException, IOException {
		this(parser, chapter);
		// Overrides any DIFF from the file, but load has already validated, so the file must still
		// contain a valid DIFF.
		setDifficulty(difficulty);
	}
	 
	protected void applyPair(PairObject pair) throws ConfigParserException, IOException {	 
		try {
			// Common keys go to the base class first; only its unknown-key exception falls through
			// to TEXT and ITEM.
			super.applyPair(pair);
		} catch (ConfigParserKeyException e) {
			String key, value;

			key = pair.getKey();
			value = pair.getValue();

			// Текст вопроса
			if (key.equalsIgnoreCase("TEXT"))
				setQuestion(new TGObject(value.trim()));
				
			else if (key.equalsIgnoreCase("ITEM"))
				correctAnswers.addElement(new TGObject(value.trim()));
		
			else
				throw e;
		}
	}

   //возвращает номера пунктов в виде строки
	private String getAnswerString(Vector answers) {
		// Each answer item maps to its 1-based position in randomAnswers. For example,
		// randomAnswers [B,A,C] and answers [A,B,C] give "2,1,3". Requires randomAnswers to be
		// non-null.
		String correctAnswer = "";
		if (answers != null) {
			for (int i=0; i<answers.size(); i++)
				for (int j=0; j<randomAnswers.size(); j++)
					if (answers.elementAt(i).equals(randomAnswers.elementAt(j))) {
						correctAnswer += (i == 0) ? new Integer(j+1).toString() : ("," + (j+1));
						break;
					}
		} else {
			correctAnswer = NoAnswerString;
		}

		return correctAnswer;
	}

	public String getCorrectAnswerString() {
		return getAnswerString(correctAnswers);
	}
	
	/** возвращает инструкцию, заданную для данного вопроса **/
	public String getInstruction(){
		return instruction;
	}

	/** Случайные ответы **/
	public Vector getRandomAnswers() {
		return getRandomAnswers(false);
	}

	/** Случайные ответы **/
	public Vector getRandomAnswers(boolean reshuffle) {
		if ((randomAnswers == null) || (randomAnswers.size() == 0) || reshuffle)
			shuffle();
		
		return randomAnswers;
	}

	public final String getType() {
		return "SORT";
	}
	
	public String getUserAnswerString(){
		return getAnswerString((Vector) userAnswer);
	}
	
	public boolean processAnswer(Object answer) throws InvalidAnswerException {
		// The answer must be a Vector, otherwise a ClassCastException is thrown. Items are
		// compared position by position with equals.
		Vector tmpVector = (Vector) answer;

		setUserAnswer(answer);
		// Сравниваем порядок ответов пользователя с правильным
		if (tmpVector.size() == correctAnswers.size()) {
			boolean soFarSoGood = true;

			for (int i=0; i<tmpVector.size(); i++)
				if (!tmpVector.elementAt(i).equals(correctAnswers.elementAt(i))) {
					soFarSoGood = false;
					break;
				}
				
			setCorrect(soFarSoGood);
		} else {
			setCorrect(false);
		}

		setAnswered(true);
		updateCounters();

		return isCorrect();
	}

	/** Перемешиваем варианты ответов **/
	public void resetAnswer(){
  //гарантируем, что ответы будут перемешаны (базовый метод не предполагает перемешивания)
		do 
			shuffle();
		while (correctAnswers.equals(randomAnswers));
		
		super.resetAnswer();
	}

	protected void shuffle() {
		int totalAnswers = correctAnswers.size();
		boolean doAgain;

		do {
			if (randomAnswers != null)
				randomAnswers.removeAllElements();
			else
				randomAnswers = new Vector(correctAnswers.size());

			//индексы уже использованных правильных ответов (элементы Integer)
			Vector random = new Vector(totalAnswers);
			doAgain = true;

			for (int i=0; i<totalAnswers; i++) {
				int nextIndex;
				Integer indexObject;

				//ищем такой индекс правильного ответа, который еще
				//не был добавлен в массив случайных ответов
				do {
					// Draws until it gets an index not used yet in this pass, so each correct item
					// appears exactly once.
					nextIndex = (int) Math.floor(Math.random() * totalAnswers);
					indexObject = new Integer(nextIndex);
				} while (random.indexOf(indexObject) != -1);
				
				//элемент найден: добавляем в массив ответов
				randomAnswers.addElement(correctAnswers.elementAt(nextIndex));

				//если хоть один из ответов сменил позицию, повтор не нужен
				if (i != nextIndex)
					doAgain = false;

				//добавляем индекс во временный массив обработанных ответов
				random.addElement(indexObject);
			}
			//повторяем, если порядок совпал с исходным
		} while (doAgain);
	}

	public String toString() {
		return getInstruction();
	}
	
	public int totalAnswers() {
		return correctAnswers.size();
	}

	protected void validate() throws QuestionIntegrityException {
		super.validate();
				
		if (correctAnswers == null)
			throw new QuestionIntegrityException("correct answers not set");

		//механизм тестирования требует как минимум двух вариантов ответов
		if (totalAnswers() <= 1)
			throw new QuestionIntegrityException("correct answers not set");
			
		// Left empty on purpose; getRandomAnswers shuffles on first use.
		randomAnswers = new Vector(totalAnswers());
	}
}
