package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.LayoutManager;

/**
 * Panel that shows a one-line summary of test results; an unanswered count below zero means that
 * part is left out of the text.
 */
public class StatSummary extends AlignedPanel {
    private int totalAnswers; // Общее количество вопросов
    private int correctAnswers; // Количество верных ответов
    private int wrongAnswers; // Количество неправильных ответов
    private int unanswered; // Количество вопросов на которые не
    //   даётся ответ

    private Label summaryLabel;
    /**
     *  Конструктор по умолчанию - создаёт пустой StatSummary
     */
    public StatSummary() {
    }
    /**
     *  Создаёт новый StatSummary для заданных значений количества
     *  заданий и ответов
     */
    public StatSummary(int totalAnswers, int correctAnswers, int wrongAnswers) {
        // The label text is read from toString only once, in initLabel, so the values must be set
        // before it.
        this();
        // This overload stores -1 as the unanswered count, so the summary leaves out "не
        // отвечено".
        setValues(totalAnswers, correctAnswers, wrongAnswers);
        initLabel();
    }
    /**
     * Constructor StatSummary
     *
     *
     * @param totalAnswers
     * @param correctAnswers
     * @param wrongAnswers
     * @param unanswered
     */
    public StatSummary(int totalAnswers, int correctAnswers, int wrongAnswers,
        int unanswered) {
        this();
        setValues(totalAnswers, correctAnswers, wrongAnswers, unanswered);
        initLabel();
    }
    /**
     *  Создаёт новый StatSummary с заданным менеджером расстановки
     */
    public StatSummary(LayoutManager lm) {
        // No label is created here, so updateLabel needs initLabel to have run first.
        super(lm);
    }
    /**
     * Method getCorrectAnswers
     *
     *
     * @return int correctAnswers
     */
    public int getCorrectAnswers() {
        return correctAnswers;
    }
    /**
     * Method getTotalAnswers
     *
     *
     * @return int totalAnswers
     */
    public int getTotalAnswers() {
        return totalAnswers;
    }
    /**
     * Method getUnanswered
     *
     *
     * @return int unanswered
     */
    public int getUnanswered() {
        return unanswered;
    }
    /**
     * Method getWrongAnswers
     *
     *
     * @return int wrongAnswers
     */
    public int getWrongAnswers() {
        return wrongAnswers;
    }
    /** Increments the number of correct answers by one
     */
    void incCorrectAnswers() {
        // The inc and set methods change only the counts; call updateLabel to show them.
        correctAnswers++;
    }
    /**
     * Increments the number of unanswered questions by one
     */
    void incUnanswered() {
        unanswered++;
    }
    /** Increments the number of incorrect answers by one
     */
    void incWrongAnswers() {
        wrongAnswers++;
    }
    /**
     *  Creates the actual label for display
     */
    void initLabel() {
        // Setup the layout manager
        setLayout(new BorderLayout());
        // The text is fixed at this point; later changes to the counts appear only after
        // updateLabel.
        summaryLabel = new Label(this.toString());
        summaryLabel.setFont(Font.decode(DisplayProperties
            .getProperty("font-stat-summary")));
        summaryLabel.setAlignment(Label.CENTER);
        // The "Center" region belongs to the BorderLayout set just above.
        add("Center", summaryLabel);
    }
    /** Set the number of correct answers
     *
     * @param answers
     */
    void setCorrectAnswers(int answers) {
        correctAnswers = answers;
    }
    /** Set the total number of questions
     *
     * @param answers
     */
    void setTotalAnswers(int answers) {
        totalAnswers = answers;
    }
    /**
     * Method setUnanswered
     *
     *
     * @param answers
     */
    void setUnanswered(int answers) {
        unanswered = answers;
    }
    /** Sets the values for the StatSummary to be displayed
     *
     *
     * @param totalAnswers Total number of questions for this
     *  StatSummary
     * @param correctAnswers Number of correct answers for this
     *  StatSummary
     *
     *  @param wrongAnswers The number of incorrect answers for this
     *   StatSummary
     */
    void setValues(int totalAnswers, int correctAnswers, int wrongAnswers) {

        // -1 marks the unanswered count as not shown.
        setValues(totalAnswers, correctAnswers, wrongAnswers, -1);
    }
    /**
     * Method setValues
     *
     *
     * @param totalAnswers
     * @param correctAnswers
     * @param wrongAnswers
     * @param unanswered
     */
    void setValues(int totalAnswers, int correctAnswers, int wrongAnswers,
        int unanswered) {

        this.totalAnswers = totalAnswers;
        this.correctAnswers = correctAnswers;
        this.wrongAnswers = wrongAnswers;
        this.unanswered = unanswered;
    }
    /** Set the number of wrong answers
     *
     * @param answers
     */
    void setWrongAnswers(int answers) {
        wrongAnswers = answers;
    }
    /**
     * Method toString
     *
     *
     * @return String
     */
    public String toString() {

        // Zero unanswered is still shown; only negative values hide it. For example (10, 7, 2, -1)
        // gives "Всего: 10; правильных ответов: 7; неправильных: 2".
        if (unanswered >= 0) {
            return new StringBuffer("Всего: ").append(
                totalAnswers).append("; правильных ответов: ").append(
                    correctAnswers).append("; неправильных: ").append(
                        wrongAnswers).append("; не отвечено: ").append(
                            unanswered)
                .toString();
        } else {
            return new StringBuffer("Всего: ").append(
                totalAnswers).append("; правильных ответов: ").append(
                    correctAnswers).append("; неправильных: ").append(
                        wrongAnswers)
                .toString();
        }
    }
    /**
     *  Update the label values
     */
    public void updateLabel() {

        // Needs summaryLabel, which only initLabel creates.
        summaryLabel.setText(this.toString());
    }
    /**
     * Method updateLabel
     *
     *
     * @param totalAnswers
     * @param correctAnswers
     * @param wrongAnswers
     * @param unanswered
     */
    public void updateLabel(int totalAnswers, int correctAnswers,
        int wrongAnswers, int unanswered) {

        // Values are stored first so the text built next reflects them.
        setValues(totalAnswers, correctAnswers, wrongAnswers, unanswered);
        summaryLabel.setText(this.toString());
    }
}
