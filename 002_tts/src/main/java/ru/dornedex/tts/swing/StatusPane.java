/*
 * Shows the header of a question screen: a title, a student id label and a question counter
 * reading "N<number>(<total>)" with an optional question id. The "show-sub-chapter" display
 * property picks one of two layouts. A value of 0 gives a compact two-row grid, 1 gives a
 * three-column top row plus a full-width sub-chapter line below, and any other value fails
 * construction. Constructors store the title text, build the layout, then call the setters, each
 * of which rewrites the counter label, so the layout must exist before any setter runs.
 * Sub-chapter rows, columns and font are read once and shared by all instances.
 */
package ru.dornedex.tts.swing;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.dornedex.tts.QuestException;

public class StatusPane extends JPanel implements ChangeListener {
     
    private int cQuestNum;
    private int questTotal;
    private JLabel questNumLabel;
    private String questId;
    private String labelText;
    private JLabel studentId;
    private JLabel subChapter;
    
    /**
     * Static and zero until first read; zero doubles as the not-yet-loaded marker for all three
     * sub-chapter settings.
     */
    protected static int subChapterRows;
    protected static int subChapterCols;
    private int style;
    private GridBagConstraints titleConstraints, 
                               sidConstraints,
                               qnConstraints,
                               subChapterConstraints;
    private GridBagLayout layout;
    private static Font subChapterFont;
    
    protected StatusPane()
    {
        super();
    }

    public StatusPane(int questNum, int total, String labelText)
    {
        // Delegates with a null id, so the counter shows no question id.
        this(questNum, total, labelText, null);
    }
    
    public StatusPane(int questNum, int total, String labelText, String id)
    {
        this.labelText = labelText;
        init();
        setQuestNum(questNum);
        setTotal(total);
        setId(id);        
    }

    public StatusPane(int questNum, int total, String labelText, String id, String studId)
    {
        this.labelText = labelText;
        init();
        setQuestNum(questNum);
        setTotal(total);
        setId(id);
        // Runs last; a null student id leaves the label empty.
        setStudentId(studId);        
    }
    
     public String getId() {
        return this.questId;
    }
    
    public int getQuestNum() {
        return this.cQuestNum;
    }
    
    /**
     * Also stores the result in the style field. Any failure reading the property, such as a
     * missing key, falls back to the compact layout.
     */
    protected int getStyle() {
        style = 0;
        try {
            style = DisplayProperties.getIntValue("show-sub-chapter");
        } catch (Exception e) {
            //in case the style option doesn't exist
            style = 0;
        }
        return style;
    }

    public int getTotal() {
        return this.questTotal;
    }

    private void init() {
        style = getStyle();
        if (style==0) {
            initOldStyleLayout(); 
        } else if (style==1) {
            initNewStyleLayout();
        } else {
            // Only styles 0 and 1 exist, so any other property value stops the pane from being
            // built.
            throw new QuestException("Invalid status pane style");
        }
    }
    
    /**
     * Grid for the wide layout: title, student id and counter share row 0 in columns 0, 1 and 2,
     * and the sub-chapter spans all three columns in row 1.
     */
    private void initConstraints() {
        titleConstraints = new GridBagConstraints();
        titleConstraints.insets = new Insets(5, 30, 10, 30);
        titleConstraints.anchor = GridBagConstraints.WEST;
        titleConstraints.gridy = 0;
        titleConstraints.gridx = 0;
        titleConstraints.fill = GridBagConstraints.HORIZONTAL;
        
        sidConstraints = new GridBagConstraints();
        sidConstraints.anchor = GridBagConstraints.EAST;
        sidConstraints.insets = new Insets(0, 80, 0, 80);
        sidConstraints.fill = GridBagConstraints.HORIZONTAL;
        sidConstraints.gridx = 1;
        sidConstraints.gridy = 0;
        
        qnConstraints = new GridBagConstraints();
        qnConstraints.gridx = 2;
        qnConstraints.gridy = 0;
        qnConstraints.insets = new Insets(0, 80, 0, 10);
        qnConstraints.anchor = GridBagConstraints.EAST;
        qnConstraints.fill = GridBagConstraints.HORIZONTAL;
        
        subChapterConstraints = new GridBagConstraints();
        subChapterConstraints.insets = new Insets(5, 70, 10, 70);
        subChapterConstraints.anchor = GridBagConstraints.CENTER;
        subChapterConstraints.gridy = 1;
        subChapterConstraints.gridx = 0;
        subChapterConstraints.gridwidth = 3;
        subChapterConstraints.fill = GridBagConstraints.BOTH;   
    }
    
