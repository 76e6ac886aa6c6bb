/*
 * Insets whose four margins are read as integers from a Properties table, under the tag followed
 * by -top, -left, -bottom and -right.
 */
package ru.dornedex.tts.display;

import java.awt.Insets;
import java.util.Properties;

public class ImportableInsets extends Insets
{
	public ImportableInsets(int t, int l, int b, int r)
	{
		super(t, l, b, r);
	}
	
	public ImportableInsets(Properties props, String tag)
	{
		this(0, 0, 0, 0);
		importProperties(props, tag);
	}
	
	protected void importProperties(Properties props, String tag)
	{
		String propTop = tag + "-top";
		String propLeft = tag + "-left";
		String propBottom = tag + "-bottom";
		String propRight = tag + "-right";
		
		// Parsing stops at the first missing or non-numeric value. Fields already parsed keep
		// their values and the rest stay 0: with only tag-top=5 set, top is 5 and the others are
		// 0.
		try
		{
			top = Integer.parseInt(props.getProperty(propTop));
			left = Integer.parseInt(props.getProperty(propLeft));
			bottom = Integer.parseInt(props.getProperty(propBottom));
			right = Integer.parseInt(props.getProperty(propRight));
		}
		catch (NumberFormatException nfe) {}
	}
}
