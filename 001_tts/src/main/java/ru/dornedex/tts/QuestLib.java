package ru.dornedex.tts;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 *The class encapsulates functionality lying behind
 * the storage/access model of a question library.<p>
 * Questions are stored one by one in a linear Vector and may be
 * referenced by index using getQuestion() and randomQuestion() calls.
 * The library is filled by load(), which reads the configuration
 * through a ConfigParser.
 */

public class QuestLib implements Serializable
{
	/**
	 * the list of quests for the particular question library
	 */
	protected Vector QuestList;

	/**
	 * version number for finale versions of compatible library files.
	 */
	private static final String Version = "1.6";

	/**
	 * key of the version statement
	 * in the configuration
	 */

	public static final String versionIdentifier = "VERSION";

	/**
	 * Initial capacity of the question list.
	 */

 protected static final int capacity = 150;

 /**
  *index of the current question
  */
 protected int questNdx=0;

 /**
  * default name for the configuration/library
  * storage file
  */
 public static final String defaultConfigName = "tts.dat";

 /**
  * number of answers processed
  * by this library
  */
 private int answerCount=0;

 /**
  * list of chapters and associated comments,
  * as gathered from the stream.
  */
 protected transient  Hashtable chapterList;

 private int chapNdx=0;

 /** chapter keys, accessed by ndx
  *
  */
 protected Vector chapKeys;

 /** chapter values in the same order as keys
  *
  */
 protected Vector chapValues;

	/**
	 * Just initializes elements..
	 * will not load anything by itself and will have to be
	 * explicitly asked to do so.
	 */
	public QuestLib()
	{
		// Only the starting size; the Vector grows past 150 as needed.
		QuestList = new Vector(capacity);
		chapKeys = new Vector();
		chapValues = new Vector();
		chapterList = new Hashtable();
	}

	/**
	 * Creates the library and loads the questions
	 * read by the given parser.
	 *
	 * @param CP parser of the question configuration
	 */
	public QuestLib(ConfigParser CP) throws IOException,ConfigParserException
	{
		this();
		load(CP);
	}

	/** adds a new chapter record to the chapter lists
	 * @param chapter chapter name
	 * @param comment comment (if any)
	 */
	protected void addChapter(String chapter, String comment) {
		// chapterList keeps the first comment of a repeated chapter. chapKeys and chapValues
		// record every call, so they may hold repeats but stay index-aligned for getChapValue().
		if(this.chapterList.get(chapter)==null)
			this.chapterList.put(chapter, comment);
		chapKeys.addElement(chapter);
		chapValues.addElement(comment);
	}

	/**
	 * add a library to the question set.
	 * @param qlist Vector of question containers
	 */
	public void addList(Vector qlist) {
		addList(qlist, false);
	}

	/**
	 * add a library to the question set.
	 * @param qlist Vector of question containers
	 * @param sort mandates sorting by difficulty
	 */
	public void addList(Vector qlist,boolean sort) throws QuestException
	{
		// A non-Question element stops the loop with QuestException, and elements added before it
		// stay in the library.
		for(int i=0;i<qlist.size();i++)
			try {
				addQuestion((Question)qlist.elementAt(i),sort);
			}
			catch(ClassCastException E) {
				throw new QuestException("addList parameter may contain "+
				"only Question descendants");
			}
	}

	/**
	 * Adds a Quest with string id-name
	 * @param quest a question container
	 */
	public void addQuestion(Question quest) throws QuestException {
		// Stores groups as they are, with no expansion or picking. Libraries filled by load()
		// therefore hold GroupQuestion objects, while subsets hold their members.
		String id = quest.getId();
		if (locateById(id)==-1) {
			QuestList.addElement(quest);
		}
		else
		throw new QuestException(new StringBuffer("Duplicate id: ").append(id).toString());
	}

	private void addQuestion(Question quest, boolean sort)	throws QuestException {
		addQuestion(quest, sort, false);
	}

