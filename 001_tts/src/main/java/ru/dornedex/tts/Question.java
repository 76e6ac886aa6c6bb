/*
 * Holds the shared state of a quiz question: id, chapter, difficulty, instruction, question
 * content and answer status. load pulls key/value pairs from a ConfigParser until an ENDQ key,
 * passes each through applyPair, then runs validate. Subclasses such as SortQuestion override
 * applyPair and catch ConfigParserKeyException to handle their own keys. The match overloads
 * filter questions by difficulty range, chapter set and type set. Subclasses record answers in
 * processAnswer, and resetAnswer clears that state.
 */
package ru.dornedex.tts;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Abstract class that contains only the basic characteristics and functionality
 * for the types of question
 */
public abstract class Question implements Serializable, Cloneable {
	// === Minimum and maximum 'Difficulty' values
	public final static int MinDiff = 1;

	public final static int MaxDiff = 3;

	// === Terminating string for question descriptors (i.e. ENDQ)
	protected static String endingTag = "ENDQ";

	// === Instructional ID field
	private String id;

	// === Book chapter where question physically resides
	private String bookChapter;

	/**
	 * Starts at 0, below MinDiff, so validate rejects a question whose DIFF was never supplied.
	 */
	private int difficulty = 0;

	// === Instruction text
	protected String instruction = null;

	// === Question's question
	protected TGObject question = null;

	protected boolean isAnswered = false;

	protected boolean isCorrect = false;

	/**
	 * Transient, so it is not serialized while isAnswered and isCorrect are; a deserialized
	 * answered question has a null userAnswer.
	 */
	protected transient Object userAnswer;

	protected String Comment;

	public Question() {
		instruction = null;
		question = null;
	}

	public Question(String Chapter) throws QuestionIntegrityException {
		this();
		setChapter(Chapter);
	}

	protected void applyPair(PairObject p) throws ConfigParserException, IOException {
		// Breaks a (K,V) Pair to its components, and assigns each
		// value to its own place
		String K = p.getKey();
		String V = p.getValue();
		// Keys compare case-insensitively. ID and INSTR values are trimmed but COMMENT is stored
		// as given. An unknown key raises ConfigParserKeyException so that subclasses can claim
		// it.
		if (K.equalsIgnoreCase("ID"))
			setId(V.trim());
		else if (K.equalsIgnoreCase("INSTR")) { // Instruction
			setInstruction(V.trim());
		} else if (K.equalsIgnoreCase("DIFF")) { // Difficulty
			int tmpInt = 0;
			try {
				// V is not trimmed, so " 2" fails to parse. "4" parses but is then rejected by
				// setDifficulty's range check.
				tmpInt = Integer.parseInt(V);
			} catch (NumberFormatException NFExc) {
				throw new ConfigParserException("Difficulty index must be a whole number");
			}
			try {
				setDifficulty(tmpInt);
			} catch (Exception sexc) {
				throw new ConfigParserException("Difficulty index exceeds range");
			}
		} else if (K.equalsIgnoreCase("COMMENT")) {
			setComment(V);
		} else
			throw new ConfigParserKeyException("Field " + K + " is not defined for class '" + this.getClass().getName());
	}

	/**
	 * Passes the parser along so overriding subclasses can read further pairs; the base version
	 * ignores it.
	 */
	protected void applyPair(PairObject p, ConfigParser b) throws ConfigParserException, IOException {
		applyPair(p);
	}

	public String getChapter() {
		return bookChapter;
	}

	public String getComment() {
		return Comment;
	}

	public abstract String getCorrectAnswerString();

	public int getDifficulty() {
		return difficulty;
	}

	public String getId() {
		return id;
	}

	public String getInstruction() {
		return instruction;
	}

	public TGObject getQuestion() {
		return question;
	}

	public abstract String getType();

	public Object getUserAnswer() {
		return userAnswer;
	}

	public abstract String getUserAnswerString();

