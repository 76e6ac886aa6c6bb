/*
 * A button that takes its colours and font from the shared display properties. It switches to the
 * disabled colour pair when disabled and back to the normal pair when enabled.
 */
package ru.dornedex.tts.display;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;

public class MenuButton extends Button 
{
	public MenuButton() 
	{
		super();
		initialize();
	}

	public MenuButton(String label) 
	{
		super(label);
		initialize();
	}
	
	/**
	 * Color.decode needs color-btn-fg and color-btn-bg as numeric strings such as #RRGGBB.
	 */
	private void initialize() 
	{
		setForeground(Color.decode(DisplayProperties.props.getProperty("color-btn-fg")));
		setBackground(Color.decode(DisplayProperties.props.getProperty("color-btn-bg")));
		setFont(Font.decode(DisplayProperties.props.getProperty("font-btn")));
	}
	
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (enabled)
		{
			setBackground(Color.decode(DisplayProperties.props.getProperty("color-btn-bg")));
			setForeground(Color.decode(DisplayProperties.props.getProperty("color-btn-fg")));
		}
		else
		{
			setBackground(Color.decode(DisplayProperties.props.getProperty("color-btn-bg-disabled")));
			setForeground(Color.decode(DisplayProperties.props.getProperty("color-btn-fg-disabled")));
		}
	}

}
