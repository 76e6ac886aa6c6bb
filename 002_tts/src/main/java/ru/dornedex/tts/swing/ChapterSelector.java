/*
 * Builds a panel that lists a library's top-level chapters, each as a checkbox with its read-only
 * description beside it, plus an "all chapters" checkbox at the bottom. chapterList holds the
 * labels of the checked chapters. itemStateChanged keeps it in step with the checkboxes and then
 * sends an ActionEvent with the CHAPTER_CHANGED command to registered listeners. A flag marks
 * checkbox changes made by the handler itself, so they neither edit the list again nor fire extra
 * events. The constructor must set the library and its chapter list before init, which reads
 * chapter ids, labels and descriptions from that list.
 */
package ru.dornedex.tts.swing;

import java.awt.Component;
import java.awt.event.ItemEvent;

import ru.dornedex.tts.ChapterList;
import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;

/**
 * Класс для вывода пунктов оглавления в параметрах тестирования
 */
public class ChapterSelector extends javax.swing.JPanel
        implements java.awt.event.ItemListener {

    protected transient QuestLib library;

    protected ChapterList toc;
    /**
     * Ids of the listed chapters. chapCheckbox[i] belongs to element i, and "all chapters" adds
     * labels in this order.
     */
    protected java.util.Vector chapIdSet;
    /**
     * Labels of the checked chapters. Single checks keep it in ascending string order.
     */
    protected java.util.Vector chapterList;
    protected javax.swing.JCheckBox[] chapCheckbox;
    protected javax.swing.JCheckBox cbAddAll;
    protected javax.swing.ButtonGroup cgrChapterGroup;
    /**
     * Static fonts and text-area sizes are shared by every selector and loaded on first use.
     */
    protected static java.awt.Font fontChapLabel,
            chapTextFont;

    protected java.awt.GridBagLayout layout;
    protected static int cRows, cCols;

    protected javax.swing.event.EventListenerList listenerList;
    protected transient javax.swing.event.ChangeEvent changeEvent;
    protected transient java.awt.event.ActionEvent actionEvent;

    public static final String actionCommand = "CHAPTER_CHANGED";

    /**
     * True while the handler itself changes checkboxes. The nested item events this causes are
     * then ignored.
     */
    private boolean dependantItemEvent = false;

    /**
     * updateChapIdSet reads these to choose chapter ids within a level range, whereas init lists
     * the level-0 ids.
     */
    protected int minLevel = 0;
    protected int maxLevel = 0;

    protected ChapterSelector() {
    }

    public ChapterSelector(QuestLib lib) {
        this(lib, 0);
    }

    public ChapterSelector(QuestLib lib, int maxLevel) {
        this();
        setLibrary(lib);
        // The table of contents must be set before init, because init builds every row from it.
        setToc(library.getChapterList());
        setMaxLevel(maxLevel);
        init();
    }

    protected ChapterSelector(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    /**
     * Adds an ActionListener to the selector.
     *
     * @param l the ActionListener to be added
     */
    public void addActionListener(java.awt.event.ActionListener l) {
        // Needs init to have run, since listenerList is created there.
        listenerList.add(java.awt.event.ActionListener.class, l);
    }

    /**
     * Adds a ChangeListener to the selector.
     */
    public void addChangeListener(javax.swing.event.ChangeListener l) {
        listenerList.add(javax.swing.event.ChangeListener.class, l);
    }

    /**
     * Inserts before the first label that compares greater. Adding "B" to ["A", "C"] gives ["A",
     * "B", "C"], and a label greater than all of them is appended. An equal label is not greater,
     * so a duplicate lands next to its twin.
     */
    protected void addChapterByLabel(String label) {
        boolean added = false;
        for (int i = 0; i < chapterList.size(); i++) {
            if (((String) chapterList.elementAt(i)).compareTo(label) > 0) {
                added = true;
                chapterList.insertElementAt(label, i);
                break;
            }
        }
        if (!added)
            chapterList.addElement(label);
    }

    /**
     * Listeners are notified newest first with one shared event. Its command is always
     * CHAPTER_CHANGED, and only the modifiers come from e.
     */
    protected void fireActionEvent(java.awt.event.ActionEvent e) {
        Object[] s = listenerList.getListenerList();
        java.awt.event.ActionEvent fe = null;
        for (int idx = s.length - 2; idx >= 0; idx -= 2) {
            if (s[idx] == java.awt.event.ActionListener.class) {
                if (fe == null)
                    fe = new java.awt.event.ActionEvent(this,
                            java.awt.event.ActionEvent.ACTION_PERFORMED,
                            getActionCommand(), e.getModifiers());
                ((java.awt.event.ActionListener) s[idx + 1])
                        .actionPerformed(fe);
            }
        }

    }

    public static String getActionCommand() {
        return actionCommand;
    }

    public javax.swing.ButtonGroup getCgrChapterGroup() {
        return cgrChapterGroup;
    }

    public javax.swing.JCheckBox[] getChapCheckbox() {
        return chapCheckbox;
    }

    public java.util.Vector getChapIdSet() {
        return chapIdSet;
    }

    public java.util.Vector getChapterList() {
        return chapterList;
    }

    public QuestLib getLibrary() {
        return library;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public ChapterList getToc() {
        return toc;
    }

    /**
     * Constructs component
     */
    protected void init() {

        layout = new java.awt.GridBagLayout();
        listenerList = new javax.swing.event.EventListenerList();


        // Создание заголовка списка разделов
        setLayout(layout);
        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
        javax.swing.JLabel chapName = new javax.swing.JLabel("Разделы:");
        chapName.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        chapName.setFont(fontChapLabel);
        layout.setConstraints(chapName, gbc);
        add(chapName);

        // Level 0 selects the top-level chapters, which fixes the number of rows and the size of
        // both arrays below.
        chapIdSet = toc.getIdList(0);

        chapterList = new java.util.Vector(chapIdSet.size());
        chapCheckbox = new javax.swing.JCheckBox[chapIdSet.size()];

        //Создание GridBagConstraints для определения позиции компонентов

        java.awt.GridBagConstraints chapConstraint = new java.awt.GridBagConstraints();
        java.awt.GridBagConstraints chapTextConstraint = new java.awt.GridBagConstraints();

        chapConstraint.anchor = java.awt.GridBagConstraints.WEST;
        chapConstraint.gridx = 0;
        chapTextConstraint.anchor = java.awt.GridBagConstraints.WEST;
        chapTextConstraint.gridx = 1;

        chapConstraint.gridwidth = 1;
        // The checkbox takes grid column 0 and its description spans the seven columns starting at
        // column 1.
        chapTextConstraint.gridwidth = 7;

        // Loaded once for all selectors from the display properties.
        if (chapTextFont == null)
            chapTextFont = java.awt.Font.decode(
                    DisplayProperties.getProperty("font-options-chap-text"));

        initChapDimensions();

        //Добавление списка разделов

        for (int i = 0; i < chapIdSet.size(); i++) {
            Integer id = (Integer) chapIdSet.elementAt(i);
            toc.getLevel(id);
            String label = toc.getLabel(id);
            String desc = toc.getDescription(id);
            chapCheckbox[i] = new javax.swing.JCheckBox(label);
            chapCheckbox[i].addItemListener(this);
            // The "chap" prefix lets itemStateChanged tell chapter boxes apart and recover the
            // label by cutting the first four characters.
            chapCheckbox[i].setName("chap" + label);
            chapCheckbox[i].setOpaque(false);

            // Chapter rows start at grid row 3: with four chapters they fill rows 3 to 6.
            chapConstraint.gridy = i + 3;
            layout.setConstraints(chapCheckbox[i], chapConstraint);
            add(chapCheckbox[i]);

            javax.swing.JTextArea chapText = new javax.swing.JTextArea(desc, cRows, cCols);
            chapText.setLineWrap(true);
            chapText.setWrapStyleWord(true);
            chapText.setOpaque(false);
            chapText.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 0, 0,
                    0)));
            chapText.setEditable(false);
            chapText.setFont(chapTextFont);
            chapTextConstraint.gridy = i + 3;
            layout.setConstraints(chapText, chapTextConstraint);
            add(chapText);
        }
        cbAddAll = new javax.swing.JCheckBox("Все разделы");
        cbAddAll.setName("cBoxAddAll");
        cbAddAll.addItemListener(this);
        cbAddAll.setOpaque(false);
        // Places "all chapters" on the row right after the last chapter, row 7 for four chapters.
        gbc.gridy = chapCheckbox.length + 3; //Место для Add All
        gbc.anchor = java.awt.GridBagConstraints.WEST;
        layout.setConstraints(cbAddAll, gbc);
        add(cbAddAll);
        setOpaque(false);
    }

    protected void initChapDimensions() {
        // Read once into the shared static fields. Any failure, such as a missing or non-numeric
        // property, becomes a QuestException that aborts building the panel.
        if (cRows == 0 || cCols == 0)
            try {
                cRows = Integer.parseInt(
                        DisplayProperties.getProperty("rows-option-chap"));
                cCols = Integer.parseInt(
                        DisplayProperties.getProperty("cols-option-chap"));
            } catch (Exception e) {
                throw new QuestException("Error initializing option screen: " +
                        e.toString());
            }
    }

    public void itemStateChanged(java.awt.event.ItemEvent e) {
        boolean checked = e.getStateChange() == ItemEvent.SELECTED;
        try {
            Component eventSource = (Component) e.getSource();
            String sourceName = eventSource.getName();
            System.out.println(sourceName + e.toString());

            // A box named "chap2.1" gives the label "2.1". Checking inserts it in sorted place,
            // and unchecking removes it.
            if (sourceName.startsWith("chap") && !dependantItemEvent) {
                String label = sourceName.substring(4);
                if (checked)
                    addChapterByLabel(label);

                else {
                    chapterList.removeElement(label);
                    // Unchecking one chapter also clears "all chapters". The flag makes the nested
                    // event from that box do nothing, so the list is not rebuilt and no extra
                    // event is fired.
                    if (cbAddAll.isSelected())
                        synchronized (this) {
                            dependantItemEvent = true;
                            cbAddAll.setSelected(false);
                            dependantItemEvent = false;
                        }
                }
                System.out.println(chapterList.toString());
            } else if (sourceName.equals("cBoxAddAll") && !dependantItemEvent) {
                // Rebuilds the list from scratch in chapIdSet order and sets every chapter box to
                // match. setSelected raises events only for boxes whose state changes, and the
                // flag makes the handler ignore them.
                synchronized (this) {
                    dependantItemEvent = true;
                    chapterList.removeAllElements();
                    for (int i = 0; i < chapIdSet.size(); i++) {
                        chapCheckbox[i].setSelected(checked);
                        if (checked) {
                            chapterList.addElement(toc.getLabel(
                                    (Integer) chapIdSet.elementAt(i)));
                        }
                    }
                    dependantItemEvent = false;
                }
                System.out.println(chapterList.toString());
            }
        } catch (Exception ex) {
        }
        // Fires once per user-driven change, even if the handling above threw, since such
        // exceptions are discarded. Nested events raised while the flag is set skip it.
        if (!this.dependantItemEvent)
            fireActionEvent(new java.awt.event.ActionEvent(this,
                    java.awt.event.ActionEvent.ACTION_PERFORMED, actionCommand));
    }

    


    private void setCgrChapterGroup(javax.swing.ButtonGroup cgrChapterGroup) {
        this.cgrChapterGroup = cgrChapterGroup;
    }

    private void setChapCheckbox(javax.swing.JCheckBox[] chapCheckbox) {
        this.chapCheckbox = chapCheckbox;
    }

    

    private void setChapterList(java.util.Vector chapterList) {
        this.chapterList = chapterList;
    }

    private void setLibrary(QuestLib library) {
        this.library = library;
    }

    protected void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    protected void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    

    public void setToc(ChapterList toc) {
        this.toc = toc;
    }

    protected void updateChapIdSet() {
        int min = getMinLevel();
        int max = getMaxLevel();
        // Replaces the id list with the chapters whose level lies between the current minimum and
        // maximum. The checkboxes built by init are left as they are.
        chapIdSet = toc.getIdList(min, max);
    }
}
