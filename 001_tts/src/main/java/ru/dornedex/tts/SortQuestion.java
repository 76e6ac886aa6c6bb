package ru.dornedex.tts;

import java.io.IOException;
import java.util.Vector;

public class SortQuestion extends Question {
	private static final int avgAnswers = 5; // Used for Vector initialization
	private static final String defaultInstruction = "Расположите элементы списка в нужном порядке:";
	protected Vector correctAnswers = new Vector(avgAnswers);
	protected transient Vector randomAnswers;

	public SortQuestion() {
		super();
	}

	/**
	 * The chapter is set before load() so that validate() passes.
	 */
	public SortQuestion(ConfigParser b, String Chapter) throws ConfigParserException, IOException {
		this();
		setChapter(Chapter);
		load(b); // Call superclass's loader
	}

	/**
	 * aDiff replaces any DIFF from the descriptor, after validation has already run. An
	 * out-of-range aDiff throws QuestionIntegrityException.
	 */
	public SortQuestion(ConfigParser b, String Chapter, int aDiff) throws ConfigParserException, IOException {
		this(b, Chapter);
		setDifficulty(aDiff);
	}

	/**
	 * Base keys are tried first. ITEM lines are kept in file order, and that order is the correct
	 * order.
	 */
	protected void applyPair(PairObject p) throws ConfigParserException, IOException {
		// Assigns standard question fields in super class
		try {
			super.applyPair(p);
		} catch (ConfigParserKeyException exc) {
			String K = p.getKey();
			String V = p.getValue();
			if (K.equalsIgnoreCase("TEXT"))
				setQuestion(new TGObject(V.trim()));
			else if (K.equalsIgnoreCase("ITEM"))
				correctAnswers.addElement(new TGObject(V.trim()));
			else
				throw exc;
		}
	}

	// Converts the answer order to a comma-separated string of 1-based positions
	private String getAnswerString(Vector A) {
		// Gives each element's 1-based position in randomAnswers. For example, random [C,A,B] and
		// answer [A,B,C] give "2,3,1". randomAnswers must already exist.
		String AnsString = "";
		for (int l = 0; l < A.size(); l++) {
			for (int k = 0; k < randomAnswers.size(); k++)
				if (A.elementAt(l).equals(randomAnswers.elementAt(k))) {
					// ++k turns the 0-based index into a position; the break stops k being used
					// again.
					AnsString += (l == 0 ? new Integer(++k).toString() : ("," + (++k)));
					break;
				}
		}
		return AnsString;
	}

	public String getCorrectAnswerString() {
		return getAnswerString(correctAnswers);
	}

	public String getInstruction() {
		return instruction;
	}
	public Vector getRandomAnswers() {
		return getRandomAnswers(false);
	}

	/**
	 * Reshuffles only when there is no list yet, the list is empty, or a shuffle is forced.
	 * Otherwise the same order is kept, so positions in answer strings stay stable.
	 */
	public Vector getRandomAnswers(boolean forceShuffle) {
		// Κληρώνει τυχαίες απαντήσεις, εφόσον αυτό απαιτείται και δεν
		// το εχει κάνει ήδη
		if ((randomAnswers == null) || (randomAnswers.size() == 0) || forceShuffle)
			shuffle();
		return randomAnswers;
	}

	public final String getType() {
		return "SORT";
	}

	public String getUserAnswerString() {
		return getAnswerString((Vector) userAnswer);
	}
	/**
	 * answer must be a Vector. It is correct only with the same size and equals() at every
	 * position. It is stored first so getUserAnswerString() works either way.
	 */
	public boolean processAnswer(Object answer) throws InvalidAnswerException {
		// === Processes caller's answers, compares them to
		// $correct and sets $isCorrect flag
		Vector theseAnswers = (Vector) answer; // Convert to a usable type
		setUserAnswer(answer);
		// === Check for size
		if (theseAnswers.size() == correctAnswers.size()) {
			// === Check for identical elements and order
			boolean tmp = true;
			for (int k = 0; k < theseAnswers.size(); k++)
				if (!(theseAnswers.elementAt(k).equals(correctAnswers.elementAt(k)))) {
					tmp = false;
					break;
				}
			setCorrect(tmp);
		} else
			setCorrect(false);

		setAnswered(true);
		return isCorrect();
	}
	/**
	 * Καθαρίζει όλες τις ρυθμίσεις για το Question. Προκαλείται η κληρονομημένη
	 * μέθοδος της κλάσης Question και επίσης η λίστα των τυχαίων απαντήσεων
	 * αναδομείται.
	 */
	public void resetAnswer() {
		// With two or more items, shuffles again until the order differs from the correct one;
		// Vector.equals compares element by element.
		do {
			shuffle(); // Νέες τυχαίες απαντήσεις
		} while (correctAnswers.size() > 1 && correctAnswers.equals(randomAnswers));

		super.resetAnswer();
	}
	/**
	 * This method conducts the randomization of correct answers and stores them
	 * in a new Vector.
	 */

	protected void shuffle() {
		// === Resets $randomAnswers to reflect the content of $correctAnswers,
		// but randomized
		// === randomizes answers, and stores them to $randomAnswers
		int numTotal = correctAnswers.size();
		boolean isUnchanged; // If all randomAnswers keep their positions from
		// correctAnswers then True
		do {
			if (randomAnswers != null)
				randomAnswers.removeAllElements();
			else
				randomAnswers = new Vector(correctAnswers.size());

			isUnchanged = true;
			Vector usedIndexes = new Vector(numTotal);
			for (int index = 0; index < numTotal; index++) {
				Integer trialIndex = null;
				int tmp;
				do {
					// Math.random() is in [0,1), so tmp is in 0..numTotal-1. For example, 0.99*4
					// floors to 3.
					tmp = (int) Math.floor(Math.random() * numTotal);
					trialIndex = new Integer(tmp);
					// === Check in $usedIndexes to determine if
					// this index has been used
				} while (usedIndexes.indexOf(trialIndex) != -1);

				// === Ok, found inexistent one...add to list
				// and continue
				randomAnswers.addElement(correctAnswers.elementAt(tmp));
				// === Check if the element moved
				if (index != tmp)
					isUnchanged = false;
				usedIndexes.addElement(trialIndex);
			}
			// A list of fewer than two items can never change its order
		} while (isUnchanged && numTotal > 1);
	}

	public String toString() {
		return getInstruction();
	}

	public int totalAnswers() {
		return correctAnswers.size();
	}
	protected void validate() throws QuestionIntegrityException {
		super.validate(); // Basic validation

		// === Check and validate
		if (correctAnswers == null)
			throw new QuestionIntegrityException("correct answers not set");
		if (totalAnswers() == 0)
			throw new QuestionIntegrityException("correct answers not set");
		// Leaves randomAnswers empty, so the first getRandomAnswers() call shuffles.
		randomAnswers = new Vector(totalAnswers());
	}
}
