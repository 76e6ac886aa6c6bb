/*
 * Shows whether a question was answered correctly, with a centered message colored from
 * DisplayProperties. When built with showAnswers true, it adds a grid with the correct answer and
 * the user's answer, followed by the comment in a read-only TextArea, or a placeholder label when
 * there is no comment. GridBagLayout stacks these in rows 0, 1 and 2.
 */
package ru.dornedex.tts.display;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

import ru.dornedex.tts.Question;

/**
 * Панель результата.
 * Отображает правильность ответа, а при показе
 * комментария — также правильный ответ, ответ
 * пользователя и комментарий к заданию.
 */
public class ResultPanel  extends AlignedPanel {

	private Question qst;
	private boolean showComment;
	
	public static final String msgOk = "Ответ правильный";
	public static final String msgBad = "Ответ неправильный";
	private boolean isCommentVisible = false;
// метка, показывающая результат
	private Label answerLabel;
// текстовая панель с комментарием
	private TextArea commentArea = null;
// важные параметры панели комментария
	private int cmtRows = 5;
	private int cmtCols = 90;
	private Font cmtFont = null;
	private ImportableInsets cmtInsets = null;
	
// метка для вывода правильного ответа
	private Label correctAnswerLabel;
// метка для вывода ответа пользователя
	private Label userAnswerLabel;
	private Color msgOkColor;
	private Color msgBadColor;
	
	protected ResultPanel() {
		super();
	}
	 
	/**
	 * The one-argument form hides the answers and the comment.
	 */
	public ResultPanel (Question q) {
		this(q, false);
	}
	
	public ResultPanel (Question q, boolean showAnswers) {
		super();
		// The flag must be set before init, which reads it to decide whether to build rows 1 and
		// 2. commentArea is still null here, so only the flag changes.
		setCommentVisible (showAnswers);
		init (q);
	}
    public String getLabel() {
	    return answerLabel.getText();
    }

	public Question getQst() {
	    return qst;
	}

	public void init (Question q) {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		// The colors are loaded before setQst, because setQst calls setLabel, which calls setColor
		// with them.
		msgOkColor = Color.decode( DisplayProperties.props.getProperty( "color-fg-msg-ok" ) );
		msgBadColor = Color.decode (DisplayProperties.props.getProperty( "color-fg-msg-bad" ));
		setLayout (gbl);
		answerLabel = new Label();
		answerLabel.setAlignment ( Label.CENTER);
		answerLabel.setFont( Font.decode( DisplayProperties.getProperty( "font-answer-panel" )) );
		setQst(q);
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints (answerLabel, gbc);
		add (answerLabel);
// правильный ответ, ответ пользователя и комментарий
		if (isCommentVisible ()) {
			Panel p = new Panel (new GridLayout (2, 2));
			p.add (new Label ("Правильный ответ: "));
			correctAnswerLabel = new Label (qst.getCorrectAnswerString());
			Font f = Font.decode( DisplayProperties.getProperty( "font-result" ));
			correctAnswerLabel.setFont (f);
			p.add (correctAnswerLabel);
			p.add (new Label("Ваш ответ:"));
			userAnswerLabel = new Label(qst.getUserAnswerString());
			userAnswerLabel.setFont (f);
			p.add (userAnswerLabel);
			// Row 1 spans the remaining columns with weighty 1.0 against 2.0 for row 2, so, for
			// example, 90 spare pixels split into 30 and 60.
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
 			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbl.setConstraints( p, gbc );
			p.setFont (f);
			add( p );
// комментарий к заданию, в текстовой панели
			if (qst.getComment() != null) {
				try {
					// A missing or non-numeric property throws and is caught, which keeps the
					// defaults of 5 rows and 90 columns.
					cmtRows = Integer. parseInt( DisplayProperties.getProperty( "rows-comment" ));
				}
				catch (Exception e) {};
				try {
					cmtCols = Integer. parseInt( DisplayProperties.getProperty( "cols-comment" ));
				}
				catch (Exception e) {};
				commentArea = new TextArea (qst.getComment(), cmtRows, cmtCols, TextArea.SCROLLBARS_VERTICAL_ONLY);
				try {
					cmtFont = Font. decode( DisplayProperties.getProperty( "font-comment" ));
					commentArea.setFont (cmtFont);
				}
				catch (Exception e) {};
				try {
					cmtInsets = new ImportableInsets( DisplayProperties.getProperties(), "inset-comment" );
					gbc.insets = cmtInsets;
				}
				catch (Exception e) {};
// при отсутствии соотв. свойства, вставы по умолчанию из
// конструктора грида
				commentArea.setEditable (false);
				// The comment area is anchored south in row 2, while the placeholder label is
				// anchored north.
				gbc.gridy = 2;
				gbc.weighty = 2.0;
				gbc.anchor = GridBagConstraints.SOUTH;
				gbl.setConstraints( commentArea, gbc);
				add (commentArea);
			}
			else {
				Label l = new Label ("Комментарий к заданию отсутствует");
				l.setFont (f);
				l.setAlignment (Label.CENTER);
				gbc.gridy = 2;
				gbc.weighty = 2.0;
				gbc.anchor = GridBagConstraints.NORTH;
				gbl.setConstraints (l, gbc);
				add (l);
			}
		}
	}

	public boolean isCommentVisible () {
		return isCommentVisible;
	}
	
	public boolean isCorrect () {
		return getQst ().isCorrect ();
	}
	
	void setColor (Color c) {
		answerLabel.setForeground (c);
	}
	
	/**
	 * Later calls also show or hide an existing comment area, but no rows are added or removed.
	 */
	void setCommentVisible (boolean v) {
		isCommentVisible = v;
		if (commentArea != null) {
			commentArea.setVisible (v);
		}
	}
	
	/**
	 * The message and color are chosen from the question's own isCorrect result.
	 */
	void setLabel() {
		setLabel (isCorrect());
	}
	
	private void setLabel(String str) {
		answerLabel.setText (str);
	}
	
// Распределяет сообщение по результату ответа и меняет цвет
	private void setLabel (boolean result) {
		if (result) {
		    setLabel( msgOk );
			setColor (msgOkColor);
		}
		else {
			setLabel( msgBad );
			setColor (msgBadColor);
		}
	}
	
	void setQst (Question q) {
		qst = q;
		setLabel();
	}

}
