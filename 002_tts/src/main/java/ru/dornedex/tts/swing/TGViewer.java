package ru.dornedex.tts.swing;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.text.PlainDocument;

import ru.dornedex.tts.TGObject;

    /**
     * Shows a TGObject's text, image or both. Text goes in a wrapping, read-only area with no
     * background.
     */
    public class TGViewer extends javax.swing.JPanel {
        private TGObject contents;
        private java.awt.Image image = null;
        private javax.swing.ImageIcon icon;
        private javax.swing.JLabel iLabel;
        public static final int defaultRows = 1;
        public static final int defaultCols = 70;
        private transient JTextArea textArea;
    //Constants
        public static final java.awt.Font defaultFont = Font.decode(DisplayProperties.getProperty("font-default"));
        public static final java.awt.Cursor defaultCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
        protected TGViewer() {
        }
    /**
     * Constructor for TGViewer.
     */
    public TGViewer(TGObject contents) {
        this();
        setContents(contents);
        // init then replaces this with a GridBagLayout.
        setLayout(new java.awt.BorderLayout());
        init();
    }
    /**
     * Constructor for TGViewer.
     */
    public TGViewer(TGObject contents, int rows, int cols) {
        this();
        setContents(contents);
        init(rows, cols);
    }
    /**
     * Constructor for TGViewer.
     */
    public TGViewer(TGObject contents, int rows, int cols, int border) {
        this();
        setContents(contents);
        init(rows, cols);
    }
    /**
     * Returns the contents.
     * @return TGObject
     */
    public TGObject getContents() {
        return contents;
    }
    /**
     * contents must not be null.
     */
    public String getText() {
        return contents.getText();
    }
    /**
     * Inits the TGViewer. Uses default rows = 1 and cols = 70.
     */
    private void init() {
        init(defaultRows, defaultCols);
    }
    
    /**
     * contents must already be set. With neither text nor image, the panel stays empty. With an
     * image only, the image label is added with default constraints.
     */
    private void init(int rows,int cols)
    {
        String text = contents.getText(); 
        byte[] imageData = contents.getImageData();
        
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints iConstraints = new GridBagConstraints();
        GridBagConstraints tConstraints = new GridBagConstraints();
        setLayout(layout);
        setOpaque(false);
    
        if (imageData != null)
        {
            icon = new javax.swing.ImageIcon(imageData);
            iLabel = new javax.swing.JLabel(icon);
        }
        
        if (text != null)
        {
            PlainDocument document = new javax.swing.text.PlainDocument();
            // The image label is only created when imageData is not null, which is why it is
            // checked before being laid out.
            textArea = new javax.swing.JTextArea(document, text, rows, cols);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setOpaque(false);
            // The border is rebuilt from the area's current insets, so the spacing is kept while
            // nothing visible is drawn.
            textArea.setBorder(new EmptyBorder(textArea.getInsets()));
            // This must follow creation of textArea, which setEditable dereferences.
            setEditable(false);
            textArea.setFont(defaultFont);
            if (imageData != null)
            {
                // text on the left, image on the right
                iConstraints.gridx = 1;
                // The weights give the text four fifths of any extra width and the image one
                // fifth. NONE keeps the image at its natural size.
                iConstraints.weightx = 0.2;
                iConstraints.fill = GridBagConstraints.NONE;
                iConstraints.insets = new Insets(10, 5, 10, 5);
                tConstraints.weightx = 0.8;
                tConstraints.gridx = 0;
                layout.setConstraints(iLabel, iConstraints);
                layout.setConstraints(textArea, tConstraints);
                add(textArea);
                add(iLabel);
            }
            else
            {
                tConstraints.gridx = 0;
                tConstraints.fill = GridBagConstraints.HORIZONTAL;
                layout.setConstraints(textArea, tConstraints);
                add(textArea);
            }
        }
        else if (iLabel != null)
        {
            add(iLabel);
        }
    }
    /**
     * Invalidates, recalculates and revalidates text area to accommodate 
     * the number of columns specified.  Will not limit users' ability to 
     * enter more characters.  If text being displayed is non-editable 
     * then the text will wrap at word boundaries.
     *
     * @param       cols    desired number of columns.
     *
     * @return      none.
     *
     */
    public void setColumns(int cols)
    {
        if (textArea != null) textArea.setColumns(cols);
    }
    /**
     * Sets the contents.
     * @param contents The contents to set
     * @return void
     */
    void setContents(TGObject contents) {
        this.contents = contents;
    }
    /**
     * Makes the viewable element editable.
     * @param editable
     * @return void
     */
    public void setEditable(boolean editable) {
        // A viewer built from contents with no text has no text area, and nothing to change.
        if (textArea != null)
            textArea.setEditable(editable);
    }
    /**
     * @see java.awt.Component#setFont(Font)
     */
    public void setFont(Font font)
    {
        if (textArea != null) textArea.setFont(font);
    }
    /**
     * Invalidates, recalculates and revalidates text area to accommodate 
     * the number of rows specified.
     *
     * @param   rows    desired number of rows.
     *
     * @return  none.
     *
     */
    public void setRows(int rows)
    {
        if (textArea != null) textArea.setRows(rows);
    }
    /**
     * The model is updated even when no text area is shown.
     */
    public void setText(String text) {
        contents.setText(text);
        if (textArea != null)
            textArea.setText(text);
    }
}
