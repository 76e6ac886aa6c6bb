package ru.dornedex.tts;

import java.io.Serializable;
import java.util.Vector;

/**
 * Класс, представляющий множество вопросов, связанных с определенной библиотекой; определяет
 * не только состав множества, но и порядок вопросов в нем
 * 
 */

public class SubsetDefinition extends SubsetConstraints implements Serializable {
	//состав множества хранится в виде уникальных идентификаторов вопросов
	private Vector questSet;
 	
 	/**
 	 * Transient; after deserialization setLib must be called before reset or addAll.
 	 */
 	private transient QuestLib lib;
 	//параметры отбора вопросов, по которым производится формирование подмножества
	private SubsetConstraints buildConstraints;
	protected int limit = 0;
 	

	public SubsetDefinition() {
		questSet = new Vector();
	}

	public SubsetDefinition(QuestLib lib) {
		this(lib, null);
	}

	public SubsetDefinition(QuestLib lib, SubsetConstraints constraints) {
		this();
	
		setLib(lib);
		setConstraints(constraints);

		lib.reset();
		// Requires a non-null lib. A null constraints object accepts every question.
		reset();
	}
	
	/** добавляет все вопросы из базы, удовлетворяющие правилам отбора **/
	public void addAll(){
		Question Q;
		// Clears first, whereas reset only adds to the current set.
		removeAll();
	
		for (int i=0; i<lib.size(); i++){
			Q = lib.getQuestion(i);
			if ((buildConstraints == null) || buildConstraints.match(Q))
				addQuestion(Q);
		}			
	}
	
	public void addQuestion(Question Q){
 		// Deduplicated by id, so questions sharing an id (including null) are stored once.
 		if (locate(Q) == -1)
 			questSet.addElement(Q.getUniqueId());
 	} 	

	public SubsetConstraints getConstraints(){
		return buildConstraints;
	}

	public QuestLib getLib() {
		return lib;
	}

	public int getLimit() {
		return limit;
	}

	/**
	 * Always false, regardless of the inherited processGroups field; isProcessGroups still returns
	 * that field.
	 */
	public boolean getProcessGroups() {
		return false;
	}

	public Vector getQuestSet(){
		return questSet;
	}

	/** возвращает аналогичный набор настроек для простого подмножества **/
	public SimpleSubsetOptions getSimpleSubsetOptions(){
		SimpleSubsetOptions opts = new SimpleSubsetOptions();
		
		opts.setRandom(true);
		opts.setNumQuestions(limit);

		//перенос служебных полей (без правил отбора остаются настройки, пропускающие все вопросы)
		if (buildConstraints != null) {
			opts.setMinDiff(buildConstraints.getMinDiff());
			opts.setMaxDiff(buildConstraints.getMaxDiff());
			opts.setTypeSet(buildConstraints.getTypeSet());
			opts.setChapterSet(buildConstraints.getChapterSet());
		}
		
		return opts;
	}

	/**
 	 * ищет в множестве вопрос с идентификатором ID и возвращает его порядковый
 	 * номер или -1, если вопрос не найден в множестве
 	 **/
 	public int locateById(String ID) {
 		return questSet.indexOf(ID);
 	}

	/**
	 * возвращает порядковый номер вопроса в множестве по ссылке на объект вопроса
	 * @param Q - ссылка на искомый вопрос
	 * @return порядковый номер вопроса в множестве или -1, если вопрос не найден
	 */
 	public int locate(Question Q){
 		return locateById(Q.getUniqueId());
 	}

	/**
 	 * метод, проверяющий нахождение в множестве вопроса с идентификатором
 	 * <code>ID</code>
 	 * @return <code>true</code>, если такой вопрос найден, <code>false</code>
 	 * в любом другом случае
 	 **/
 	public boolean match(String ID) {
		if (locateById(ID) != -1)
 			return true;

 		return false;
 	}
  
	/**
 	 * возвращает <code>true</code>, если <code>Q</code> принадлежит данному
 	 * множеству вопросов; проверка производится по уникальному идентификатору вопроса
 	 **/
 	public boolean match(Question Q){
 		if (locate(Q) != -1)
 			return true;

 		return false;
 	}


	/**
	 * удаляет все вопросы из множества
	 **/
	public void removeAll(){
		questSet.removeAllElements();
	}

 	public void removeQuestion(Question Q){
 		questSet.removeElement(Q.getUniqueId());
 	}

 	/**
	 * заполняет множество в соответствии с правилами отбора, заданными
	 * в <code>buildConstraints</code>, вопросами из библиотеки <code>lib</code>
 	 **/
 	public void reset(){
 		Question Q;

 		for (int i=0; i<lib.size(); i++){
 			Q = lib.getQuestion(i);

 			//простейший случай - когда Q заведомо интереса не представляет
			if ((buildConstraints != null) && !buildConstraints.match(Q))
				continue;

 			addQuestion(Q);
 			}
 	}

	public void setConstraints(SubsetConstraints C){
		buildConstraints = C;
	}

	public void setLib(QuestLib lib) {
		this.lib = lib;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	/**
 	 * возвращает длину множества вопросов
 	 **/
 	public int size(){
 		return questSet.size();
 	}

	public String toString(){
		return questSet.toString();
	}

}
