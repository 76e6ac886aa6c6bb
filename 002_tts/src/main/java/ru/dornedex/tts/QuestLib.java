package ru.dornedex.tts;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Библиотека вопросов
 */
public class QuestLib implements Serializable, AnswerCounter,
    HtmlExportable {
  protected Vector QuestList;
  /**
   * Must equal the VERSION value at the top of the config file, compared case-insensitively, or
   * load stops.
   */
  private static final String Version = "2.1";
  public static final String versionIdentifier = "VERSION";
  /**
   * Initial Vector capacity only; the list grows past it.
   */
  protected static final int capacity = 150;
  protected transient int questNdx = 0;
  public static final String defaultConfigName = "tts.dat";
  private transient int correctAnswerCount = 0;
  private transient int wrongAnswerCount = 0;
  /**
   * Subsets receive this same ChapterList object, not a copy.
   */
  private ChapterList chapterList;
  private transient int chapNdx = 0;


  public QuestLib() {
    QuestList = new Vector(capacity);
    chapterList = new ChapterList();
  }

  /**
   * Инициализация из конфиг-файла
   * @param config - файл с данными для инициализации библиотеки
   * @throws IOException, ConfigParserException
   */
  public QuestLib(ConfigParser config) throws IOException, ConfigParserException {
    this();
    load(config);
  }

  /**
   * A chapter whose id is already known is not added again.
   */
  protected void addChapter(int level, String id, String desc) {
    if (chapterList.getChapter(id) == null)
      chapterList.addChapter(level, id, desc);
  }

  /** Method overload */
  protected void addChapter(String id, String desc) {
    addChapter(0, id, desc);
  }

  /**
   * Добавляет список вопросов к текущему многоуровневому списку
   * @param list - Список вопросов для добавления
   * (без упорядочивания по сложности)
   */
  public void addList(Vector list) {
    addList(list, false);
  }

  /**
   * Добавляет список вопросов к текущему многоуровневому списку
   * @param list - Список вопросов для добавления
   * @param rand - флаг упорядочивания вопросов по сложности
   */
  public void addList(Vector list, boolean rand) throws QuestException {
    // Questions added before a bad element stay in the list.
    int i;

   for (i = 0; i < list.size(); i++)
   	try {
      addQuestion((Question)list.elementAt(i), rand);
    } catch (ClassCastException ce) {
      throw new QuestException("addList parameter may contain only Question descendants");
    }
  }

  /** Добавление единичного вопроса без группировки */
  protected void addQuestion(Question q) throws QuestException {
  	String id = q.getUniqueId();

    if (locateById(id) == -1) {
      QuestList.addElement(q);
      q.setCounter(this);
    } else
      throw new QuestException("Duplicate id: " + id);
  }

  /**
   * Добавляет отдельный вопрос к текущему списку
   * В случае, когда параметр rand == true, вставка вопросов выполняется
   * в последовательности по мере возрастания их сложности
   * @param q - Добавляемый вопрос
   * @param rand - <tt>true</tt> вставляет вопрос с учетом выбранной сложности
   */
  protected void addQuestion(Question q, boolean rand) throws QuestException {
    addQuestion(q, rand, false);
  }

  /**
   * Добавляет отдельный вопрос к текущему списку
   * В случае, когда параметр rand == true, вставка вопросов выполняется
   * в последовательности по мере возрастания их сложности
   * @param q - Добавляемый вопрос
   * @param rand - <tt>true</tt> вставляет вопрос с учетом выбранной сложности
   * @param expandGroups - раскрывать ли вопросы из групп
   */
  protected void addQuestion(Question q, boolean rand, boolean expandGroups)
      throws QuestException {
    addQuestion(q, rand, expandGroups, true);
  }

  protected void addQuestion(Question q, boolean rand, boolean expandGroups,
      boolean processGroups) throws QuestException {
    String id = q.getUniqueId();

    if (locateById(id) != -1)
      throw new QuestException("Duplicate id: " + id);

    // With processGroups false, the group is stored whole. Otherwise expandGroups adds every
    // member, or else one randomly chosen member is added as a single question.
    if (q.getType() == "GROUP") {
      GroupQuestion gq = (GroupQuestion)q;
      if (processGroups) {
        if (expandGroups)
  	      addList(gq.getQuestList(), rand);
        else {		    // Из группы выбирается случайный вопрос,
  					        // который добавляется как единичный
        	try {
        	  gq.initQuestion();
            addQuestion(gq.currentQuestion(), rand, expandGroups);
          } catch (ClassCastException ce) {
            throw new QuestException("Corrupt library - invalid group question " +
              q.getId());
          }
      	}
      } else
      	addQuestion(q);
    } else if (rand) {
      // Inserts before the first question of strictly greater difficulty, so equal difficulties
      // keep arrival order. For example, [1,2,2,3] plus a 2 puts it at index 3.
      boolean inserted = false;
      int i, diff;
      for (i = 0; i < QuestList.size(); i++) {
        diff = ((Question)QuestList.elementAt(i)).getDifficulty();
        if (q.getDifficulty() < diff) {
          QuestList.insertElementAt(q, i);
          inserted = true;
          break;
        }
      }
      if (!inserted)
        QuestList.addElement(q);
    } else
      QuestList.addElement(q);

    q.setCounter(this);
  }

  /**
   * @return Общее число ответов пользователя
   */
  public int getAnswerCount() {
    return correctAnswerCount + wrongAnswerCount;
  }

  public ChapterList getChapterList() {
		return chapterList;
	}

	/**
   * Возвращает список всех ключей разделов известных вопросов
   * @return список ключей в виде Vector-а
   */
  public Vector getChapters() {
  	return chapterList.getIdList();
  }

  /**
   * Возвращает описание раздела по заданному индексу
   * @param index индекс раздела
   * @return описание раздела
   */
  public String getChapValue(int index) {
    return chapterList.getDescription(index);
  }

  public int getCorrectAnswerCount() {
    return correctAnswerCount;
  }

  /**
   * @return индекс текущего (активного) раздела
   * для вставки вопросов
   */
  protected int getCurrChapNdx() {
  	return chapterList.getCurrentChapNdx();
  }

  public Question getQuestion() throws QuestionIntegrityException {

    return getQuestion(questNdx);
  }

  /**
  * Get Question attribute of the QuestLib object
  * @param n - question index
  */
  public Question getQuestion(int n) throws QuestionIntegrityException {
    return getQuestion(n, false);
  }

  /**
   * @param n Desired question index
   * @param MarkAsCurrent <code>true</code> to set current question index to n
   *
   * @return Requested Question object
   */
  public Question getQuestion(int n, boolean MarkAsCurrent)
      throws QuestionIntegrityException {
    // A negative n is not checked here; Vector.elementAt throws for it.
    if (n < size()) {
      if (MarkAsCurrent)
        setQuestNdx(n);
      return (Question)QuestList.elementAt(n);
    } else
      throw new QuestionIntegrityException("Illegal question index: " +
        new Integer(n).toString());
  }


  /**
   * @return Вопрос с ID id
   */
  public Question getQuestionById(String id) {
    int ndx = locateById(id);
    if (ndx == -1)
    	return null;
    else
      return getQuestion(ndx);
  }

  /**
   * @return Текущая позиция для вопроса
   */
  public int getQuestNdx() {
    return questNdx;
  }

  /**
   * Получение выборки вопросов из текущего списка
   * @param options - параметры выборки (размер выборки: 0 - все вопросы,
   *     удовлетворяющие условиям)
   * @return Сформированную выборку
   */
  protected QuestLib getSubset(SimpleSubsetOptions options)
      throws QuestException {
    int numQuestions;
    boolean random;
    boolean sortByDifficulty;
    boolean expandGroups;
    boolean processGroups;

    numQuestions = options.getNumQuestions();
    random = options.isRandom();
    sortByDifficulty = options.isSortByDifficulty();
    expandGroups = options.isExpandGroups();
    processGroups = options.isProcessGroups();

    // An empty library yields null, not an empty subset.
    if (size() == 0)
      return null;

    if (numQuestions > size())
      numQuestions = size();
    boolean CompleteSubset = false;

    // An empty chapter set is refused before any question is examined.
    if (options.getChapterSet().size() == 0)
      throw new QuestException("Запрос пустого множества разделов");

    QuestLib subset = new QuestLib();
    Vector list = new Vector(numQuestions);

    try {
      // Each round probes random unanswered questions until one matches. list holds the indices
      // already taken, so no question is added twice. Once a round has probed every unanswered index
      // with no match, IncompleteLibraryException ends the loop and the partial subset is returned.
      if (random) {
      	if (numQuestions == 0)
      	  numQuestions = size(); // если 0, нужно обработать ВСЕ вопросы
        int added = 0;
        while (added < numQuestions) {
        	boolean probeFailed = true;
        	Vector probeList = new Vector(size());
          while (true) {
            Question currQuest = randomQuestion();
            Integer currNdx = new Integer(getQuestNdx());

            if (probeList.indexOf(currNdx) == -1) {
              probeList.addElement(currNdx);
              if (currQuest != null && list.indexOf(currNdx) == -1 &&
                  options.match(currQuest)) {
                list.addElement(currNdx);
                // The random path orders by difficulty when requested and always processes groups.
                subset.addQuestion(currQuest, sortByDifficulty,
                    expandGroups);
                probeFailed = false;
              }
              if (probeFailed && probeList.size() >= countUnanswered()) {
                throw new IncompleteLibraryException("Недостаточно заданий "
                    + "в банке для формирования требуемого подмножества");
              }
  	          if (probeFailed == false) {
  	            added++;
              	break;
  	          }
            }
          }
        }
      } else {
        // The sequential path moves this library's own current index and ignores sortByDifficulty.
        questNdx = 0;
      	do {
	        boolean probeFailed = false;
      	  do {
      	    Question currQuest;
        	  try {
              currQuest = getQuestion();
            } catch (QuestionIntegrityException qie) {
            	// Running off the end is normal when all matches are wanted (0). Otherwise it
            	// means too few questions matched.
            	if (numQuestions == 0) {
            	  CompleteSubset = true;
            	  break;
            	} else
            	 throw new QuestException(qie.getMessage());
            }
            Integer currNdx = new Integer(questNdx++);
              // Важно увеличить questNdx уже после сохранения текущего значения!
            if (questNdx > size()) {
              CompleteSubset = true;
              break;
            }
            if (list.indexOf(currNdx) == -1 &&
          		  options.match(currQuest)) {
              list.addElement(currNdx);
              subset.addQuestion(currQuest, false, expandGroups, processGroups);
              probeFailed = false;
              if (list.size() == numQuestions)
                CompleteSubset = true;
            }
          } while (probeFailed);
      	} while (!CompleteSubset);
      }
    } catch (IncompleteLibraryException iexcept) {
      System.out.println("================E X C E P T I O N ===========");
      System.out.println(iexcept.toString());
      iexcept.printStackTrace();
    }
    subset.setChapterList(getChapterList());
    return subset;
  }

  public QuestLib getSubset(SubsetConstraints opts)
      throws IllegalArgumentException {
    if (opts instanceof SimpleSubsetOptions)
      return getSubset((SimpleSubsetOptions)opts);
    else
      throw new IllegalArgumentException(
        "generic constraints not allowed here");
  }

  /**
   * Формирование подмножества на основе заданной спецификации.
   * @param definition - описание подмножества
   * @return Подмножество вопросов
   */
  public QuestLib getSubset(SubsetDefinition definition) {
    int numQuestions = definition.getLimit();
    QuestLib subset = new QuestLib();
    // Для группы выборка хранит ее вопрос, а не саму группу, поэтому
    // уже вытянутые вопросы библиотеки запоминаются здесь
    Vector drawn = new Vector();
    // вытягиваются только вопросы без ответа; когда все они вытянуты, выбирать больше не из чего
    while (numQuestions > 0 && drawn.size() < countUnanswered()) {
      Question q = randomQuestion();
      if (drawn.indexOf(q) == -1) {
        drawn.addElement(q);
        if (definition.match(q)) {
          subset.addQuestion(q, true, false);
          numQuestions--;
        }
      }
    }
    subset.setChapterList(getChapterList());
    return subset;
  }

  public int getSubsetSize(SubsetConstraints opts) {
    int count = 0;
    for (int i = 0; i < size(); i++) {
      Question q = getQuestion(i);
      if (opts.match(q)) {
        int cumdelta = 1;
        // Expanded groups count each member, matching what getSubset would add.
        if (q.getType().equals("GROUP") &&
            opts.isExpandGroups()) {
          try {
            cumdelta = ((GroupQuestion)q).getTotalQuestions();
          } catch (ClassCastException ce) {
          }
        }
        count += cumdelta;
      }
    }
    return count;
  }

  public int getUnansweredCount() {
    // Counts answers given, not distinct questions answered.
    return size() - getAnswerCount();
  }

  public final String getVersion() {
    return Version;
  }

  public int getWrongAnswerCount() {
    return wrongAnswerCount;
  }

  public void incAnswerCount(boolean correctAnswer) {
    if (correctAnswer)
      correctAnswerCount++;
    else
      wrongAnswerCount++;
  }

  public void load(ConfigParser config) throws ConfigParserException {
    // 'S' expects the VERSION pair first; 'L' then accepts chapters, levels, groups and questions.
    int infoState = 'S';
    String key, value;
    PairObject pair;
    int qnum = 0;
    String currentChapter = "";

    try {
      do {
        pair = config.getPair();

        if (pair != null) {
          key = pair.getKey();
          value = pair.getValue();

          switch (infoState) {
            case 'S': {
              if (key.equalsIgnoreCase(versionIdentifier))
                if (value.equalsIgnoreCase(getVersion()))
                  infoState = 'L';
                else
                  throw new ConfigParserException("Version numbers do not match");
              else
                throw new ConfigParserException("@VERSION expected");
              break;
            }
            case 'L': {
        	    if (key.equalsIgnoreCase("CHAPTER")) {
    	          // The first word becomes the chapter id and the rest the description. "CH1 Intro
    	          // text" gives id "CH1" and description "Intro text".
    	          int ndx = value.indexOf(' ');
                if (ndx == -1) {
                  currentChapter = value.trim();
                  addChapter(currentChapter, "");
                } else {
                  currentChapter = value.substring(0, ndx).trim();
                  addChapter(currentChapter, value.substring(ndx + 1).trim());
                }

                System.out.println("Processing chapter: " + currentChapter);
                break;
          	  } else if (key.startsWith("LVL")) {
          	  	// The level comes from the key suffix, so "LVL2" means level 2. It must be a
          	  	// positive integer, and the entry gets a null id.
          	  	String tmp = key.substring(3);
          	  	int level = 0;
          	  	try {
              	  level = Integer.parseInt(tmp);
          	  	} catch (NumberFormatException nfe) {
          	  	  throw new QuestException("Chapter level is not an integer");
          	  	}
          	  	if (level <= 0)
          	  		throw new QuestException("Chapter level must be positive integer");
        	      addChapter(level, null, value);
          	  	break;
          	  }  else if (key.equalsIgnoreCase("GROUP")) {
                Question newGroup;
          	    qnum++;
                // The group constructor calls load on the same parser, so its pairs are consumed
                // before this loop reads on.
                newGroup = new GroupQuestion(config, currentChapter, getCurrChapNdx());
                newGroup.setChapNdx(getCurrChapNdx());
                addQuestion(newGroup);
                break;
              } else if (key.equalsIgnoreCase("QUESTION")) {
                Question newQuest;
          	    qnum++;
                if (value.equalsIgnoreCase("MC"))
          	      newQuest = new MultipleChoiceQuestion(config, currentChapter);
                else if (value.equalsIgnoreCase("ASSOC"))
                  newQuest = new AssocQuestion(config, currentChapter);
                else if (value.equalsIgnoreCase("SORT")) {
                  newQuest = new SortQuestion(config, currentChapter);
                } else
                  throw new ConfigParserException("Unknown question type:" +
                    value);
                newQuest.setChapNdx(getCurrChapNdx());
                	addQuestion(newQuest);
                break;
              } else
                throw new ConfigParserException("Keyword " + key +
                    " cannot be used here");
            }
            default: throw new ConfigParserException("Invalid state: " +
            	(char)infoState);
          }
        }
      } while (pair != null);
    } catch (Exception e) {
      // Any failure prints the question number and line, then ends the whole process with
      // System.exit(1). Callers never receive the exception.
      System.err.println(e.toString() + " processing question #"  + qnum +
        " at line " + config.getLineNumber());
      System.exit(1);
    }
  }

	/**
	 * Determines if the specified question belongs to this library
	 * @param q Question to search for
	 * @return index of the question, -1 if question was not found
	 */
	public int locate(Question q) {
		return locateById(q.getUniqueId());
	}

	/**
	 * Determines if library contains the question with the specified id
	 * @param id id of question
	 * @return index of the question, -1 if question was not found
	 */
	public int locateById(String id) {
		for (int i = 0; i < size(); i++)
			if (getQuestion(i).getUniqueId().equals(id))
				return i;
		return -1;
	}

  void newMethod() {
  }

  /**
   * At the last question the index wraps to 0 and null is returned to mark the end of a pass.
   */
  public Question nextQuestion() {
   if (questNdx < QuestList.size() - 1)
    return getQuestion(++questNdx);
   else {
    questNdx = 0;
    return null;
   }
  }

  public Question prevQuestion() {
    // At the first question the index wraps to the last one and null is returned.
    if (questNdx > 0)
      return getQuestion(--questNdx);
    else {
      questNdx = size() - 1;
      return null;
    }
  }

	/**
	 * Submits user's answer to the specified question
	 * @param NdxQuest index of question
	 * @param Answer user's answer object
	 */
	public boolean processAnswer(int NdxQuest, Object Answer) {
		boolean isCorrect;

		Question Q = getQuestion(NdxQuest);
		isCorrect = Q.processAnswer(Answer);
		incAnswerCount(isCorrect);
		return isCorrect;
	}

	/**
	 * Submits user's answer to the current question
	 *
	 * @param Answer user's answer as Object
	 */
	public boolean processAnswer(Object Answer) {
		Question Q;
		boolean isCorrect;

		Q = getQuestion();
		isCorrect = Q.processAnswer(Answer);
		incAnswerCount(isCorrect);
		return isCorrect;
	}

	/**
	 * Retrieves a random NOT answered question and makes it current.
	 * <i>Note:</i> after calling of this method the results of
	 * {@link #getQuestNdx()} and {@link #getQuestion() } are equivalent!
	 *
	 * @return random unanswered question, or null if there is none
	 */
	public Question randomQuestion() {
		int NdxQuest;

   	// Needs an unanswered question, counted by the questions themselves; the loop below retries
   	// until it hits one.
   	if (countUnanswered() > 0) {
			do {
				// For example, size 5 and random 0.999 give floor(4.995), which is 4.
				NdxQuest = (int) Math.floor(Math.random() * size());
			} while (getQuestion(NdxQuest).isAnswered());
			questNdx = NdxQuest;
			return getQuestion(NdxQuest);
		} else {
			return null;
		}
	}

	/**
	 * число вопросов без ответа
	 */
	private int countUnanswered() {
		int n = 0;
		for (int i = 0; i < size(); i++)
			if (!getQuestion(i).isAnswered())
				n++;
		return n;
	}

	/**
	 * Clears every question's answer, the current index and both counters.
	 */
	public void reset() {
		for (int i = 0; i < QuestList.size(); i++)
			((Question) QuestList.elementAt(i)).resetAnswer();
    setQuestNdx(0);
    resetAnswerCount();
	}

  protected void resetAnswerCount() {
    correctAnswerCount = 0;
    wrongAnswerCount = 0;
  }

	void setChapterList(ChapterList cl) {
		chapterList = cl;
	}

	private void setCorrectAnswerCount(int correctAnswerCount) {
    this.correctAnswerCount = correctAnswerCount;
  }

  private void setQuestNdx(int questNdx) {
    this.questNdx = questNdx;
  }

  private void setWrongAnswerCount(int wrongAnswerCount) {
    this.wrongAnswerCount = wrongAnswerCount;
  }

  /**
	 * Randomly shuffles question items
	 */
	public void shuffle() {
		int i;

		for (i = 0; i < size(); i++)
			swapItems(i);
	}

	public int size() {
		return QuestList.size();
	}

	protected void swapItems(int a) throws ArrayIndexOutOfBoundsException {
		// Rounding gives each end index half the weight of inner ones. With size 5, indices 0 and
		// 4 each get 1/8 and the others 1/4 each.
		swapItems(a, (int) Math.round(Math.random() * (size() - 1)));
	}

	/**
	 * Exchanges two items in the task list
	 * @param a - index of first item
	 * @param b - index of second item
	 */
	protected void swapItems(int a, int b) throws ArrayIndexOutOfBoundsException {
		Object swap;

		swap = QuestList.elementAt(a);
		QuestList.setElementAt(QuestList.elementAt(b), a);
		QuestList.setElementAt(swap, b);
	}

  /**
   * Returns rows only, numbered from 1; the caller supplies the surrounding TABLE element.
   */
  public String toHtml() {
    String table = "";
    for (int i = 0; i < size(); i++) {
      Question q = getQuestion(i);
      table += "<TR><TD>" + (i + 1) + "</TD>" + q.toHtml() + "</TR>\n";
    }
    return table;
  }
}
