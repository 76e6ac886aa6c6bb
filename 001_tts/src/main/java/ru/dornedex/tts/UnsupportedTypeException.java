package ru.dornedex.tts;

/**
 * Runtime exception thrown when an unsupported type is encountered.
 */
public class UnsupportedTypeException extends IllegalArgumentException {
	/**
	 * Handlers that catch IllegalArgumentException also catch this exception.
	 */
	public UnsupportedTypeException(){
		super();
	}
	public UnsupportedTypeException(String s){
		super(s);
	}
}
