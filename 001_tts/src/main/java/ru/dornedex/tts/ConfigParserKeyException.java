package ru.dornedex.tts;

/**
 * Неизвестное имя поля
 */

public class ConfigParserKeyException 
	extends ConfigParserException {
		
	/**
	 * без параметров
	 */
public ConfigParserKeyException() {
	super();
}

/**
	 * с параметрами
	@param s сообщение
*/
public ConfigParserKeyException(String s) {
	// AssocQuestion catches this from its superclass to try its own keys, rethrowing it if none
	// match.
	super(s);
}
}