	/**
	 * Adds given question into the quest library.
	 * A question whose id is already in the list is rejected.
	 * @param quest	Question item
	 * @param sort	if true, inserts before the first question
	 * of a higher difficulty level
	 * @param expand if true, a group question is added with all its
	 * questions, otherwise with one randomly picked question
	 */
	private void addQuestion(Question quest, boolean sort, boolean expand) throws QuestException {
		// With expand, every member of a group is added. Otherwise one randomly picked member is
		// added, so the group object itself never enters the list on this path.
		String id = quest.getId();
		if (locateById(id)!=-1)
			throw new QuestException(new StringBuffer("Duplicate id: ").append(id).toString());
		else if (quest.getType()=="GROUP") {
			GroupQuestion G = (GroupQuestion)quest;
			if(expand) addList(G.getQuestList(), sort); else
				try {
					G.initQuestion(); // index initialization is required
					addQuestion(G.currentQuestion(), sort, expand);
				}
			catch(ClassCastException E) {
				throw new QuestException(
					new StringBuffer(
						"Corrupt library - invalid group question ").append(quest.getId()).toString());
			}
		}
		else if(sort) {
			// Inserts before the first higher difficulty, so equal difficulties keep arrival
			// order. Adding a 2 to difficulties 1,2,2,3 places it at index 3, just before the 3.
			boolean inserted=false;
			int i,d;
			for (i=0;i<QuestList.size();i++)
			{
				d=((Question)QuestList.elementAt(i)).getDifficulty();
				if(quest.getDifficulty()<d)
				{
					QuestList.insertElementAt(quest,i);
					inserted=true;
					break;
				}
			}
			if(!inserted)
				QuestList.addElement(quest);
		}
		else
			QuestList.addElement(quest);
	}

	/**
	 * get number of answers processed by this library
	 * @return answer count
	 */
	public int getAnswerCount(){return answerCount;}

	public Vector getChapters() {
		return chapKeys;
	}

	public String getChapValue(int ndx) { return (String)chapValues.elementAt(ndx);}

	/**
	 * Current question
	 * Use only on a subset library!
	 * (See getSubset())
	 */
	public Question getQuestion() throws QuestionIntegrityException {
		return getQuestion(questNdx);
	}

	/**
	 * Question at given index
	 * Use only on a subset library!
	 * (See getSubset())
	 *
	 * @param ndx question index
	 */
	public Question getQuestion(int ndx) throws QuestionIntegrityException {
		// A negative ndx passes this check, and elementAt then throws
		// ArrayIndexOutOfBoundsException.
		if(ndx<size())
			// will produce ClassCastException if extraction object !=Question or its descendat.
			return (Question)QuestList.elementAt(ndx);
		else throw new QuestionIntegrityException(
			new StringBuffer("Illegal question index: ").append(new Integer(ndx).toString()).toString());
	}

	/**
	 * gets question by id
	 * @param id the question id
	 * @return Question found or null
	 */
	public Question getQuestionById(String id) {
		int i = locateById(id);
		if(i==-1)return null;
		else return getQuestion(i);
	}

	public int getQuestNdx() { return questNdx; }

	/**
	 * @param sopt Subset options to consider
	 */
	public QuestLib getSubset(SubsetOptions sopt) throws QuestException {
		return subset(
			sopt.numQuestions,
			sopt.minDiff,
			sopt.maxDiff,
			sopt.chapterSet,
			sopt.random,
			sopt.typeSet,
			sopt.sortByDifficulty,
			sopt.expandGroups);
	}

	/**
	 * @param constraints Subset constraints whose matches are to be counted
	 */
	public int getSubsetSize(SubsetConstraints constraints){
		// A match counts 1. With expandGroups a group counts its member total instead, and a
		// non-group's ClassCastException is swallowed so it keeps 1.
		int result=0;
		for(int i=0; i<size();i++) {
			Question quest = getQuestion(i);
			if (quest.match(constraints)) {
				// increment by 1, unless a Q is group question
				int C = 1;
				if(constraints.expandGroups)
					try {
						C = ((GroupQuestion)quest).getTotalQuestions();
					}
					catch(ClassCastException E) {}
				result += C;
			}
		}
		return result;
	}

	/**
	 * get the library format version number
	 */
	public final String getVersion() {
		return Version;
	}

