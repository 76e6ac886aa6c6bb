package ru.dornedex.tts;

/**
 * Runtime exception thrown when a supported type contains invalid
 * content.
 *     
 * As RuntimeException, should be caught explicitely.
 */
public class UnsupportedContentException extends RuntimeException{
	/**
	 * Unchecked, so throwing methods need not declare it.
	 */
	public UnsupportedContentException(){
		super();
	}
	public UnsupportedContentException(String s){
		super(s);
	}
}
