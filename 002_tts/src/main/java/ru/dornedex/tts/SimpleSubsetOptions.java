package ru.dornedex.tts;

/**
 * Класс, определяющий опции простого подмножества вопросов:
 * количество вопросов, сортировку по сложности и случайный порядок выдачи
 */
public class SimpleSubsetOptions extends SubsetConstraints {
	/**
	 * Not range-checked here; SubsetDefinition.getSimpleSubsetOptions copies its limit into this
	 * field, 0 by default.
	 */
	protected int numQuestions;
	protected boolean sortByDifficulty;
	protected boolean random;

	public int getNumQuestions()
	{
		return numQuestions;
	}
	public boolean isRandom()
	{
		return random;
	}
	public boolean isSortByDifficulty()
	{
		return sortByDifficulty;
	}
	public void setNumQuestions(int numQuestions)
	{
		this.numQuestions = numQuestions;
	}
	public void setRandom(boolean random)
	{
		this.random = random;
	}
	public void setSortByDifficulty(boolean sortByDifficulty)
	{
		this.sortByDifficulty = sortByDifficulty;
	}
}
