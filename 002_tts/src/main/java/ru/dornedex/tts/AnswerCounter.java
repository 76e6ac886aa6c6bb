package ru.dornedex.tts;

/**Интерфейс для подсчета количества правильных и неправильных ответов в
 * тесте.
 */
public interface AnswerCounter {

	/**общее количество правильных ответов
	 */
	public int getCorrectAnswerCount();
    /** общее количество неотвеченных вопросов
     */
    public int getUnansweredCount();
	/** общее количество неправильных ответов
	 */
	public int getWrongAnswerCount();

	/** 
	 * @param isRight- определяет, правильный ответ или нет
	 * в зависимости от правильности меняет соответствующий счётчик
	 */
	public void incAnswerCount(boolean isRight);
}
