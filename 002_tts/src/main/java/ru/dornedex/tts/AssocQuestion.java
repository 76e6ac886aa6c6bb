/*
 * Represents a matching question: a list of source items, each linked to one target item, loaded
 * from key/value pairs and then graded against a vector of chosen target indices. Loading goes
 * through applyPair, which hands each pair to the base class first and handles TARGET, SOURCE,
 * SRCTITLE and TARGETTITLE only when the base class rejects the key. SOURCE pairs refer to targets
 * by a 1-based number, so the targets they name must already have been read. validate then checks
 * the item counts and that every link is in range. processAnswer compares the user's vector
 * element by element with the stored links and updates the counters.
 */
package ru.dornedex.tts;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Вопрос типа на соответствие.
 */
public class AssocQuestion extends Question {
    /**
     * Source and target items in the order they were read; a position in each list is the index
     * that assocIndex uses.
     */
    protected Vector srcItemList;
    protected Vector dstItemList;
    /**
     * Maps an Integer source index to an Integer target index, both 0-based; each SOURCE pair adds
     * one entry.
     */
    protected Hashtable assocIndex;
    protected String srcTitle, targetTitle;

	/**
	 * Separates the target number from the source text in a SOURCE value, as in "2,text".
	 */
	public static final char indexSeparator = ',';

    public static final String defaultInstruction = "Для каждого элемента слева отметьте соответствующий ему элемент справа";
    private String instruction = defaultInstruction;

	/**
	 * Both loading constructors start from the empty lists made by the no-argument constructor,
	 * which load(c) then fills.
	 */
	public AssocQuestion(ConfigParser c, int diff) throws ConfigParserException,IOException {
        this();
        setDifficulty(diff);
        load(c);
    }

	public AssocQuestion(ConfigParser c, String chapter) throws ConfigParserException,IOException {
         this();
        setChapter(chapter);
        load(c);
    }

    public AssocQuestion() {
        super();
        srcItemList=new Vector();
        dstItemList=new Vector();
        assocIndex = new Hashtable();
    }

    protected void addDstItem(Object target){
        dstItemList.addElement(target);
    }

    /** добавляет связь srcIndex => dstIndex */
    protected void addMatch(int srcIndex, int dstIndex) throws QuestionIntegrityException {
         // Only upper bounds are checked here; a negative index passes and is caught later by
         // validate.
         if (srcIndex>=getTotalSrcItems()) throw new QuestionIntegrityException();
         if (dstIndex>=getTotalDstItems()) throw new QuestionIntegrityException();
         try {
             assocIndex.put(new Integer(srcIndex), new Integer(dstIndex));
         } catch (Exception e) {
             throw new QuestionIntegrityException();
         }
    }

    protected void addSrcItem(Object source){
        srcItemList.addElement(source);
    }

	/**
	 * Keys the base class does not handle arrive as ConfigParserKeyException and are handled here;
	 * any other key rethrows that same exception.
	 */
	protected void applyPair(PairObject pair) throws ConfigParserException,IOException
	{
		try {
			super.applyPair(pair);
		}
		catch (ConfigParserKeyException e)
		{
			String key=pair.getKey();
			String value=pair.getValue();


			int pos;
			if (key.equalsIgnoreCase("TARGET"))
			{
				addDstItem(new TGObject(value));
			}
            else if (key.equalsIgnoreCase("SRCTITLE"))
            {
                setSrcTitle(value.trim());
            }
            else if (key.equalsIgnoreCase("TARGETTITLE"))
            {
                setTargetTitle(value.trim());
            }
            else if (key.equalsIgnoreCase("SOURCE"))
			{
                pos = (value.trim()).indexOf(indexSeparator);
                if (pos==-1)
                        throw new ConfigParserException("A correct target id must be given, separated with \',\'");
                // For "3,Moscow" the trimmed value splits at the first comma into targetLabel "3"
                // and instr "Moscow"; text after that comma may hold more commas.
                String targetLabel=(value.trim()).substring(0,pos), instr=(value.trim()).substring(pos+1);
                int targetId;
                try {
                     targetId=Integer.parseInt(targetLabel);
                }
                catch (NumberFormatException nfe)
                {
                        throw new ConfigParserException("Target id must be a positive integer");
                }
                // Target numbers in the file start at 1 and stored indices at 0, so 3 becomes 2.
                targetId--;

                // adding source item
                addSrcItem(new TGObject(instr));
                // The new source item is always last, so its index is size minus one; a target
                // number above the count of targets read so far makes addMatch fail, and the
                // message reports that count.
                int srcId=getTotalSrcItems()-1;
                try {
                        addMatch(srcId, targetId);
                }
                catch (QuestionIntegrityException qs)
                {
                        throw new ConfigParserException("Target id must be an integer from 1 to "+getTotalDstItems());
                }

			}
            else throw e;
		}
	}

