package ru.dornedex.tts.swing;

import java.awt.Insets;
import java.util.Properties;

/**
   * Insets which may be initialized from a properties object.  This is
   * a convenience class which abstracts out the details of
   * importing border data from a Properties object.
   * @see ru.dornedex.tts.swing.DisplayProperties
   */
public class ImportableInsets extends Insets {
	public ImportableInsets (int top, int left, int bottom, int right) {
		super (top, left, bottom, right);
	}

	/**
     * @param props properties specifying quest display configuration
     * @param propBase base name; "-top", "-left", "-bottom" and "-right" are appended
     */
	public ImportableInsets (Properties props, String propBase) {
		// All sides start at zero, so any side that is never imported keeps 0.
		this (0, 0, 0, 0);
		importProperties (props, propBase);
	}

	/**
     * @param props properties specifying quest display configuration
     * @param propBase base name; "-top", "-left", "-bottom" and "-right" are appended
     */
	protected void importProperties (Properties props, String propBase) {
		String top_name = propBase + "-top";
		String left_name = propBase + "-left";
		String bottom_name = propBase + "-bottom";
		String right_name = propBase + "-right";

		// Sides are read top, left, bottom, right. The first missing or non-numeric value
		// (parseInt(null) also throws) stops the import, and that side and all later ones keep
		// their previous values.
		try {
			top = Integer.parseInt(props.getProperty(top_name));
			left = Integer.parseInt(props.getProperty(left_name));
			bottom = Integer.parseInt(props.getProperty(bottom_name));
			right = Integer.parseInt(props.getProperty(right_name));
		}
		catch(NumberFormatException nfe)  {}
	}

} // importableinsets
