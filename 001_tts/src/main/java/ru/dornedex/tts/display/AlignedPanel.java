/*
 * An AWT panel that keeps its own horizontal and vertical alignment, so layouts that call
 * getAlignmentX or getAlignmentY get whatever setAlignmentX or setAlignmentY last stored.
 */
package ru.dornedex.tts.display;

import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Расширение класса Panel с возможностью управления выравниванием 
 * @see GridBagConstraints.
 */

public class AlignedPanel extends Panel implements AlignableComponent
{
	/**
	 * Both values start at 0.5, the centre, until a setter changes them.
	 */
	protected float AlignmentX = 0.5F;
	protected float AlignmentY = 0.5F;
	
	public AlignedPanel()
	{
		super();
	}
	
	public AlignedPanel(LayoutManager layout)
	{
		super(layout);
	}
	
	public float getAlignmentX()
	{
		return AlignmentX;
	}
	
	public float getAlignmentY()
	{
		return AlignmentY;
	}
	
	public void setAlignmentX(float value)
	{
		AlignmentX = value;
	}
	
	public void setAlignmentY(float value)
	{
		AlignmentY = value;
	}
	
}