    /**
     * Builds "1-X,2-Y", where each number is a 1-based source position and the letter is
     * RusAlphabet.letters at the chosen 0-based target index; for [2,0] it yields
     * "1-"+letters[2]+",2-"+letters[0]. A null vector gives NoAnswerString.
     */
    private String getAnswerString(Vector a) {
        String res="";
        if (a!=null) {
            for (int i=0; i<a.size(); i++)
            {
                int ans=(Integer)a.elementAt(i);
                res+=(i==0?(i+1)+"-"+RusAlphabet.letters[ans]:","+(i+1)+"-"+RusAlphabet.letters[ans]);
            }
        } else res=NoAnswerString;
        return res;
    }

    /** возвращает вектор, i-ый элемент которого является номером ответа строки i
     *  на строку dst, с номером i
     */
    public Vector getCorrectAnswer() {
        // Element i is the Integer target index linked to source i, the same form processAnswer
        // expects from the user.
        Vector res=new Vector(getTotalSrcItems());
        for (int i=0; i<getTotalSrcItems(); i++)
        {
                res.addElement(getMatch(i));
        }
        return res;
    }

    public String getCorrectAnswerString() {
        return getAnswerString(getCorrectAnswer());
    }

    public Vector getDstItemList() {
        return dstItemList;
    }

    public String getInstruction() {
        return instruction;
    }

    /** возвращает индекс(Integer) элемента списка dst, соответствующего
     * srcIndex src-элементу
     */
    public Object getMatch(int srcIndex) {
        return getMatch(new Integer(srcIndex));
    }

    /** возвращает индекс(Integer) элемента списка dst, соответствующего src-
     * элементу с индексом srcIndex
     */
    public Object getMatch(Integer srcIndex) {
        return assocIndex.get(srcIndex);
    }

    /** возвращает индекс элемента списка dst, соответствующего src-элементу с
     * индексом srcIndex (в отличие от getMatch(int), не использует Integer)
     */
    public int getMatchNdx(int srcIndex) {
     return ((Integer)getMatch(srcIndex)).intValue();
    }

    public Vector getSrcItemList() {
        return srcItemList;
    }

    public String getSrcTitle() {
        return srcTitle;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public int getTotalDstItems() {
        return dstItemList.size();
    }

    public int getTotalSrcItems() {
        return srcItemList.size();
    }

    public final String getType() { return "ASSOC"; }

    public String getUserAnswerString() {
        return getAnswerString((Vector)getUserAnswer());
    }

    /**
     * Expects a Vector of Integer target indices, one per source item; a second call on the same
     * question throws.
     */
    public boolean processAnswer(Object answer) throws InvalidAnswerException {
        if (isAnswered) throw new InvalidAnswerException();
        // The question is marked answered and the answer stored before grading, so an answer of
        // the wrong length is still recorded and counted, and cannot be resubmitted.
        setAnswered(true);
        userAnswer=answer;
        Vector a=(Vector)answer;
        if (a.size()!=getTotalSrcItems()) {
          setCorrect(false);
          updateCounters();
          return false;
          }
        boolean isCorrect=true;
        for (int i=0; i<getTotalSrcItems(); i++)
        {
          // Integer.equals compares values, so the user's Integer objects need not be the ones
          // stored in assocIndex; the first mismatch ends the check.
          if (!((Integer)a.elementAt(i)).equals(getMatch(i))) {
            isCorrect=false;
            break;
          }
        }
        setCorrect(isCorrect);
        updateCounters();
        return isCorrect;
    }

    private void setDstItemList(Vector dstItemList) {
        this.dstItemList = dstItemList;
    }

    private void setSrcItemList(Vector srcItemList) {
        this.srcItemList = srcItemList;
    }

    private void setSrcTitle(String srcTitle) {
        this.srcTitle = srcTitle;
    }

    private void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    protected void validate() throws ConfigParserException {
        super.validate();
        // Requires at least one item on each side and no more sources than targets; for example, 3
        // sources with 2 targets is refused.
        if ((getDstItemList().size() <=0) || (getSrcItemList().size() <=0)
                || (getSrcItemList().size() > getDstItemList().size()))
            throw new ConfigParserException("too few items in item lists");

        // проверяем, чтобы все ассоциации были с теми элементами,
        // которые существуют в списке dst
        for (int i=0; i<getSrcItemList().size(); i++) {
            // Each link must point to an existing target, 0 to size minus 1; this also catches a
            // target number 0 in the file, which became -1.
            int j=getMatchNdx(i);
            if ((j>=0) && (j<getDstItemList().size()))
                continue;
            else throw new ConfigParserException("Association index out of range");
        }
    }
}
