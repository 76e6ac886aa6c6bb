package ru.dornedex.tts;

/**
 * Raised when an answer is given to a question
 * that has already been answered
 */

public class InvalidAnswerException extends RuntimeException {

	/**
	 * Creates exception with custom message
	 * @param msg description of exception
	 */
	public InvalidAnswerException(String msg) {
		super(msg);
	}

	public InvalidAnswerException() {
		super();
	}

	/**
	 * Ignores any custom message and always yields the already-answered text.
	 */
	public String toString() {
		return "This question has already been answered";
	}
}
