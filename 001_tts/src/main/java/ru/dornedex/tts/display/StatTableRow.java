/*
 * Builds one row of a per-question results table from a QuestLib, showing the question's position,
 * id, the user's answer, the correct answer, and an OK button. The public constructor runs init,
 * which first fills the shared static colors, font and grid constraints on first use, then reads
 * the question in initQuest to create the labels, and only then adds them to a five-column
 * GridBagLayout. Answered rows get a background by correctness; unanswered rows keep the default
 * background and a disabled button. The static pad methods widen text with filler characters so
 * the columns line up.
 */
package ru.dornedex.tts.display;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionListener;

import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;

public class StatTableRow extends Panel {
    /**
     * Both flags are copied from the Question in initQuest and decide whether the button is
     * enabled and which background the row gets.
     */
    protected boolean isCorrect, isAnswered;

    private final static boolean HiliteBackground = true;

    /**
     * Static, so each color is decoded once from DisplayProperties and then shared by every row.
     */
    private static Color msgOkColor, msgBadColor, msgOkBgColor, msgBadBgColor;
    private static Font cFont;
    private transient ActionListener actionListener;
    /**
     * Static and shared by all rows; they set the columns 0 to 4 as index, id, user answer,
     * correct answer and button.
     */
    private static GridBagConstraints ndxConstraints, idConstraints,
        uaConstraints, caConstraints, btnConstraints;
    private Label order,
    id,
    userAnswer,
    correctAnswer;
    private Button btnViewAnswer;

    /**
     * Leaves every label and the button null, so setActionListener on such a row throws
     * NullPointerException.
     */
    protected StatTableRow() {
    }

    protected StatTableRow(LayoutManager lm) {
        super(lm);
    }