	/**
	 * parses the input stream and creates questions,
	 * instances of the respective classes.
	 * <ul>
	 * <li>the first statement must read VERSION=x, where x equals
	 * the version of the library format</li>
	 * <li>CHAPTER statements bind the following questions into a chapter;
	 * the first word is the chapter name, the rest is the comment</li>
	 * <li>GROUP starts a group question, QUESTION=MC, ASSOC or SORT
	 * starts a question of the respective type</li>
	 * </ul><p>
	 * On any error the message is printed and the program exits.
	 *@param CP parser of the input stream
	*/
	public void load(ConfigParser CP) throws ConfigParserException
	{
		int state;
		String chapter="";
		int quests=0;

		// States are character codes: 'S' expects VERSION, and 'L' reads chapters and questions
		// for the rest of the stream. An empty stream leaves the library empty without any version
		// check.
		state='S'; // initial state
		try {
			while (true) {
				PairObject Pair = CP.getPair();
				if (Pair == null) break;
				String key = Pair.getKey(), value = Pair.getValue();
				switch (state)
				{
					case 'S':
						// this always must be VERSION
						if (key.equalsIgnoreCase(versionIdentifier)) {
							if (value.equalsIgnoreCase(getVersion())) {
								state='L';
							}
							else throw new ConfigParserException(
								"Version numbers do not match");
						}
						else throw new ConfigParserException("@"+versionIdentifier+" expected");
						break;

					case 'L':
						if (key.equalsIgnoreCase("CHAPTER")) {
						// not a question
						// just get the chapter name and place it
						// in a hashtable "chapter name"=>"comments"
						int sub = value.indexOf(' ');
						if(sub==-1) {
							chapter = value.trim();
							addChapter(chapter,"");
						}
						else {
							chapter = value.substring(0,sub).trim();
							value = value.substring(sub+1).trim();
							addChapter(chapter,value);
						}
						System.out.println("Processing chapter: "+chapter);
					}
					else if (key.equalsIgnoreCase("GROUP")) {
						quests++;
						// The group constructor reads its own pairs from the same parser, so the
						// next getPair() starts after the group.
						Question g = new GroupQuestion(CP,chapter);
						this.addQuestion(g);
					}
					else {
						if (key.equalsIgnoreCase("QUESTION")) {
							quests++;
							Question quest;
							if(value.equalsIgnoreCase("MC"))
								quest = new MultipleChoiceQuestion(CP, chapter);
							else if(value.equalsIgnoreCase("ASSOC"))
								quest = new AssocQuestion(CP,chapter);
							else if(value.equalsIgnoreCase("SORT"))
								quest = new SortQuestion(CP,chapter);
							else throw new ConfigParserException("Unknown question type:"+value);
							addQuestion(quest);
						}
						else throw new ConfigParserException("Keyword "+key+" cannot be used here");
					}
					break;

					default:
						throw new ConfigParserException("Invalid state: "+(char)state);
				}
			}
		}
		catch(Exception E)
		{
			// Catches every Exception, runtime ones included, and exits with status 1, so callers
			// never receive the declared ConfigParserException. quests is the 1-based number of
			// the question being read.
			System.err.println(E.toString()+" processing question #"+quests+" at line "+CP.getLineNumber());
			// exits instead of throwing, as the error is fatal
			System.exit(1);
		}
	}

	public int locateById(String id) {
		for(int i=0;i<size();i++) {
			if(getQuestion(i).getId().equals(id))
				return i;
		}
		return -1;
	}

	/**
	 * Move to next question
	 * Use only on a subset library!
	 * (See getSubset())
	 * @return next question or null
	 * if a questioner reached the end of question list
	 */
	public Question nextQuestion()
	{
		// At the last question resets the index to 0 and returns null.
		if(questNdx < QuestList.size()-1)
			return getQuestion(++questNdx);
		else {
			questNdx=0;
			return null;
		}
	}

	/**
	 * Move to previous question
	 * Use only on a subset library!
	 * (See getSubset())
	 * @return prev question or null
	 * if a questioner reached the start of question list
	 */
	public Question prevQuestion()
	{
		// At the first question sets the index to the last one and returns null.
		if(questNdx > 0)
			return getQuestion(--questNdx);
		else {
			questNdx=this.size()-1;
			return null;
		}
	}

	/**
	 * Processes answer for the question at given index
	 * @param questNdx question index
	 * @param answer answ. to process
	 */
	public boolean processAnswer(int questNdx,Object answer)
	{
		// The count rises before processing, so an answer that throws is counted too.
		answerCount++;
		Question A = getQuestion(questNdx);
		return A.processAnswer(answer);
	}

	/**
	 * Processes answer for the current question of this library
	 * @param answer answ. to process
	 */
	public boolean processAnswer(Object answer)
	{
		answerCount++;
		Question q = this.getQuestion();
		return q.processAnswer(answer);
	}

