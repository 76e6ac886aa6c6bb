/*
 * Wraps a set of sub-questions loaded from one configuration block and presents one of them at
 * random as if it were a single question. Loading goes through applyPair, which builds each
 * sub-question and stores it via addQuestion; only questions reporting type "MC" are accepted.
 * initQuestion or resetAnswer must run first to choose an index, after which instruction, text,
 * answer strings and answer processing are all delegated to that chosen sub-question.
 */
package ru.dornedex.tts;

import java.io.IOException;
import java.util.Vector;

/**
 * Вопросы, имеющие общую процедуру задания, но с разными параметрами
 */
public class GroupQuestion extends Question {
	private Vector QuestList; // список вопросов данного типа
	/**
	 * -1 means no sub-question has been chosen yet; currentQuestion, getInstruction, getQuestion
	 * and processAnswer throw QuestException while it holds.
	 */
	private transient int qIndex = -1;
	

	public GroupQuestion() {
		QuestList = new Vector();
	}

	/**
	 * @param cfg - объект, осуществляющий разбор строк из конфигурационного
	 *            файла
	 * @param Chapter -
	 *            раздел, к которому относятся вопросы группы
	 * @throws ConfigParserException,
	 *             IOException
	 */
	public GroupQuestion(ConfigParser cfg, String Chapter)
			throws ConfigParserException, IOException {
		this();
		setChapter(Chapter);
		load(cfg);
	}

	public GroupQuestion(ConfigParser cfg, String chapter, int level)
	    throws ConfigParserException, IOException {
	  this();
	  setChapter(chapter);
	  // The level is set before load so that applyPair can copy it onto every sub-question it
	  // builds.
	  setChapNdx(level);
	  load(cfg);
	}

	void addQuestion(Question q) throws QuestionIntegrityException {
		if (q.getType() == "MC")
			QuestList.addElement(q);
		else
			throw new QuestionIntegrityException("Question type must be MC");
	}

	/**
	 * Keys the base class rejects with ConfigParserKeyException land here; only QUESTION is
	 * handled, and each such key starts parsing a whole sub-question from the same parser.
	 */
	protected void applyPair(PairObject pair, ConfigParser config)
			throws ConfigParserException, IOException {
		Question q;
		try {
			super.applyPair(pair);
		} catch (ConfigParserKeyException cpe) {
			String key = pair.getKey();
			String value = pair.getValue();
			if (key.equalsIgnoreCase("QUESTION")) {
				// Only the MC branch passes the group's difficulty on to the new question.
				if (value.equalsIgnoreCase("MC"))
					q = new MultipleChoiceQuestion(config, getChapter(), getDifficulty());
				else if (value.equalsIgnoreCase("ASSOC"))
					q = new AssocQuestion(config, getChapter());
				else if (value.equalsIgnoreCase("SORT")) {
					q = new SortQuestion(config, getChapter());
				} else
					throw new ConfigParserException("Unknown question type: "
							+ value);
				q.setChapNdx(getChapNdx());
				try {
					addQuestion(q);
				} catch (QuestionIntegrityException qe) {
					// A non-MC sub-question is reported as a configuration error rather than an
					// integrity error.
					throw new ConfigParserException(qe.toString());
				}
			}
		}
	}

  public Question currentQuestion() throws QuestException {
		if (qIndex == -1)
		  throw new QuestException("group question not randomized");
		else
		  return (Question)QuestList.elementAt(qIndex);
	}

  public Question genQuestion() throws QuestException {
		return currentQuestion();
	}

  public String getCorrectAnswerString() {
		return currentQuestion().getCorrectAnswerString();
	}

	public String getInstruction() throws QuestException {
		if (qIndex == -1)
			throw new QuestException();
		else
			return ((Question) QuestList.elementAt(qIndex)).getInstruction();
	}

	public TGObject getQuestion() throws QuestException {
		if (qIndex == -1)
			throw new QuestException();
		else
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

	public void initQuestion() {
		// Picks a uniform index, e.g. 3 questions and random 0.7 give (int) 2.1 = 2.
		qIndex = (int) (Math.random() * totalQuestions());
	}

	public boolean isAnswered() {
		try {
		  // An unchosen group counts as unanswered instead of propagating QuestException.
		  if (currentQuestion() != null)
		  	return currentQuestion().isAnswered();
		  else return false;
		} catch (QuestException qe) {
			return false;
		}
	}

	public boolean isCorrect() {
		return currentQuestion().isCorrect();
	}

  public boolean processAnswer(Object answer) throws InvalidAnswerException,
			QuestException {
		if (qIndex == -1)
			throw new QuestException();
		else {
		  // The group mirrors the sub-question's result in its own flags and counters.
		  isCorrect = ((Question) QuestList.elementAt(qIndex)).processAnswer(answer);
		  isAnswered = true;
		  updateCounters();
		  return isCorrect;
		}
	}

  public void resetAnswer() {
		super.resetAnswer();
		// Reset each question
		for (int i = 0; i < totalQuestions(); i++)
		  ((Question) QuestList.elementAt(i)).resetAnswer();
		// After clearing every sub-question, a fresh one is drawn, so a reset group may show a
		// different question.
		initQuestion();
	}

  public int totalQuestions() {
		return QuestList.size();
	}
}
