package ru.dornedex.tts;

import java.util.Vector;

/**
 * Class that applies 'filtering' constraints to a Test object
 */
public class SubsetConstraints {
	// If 'false' no group fields are taken into consideration during
	// 'draws'
	public boolean expandGroups = false;

	// The following fields define questions to be considered in 'draw'
	public int minDiff = Question.MinDiff;

	/**
	 * The defaults cover the full difficulty range. Null sets apply no chapter or type filter.
	 */
	public int maxDiff = Question.MaxDiff;

	public Vector chapterSet = null;

	public Vector typeSet = null;
}