	/**
	 * gets random question, selecting from
	 * those unanswered
	 *
	 * @return randomly selected question
	 * or, if all questions had been exhausted,
	 * null.
	 * Use only on a subset library!
	 * (See getSubset())
	 */
	public Question randomQuestion()
	{
		// The retry loop ends only if some question is still unanswered, so the questions
		// themselves are counted, not the answers given.
		if(countUnanswered()>0) {
			int i;
			do {
				i = (int)Math.floor(Math.random()*size());
			}
			while(getQuestion(i).isAnswered());
			// Sets the current index so getQuestion() and processAnswer(Object) act on this
			// question. subset() reads it through getQuestNdx().
			questNdx = i;
			return getQuestion(i);
		}
		else
			return null;
	}

	/**
	 * number of questions not answered yet
	 */
	private int countUnanswered() {
		int n=0;
		for(int i=0;i<size();i++)
			if(!getQuestion(i).isAnswered()) n++;
		return n;
	}

	/**
	 * Resets question library without disposing of it's content
	 */
	public void reset() {
		for(int i=0;i<QuestList.size();i++)
			((Question)QuestList.elementAt(i)).resetAnswer();
		setQuestNdx(0);
		setAnswerCount(0);
	}

	private void setAnswerCount(int ac) {
		answerCount=ac;
	}

	void setChapterList(Hashtable values) {
		chapterList = values;
	}

	private void setQuestNdx(int qn) {questNdx=qn;}

	/**
	 *swap each question with a random question
	 * therefore library is utterly shuffled.
	 */
	public void shuffle()
	{
		for(int i=0;i<size();i++)
			swapItems(i);
	}

	/**
	 * total questions in the list
	 */
	public int size()
	{
		return QuestList.size();
	}

	/**
	 * @return a new library with the matching questions,
	 * or null if this library is empty
	 */
	private QuestLib subset(int subsetSize, int minDiff, int maxDiff, Vector chapters)
		throws QuestException {
		return subset(subsetSize, minDiff, maxDiff, chapters, true);
	}

	/**
	 * @return a new library with the matching questions,
	 * or null if this library is empty
	 */
	private QuestLib subset(int subsetSize, int minDiff, int maxDiff, Vector chapters, boolean shuffle)
		throws QuestException {
		return subset(subsetSize, minDiff, maxDiff, chapters, shuffle, null);
	}

	/**
	 * @return a new library with the matching questions,
	 * or null if this library is empty
	 */
	private QuestLib subset(int subsetSize, int minDiff, int maxDiff, Vector chapters, boolean
	shuffle, Vector qtypes) throws QuestException
	{
		return subset(subsetSize, minDiff, maxDiff, chapters, shuffle, qtypes, false, false);
	}

