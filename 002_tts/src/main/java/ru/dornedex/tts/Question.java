package ru.dornedex.tts;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Vector;

 /**
 * Question - abstract class representing basic quest library item
 */
 public abstract class Question implements Serializable, Cloneable, HtmlExportable {
   /**
    * Set only from the ID key; validate rejects a question whose id is still null.
    */
   private String id;
   protected String instruction;
 	protected TGObject question;
 	private String bookChapter;
 	private int bookChapterId;
 	/**
 	 * 0 lies outside MinDiff..MaxDiff, so validate rejects a question that never received a DIFF
 	 * value.
 	 */
 	private int difficulty = 0;
 	
 	protected boolean isAnswered = false;
 	protected boolean isCorrect = false;
 	//ответ пользователя на вопрос: задается при обработке ответа (processAnswer)
 	protected transient Object userAnswer;
 	/**
 	 * Transient, so counters are not serialized; setCounter must attach them again.
 	 */
 	protected transient AnswerCounter cCounter = null;
 	protected transient boolean CounterUpdated = false;

   /**
    * {1,number} formats the difficulty as a number, e.g. chapter "A" and difficulty 2 give
    * "Раздел: A, сложность: 2".
    */
   private static String idPattern = "Раздел: {0}, сложность: {1,number}";

 	//набор информационно-поисковых образов
 	protected Vector RawImages;
 	protected transient Vector Images;
 	//комментарий к ответу
 	protected String Comment;
 	
 	/**
 	 * Inclusive bounds used by setDifficulty and validate. DiffDesc and DiffDescCount have one
 	 * entry per level in this range.
 	 */
 	public final static int MaxDiff = 3;
 	public final static int MinDiff = 1;
 	
 	//константы для методов получения пользовательского и правильного ответов в виде строк
 	public final static String NoAnswerString = "Нет ответа";
 	
 	/**
 	 * Compared case-insensitively in load, and never passed to applyPair.
 	 */
 	protected static String endingTag = "ENDQ";
 	
 	public final static String[] DiffDesc = {"простой", "средний", "сложный"};
 	public final static String[] DiffDescCount = {"простых", "средних", "сложных"};
 	
 	//если true, то в качестве идентификатора вопроса будет использоваться реальный UID
 	public transient static boolean showRealUid = false;
 	
   public Question() {}
   
 	public Question(int ch_ndx, String chapter) throws QuestionIntegrityException {
 		this();
 		setChapNdx(ch_ndx);
 		setChapter(chapter);
 	}
 	
 	public Question(String chapter) throws QuestionIntegrityException {
 		this();
 		setChapter(chapter);
 	}
 	
 	/**
 	 * добавляет в массив обработанных изображений объект <code>image</code>; если
 	 * массив не создан, то создает его
 	 * @param image Image
 	 */
 	protected void addImage(Image image){
 		if (Images == null)
 			Images = new Vector();
 	
 		Images.addElement(image);
 	}
 	
 	protected void addRawImage(String src) throws IOException {
 		// The whole file is read into memory while parsing. Only the raw bytes are kept in the
 		// non-transient RawImages.
 		addRawImage(loadImage(src));
 	}

 	protected void addRawImage(byte[] img_data) {
 		if (RawImages == null)
 			RawImages = new Vector();
 			
 		RawImages.addElement(img_data);
 	}
 	
 	//метод разбирает общие поля вопроса, а именно:
 	//                      ID, INSTR, DIFF, COMMENT, IMAGE
 	protected void applyPair(PairObject pair) throws ConfigParserException, IOException, ConfigParserKeyException{
 		String key, value;
 		int i;

 		key = pair.getKey();
 		value = pair.getValue();
 
 		// Уникальный идентификатор вопроса
 		if (key.equalsIgnoreCase("ID"))
 			setId(value.trim());
 			
 		// Инструкция - т.е. текст вопроса
 		else if (key.equalsIgnoreCase("INSTR"))
 			setInstruction(value.trim());

 		// Сложность вопроса: 1 - простой, 2 - средний, 3 - сложный
 		else if (key.equalsIgnoreCase("DIFF")) {
 			try {
 				// The value is not trimmed, so surrounding spaces are reported as "not a whole
 				// number".
 				i = Integer.parseInt(value);
 			} catch (NumberFormatException e) {
 					throw new ConfigParserException("Difficulty index must be a whole number");
 			}
 			
 			try { 
 				// The range error from setDifficulty is rethrown as a parser error.
 				setDifficulty(i);
 			} catch (Exception e) {
 					throw new ConfigParserException("Difficulty index exceeds range");
 			}
 		}
    //комментарий к ответу
    else if (key.equalsIgnoreCase("COMMENT"))
      setComment(value);

 		//найден образ для поиска (в случае визуальных вопросов)
 		else if (key.equalsIgnoreCase("IMAGE"))
 			addRawImage(value);
 				
 		else
 			throw new ConfigParserKeyException("Field " + key + " is not defined for class '" + getClass().getName());
 	}
 	
 	/**
 	 * The base version ignores the parser; load always calls this overload, so subclasses needing
 	 * the parser override it.
 	 */
 	protected void applyPair(PairObject pair, ConfigParser parser) throws ConfigParserException, IOException {
 		applyPair(pair);
 	}
 	
 	public int getChapNdx(){
 		return bookChapterId;
 	}
 	
 	/** возвращает раздел, в котором описан данный вопрос; по умолчанию - null **/
 	public String getChapter(){
 		return bookChapter;
 	}

   public String getComment() {
      return Comment;
   }

 	//возвращает правильный ответ в виде удобном для просмотра администратором
 	public abstract String getCorrectAnswerString();
 	
 	public AnswerCounter getCounter(){
 		return cCounter;
 	}

   public int getDifficulty(){
 		return difficulty; 
 	}
 	
 	/**
 	 * генерирует фиктивный идентификатор вопроса, который будет показан
 	 * пользователю
 	 * @return идентификатор вопроса в виде "Раздел: X, сложность: #"
 	 */
 	public String getFakeId(){
    Object[] args = new Object [2];

    args[0] = getChapter();
    args[1] = new Integer(getDifficulty());

    return MessageFormat.format(idPattern, args);
 	}

 	/** идентификатор вопроса **/
 	public String getId(){
    //если установлено свойство для работы с реальным идентификатором,
    //то возвращаем этот идентификатор
    if (showRealUid)
 			return getUniqueId();

 		//иначе - используем фиктивный
 		return getFakeId();
 	}

 	/** возвращает образ вопроса с порядковым номером <code>index</code> (если
 	* такой существует)
 	* @param index порядковый номер образа (0-based)
 	*/
 	public Image getImage(int index) throws ClassCastException, ArrayIndexOutOfBoundsException {
 		// Returns null when no images were built; an index past the end throws.
 		if (Images == null)
 			return null;

 		return (Image) Images.elementAt(index);
 	}
 	
 	public int getImageCount(){
 		return (Images == null) ? 0 : Images.size();
 	}
 	
 	public Vector getImages() {
 		return Images;
 	}
 	
 	/** возвращает инструкцию (текст задания) вопроса **/
 	public String getInstruction(){
 		return instruction;
 	}

 	public TGObject getQuestion() {
 		return question;
 	}
 	
 	/**
 	 * возвращает сырые данные образа вопроса с порядковым номером
 	 * <code>index</code> (если такой существует)
 	 * @param index порядковый номер образа (0-based)
 	 */
 	public byte[] getRawImage(int index) throws ClassCastException, ArrayIndexOutOfBoundsException {
 		if (RawImages == null)
 			return null;

 		return (byte[]) RawImages.elementAt(index);
 	}
 	
 	public int getRawImageCount(){
 		return (RawImages == null) ? 0 : RawImages.size();
 	}
 	
 	/** Этот метод должен быть реализован во всех конкретных классах, которые наследуют
 	 * данный класс */
 	public abstract String getType();
 	
 	public String getUniqueId(){
 		return id;
 	}

 	public Object getUserAnswer(){
 		return userAnswer;
 	}
 	
 	/** Возвращает пользовательский ответ в виде удобном для просмотра администратором
 	 * */
 	public abstract String getUserAnswerString();
 	
 	/** вопрос был предъявлен пользователю и ответ получен и обработан */
 	public boolean isAnswered() {
 		return isAnswered;
 	}

 	public boolean isCorrect(){
 		return isCorrect;
 	}
 	
 	/** Показывает, что счетчики были изменены на основании данного вопроса **/
 	public boolean isCounterUpdated() {
 		return CounterUpdated;
 	}

 	/** 
 	 * читает описание вопроса из парсера до тега ENDQ и проверяет его целостность
 	 */
 	protected void load(ConfigParser parser) throws ConfigParserException, IOException {
		do {
			PairObject pair = parser.getPair();
			// A null pair means input ran out before ENDQ.
			if (pair == null)
				throw new ConfigParserException("Question descriptor must end with an ENDQ");
							
			String key = pair.getKey();

			// Если встретили описание вопроса полностью, начинаем проверять целостность
			if (key.equalsIgnoreCase(endingTag))
				break;
		
			applyPair(pair, parser);

			if (key.equalsIgnoreCase(endingTag))
				break; // Конец цикла разбора описания вопроса 
		}
		while (true);
  
		// Проверим, что всё заполнено корректно
		try {
			// Any validation failure is rewrapped, with the cause text appended directly after
			// "Invalid question".
			validate();
		} catch (Exception e) {
			throw new ConfigParserException("Invalid question" + e.toString());
		} 
 	}

 	/**
 	 * устанавливает принадлежность вопроса к разделу книги
 	 * и загружает параметры вопроса
 	 **/
 	protected void load(ConfigParser parser, String chapter) throws ConfigParserException, IOException {
 		try {
 			setChapter(chapter);
 		} catch (Exception e) {
 			throw new ConfigParserException("Chapter out of range");
 		}

 		load(parser);
 	}
 	
 	protected static byte[] loadImage(String src) throws IOException{
 		File imgFile = new File(src);
 		// A missing file has length 0 here, but opening the stream below throws.
 		long flen = imgFile.length();

 		//отсутствующий файл приводит к исключению при открытии потока
 		FileInputStream ifs = new FileInputStream(imgFile);
 		FilterInputStream fs = new BufferedInputStream(ifs);

 		//чтение графического образа в массив байтов
 		byte[] img_data = new byte[(int) flen];
 		try {
 			fs.read(img_data);
 		} finally {
 			fs.close();
 			ifs.close();
 		}
 		
 		return img_data;
 	}
 	
 	public abstract boolean processAnswer(Object answer) throws InvalidAnswerException;

 	/** преобразует массив <code>RawImages</code> в набор образов вопроса,
 	 * пригодных для отображения, с помощью стандартного <code>Toolkit</code> **/
 	public void processImages() {
  		processImages(Toolkit.getDefaultToolkit());
   	}
   	
 	/** преобразует массив <code>RawImages</code> в набор образов вопроса,
 	 * пригодных для отображения
 	 * <br>В данном методе для формирования образов вопроса используется набор графических
 	 * процедур, принадлежащий объекту <code>toolkit</code>**/
 	public void processImages(Toolkit toolkit) {
 		// Needs at least one raw image, because RawImages is created lazily. Images is rebuilt
 		// from scratch, dropping earlier entries; Images is transient, so this must be rerun after
 		// deserialization.
 		int i_cnt = RawImages.size();

 		Images = new Vector(i_cnt);

 		for (int i=0; i<i_cnt; i++)
 			addImage(toolkit.createImage(getRawImage(i)));
 	}

 	public int rawImageCount(){
 		return (RawImages == null) ? 0 : RawImages.size();
 	}
 	
 	/**
 	 * сбрасывает информацию об ответах пользователя на вопрос, чтобы
 	 * пользователь мог ответить на него заново
 	 **/
 	public void resetAnswer(){
 		// CounterUpdated is deliberately left as is, so a repeated answer is not counted twice by
 		// the same counter.
 		isCorrect = false;
 		isAnswered = false;
 		
 		userAnswer = null;
 	}
 	
 	protected void setAnswered(boolean Answered){
 		isAnswered = Answered;
 	}
 	
 	void setChapNdx(int chNdx){
 		bookChapterId = chNdx;
 	}
 	
 	protected void setChapter(String chapter){
 		bookChapter = chapter;
 	}

   protected void setComment(String comment) {
      Comment = comment;
   }

   protected void setCorrect(boolean truth){
 		isCorrect = truth;
 	}

 	void setCounter(AnswerCounter counter){
 		// A new counter has not seen this question's answer yet.
 		cCounter = counter;
 		//новый счетчик еще не учитывал ответ на этот вопрос
 		CounterUpdated = false;
 	}
 	
 	protected void setDifficulty(int diff) throws QuestionIntegrityException {
 		if ((diff < MinDiff) || (diff > MaxDiff))
 			throw new QuestionIntegrityException("Difficulty exceeds range: [" + MinDiff + ".." + MaxDiff + "]");

 		difficulty = diff;
 	}

 	protected void setDifficulty(String value) throws QuestionIntegrityException {
 		int diff;

 		try {
 			diff = Integer.parseInt(value);
 		} catch (NumberFormatException e) {
 			throw new QuestionIntegrityException("Difficulty index must be a number");
 		}

 		setDifficulty(diff);
 	}

 	protected void setId(String _id) {
 		id = _id;
 	}

 	protected void setInstruction(String _instr){
 		instruction = _instr;
 	}

 	protected void setQuestion(TGObject _quest){
 		question = _quest;
 	}

 	protected void setUserAnswer(Object answer){
 		userAnswer = answer;
 	}

 	/**
 	 * преобразование данных вопроса для отображения в HTML-документе
 	 * <br>В этом случае выводятся ответ пользователя и верный ответ
 	 **/
 	public String toHtml(){
 		StringBuffer out = new StringBuffer();

 		// Emits four table cells without a row tag, so the caller supplies <TR>.
 		out.append("<TD>").append(getChapter()).append("</TD><TD>");
 		out.append(getDifficulty()).append("</TD><TD>").append(getUserAnswerString());
 		out.append("</TD><TD>").append(getCorrectAnswerString()).append("</TD>");

 		return out.toString();
 	}

 	public String toString(){
 		// May be null until an ID key has been parsed.
 		return getUniqueId();
 	}
 	
 	/**
 	 * используется для увеличения счетчиков при получении ответа на
 	 * вопрос, если счетчик для данного вопроса был установлен
 	 **/
 	protected void updateCounters(){
 		// Counts at most once per attached counter, and only after an answer was processed.
 		if ((cCounter != null) && isAnswered() && !isCounterUpdated()){
 			cCounter.incAnswerCount(isCorrect());
 			CounterUpdated = true;
 		}
 	}
 	
 	protected void validate() throws QuestionIntegrityException {
 		if (id == null)
 			throw new QuestionIntegrityException("Id not set");

 		if (difficulty > MaxDiff)
 			throw new QuestionIntegrityException("DIFF > " + MaxDiff);

 		if (difficulty < MinDiff)
 			throw new QuestionIntegrityException("DIFF < " + MinDiff);
			
 		if (bookChapter == null)
 			throw new QuestionIntegrityException("Chapter not set");
 	}
 }
