/*
 * Declares read and write access to a component's horizontal and vertical alignment values.
 */
package ru.dornedex.tts.display;

public interface AlignableComponent 
{
	float getAlignmentX();
	float getAlignmentY();

	void setAlignmentX(float value);
	void setAlignmentY(float value);
}
