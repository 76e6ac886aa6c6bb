/*
 * Shows a TGObject's text in a read-only TextArea and, when the object has image data, the image
 * in an ImageCanvas. init chooses the layout: text and image side by side in a GridBagLayout with
 * the text in column 0 and the image in column 1, text alone filling the row horizontally, or the
 * image alone. The setters that change text, font, rows, columns and background act only on the
 * text area, so they have no effect when the contents had no text.
 */
package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.Toolkit;

import ru.dornedex.tts.TGObject;

public class TGViewer extends AlignedPanel {
    private TGObject contents;
    private Image image = null;
    /**
     * By default the text area has one row, seventy columns and only a vertical scrollbar.
     */
    public static final int defaultRows = 1, defaultCols = 70,
                            defaultScrolling = TextArea.SCROLLBARS_VERTICAL_ONLY;
    private transient TextArea textArea;
    /**
     * Decoded once when the class loads and applied to every text area that init creates.
     */
    public static final Font defaultFont = Font.decode(DisplayProperties.getProperty("font-default")); ///< Default font to use for text area
    public static final Cursor defaultCursor =
        new Cursor(Cursor.DEFAULT_CURSOR);   ///< Default cursor to use for text area


    protected TGViewer() {
    }

    /**
     * init installs its own GridBagLayout, which replaces the BorderLayout set just before it.
     */
    public TGViewer(TGObject o) {
        this();
        setContents(o);
        setLayout(new BorderLayout());
        init();
    }

    public TGViewer(TGObject o, int rows, int cols, int scrollbars) {
        this();
        setContents(o);
        init(rows, cols, scrollbars);
    }
    /**
     * Shrinks the text area's current width by the image width. Image.getWidth returns -1 while
     * the width is not yet known, and the subtraction then adds one pixel instead.
     */
    private void adjustWidthForImage() {
        if (textArea != null && image != null) {
            Dimension size = textArea.getSize();
            int w = image.getWidth(this);

            size.width -= w;
            textArea.setSize(size);
        }
    }
    public TGObject getContents() {
        return contents;
    }
    /**
     * Reads from the TGObject, not from the text area.
     */
    public String getText() {
        return contents.getText();
    }

    private void init() {
        init(defaultRows, defaultCols, defaultScrolling);
    }

    private void init(int rows, int cols, int scrollbars) {
        String text = contents.getText();
        byte[] imageData = contents.getImageData();
        Component imagePanel = null;
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints ctrl = new GridBagConstraints(),
                           ictrl = new GridBagConstraints();

        setLayout(gbl);

        if (imageData != null) {
            image = Toolkit.getDefaultToolkit().createImage(imageData);
            imagePanel = new ImageCanvas(image);
            imagePanel.setBackground(Color.decode(DisplayProperties.props
                .getProperty("color-bg-default")));
        }

        if (text != null) {
            textArea = new TextArea(text, rows, cols, scrollbars);
            // Has to follow the creation of textArea, because setEditable does nothing while
            // textArea is still null.
            setEditable(false);
            textArea.setFont(defaultFont);
            textArea.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            if (imageData != null) {
                ctrl.gridx = 1;
                ctrl.weightx = 0.2;
                ctrl.fill = GridBagConstraints.NONE;
                ctrl.insets = new Insets(10, 5, 10, 5);
                ictrl.weightx = 0.8;
                ictrl.gridx = 0;

                gbl.setConstraints(imagePanel, ctrl);
                gbl.setConstraints(textArea, ictrl);
                this.add(textArea);
                this.add(imagePanel);
            } else {
                ictrl.gridx = 0;
                ictrl.fill = GridBagConstraints.HORIZONTAL;
                gbl.setConstraints(textArea, ictrl);
                this.add(textArea);
            }
        } else if (image != null) {
            // With an image and no text, the canvas is added without any constraints set on it.
            add(imagePanel);
        }

        adjustWidthForImage();
    }
    /**
     * Redirects the panel's background color to the text area only, so the panel itself and the
     * image canvas keep their own colors.
     */
    public void setBackground(Color c) {
        setTextBackground(c);
    }
    /**
     * Sets the number of text columns and shrinks the text area
     * by the width of the image, if any.
     * @param width the number of columns
     */
    public void setColumns(int width) {

        if (textArea != null) {
            textArea.setColumns(width);
        }

        adjustWidthForImage();
    }
    void setContents(TGObject o) {
        contents = o;
    }
    /**
     * Has effect only with a text area, which exists only when the contents had text.
     */
    public void setEditable(boolean t) {
        if (textArea != null) {
            textArea.setEditable(t);
        }
    }
    /**
     * Sets the font of the text area only, and does nothing until init has created it.
     */
    public void setFont(Font font) {

        if (textArea != null) {
            textArea.setFont(font);
        }

    }
    public void setRows(int rows) {
        if (textArea != null) {
            textArea.setRows(rows);
        }
    }

    /**
     * Updates the stored TGObject and the displayed text together, so that getText and the screen
     * agree.
     */
    public void setText(String text) {
        contents.setText(text);

        if (textArea != null) {
            textArea.setText(text);
        }
    }
    public void setTextBackground(Color c) {
        if (textArea != null) {
            textArea.setBackground(c);
        }
    }
}
