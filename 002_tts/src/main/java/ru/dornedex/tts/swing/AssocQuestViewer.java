/*
 * Shows an association question as a Swing panel: the instruction on top, the source items on the
 * left and the target items on the right of a split pane, and the user's answer at the bottom.
 * Each target click arrives as an action command starting with "A" followed by the target index.
 * The index is appended to the answer list, the source's active item moves to the next row and
 * that target is disabled, so the user pairs source items with targets in source order. The answer
 * list is the state that answering, clearing and processAnswer share. When the question was
 * already answered, the stored answer is shown and both columns are locked.
 */
package ru.dornedex.tts.swing;

import java.util.Vector;

import ru.dornedex.tts.AssocQuestion;
import ru.dornedex.tts.QuestException;

public class AssocQuestViewer extends QuestViewer
        implements java.awt.event.ActionListener, javax.swing.SwingConstants {

    private AssocQuestion assocQuest;        // question

    private SortList source;            // source column
    private String sourceDesc;        // final string to display as source column title
    /**
     * Holds the chosen target indexes in source order. Its size, compared with the number of
     * source items, decides when the answer is complete.
     */
    private SortResultList display;            // result display

    /**
     * These are static, so every viewer shares them. A value of 0 means not loaded yet, and the
     * init*Dimensions methods fill each one once from DisplayProperties.
     */
    private static int sRows, sCols, tRows, tCols;

    private static final int defaultSRows = 3, defaultSCols = 40;// default source dim
    private static final int defaultTRows = 4, defaultTCols = 30;// default target dim

    private SortList target;            // target column
    private String targetDesc;        // final string to display as target column title

    protected AssocQuestViewer() {
        super();
    }

    /**
     * setQuestion must run before init, because init reads the question's instruction, titles,
     * item lists and answered state.
     */
    public AssocQuestViewer(AssocQuestion q) throws QuestException {
        this();
        setQuestion(q);
        init();
    }

    public AssocQuestViewer(ru.dornedex.tts.Question q) throws QuestException {
        // The cast throws ClassCastException for any question that is not an AssocQuestion, before
        // setQuestion can check its type.
        this((AssocQuestion) q);
    }

    /**
     * Nothing changes unless display accepts the index (addElement not returning -1). With three
     * source items, the third accepted index makes the count 3, which equals the source size, so
     * the answer is marked complete.
     */
    protected void acceptAnswerPrim(int idx) {
        if (display.addElement(Integer.valueOf(idx)) != -1) {
            source.incActiveItem();
            target.disableItem(idx);
            if (display.getNumberOfElements() == source.getList().size()) {
                setAnswerComplete(true);
            }
            if (isClear())
                setClear(false);
        }
    }

    protected void acceptAnswerPrim(String command) {
        // Once the answer list has one entry per source item, further clicks are only reported on
        // the console.
        if (display.getNumberOfElements() < source.getList().size()) {
            // Drops the leading "A" and trims the rest: "A2" and "A 2" both give index 2. A
            // non-numeric rest is printed and leaves the answer unchanged.
            String s = command.substring(1).trim();
            try {
                acceptAnswerPrim(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                System.out.println("Internal error processing action command "
                        + s + '\n' + e.toString());
            }
        } else
            System.out.println("list is full");

    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        String ac = e.getActionCommand();
        if (ac.startsWith("A")) {        //если нажата кнопка ассоциации
            acceptAnswerPrim(ac);

        } else if (ac.equals("CLEAR")) {
            clearAnswer();
        } else {
            System.out.println("Invalid command: " + ac);
        }
    }

    public boolean canBeAnswered() {
        return !assocQuest.isAnswered();
    }

    protected void clearAnswer() {
        // Rewinds the source to its first row and re-enables every target, so the next click pairs
        // with the first source item again.
        source.setActiveItem(0);

        for (int i = 0; i < target.getList().size(); i++)//enableItem всех элементов
            target.enableItem(i);

        setAnswerComplete(false);
        display.clearList();
        super.clearAnswer();
    }

    public ru.dornedex.tts.Question getQuestion() {
        return assocQuest;
    }

    private void init() {
        this.setLayout(new java.awt.BorderLayout());
        setOpaque(false);
        javax.swing.JLabel q = new javax.swing.JLabel(assocQuest.getInstruction());
        q.setHorizontalAlignment(CENTER);
        add("North", q);
        initLeftColumn();
        initRightColumn();
        javax.swing.JSplitPane splitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, true, source, target);
        splitPane.setDividerSize(3);
        splitPane.resetToPreferredSizes();
        add("Center", splitPane);
        initAnswerDisplay();
        add("South", display);
    }

    private void initAnswerDisplay() {
        display = new SortResultList();
        display.setOpaque(false);
        display.setDescription("Ваш ответ: ");
        // The stored answer is shown only when the question is answered and the answer is
        // non-null. The cast checks only that it is a Vector, so any other type is printed and the
        // display stays empty.
        if (assocQuest.isAnswered())
            if (assocQuest.getUserAnswer() != null) {
                try {
                    display.setList((Vector<Integer>) assocQuest.getUserAnswer());
                } catch (ClassCastException e) {
                    System.out.println(e.toString());
                }
            }

        display.setCharDisplay(true);
        display.update();
    }

    /**
     * Method for setting left column parameters: list of answer options,
     * number of rows and columns in the display, enabling or disabling items
     */
    private void initLeftColumn() {
        sourceDesc = assocQuest.getSrcTitle();
        // If no source column header present,
        // set its value to null
        if (sourceDesc == "")
            sourceDesc = null;

        source = new SortList(assocQuest.getSrcItemList(), sourceDesc);
        initSourceDimensions();
        source.setRows(sRows);
        source.setColumns(sCols);
        source.setOpaque(false);

        // An answered question gets a locked source column: it is not selectable and every item is
        // disabled. An open question starts with the first source item active.
        if (!canBeAnswered()) {
            source.setSelectable(false);
            for (int i = 0; i < source.getList().size(); i++)
                source.disableItem(i);
            return;
        }
        source.setSelectable(true);
        source.setActiveItem(0);
    }

    private void initRightColumn() {
        targetDesc = assocQuest.getTargetTitle();

        if (targetDesc == "")
            targetDesc = null;

        // Passing this as listener sends each target click to actionPerformed as an "A"-prefixed
        // command.
        target = new SortList(assocQuest.getDstItemList(), targetDesc, this, true);
        target.setCharLabel(true);
        target.setOpaque(false);
        initTargetDimensions();
        target.setColumns(tCols);
        target.setRows(tRows);
        // Target buttons accept clicks only while the question has not been answered.
        target.setEnabled(canBeAnswered());
    }

    private void initSourceDimensions() {
        // A missing or non-numeric property falls back to the default of 3 rows and 40 columns.
        // The result is then kept for every later viewer.
        if (sRows == 0)
            try {
                sRows = Integer.parseInt(
                        DisplayProperties
                                .getProperty("rows-quest-assoc-source"));
            } catch (NullPointerException | NumberFormatException npe) {
                sRows = defaultSRows;
            }
        if (sCols == 0)
            try {
                sCols = Integer.parseInt(
                        DisplayProperties
                                .getProperty("cols-quest-assoc-source"));
            } catch (NullPointerException e) {
                sCols = defaultSCols;
            } catch (NumberFormatException nfe) {
                sCols = defaultSCols;
            }
    }

    private void initTargetDimensions() {
        // Same rules as the source dimensions, with a default of 4 rows and 30 columns.
        if (tRows == 0)
            try {
                tRows = Integer.parseInt(
                        DisplayProperties
                                .getProperty("rows-quest-assoc-target"));
            } catch (NullPointerException | NumberFormatException npe) {
                tRows = defaultTRows;
            }
        if (tCols == 0)
            try {
                tCols = Integer.parseInt(
                        DisplayProperties
                                .getProperty("cols-quest-assoc-target"));
            } catch (NullPointerException e) {
                tCols = defaultTCols;
            } catch (NumberFormatException nfe) {
                tCols = defaultTCols;
            }
    }

    boolean processAnswer() {
        // Hands the collected index list to the question, which checks it and reports the result.
        return assocQuest.processAnswer(display.getList());
    }

    /**
     * Enables or disables the interface components.
     *
     * @param b boolean
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Enabling makes the first source item active again without clearing the answer list or
        // re-enabling used targets. Disabling makes both columns unselectable.
        if (b) {
            source.setSelectable(true);
            source.setActiveItem(0);
            target.setEnabled(true);
            target.setSelectable(true);
        } else {
            source.setSelectable(false);
            target.setSelectable(false);
            target.setEnabled(false);
        }

        // Runs in both branches so the source item colours match the new selectable state.
        source.updateItemColors();

        if (display != null)
            display.setEnabled(b);
    }

    private void setQuestion(AssocQuestion q) throws QuestException {
        // Rejects any question whose type string is not "ASSOC" with QuestException.
        if (q.getType() != "ASSOC") {
            throw new QuestException("ASSOC question expected");
        }

        assocQuest = q;
    }

    private void setQuestion(ru.dornedex.tts.Question q) throws QuestException {
        if (q.getType() != "ASSOC") {
            throw new QuestException("ASSOC question expected");
        }
        setQuestion((AssocQuestion) q);
    }


}
