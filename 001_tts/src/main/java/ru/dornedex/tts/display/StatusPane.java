/*
 * Shows a status bar with a heading label on the left and, on the right, a right-aligned label
 * with the current question number, the total and an optional index. The constructor builds both
 * labels in init before it calls the setters, because each setter rewrites the status label
 * through updateStatus. The getters feed updateStatus, so the label always shows the fields as
 * they were after the most recent setter call.
 */
package ru.dornedex.tts.display;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class StatusPane extends Panel {
    /**
      * Holds the current question number
      */
    private int cQuestNum;
    /**
      * Holds the total number of questions
      */
    private int questTotal;

    /**
      * Holds the question number label value
      */
    private Label questNumLabel;

    /**
     * When this is null the status text leaves out the index part.
     */
    private String questId;

    /**
      * Holds the text for the heading label
      */
    private String labelText;

    // Constructors
    /**
      * Protected constructor that constructs an uninitialised
      * StatusPane
      */
    protected StatusPane() {
    }

    public StatusPane(int qNum, int qTotal, String label) {
        this(qNum, qTotal, label, null);
    }

    /**
     * init must come first, since setQuestNum, setTotal and setId each write to questNumLabel.
     */
    public StatusPane(int qNum, int qTotal, String l, String id) {

        labelText = l;
        init();
        setQuestNum(qNum);
        setTotal(qTotal);
        setId(id);
    }

    // Parameter Get/Set methods

    public String getId() {
      return questId;
    }

    public int getQuestNum() {
      return cQuestNum;
    }

    public int getTotal() {
     return questTotal;
    }

    private void init() {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        Label l;

        setLayout(gbl);
        // The right inset of 80 here and the left inset of 80 on the number label keep at least
        // 160 pixels between the two labels.
        cs.insets = new Insets(0, 10, 0, 80);
        cs.anchor = GridBagConstraints.WEST;
        cs.gridy = 0;
        cs.fill = GridBagConstraints.HORIZONTAL;
        l = new Label(labelText);
        l.setFont(Font.decode(DisplayProperties.getProperty("font-title")));
        gbl.setConstraints(l, cs);
        add(l);
        questNumLabel = new Label();
        questNumLabel.setAlignment(Label.RIGHT);
        questNumLabel.setFont(Font.decode(DisplayProperties.getProperty("font-status-qnumlabel")));
        cs = new GridBagConstraints();
        cs.gridx = 1;
        cs.insets = new Insets(0, 80, 0, 10);
        cs.anchor = GridBagConstraints.EAST;
        cs.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(questNumLabel, cs);
        add(questNumLabel);
    }

    // Parameter Get/Set methods

    void setId(String id) {
      this.questId = id;
      updateStatus();
    }

    void setQuestNum(int n) {
        cQuestNum = n;
        updateStatus();
    }

    void setTotal(int t) {
        questTotal = t;
        updateStatus();
    }

    /**
     * With number 3, total 20 and index "A1" the text is "       N3(20) Индекс:A1", and without an
     * index it is "       N3(20)".
     */
    private void updateStatus() {
      if (getId() != null) {
        questNumLabel.setText(new StringBuffer("       N")
                                  .append(getQuestNum())
                                  .append("(")
                                  .append(getTotal())
                                  .append(") Индекс:")
                                  .append(getId())
                                  .toString());
      } else {
        questNumLabel.setText(new StringBuffer("       N")
                                  .append(getQuestNum())
                                  .append("(")
                                  .append(getTotal())
                                  .append(")")
                                  .toString());
      }

    }
}
