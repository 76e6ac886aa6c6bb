package ru.dornedex.tts.swing;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import ru.dornedex.tts.QuestException;

/**
   * A simple canvas which manages an image as its contents.  It will
   * be sized automatically to accomodate its contents.  The image is
   * drawn centered; alignment coefficients are stored as well.
   * <P>
   * @see javax.swing.JLabel
   */
public class ImageCanvas extends Canvas {
	private Image contents;
	private MediaTracker tracker;

	/** Horizontal alignment to center the image */
	public static final float ALIGN_CENTER = 0.5f;
	/** Horizontal alignment to anchor image to left of canvas */
	public static final float ALIGN_LEFT = 0.0f;
	/** Horizontal alignment to anchor image to right of canvas */
	public static final float ALIGN_RIGHT = 1.0f;
	/** Vertical alignment to anchor image to top of canvas */
	public static final float ALIGN_TOP = 0.0f;
	/** Vertical alignment to anchor image to bottom of canvas */
	public static final float ALIGN_BOTTOM = 1.0f;

	/**
     * Horizontal alignment coeff.
     * @see getAlignmentX
     * @see setAlignmentX
     */
	private float alignmentX = ALIGN_CENTER;
	/**
     * Vertical alignment coeff.
     * @see getAlignmentY
     * @see setAlignmentY
     */
	private float alignmentY = ALIGN_CENTER;

	protected ImageCanvas() {
		super();
	}

	/**
	 * Construct a canvas to contain an image.
     *
     * @param img image to display
     */
	public ImageCanvas (Image img) {
		this();
		setContents(img);
	}

	/**
     * @return alignment (horizontal) coefficient
     * @see setAlignmentX
     */
	public float getAlignmentX() { return alignmentX; }

	/**
     * @return alignment (vertical) coefficient
     * @see setAlignmentY
     */
	public float getAlignmentY() { return alignmentY; }

	/**
     * @return Image contents of this image canvas
	 */
	public Image getContents() { return contents; }

	/**
     *
     * @return minimum dimensions that should be reported to LayoutManagers
     */
	public Dimension getMinimumSize() {
		// Image.getWidth/getHeight return -1 while the size is unknown, so this size is only
		// meaningful once setContents has waited for the load.
		return new Dimension (contents.getWidth(this),
							  contents.getHeight(this));
	}

	/**
     * Draw the image centered in the canvas.
     *
     * @param g graphics context
     */
	public void paint (Graphics g) {
		int imgWidth = contents.getWidth(this);
		int imgHeight = contents.getHeight(this);

		// Integer halves round down. For example, a 200x100 canvas with an 80x40 image draws at
		// (100-40, 50-20) = (60, 30).
		int cWidth = getSize().width/2;
		int cHeight = getSize().height / 2;

		int imgHalfWidth = imgWidth / 2;
		int imgHalfHeight = imgHeight / 2;

        // The superclass paints first, so the image is drawn over whatever the canvas itself
        // paints.
        super.paint(g);

		g.drawImage (contents,
					 cWidth-imgHalfWidth,
					 cHeight-imgHalfHeight,
					 this);
	}	// paint

	/**
     * @param f horizontal alignment coefficient
     */
	public void setAlignmentX (float f) { alignmentX = f; }

	/**
     * @param f vertical alignment coefficient
     */
	public void setAlignmentY (float f) { alignmentY = f; }

	/**
     * @param img image to display
     * @throws QuestException if the image cannot be prepared
     */
	public void setContents (Image img)  throws QuestException {
		//
		// a new image was specified
		//
		contents = img;

		//
		// load the image ...
		//
		tracker = new MediaTracker (this);
		// The whole image is registered under ID 0. waitForAll blocks the calling thread until the
		// load finishes or fails.
		tracker.addImage (contents, 0);
		try {
			// An interrupt only ends the wait early and is not passed on; prepareImage below still
			// decides whether the image is usable.
			tracker.waitForAll();
		}
		catch (InterruptedException ie) {}

		// prepareImage returns false until the image is fully prepared, so an incomplete or failed
		// load raises QuestException instead of showing a blank canvas.
		if (! prepareImage (contents, this)) {
			throw new QuestException ("Сбой при загрузке изображения");
		}

		// Sizing needs the loaded dimensions, so it has to follow the wait and the check.
		setSize (getMinimumSize());
	}

} // ImageCanvas