    public StatTableRow(QuestLib lib, int number) {
        init(lib, number);
    }
    public ActionListener getActionListener() {
      return this.actionListener;
    }
    /**
     * initQuest must run before the labels are laid out and before isAnswered is checked, because
     * it creates the labels and sets both flags.
     */
    private void init(QuestLib lib, int number) {

        GridBagLayout gbl = new GridBagLayout();

        setLayout(gbl);
        initColors();
        initFonts();
        initConstraints();
        initQuest(lib, number);
        gbl.setConstraints(order, ndxConstraints);
        add(order);
        id.setAlignment(Label.RIGHT);
        gbl.setConstraints(id, idConstraints);
        add(id);
        userAnswer.setAlignment(Label.CENTER);
        gbl.setConstraints(userAnswer, uaConstraints);
        add(userAnswer);
        correctAnswer.setAlignment(Label.CENTER);
        gbl.setConstraints(correctAnswer, caConstraints);
        add(correctAnswer);
        btnViewAnswer = new OkButton("OK");
        btnViewAnswer.setSize(40, btnViewAnswer.getSize().height);
        // The command carries the zero-based question number, so number 4 gives "VIEW4" and a
        // single listener can tell which row was clicked.
        btnViewAnswer.setActionCommand(new StringBuffer("VIEW").append(number)
            .toString());

        if (this.actionListener != null) {
            btnViewAnswer.addActionListener(this.actionListener);
        }

        // An unanswered question has nothing to view, so its button stays disabled.
        if (!isAnswered()) {
            btnViewAnswer.setEnabled(false);
        }

        gbl.setConstraints(btnViewAnswer, btnConstraints);
        add(btnViewAnswer);

        if (isAnswered()) {
            if (isCorrect()) {
                this.setBackground(msgOkBgColor);
            } else {
                this.setBackground(msgBadBgColor);
            }
        }

    }
    private static void initColors() {
        if (msgOkColor == null) {
            msgOkColor =
                Color.decode(DisplayProperties.props
                    .getProperty("color-fg-msg-ok"));
        }

        if (msgBadColor == null) {
            msgBadColor =
                Color.decode(DisplayProperties.props
                    .getProperty("color-fg-msg-bad"));
        }

        if (msgOkBgColor == null) {
            msgOkBgColor =
                Color.decode(DisplayProperties.props
                    .getProperty("color-bg-msg-ok"));
        }

        if (msgBadBgColor == null) {
            msgBadBgColor =
                Color.decode(DisplayProperties.props
                    .getProperty("color-bg-msg-bad"));
        }

    }
    /**
     * Each constraint object is created only while its static field is still null, so later rows
     * reuse the first row's objects.
     */
    private void initConstraints() {
        if (this.ndxConstraints == null) {
            ndxConstraints = new GridBagConstraints();
            ndxConstraints.gridx = 0;
            ndxConstraints.gridwidth = 1;
            // The weights 0.1, 0.9, 0.9, 0.9 and 1.5 split extra width across the five columns,
            // giving the button column the largest share.
            ndxConstraints.weightx = 0.1;
            ndxConstraints.gridy = GridBagConstraints.RELATIVE;
            ndxConstraints.anchor = GridBagConstraints.EAST;
        }

        if (this.idConstraints == null) {
            idConstraints = new GridBagConstraints();
            idConstraints.gridx = 1;
            idConstraints.gridwidth = 1;
            idConstraints.weightx = 0.9;
            idConstraints.anchor = GridBagConstraints.WEST;
        }

        if (this.uaConstraints == null) {
            uaConstraints = new GridBagConstraints();
            uaConstraints.gridx = 2;
            uaConstraints.gridwidth = 1;
            uaConstraints.weightx = 0.9;
            uaConstraints.anchor = GridBagConstraints.CENTER;
            uaConstraints.gridy = GridBagConstraints.RELATIVE;
        }

        if (this.caConstraints == null) {
            caConstraints = new GridBagConstraints();
            caConstraints.gridx = 3;
            caConstraints.gridwidth = 1;
            caConstraints.weightx = 0.9;
            caConstraints.anchor = GridBagConstraints.CENTER;
            caConstraints.gridy = GridBagConstraints.RELATIVE;
        }

        if (this.btnConstraints == null) {
            btnConstraints = new GridBagConstraints();
            btnConstraints.gridx = 4;
            btnConstraints.gridy = GridBagConstraints.RELATIVE;
            btnConstraints.anchor = GridBagConstraints.EAST;
            btnConstraints.weightx = 1.5;
            btnConstraints.gridwidth = 1;
            btnConstraints.insets = new Insets(0, 0, 0, 0);
        }

    }
    /**
     * Any NullPointerException while resolving the font is caught and ignored, leaving the row
     * with the font it already had.
     */
    private void initFonts() {

        try {

            if (this.cFont == null) {
                this.cFont =
                    Font.decode(DisplayProperties.getProperty("font-stat-table"));
            }

            this.setFont(cFont);
        } catch (NullPointerException e) {
        }

    }
    /**
     * The index n is zero-based: it is passed to lib.getQuestion as is, and shown to the user as n
     * + 1.
     */
    private void initQuest(QuestLib lib, int n) {

        // ЗАМЕЧАНИЕ!!!! Я предполагаю, что QuestLib уже загрузил все
        // данные. Если это не так, то возможно возникнет исключение.
        Question q = lib.getQuestion(n);

        isAnswered = q.isAnswered();
        isCorrect = q.isCorrect();

        id = new Label(pad(q.getId(), idPadLength, RIGHT));

        // For n = 0 this gives "1", then "1.", which pad with LEFT and '0' turns into "001.".
        String temp = new Integer(n + 1).toString();

        temp = pad(new StringBuffer(temp).append(".").toString(),
            orderPadLength, LEFT, '0');
        order = new Label(temp);
        userAnswer = new Label();

        if (isAnswered()) {
            userAnswer.setText(q.getUserAnswerString());
        } else {
            userAnswer.setText("Нет ответа");
        }

        // Здесь небольшая проблема выравнивания столбцов:
        // Длины строк может быть разной, требуется заполнить
        // строки пробелами слева и справа, так, чтобы они
        // все были одинакового уровня
        userAnswer.setText(pad(userAnswer.getText(), answerPadLength,
            CENTER));

        // An unanswered question leaves this text empty, so after padding the cell holds only
        // spaces.
        correctAnswer = new Label();

        if (isAnswered()) {
            correctAnswer.setText(q.getCorrectAnswerString());
        }

        // To enable horizontal alignment of string, the string to
        // display is padded to a total length of ... chars
        // The actual alignment is done in the cell, but
        // I don't want to deal with other cell justifications etc,
        // especially as the text appears in several columns, all of
        // which are different.
        correctAnswer.setText(pad(correctAnswer.getText(), answerPadLength,
            CENTER));
    }
    public boolean isAnswered() {
        return isAnswered;
    }
    public boolean isCorrect() {
        return isCorrect;
    }
    /**
     * Uses the shared defaultPadAlign and defaultPadChar, so changing either of them affects every
     * two-argument call.
     */
    static String pad(String s, int padLen) {
        return pad(s, padLen, defaultPadAlign);
    }
    static String pad(String s, int padLen, int align) {
        return pad(s, padLen, align, defaultPadChar);
    }
    /**
     * A null s throws NullPointerException at s.length(). An unknown align value throws
     * IllegalArgumentException, but only once the loop runs, that is, only when s is not already
     * longer than newLen.
     */
    static String pad(String s, int newLen, int align, char c)
            throws IllegalArgumentException {

        int cLen = s.length();
        int padAlt = -1;

        if (cLen > newLen) {
            // The string is already longer than desired
            return s;
        }

        // The loop runs newLen - cLen + 1 times. With CENTER it appends first and then alternates,
        // so "ab" with newLen 5 becomes "ab ", " ab ", " ab  " and finally "  ab  ", six
        // characters long.
        for (int i = cLen; i <= newLen; i++) {
            if (align == LEFT) {
                s = new StringBuffer().append(c).append(s).toString();
            } else if (align == RIGHT) {
                s = new StringBuffer(s).append(c).toString();
            } else if (align == CENTER) {
                if (padAlt == -1) {
                    padAlt = 1;
                    s = new StringBuffer(s).append(c).toString();
                } else {
                    padAlt = -1;
                    s = new StringBuffer().append(c).append(s).toString();
                }
            } else {
                throw new IllegalArgumentException("Alignment out of range");
            }
        }

        return s;
    }
    /**
     * Registers the listener on the existing button, so it can only be called once init has built
     * the row.
     */
    void setActionListener(ActionListener l) {
        this.actionListener = l;
        this.btnViewAnswer.addActionListener(l);
    }

    void setAnswered(boolean b) {
        this.isAnswered = b;
    }
    void setCorrect(boolean b) {
        this.isCorrect = b;
    }
    private static final int orderPadLength = 3, idPadLength = 15,
                             answerPadLength = 20;
    /**
     * LEFT puts the filler before the text and RIGHT puts it after, so RIGHT leaves the text at
     * the left edge.
     */
    public static final int LEFT = -1, CENTER = 0, RIGHT = 1;
    public static int defaultPadAlign = RIGHT; // pad to the right
    public static char defaultPadChar = ' ';
}
