package ru.dornedex.tts;

/**
 * Исключения для класса ConfigParser
 */

public class ConfigParserException 
	extends RuntimeException {
		
		/**
		 * конструктор без параметров
		 */
public ConfigParserException() {
	// Unchecked, so parsing methods can throw it without declaring it.
	super();
}
	/**
	 * конструктор с параметрами
	 @param s сообщение об ошибке
	 */
public ConfigParserException(String s) {
	super(s);
}
}
