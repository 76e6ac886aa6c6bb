package ru.dornedex.tts;

/**
 * Интерфейс объекта с информацией о текущем сеансе тестирования
 * <p>Позволяет управлять параметрами объекта контроля знаний
 */
public interface SessionData {
	/**
	 * Identifier of the student in the current testing session.
	 */
	public String getStudentId();
	
	public void setStudentId(String id);	
}
