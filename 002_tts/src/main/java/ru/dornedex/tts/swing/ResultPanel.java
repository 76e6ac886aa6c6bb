/*
 * Builds a result view for one answered or unanswered question: a header label with a verdict and
 * its color, a slot for a question viewer below it, and, when comments are shown, a grid pairing
 * the correct answer with the user's answer. Construction runs init, which fills the header
 * through setQst; setQuestViewer must be called afterwards, because it relies on the layout,
 * constraints and background color that init creates. The inset and background color for the
 * viewer are static, so the first instance reads them and every later instance reuses them.
 */
package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.dornedex.tts.Question;

/**
 * Класс для вывода результатов
* Это класс содержит:
* <UL>
* <LI>Элемент для вывода при помощи <CODE>getLabel()</CODE>
* <LI>ссылку на элемент QuestViewer, с которым он был вызван
* </UL>
* @see QuestViewer
* @see TGViewer
 */

public class ResultPanel extends JPanel {

    private Question qst;
    private boolean  showComment;

    public static final String msgOk      = "Ответ правильный";
    public static final String msgBad     = "Ответ неправильный";
    public static final String msgMissing = "Ответа нет";

    private boolean isCommentVisible = false;
    private JLabel answerLabel;
    private JLabel correctAnswerLabel;
    private JLabel userAnswerLabel;
    private Color msgOkColor; 
    private Color msgBadColor; 
    /**
     * Shared by all instances and read only once, in the first init call; the viewer added by
     * setQuestViewer gets this color.
     */
    private static Color qBgColor; 
    private GridBagConstraints questViewerConstraints;
    private static Insets qvInsets;
    private transient QuestViewer questViewer;
    private GridBagLayout layout;

    protected ResultPanel() {
    }

    public ResultPanel(Question qst) {
        this(qst, false);
    }


    public ResultPanel(
	    Question qst, 
	    boolean  showComment) {
        // Must run before init, because init reads this flag to decide whether to build the answer
        // comparison grid.
        setCommentVisible(showComment);
        init(qst);
    }
    
    public String getLabel() {
        return answerLabel.getText();
    }

    public Question getQst() {
        return qst;
    }

    public QuestViewer getQuestViewer() {
        return questViewer;
    }

    void init(Question qst) {
        layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // Both colors are loaded before setQst below, since setLabel applies one of them to the
        // header at once.
        msgOkColor = Color.decode(DisplayProperties.props.getProperty("color-fg-msg-ok"));
        msgBadColor = Color.decode(DisplayProperties.props.getProperty("color-fg-msg-bad"));
		int y = 0;

        setLayout(layout);
        setOpaque(false);
        answerLabel = new JLabel();
        answerLabel.setHorizontalAlignment(JLabel.CENTER);
        answerLabel.setFont(Font.decode(DisplayProperties.getProperty("font-answer-panel")));
        answerLabel.setOpaque(false);
		// If reading this inset throws any exception, the header simply keeps no border.
		try{
			ImportableInsets ai = new ImportableInsets(
				DisplayProperties.getProperties(), "inset-answ-header");
			answerLabel.setBorder(new EmptyBorder(ai));
		} catch (Exception e){
		}

        setQst(qst);
		// y numbers the grid rows in order: header in row 0, question viewer in row 1, comment
		// grid in row 2 when present.
		gbc.gridy=y++;
		gbc.fill=GridBagConstraints.NONE;
        layout.setConstraints(answerLabel, gbc);
        add(answerLabel);

        questViewerConstraints = new GridBagConstraints();
        questViewerConstraints.gridx = 0;
		questViewerConstraints.gridy = y++;
        questViewerConstraints.fill = GridBagConstraints.BOTH;
		if (qvInsets==null)
			qvInsets = new ImportableInsets(DisplayProperties.props, "inset-result-quest");
		if (qBgColor==null)
			qBgColor = Color.decode(
				DisplayProperties.getProperty("color-bg-disabled"));
		questViewerConstraints.insets = qvInsets;
        questViewerConstraints.weighty = 0.8;

        // Cells fill row by row in a 2x2 grid, so each caption sits to the left of its value.
        if (isCommentVisible()) {
            JPanel commentPanel = new JPanel(new GridLayout(2, 2));
            commentPanel.setOpaque(false);
            commentPanel.add(new JLabel("Правильный ответ: "));
            correctAnswerLabel = new JLabel(qst.getCorrectAnswerString());
			Font f =Font.decode(DisplayProperties.getProperty("font-result"));
			correctAnswerLabel.setFont(f);
            commentPanel.add(correctAnswerLabel);
            commentPanel.add(new JLabel("Ваш ответ:"));
            userAnswerLabel = new JLabel(qst.getUserAnswerString());
            userAnswerLabel.setFont(f);
            commentPanel.add(userAnswerLabel);
			gbc.gridx=0;
			gbc.gridy=y++;
			gbc.gridwidth=GridBagConstraints.REMAINDER;
            gbc.weighty = 1.0;
            gbc.weighty = 0.2;
			gbc.anchor=GridBagConstraints.NORTH;
            layout.setConstraints(commentPanel, gbc);
			commentPanel.setFont(f);
            add(commentPanel);
        }
    }

    public boolean isCommentVisible() {
        return isCommentVisible;
    }

    public boolean isCorrect() {
        return getQst().isCorrect();
    }

    void setColor(Color c) {
        answerLabel.setForeground(c);
    }

    void setCommentVisible(boolean showComment) {
        this.isCommentVisible = showComment;
    }

    void setLabel() {
        setLabel(isCorrect());
    }

    private void setLabel(String str) {
        answerLabel.setText(str);
    }

    /**
     * Example: correct gives msgOk in the ok color; incorrect but answered gives msgBad, and not
     * answered gives msgMissing, both in the bad color.
     */
    private void setLabel(boolean correct) {
        if (correct) {
            setLabel(msgOk);
            setColor(msgOkColor);
        } else {
            if (getQst().isAnswered())
                setLabel(msgBad);
            else
                setLabel(msgMissing);
            setColor(msgBadColor);
        }
    }

    void setQst(Question q) {
        qst = q;
        setLabel();
    }

    /**
     * Removes a previous viewer first so only one sits in row 1; each viewer is restyled with the
     * shared disabled background before it is placed.
     */
    void setQuestViewer(QuestViewer v) {
        if (questViewer != null) {
            remove(questViewer);
        }
        questViewer = v;
        questViewer.setOpaque(true);
        questViewer.setBackground(qBgColor);
        layout.setConstraints(questViewer, questViewerConstraints);
        add(questViewer);
        validate();
    }

    /**
     * Passes the request to the viewer only when comments are visible and the question has a
     * comment, so setQuestViewer must have been called first.
     */
    public void showComment() {
        if (isCommentVisible() && qst.getComment() != null) {
	    	questViewer.showComment();  
        }
    }
}