    private void initNewStyleLayout() {
        layout = new GridBagLayout();
        setLayout(layout);
        setOpaque(false);
        
        // Constraints must exist before any component is registered with the layout.
        initConstraints();
        
        studentId = new JLabel();
        studentId.setOpaque(false);
        
        layout.setConstraints(studentId, sidConstraints);
        add(studentId);
        
        JLabel titleLabel = new JLabel(labelText);
        titleLabel.setHorizontalAlignment(JLabel.LEFT);
        titleLabel.setFont(Font.decode(DisplayProperties.getProperty("font-title")));
        titleLabel.setOpaque(false);
        
        layout.setConstraints(titleLabel, titleConstraints);
        add(titleLabel);
    
        questNumLabel = new JLabel();
        questNumLabel.setHorizontalAlignment(JLabel.RIGHT);
        questNumLabel.setOpaque(false);
        questNumLabel.setFont(Font.decode(DisplayProperties.getProperty("font-status-qnumlabel")));
        
        layout.setConstraints(questNumLabel, qnConstraints);
        add(questNumLabel);
        
        // Dimensions and font are loaded first because the sub-chapter label created next takes
        // its font from the shared static field.
        initSubChapterDimensions();
        initSubChapterLabel();
        
        layout.setConstraints(subChapter, subChapterConstraints);
        add(subChapter);        
    }
    
    /**
     * Compact grid: student id at column 0 and counter at column 1 of row 0, the title below
     * spanning both columns, and no sub-chapter label.
     */
    private void initOldStyleLayout() {
        layout = new GridBagLayout();
        setLayout(layout);
        setOpaque(false);

        studentId = new JLabel();
        studentId.setOpaque(false);
        studentId.setHorizontalAlignment(JLabel.LEFT);
    
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        layout.setConstraints(studentId, constraints);
        add(studentId);
    
        JLabel titleLabel = new JLabel(labelText);
        titleLabel.setFont(Font.decode(DisplayProperties.getProperty("font-title")));
        titleLabel.setOpaque(false);

        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 30, 10, 30);
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridy = 1;
        constraints.gridx = 0;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(titleLabel, constraints);
        add(titleLabel);

        questNumLabel = new JLabel();
        questNumLabel.setHorizontalAlignment(JLabel.RIGHT);
        questNumLabel.setOpaque(false);
        questNumLabel.setFont(Font.decode(DisplayProperties.getProperty("font-status-qnumlabel")));

        constraints = new GridBagConstraints();
        constraints.gridy = 0;
        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(questNumLabel, constraints);
        add(questNumLabel);
    }
    
    /**
     * Loads only while rows are still zero, so later panes reuse the cached values; if the
     * property itself yields zero, the read repeats on every call. Any failure, such as a missing
     * or non-numeric property, is rethrown as QuestException.
     */
    protected void initSubChapterDimensions() {
        try {
            if (subChapterRows==0) {
                subChapterRows = DisplayProperties.getIntValue("status-pane-subchapter-rows");
                subChapterCols = DisplayProperties.getIntValue("status-pane-subchapter-cols");
                subChapterFont = Font.decode(DisplayProperties.getProperty("font-subChapter"));
            }
        } catch (Exception e) {
            throw new QuestException("Error initializing statusPane: " + e.toString());
        }
    }
    
    /**
     * Creates an empty sub-chapter label so the row exists before any chapter name is set.
     */
    private void initSubChapterLabel() {
    	setChapterName(null);
    }
    
    public void setChapterName(String name) {
        // The compact layout has no sub-chapter line.
        if (style==0)
            return;
    	// The label is replaced rather than having its text changed; the old one is removed first
    	// so that only one sub-chapter label stays in the panel.
    	if (subChapter!=null) {
    		remove(subChapter);
            subChapter = null;
    	}
        if (name==null) {
            name = "";
        }
        subChapter = new JLabel(name);            
        subChapter.setFont(subChapterFont);
        layout.setConstraints(subChapter, subChapterConstraints);
        add(subChapter);
        // Re-lays out the panel so the new label takes its place.
        validate();
    }
    
    void setId(String questId) {
        this.questId = questId;
        updateStatus();
    }
    
    void setQuestNum(int questNum) {
        this.cQuestNum = questNum;
        updateStatus();
    }
 
    public void setStudentId(String studId) {
        // A null argument leaves the current text as it was instead of clearing it.
        if (studentId!=null && studId!=null) {
            studentId.setText(studId);
        }
    }
    
    void setTotal(int tot) {
        this.questTotal = tot;
        updateStatus();
    }
    
    public void stateChanged(ChangeEvent changeEvent) {
    }

    /**
     * With number 3, total 20 and id "A1" the text is "       N3(20) A1"; with a null id it ends
     * after "(20)". The leading spaces are part of the text.
     */
    private void updateStatus() {
        if (getId()!=null) {
            questNumLabel.setText("       N" + getQuestNum() + "(" + getTotal() + ") " + getId()); 
        } else {
            questNumLabel.setText("       N" + getQuestNum() + "(" + getTotal() + ")"); 
        }
    }    
}