	/**
   * extract a subset of questions complying with the
   * difficulty range, chapters and question types given.
	 *
	 * @param numQuestions number of questions to pick
	 * (0 means all of them when picking randomly)
	 * @param chapters list of target chapters to pick from.
	 * @param shuffle whether the questions are picked randomly
	 * @param typeSet question types to include
	 * @param sort whether random picks are sorted by difficulty
	 * @param expand whether group questions are expanded
	 * @return a new library, or null if this library is empty
	 */
private QuestLib subset(int numQuestions, int minDiff, int maxDiff, Vector chapters, boolean
shuffle, Vector typeSet, boolean sort, boolean expand) throws QuestException
{
	// An empty library returns null before the chapter list is checked. A request above size() is
	// clamped to size().
	if(size()==0)
		return null;

	if (numQuestions>size())
		numQuestions=size();

	if (chapters.size()==0) {
		throw new QuestException("Запрос пустого множества разделов");
	}

	QuestLib L;
	L = new QuestLib();
	Vector used = new Vector(numQuestions);
	try {
		if (shuffle)
		{
			// In random mode 0 means every question.
			if (numQuestions==0)
				numQuestions=size();
			for(int n=0;n<numQuestions;n++) {
				boolean again;
				// usedndx tracks indices drawn for this one pick. A repeat draw hits continue,
				// which re-tests again (still true) and draws once more. Once every unanswered index
				// has been drawn with no match the search ends with IncompleteLibraryException.
				Vector usedndx = new Vector(size());
				again=true; // enter loop
				do {
					Integer ndx;
					Question q;
					q=randomQuestion();
					ndx=new Integer(getQuestNdx());
					if(usedndx.indexOf(ndx)==-1) {
						usedndx.addElement(ndx);
						}
						else
							continue;

						// used covers the whole subset, so no source index enters twice. Answered
						// questions are never drawn, because randomQuestion() skips them.
						if(q!=null && (used.indexOf(ndx)==-1) && q.match(minDiff, maxDiff, chapters, typeSet)) {
							used.addElement(ndx);
							L.addQuestion(q,sort,expand);
							again=false;
						}
						else if(usedndx.size()>=countUnanswered())
							// used all questions from source library
							throw new IncompleteLibraryException(
							"Недостаточно заданий в банке для формирования требуемого подмножества");
						else
							again=true;
						}
						while (again);
					}
					return L;
				}
				else {
					// Walks from index 0 using this library's own questNdx, which is left moved
					// afterwards.
					questNdx=0;
					boolean again=true;
					do {
						boolean neg=false;
						do {
							Question q;
							try {
								q=getQuestion();
							}
							catch(QuestionIntegrityException E)
							{
								// Running off the end finishes normally only when numQuestions is
								// 0. Any other count turns the index error into QuestException.
								if(numQuestions==0)
									again=false;
								else
									throw new QuestException(E.getMessage());
								break;
							}
							Integer ndx=new Integer(questNdx++);
							if(questNdx>size()) {
								again=false;
								break;
							}
							if((used.indexOf(ndx)==-1) && q.match(minDiff, maxDiff, chapters, typeSet))
							{
								used.addElement(ndx);
								// Sort is off here, so picks keep source order.
								L.addQuestion(q,false,expand);
								neg=false;
								// a positive count ends the walk once that many are picked
								if(used.size()==numQuestions)
									again=false;
							}
							else neg=true;
						}
						while (neg);
					} while (again);
					return L;
				}
			}
			catch(IncompleteLibraryException E)
			{
				// Catching the shortage here returns the partial library L, so callers get fewer
				// questions instead of the exception.
				System.out.println("================E X C E P T I O N ===========");
				System.out.println(E.toString());
				E.printStackTrace();
			}
			return L;
		}

	/**
	 * subset over all chapters of the library
	 */
	private QuestLib subset(int numQuestions, int minDiff, int maxDiff, boolean shuffle)
	throws QuestException {
		return subset(numQuestions, minDiff, maxDiff, this.getChapters(), shuffle);
	}

	/**
	 * random subset of all matching questions
	 */
	private QuestLib subset(int minDiff, int maxDiff, Vector chapters)
	throws QuestException {
		return subset(0, minDiff, maxDiff, chapters, true);
	}

	/**
	 * subset of all matching questions
	 * @param shuffle whether the questions are picked randomly
	 */
	private QuestLib subset(int minDiff, int maxDiff, Vector chapters, boolean shuffle)
	throws QuestException
	{
		return subset(0, minDiff, maxDiff, chapters, shuffle);
	}

	/**
	 * most simple subset
	 * @param questions number of questions to include
	 * @param chapters list of target chapters
	 */
	private QuestLib subset(int questions, Vector chapters)
	throws QuestException
	{
		// Difficulty range 1 to 3, picked randomly.
		return subset(questions,Question.MinDiff,Question.MaxDiff,chapters,true);
	}

	/**
	 * most simple subset
	 * @param chapters list of target chapters
	 */
	private QuestLib subset(Vector chapters)
	throws QuestException
	{
		return subset(0,Question.MinDiff,Question.MaxDiff,chapters,true);
	}

	/**
	 * swaps the selected question
	 * with the random one selected from the
	 * list as a whole.
	 */
	protected void swapItems(int i)
	throws ArrayIndexOutOfBoundsException
	{
		// j is in 0..size()-1. With 5 questions, a random 0.9 gives round(3.6) = 4.
		int j = (int)Math.round(Math.random()*(size()-1));
		swapItems(i,j);
	}

	/**
	 * swaps questions in given position
	 * with questions at given index
	 *
	 */
	protected void swapItems(int a, int b)
	throws ArrayIndexOutOfBoundsException {
		// Both elements are read before either write, so neither is lost. a == b leaves the list
		// unchanged.
		Object aa,bb;
		aa = QuestList.elementAt(a);
		bb = QuestList.elementAt(b);
		QuestList.setElementAt(aa,b);
		QuestList.setElementAt(bb,a);
	}
}
