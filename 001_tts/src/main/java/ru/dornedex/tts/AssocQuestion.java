/*
 * A matching question pairs each item in a source list with one item in a target list by index.
 * Items are loaded from configuration pairs: TARGET, SRCTITLE, TARGETTITLE and SOURCE are handled
 * here, and any other key not known to the base class is rethrown. A SOURCE value holds a 1-based
 * target number and the item text, and assocIndex stores the 0-based target for each source
 * position. processAnswer compares a Vector of Integer target indices position by position, and
 * validate checks the list sizes and the range of every mapping.
 */
package ru.dornedex.tts;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Ассоциации A<->B между заданными списками объектов
 */
public class AssocQuestion 
	extends Question {

	protected Vector srcItemList;	// [TGObject]
	protected Vector dstItemList;	// [TGObject]
	/**
	 * Both key and value are 0-based Integer positions, into srcItemList and dstItemList
	 * respectively.
	 */
	protected Hashtable assocIndex;	// индекс источника -> индекс цели

	protected String srcTitle;
	protected String targetTitle;

	public static final char
		indexSeparator	=	',';
	public static final String
		defaultInstruction ="Для каждого элемента слева отметьте кнопкой \"OK\" соответствующий ему элемент справа";

	private String 
		instruction = defaultInstruction;



public AssocQuestion() {
	this.srcItemList = new Vector();
	this.dstItemList = new Vector();
	this.assocIndex  = new Hashtable();
}
public AssocQuestion(ConfigParser cfg, int difficulty) 
	throws ConfigParserException, IOException  {
	this();
	setDifficulty(difficulty);
	load(cfg);
}
public AssocQuestion(ConfigParser cfg, String chapter) 
	throws ConfigParserException, IOException {
	this();
	setChapter(chapter);
	load(cfg);
}
protected void addDstItem(Object assocTarget) {

	dstItemList.addElement(assocTarget);
}
protected void addMatch(int keyNdx, int indexVal) 
	throws QuestionIntegrityException {

	// Only upper bounds are checked here. A negative target, as from "SOURCE 0,...", is accepted
	// here and is rejected by validate.
	if(keyNdx >= getTotalSrcItems() ) {
		throw new QuestionIntegrityException();
	} else if(indexVal >= getTotalDstItems() ) {
		throw new QuestionIntegrityException();
	}
	try {
		// Each key is the position of a newly added source, so a SOURCE entry never overwrites an
		// earlier mapping.
		assocIndex.put(new Integer(keyNdx), new Integer(indexVal) );
	} catch (Exception e) {
		throw new QuestionIntegrityException();
	}
}
protected void addSrcItem(Object source) {
	
	srcItemList.addElement(source);
}
protected void applyPair(PairObject pair) 
	throws ConfigParserException, IOException {
	try {
		// The base class handles the common keys; a key it does not know arrives here as a
		// ConfigParserKeyException.
		super.applyPair(pair);
	} catch (ConfigParserKeyException kexc) {
		String key, val;
		
		key	= pair.getKey();
		val	= pair.getValue();
		
		// A TARGET line must come before any SOURCE line that refers to it, because addMatch
		// checks the number against the targets loaded so far.
		if(key.equalsIgnoreCase("TARGET") ) {		// NEW Object
			addDstItem(new TGObject(val));
		} else if (key.equalsIgnoreCase("SRCTITLE") ) {
			setSrcTitle(val.trim() );
		} else if (key.equalsIgnoreCase("TARGETTITLE") ) {
			setTargetTitle(val.trim() );
		} else if (key.equalsIgnoreCase("SOURCE") ) {// "<номер цели>,<текст>"
			String instr = val.trim();
			// Example: "2,Paris" gives strid "2" and sobject "Paris", and then a target index of
			// 1.
			int commaNdx = instr.indexOf(indexSeparator);
			String
				strid,
				sobject;

			if (commaNdx == -1) {
				throw new ConfigParserException("A correct target id must be given, separated with '" + indexSeparator + "'");
			} else {
				strid=instr.substring(0, commaNdx);
				sobject=instr.substring(commaNdx + 1);
			}
			int tid;
			try {
				tid = Integer.parseInt(strid);
			} catch (NumberFormatException nfexc) {
				throw new ConfigParserException("Target id must be a positive integer");
			}
			tid--;
			// The source is added first, so keyid is its position. If addMatch fails, the item
			// stays in the list and the exception ends the load.
			addSrcItem(new TGObject(sobject) );
			int keyid = getTotalSrcItems()-1;
			
			try {
				addMatch(keyid, tid);
			} catch (QuestionIntegrityException e) {
				throw new ConfigParserException("Target id must be an integer from 1 to " + getTotalDstItems() );
			}
		} else {
			throw kexc;
		}
	}
}
private String getAnswerString(Vector intIndices) {
	String ansString = "";
	
	for(int i = 0; i < intIndices.size(); i++) {
		int j = ((Integer)intIndices.elementAt(i)).intValue();
		// Each source i is printed 1-based, with its target index j chosen from
		// RusAlphabet.letters. For example, [1,0] gives "1-" + letters[1] + ",2-" + letters[0].
		ansString += (i == 0	? (i +1)+"-"+RusAlphabet.letters[j]
						: ("," + (i +1) + "-" + RusAlphabet.letters[j]) );
	}
	return ansString;
}
public Vector getCorrectAnswer() {
	
	// An Integer is listed for each source in source order; a source without a mapping contributes
	// null.
	Vector answer=new Vector(getTotalSrcItems() );
	for(int i=0; i < getTotalSrcItems(); i++) {
		answer.addElement(getMatch(i) );
	}
	return answer;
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
public Object getMatch(int keyNdx) {
	return getMatch( new Integer(keyNdx) );
}
public Object getMatch(Integer keyNdx) {
	return assocIndex.get(keyNdx);
}
public int getMatchNdx(int keyNdx) {
	// If the source has no mapping, getMatch returns null and intValue throws a
	// NullPointerException.
	return ((Integer)getMatch(keyNdx)).intValue();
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
public final String getType() {
	return "ASSOC";
}
public String getUserAnswerString() {
	return getAnswerString((Vector)getUserAnswer());
}
public boolean processAnswer(Object userAnswer) 
	throws InvalidAnswerException {
	// The question is marked answered before the answer is checked, so a wrong or wrongly sized
	// answer still uses up the single attempt.
	if(isAnswered) {
		throw new InvalidAnswerException();
	}
	setAnswered(true);
	// Сохранить ответ
	this.userAnswer=userAnswer;
	
	// Проверить правильность
	Vector answer;
	answer = (Vector)userAnswer;
	
	if(answer.size() != getTotalSrcItems() ) {
		return false;
	}
	boolean rc = true;
	
	for(int i= 0; i < getTotalSrcItems(); i++) {
		// Integer.equals compares values; an element that is not an Integer throws a
		// ClassCastException.
		if(!((Integer)answer.elementAt(i)).equals(getMatch(i))) {
			rc=false;
			break;
		}
	}
	setCorrect(rc);
	return rc;

}
private void setDstItemList(Vector dstItems) {
	dstItemList=dstItems;
}
private void setSrcItemList(Vector srcItems) {
	srcItemList=srcItems;
}
private void setSrcTitle(String titleString) {
	srcTitle=titleString;
}
private void setTargetTitle(String titleString) {
	targetTitle=titleString;
}
/*
 * Метод полной валидации всего вопроса.
 
 @exception ConfigParserException в случае ошибки
 */
protected void validate() 
	throws ConfigParserException {
	
	super.validate();

	// Both lists must be non-empty, and there must be no more sources than targets. For example, 3
	// sources with 2 targets fails.
	if( (getDstItemList().size() <= 0) || (getSrcItemList().size() <= 0) 
		|| (getSrcItemList().size() > getDstItemList().size()) ) {
		
		throw new ConfigParserException("too few items in item lists");
	} else {	// Проверить правильность связывания
		for(int i =0; i < getSrcItemList().size(); i++) {
			int ndx= getMatchNdx(i); 
			if( (ndx < 0) || (ndx >= getDstItemList().size()) ) {
				throw new ConfigParserException("Association index out of range");
			}
		}
	}
}
}
