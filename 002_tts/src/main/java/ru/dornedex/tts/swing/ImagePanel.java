package ru.dornedex.tts.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel displaying one or more images with captions.  Each image is
 * shown in its own label.
 *
 */
public class ImagePanel extends JPanel {
	private GridBagLayout layout;

    /**
     * The number of pictures currently in the panel.
     */
    private int picCount = 0;

	/**
     * Definition of picture head label for regular image (pic).
     */
	private static final String pic = "Рис.";

    /**
     * Name by which the field for border (insets) for pictures in the panel
     * may be obtained from the properties object.
     *
     * @see ru.dornedex.tts.swing.DisplayProperties
     */
    public static final String picInsetsName = "inset-quest-mc-pics";

	/**
     * Name by which the field for border (insets) for the picture labeld
     * (for example, 'Fig. 1.') in the panel may be obtained from the
     * properties object.
     *
     * @see ru.dornedex.tts.swing.DisplayProperties
     */
    public static final String labelInsetsName = "inset-quest-mc-piclabel";

    /**
	 * Border for images in the panel.
	 *
	 */
    protected static Insets picInsets;

	/**
	 * Border for the text accompanying each images in the panel.
	 *
	 */
    protected static Insets labelInsets;

    /**
     * For sub-classing only.
     *
     */
	protected ImagePanel () {
		super();
		layout = new GridBagLayout();
		setLayout (layout);
	}

	/**
     * Construct a panel displaying the images in <code>images</code>
     *
     * @param images Vector containing one or more java.awt.Image objects.
	 */
	public ImagePanel (Vector images) {
		this();

		// The static insets must exist before addImage runs, because it assigns them to every
		// constraint.
		initInsets();
        setOpaque (false);

		// Images are placed left to right in vector order. Each element must be a java.awt.Image
		// or the cast fails.
		for (int i = 0; i < images.size(); ++i) {
			addImage ((Image)images.elementAt(i));
		}
	}

	/**
     * Add an image to the panel;  each image is given its own label
     * (a JLabel instance).  The image will be labelled automatically.
     *
     * @param image Image to add.
     */
    private void addImage (Image image) {
        JLabel picLabel;
        GridBagConstraints pc, lc;
        ImageIcon imgIcon = new ImageIcon (image);

        picLabel = new JLabel (imgIcon);

        pc = new GridBagConstraints();
        // Row 0 holds the images and row 1 their captions. Both use column picCount, so each
        // caption sits under its own image.
        pc.gridy = 0;
        pc.gridx = picCount;
        // Images take extra vertical space over captions in a 0.8 to 0.2 ratio.
        pc.weighty = 0.8;
        pc.insets = picInsets;

        lc = new GridBagConstraints();
        lc.gridy = 1;
        lc.gridx = picCount;
        lc.weighty = 0.2;
        lc.insets = labelInsets;

        // The count is incremented before the caption is built, so captions are 1-based: the first
        // image is labelled pic + "1".
        picCount++;
		JLabel textLabel = new JLabel (pic + picCount);

        layout.setConstraints (picLabel, pc);
        layout.setConstraints (textLabel, lc);
        add (picLabel);
        add (textLabel);
    }


	/**
     * @return the number of images in the panel
	 */
	public int getPicCount() {
		return picCount;
	}

	/**
     * Initialize the border fields (insets) for this panel.  Properties
     * are taken from the default DisplayProperties object.
     */
    protected void initInsets () {
        // The insets are static and shared by every panel. The first panel reads them from
        // DisplayProperties once, and later property changes do not reach them.
        if (picInsets == null || labelInsets == null) {
            picInsets =
                new ImportableInsets (DisplayProperties.getProperties(),
                                      picInsetsName);
            labelInsets =
                new ImportableInsets (DisplayProperties.getProperties(),
                                      labelInsetsName);
        }
    }	// initInsets

}
