/*
 * Holds the total, correct, wrong and unanswered counts and shows them in one centred label whose
 * text comes from toString. The public constructor reads the counts from a QuestLib once. After
 * that, the label changes only through updateLabel, so the setters and inc methods alone leave the
 * shown text stale. A negative unanswered count drops that part from the text.
 */
package ru.dornedex.tts.swing;

import ru.dornedex.tts.QuestLib;

public class StatSummary extends javax.swing.JPanel {

	private int totalAnswers;
	private int correctAnswers, wrongAnswers, unanswered;
	private javax.swing.JLabel summaryLabel;

	protected StatSummary() {
		super();
	}

	/**
	 * Stores -1 as the unanswered count, so the label shows only three parts.
	 */
	protected StatSummary(int tA, int cA, int wA) {
		this();
		setValues(tA, cA, wA);
		initLabel();
	}

	protected StatSummary(int tA, int cA, int wA, int uA) {
		this();
		setValues(tA, cA, wA, uA);
		initLabel();
	}

	/**
	 * The total here comes from lib.size(), whereas setValues(QuestLib) takes it from
	 * getAnswerCount.
	 */
	public StatSummary(QuestLib lib) {
		this(lib.size(),
			lib.getCorrectAnswerCount(), lib.getWrongAnswerCount(),
			lib.getUnansweredCount());
	}

	public int getCorrectAnswers() {
		return correctAnswers;
	}

	public int getTotalAnswers() {
		return totalAnswers;
	}

	public int getUnanswered() {
		return unanswered;
	}

	public int getWrongAnswers() {
		return wrongAnswers;
	}

	void incCorrectAnswers() {
		correctAnswers++;
	}

	void incUnanswered() {
		unanswered++;
	}

	void incWrongAnswers() {
		wrongAnswers++;
	}

	void initLabel() {
		setLayout(new java.awt.BorderLayout());
		setOpaque(false);
		// The text is fixed at this point; later count changes appear only after updateLabel.
		summaryLabel = new javax.swing.JLabel(toString());
		summaryLabel.setFont(java.awt.Font.decode(
				DisplayProperties.getProperty("font-stat-summary")));
		summaryLabel.setHorizontalAlignment(javax.swing.JLabel.CENTER);
		add("Center", summaryLabel);
	}

	void setCorrectAnswers(int val) {
		correctAnswers = val;
	}

	void setTotalAnswers(int val) {
		totalAnswers = val;
	}

	void setUnanswered(int val) {
		unanswered = val;
	}

	// A negative unanswered count hides that part of the summary
	void setValues(int _total, int _correct, int _wrong) {
		setValues(_total, _correct, _wrong, -1);
	}

	void setValues(int _total, int _correct, int _wrong, int _unanswered) {
		totalAnswers = _total;
		correctAnswers = _correct;
		wrongAnswers = _wrong;
		unanswered = _unanswered;
	}

	void setValues(QuestLib lib) {

		setValues(lib.getAnswerCount(), lib.getCorrectAnswerCount(),
				lib.getWrongAnswerCount(), lib.getUnansweredCount());
	}

	void setWrongAnswers(int val) {
		wrongAnswers = val;
	}

	public String toString() {
		String result;
		// With counts 10, 6, 3, 1 the text has four parts; with unanswered -1 the last part is
		// omitted.
		if (unanswered >= 0) {
			result = "Всего: " + totalAnswers;
			result += "; правильных ответов: " + correctAnswers;
			result += "; неправильных: " + wrongAnswers;
			result += "; не отвечено: " + unanswered;
		}
		else {
			result = "Всего: " + totalAnswers;
			result += "; правильных ответов: " + correctAnswers;
			result += "; неправильных: " + wrongAnswers;
		}
		return result;
	}

	/**
	 * summaryLabel exists only after initLabel, which the protected no-argument constructor does
	 * not call.
	 */
	public void updateLabel() {
		summaryLabel.setText(toString());
	}

	public void updateLabel(int _total, int _correct, int _wrong, int _unanswered) {

		setValues(_total, _correct, _wrong, _unanswered);
		updateLabel();
	}

}
