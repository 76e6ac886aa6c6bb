/*
 * A menu button labelled OK that uses its own font from font-btn-ok.
 */
package ru.dornedex.tts.display;

import java.awt.Font;

public class OkButton extends MenuButton
{
	public OkButton()
	{
		super("OK");
		setFont(Font.decode(DisplayProperties.props.getProperty("font-btn-ok")));
	}
	
	/**
	 * Builds the same OK button whatever label is passed.
	 */
	public OkButton(String label)
	{
		this();
	}
}