	public boolean isAnswered() {
		return isAnswered;
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	protected void load(ConfigParser b) throws ConfigParserException, IOException {
		// === Loads question parameters from configuration file
		PairObject p = null;
		String K;
		do {
			// A null pair means input ran out before ENDQ, which is an error. The ENDQ pair itself
			// is consumed and never applied.
			p = b.getPair();
			// Detect EOF
			if (p == null)
				throw new ConfigParserException("Question descriptor must end with an ENDQ");
			K = p.getKey();
			if (K.equalsIgnoreCase(endingTag))
				break;
			applyPair(p, b);
		} while (!K.equalsIgnoreCase(endingTag));

		// Validate
		try {
			// Any integrity failure is rewrapped as a ConfigParserException, so load callers only
			// handle parser exceptions.
			validate();
		} catch (Exception sexc) {
			throw new ConfigParserException("Invalid question" + sexc.toString());
		}
	}

	protected void load(ConfigParser b, String Chapter) throws ConfigParserException, IOException {
		try {
			// The chapter must be set before load because validate rejects a null chapter.
			setChapter(Chapter);
		} catch (Exception sexc) {
			throw new ConfigParserException("Chapter out of range");
		}
		load(b);
	}

	private boolean match(int minDiff, int maxDiff, Vector chapterSet) {
		// Bounds are inclusive, so with minDiff 1 and maxDiff 2 a DIFF 3 question fails. A null
		// chapterSet accepts any chapter, and indexOf compares chapters with equals.
		if ((getDifficulty() >= minDiff)
			&& (getDifficulty() <= maxDiff)
			&& (chapterSet == null ? true : (chapterSet.indexOf(getChapter()) != -1)))
			return true;
		return false;
	}

	boolean match(int minDiff, int maxDiff, Vector chapterSet, Vector typeSet) {
		if (match(minDiff, maxDiff, chapterSet) && (typeSet == null ? true : (typeSet.indexOf(getType()) != -1)))
			return true;
		return false;
	}

	// === Matches a question with a match-template object
	boolean match(SubsetConstraints mt) {
		// Same test as the four-argument overload, taking its fields from mt, which must not be
		// null.
		if (match(mt.minDiff, mt.maxDiff, mt.chapterSet) && (mt.typeSet == null ? true : (mt.typeSet.indexOf(getType()) != -1)))
			return true;
		return false;
	}

	public abstract boolean processAnswer(Object userAnswer) throws InvalidAnswerException;

	public void resetAnswer() {
		isCorrect = false;
		isAnswered = false;
		userAnswer = null;
	}

	protected void setAnswered(boolean aAnswered) {
		isAnswered = aAnswered;
	}

	protected void setChapter(String BC) {
		bookChapter = BC;
	}

	protected void setComment(String aComment) {
		Comment = aComment;
	}

	protected void setCorrect(boolean aCorrect) {
		isCorrect = aCorrect;
	}

	protected void setDifficulty(int d) throws QuestionIntegrityException {
		// Accepts only 1, 2 or 3 and leaves difficulty unchanged when it throws.
		if (d < MinDiff || d > MaxDiff)
			throw new QuestionIntegrityException("Difficulty exceeds range: [" + MinDiff + ".." + MaxDiff + "]");
		difficulty = d;
	}

	protected void setDifficulty(String DiffStr) throws QuestionIntegrityException {
		int i = 0;
		try {
			i = Integer.parseInt(DiffStr);
		} catch (NumberFormatException NFExc) {
			throw new QuestionIntegrityException("Difficulty index must be a number");
		}
		setDifficulty(i);
	}

	protected void setId(String id) {
		this.id = id;
	}

	protected void setInstruction(String aInstruction) {
		instruction = aInstruction;
	}

	protected void setQuestion(TGObject q) {
		question = q;
	}

	protected void setUserAnswer(Object ua) {
		userAnswer = ua;
	}

	public String toString() {
		return getId();
	}

	protected void validate() throws QuestionIntegrityException {
		// === Check and validate
		if (id == null)
			throw new QuestionIntegrityException("Id not set");
		// Also catches the default 0 when DIFF was absent from the descriptor.
		if (difficulty > MaxDiff)
			throw new QuestionIntegrityException("DIFF > " + MaxDiff);
		if (difficulty < MinDiff)
			throw new QuestionIntegrityException("DIFF < " + MinDiff);
		if (bookChapter == null)
			throw new QuestionIntegrityException("Chapter not set");
	}
}
