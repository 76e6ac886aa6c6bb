package ru.dornedex.tts;

/**
 * signals situation where there is not
 * enough quests in the library to build
 * random subset.
 *
 * @see ru.dornedex.tts.QuestLib#getSubset(ru.dornedex.tts.SubsetOptions)
*/

public class IncompleteLibraryException extends QuestException {

	/**
	 * Unchecked, because QuestException extends RuntimeException, so callers need not declare it.
	 */
	public IncompleteLibraryException() {
		super();
	}

	/**
	 * @param detail description of exception
	 */
	public IncompleteLibraryException(String detail) {
		super(detail);
	}
}
