package ru.dornedex.tts;

/**
 * Runtime exception thrown when an Question object fails
 * to pass its integrity check, i.e. an internal field does 
 * not contain compatible or acceptable values.
 * As RuntimeException, should be caught explicitely.
 */
public class QuestionIntegrityException extends RuntimeException{
	/**
	 * Unchecked, so setters can throw it without declaring it.
	 */
	public QuestionIntegrityException(){
		super();
	}
	public QuestionIntegrityException(String s){
		super(s);
	}
}
