package ru.dornedex.tts;

/**
 * Special case of SubsetConstraints which applies options dictating what happens
 * with the extracted subset.
 */
public class SubsetOptions extends SubsetConstraints {

	// If 'true' then a question woth DIFF=1 will always precede one with
	// DIFF=2, which in turn will always precede one with DIFF=3
	public boolean sortByDifficulty;

	public boolean random;

	/**
	 * Java defaults apply: 0 here, false for the flags. No range is enforced.
	 */
	public int numQuestions;
}
