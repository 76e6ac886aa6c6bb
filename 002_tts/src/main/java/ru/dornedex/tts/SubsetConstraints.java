package ru.dornedex.tts;

import java.io.Serializable;
import java.util.Vector;

/**
 * Класс, определяющий критерий отбора вопросов, входящих в подмножество
 */
public class SubsetConstraints  implements Serializable {
  /**
   * Defaults cover the full difficulty range, so a fresh object filters nothing by difficulty.
   */
  private int minDiff = Question.MinDiff;
  private int maxDiff = Question.MaxDiff;

  protected Vector chapterSet;
  protected Vector typeSet;
	protected boolean expandGroups;
  protected boolean processGroups = true;

	public SubsetConstraints() {
		this.minDiff = Question.MinDiff;
		this.maxDiff = Question.MaxDiff;
		// Null means no chapter filter; a null typeSet likewise means no type filter.
		chapterSet = null;
		expandGroups = false;
	}

	//базовый механизм отбора, который не учитывает тип вопроса
	protected boolean basicMatch(Question Q) {
		// Inclusive bounds; if minDiff is greater than maxDiff, no question matches.
		if ((Q.getDifficulty() >= minDiff) && (Q.getDifficulty() <= maxDiff)) {
	    if (chapterSet == null)
				return true;

			String cpname = Q.getChapter();

			// Chapters match by equals on the chapter name.
			if (chapterSet.indexOf(cpname) != -1)
				return true;
		}

		return false;
	}

	/**
	 * @return названия выбранных разделов, разделенные запятыми
	 */
	public String getChapterListAsString(){
		// With no chapter filter set the list is empty.
		Vector set = getChapterSet();
		String list = "";

		for (int i=0; set != null && i<set.size(); i++)
			list += (i == 0 ? "" : ", ") + set.elementAt(i).toString();

		return list;
	}
	
  /** возвращает набор разделов, вопросы которых должны быть предъявлены **/
	public Vector getChapterSet(){
		return chapterSet;
	}

	/** возвращает верхнюю границу сложности вопросов **/
	public int getMaxDiff() {
		return maxDiff;
	}

	/** возвращает нижнюю границу сложности вопросов **/
	public int getMinDiff() {
		return minDiff;
	}
	
  public Vector getTypeSet() {
		return typeSet;
	}

	public boolean isExpandGroups() {
		return expandGroups;
	}

	public boolean isProcessGroups() {
		return processGroups;
	}

  /** Проверка: удовлетворяет ли вопрос Q условиям отбора **/
	public boolean match(Question Q) {
		if (basicMatch(Q)) {
			//если не задан фильтр по типу вопроса, то он не влияет на результат отбора
			Vector types = getTypeSet();
			if (types == null)
				return true;
	
			// Entries are compared with getType strings such as "SORT".
			if (types.indexOf(Q.getType()) != -1)
				return true;
		} 
	
		return false;
	}

	public void setChapterSet(Vector chapSet) {
			chapterSet = chapSet;
	}

	public void setExpandGroups(boolean expandGroups) {
		this.expandGroups = expandGroups;
	}

	public void setMaxDiff(int maxDiff) {
		this.maxDiff = maxDiff;
	}

	public void setMinDiff(int minDiff) {
		this.minDiff = minDiff;
	}

	public void setProcessGroups(boolean processGroups) {
		this.processGroups = processGroups;
	}

	public void setTypeSet(Vector typeSet) {
		this.typeSet = typeSet;
	}

	public String toString(){
		StringBuffer out = new StringBuffer();

		out.append("Разделы: ").append(getChapterListAsString());
		out.append("; уровни сложности с ").append(getMinDiff());
		out.append(" по ").append(getMaxDiff());
		
		return out.toString();
	}

}
