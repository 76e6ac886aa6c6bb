/*
 * A canvas that shows one image. setContents waits until the image has loaded and then sizes the
 * canvas to the image's pixel size. paint draws the image centred in whatever size the layout
 * gives the canvas, and the alignment values are only stored and returned by their getters.
 */
package ru.dornedex.tts.display;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import ru.dornedex.tts.QuestException;

/**
 * Расширение класса <code>Canvas</code> с возможностью отображения изображения. 
 */
public class ImageCanvas extends Canvas
{
	private Image contents;
	private MediaTracker tracker;
	
	public static final float ALIGN_CENTER = 0.5F;
	public static final float ALIGN_LEFT = 0.F;
	public static final float ALIGN_RIGHT = 1.F;
	public static final float ALIGN_TOP = 0.F;
	public static final float ALIGN_BOTTOM = 1.F;
	
	private float alignmentX = ALIGN_CENTER;
	private float alignmentY = ALIGN_CENTER;
	
	protected ImageCanvas()
	{
		super();
	}
	
	public ImageCanvas(Image contents)
	{
		this();
		setContents(contents);
	}
	
	public float getAlignmentX()
	{
		return alignmentX;
	}
	
	public float getAlignmentY()
	{
		return alignmentY;
	}
	
	public Image getContents()
	{
		return contents;
	}
	
	public Dimension getMinimumSize()
	{
		// Reports the image's own size, which is known once setContents has waited for the load.
		return new Dimension(contents.getWidth(this), contents.getHeight(this));
	}
	
	public void paint(Graphics g)
	{
		// The half sizes give the centred origin: a 100x60 image on a 300x200 canvas is drawn at
		// (150-50, 100-30) = (100, 70).
		int hImg = contents.getWidth(this)/2;
		int hCont = getSize().width/2;
		int vImg = contents.getHeight(this)/2;
		int vCont = getSize().height/2;
		
		super.paint(g);

		g.drawImage(contents, hCont - hImg, vCont - vImg, this);
	}
	
	public void setAlignmentX(float value)
	{
		alignmentX = value;
	}
	
	public void setAlignmentY(float value)
	{
		alignmentY = value;
	}
	
	public void setContents(Image contents) throws QuestException
	{
		this.contents = contents;

		// Create a new Mediatracker
		tracker = new MediaTracker(this);
		tracker.addImage(this.contents, 0);
		try
		{
			// Blocks until the image is loaded or fails to load; an interrupt ends the wait early
			// and is ignored.
			tracker.waitForAll();
		}
		catch (InterruptedException ie) {}
		
		// prepareImage returns false unless the image is fully prepared, so a failed or unfinished
		// load becomes a QuestException.
		if (prepareImage(this.contents, this) == false)
			throw new QuestException("Сбой при загрузке изображения");
		setSize(getMinimumSize());
	}
}
