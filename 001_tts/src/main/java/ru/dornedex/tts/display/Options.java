package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.Vector;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.QuestionIntegrityException;
import ru.dornedex.tts.SubsetOptions;

/**
 * most of the functionality happens in OptionPanel
 */
public class Options extends Panel {
  private OptionsScreenMenu menu;
  private Label ivjscreenLabel = null;
  private OptionPanel optionPanel;
  private String mode;          // "TEST" or "PREP"


  public Options(String inmode, QuestLib mylib) {
    initialize(inmode, mylib);
  }

  public void addActionListener(ActionListener l) {
    menu.addActionListener(l);
  }

  public void clearStatus() {
    optionPanel.clearStatus();
  }


  /**
   * return the chapters on the checklist that are selected
   */
  private Vector getChapterList() {
    return this.getSubsetOptions().chapterSet;
  }


  /**
   * Each title is followed by a space, for example "Разделы: A B ".
   */
  private String getChapterListAsString() {
    String res = new String();
    res = "Разделы: ";
    for (int i = 0; i < getChapterList().size(); i++) {
      res += getChapterList().elementAt(i);
      res += " ";
    }
    return res;  }


  public int getCQuestions() {
    return optionPanel.getCQuestions();
  }

  /**
   * return a string with a label on the difficulty level range
   * and a for/to msg with range on the difficulty level
   */
  private String getDifficultyAsString() {
    // A level with no box checked shows as 0, for example "от 0 до 0".
    String res = new String();
    res = "Уровни сложности: ";
    res += "от " + getMinDiff();
    res += " до " + getMaxDiff();
    return res;
  }

  private int getMaxDiff() throws NumberFormatException {
    return getSubsetOptions().maxDiff;
  }

  private int getMinDiff() throws NumberFormatException {
    return getSubsetOptions().minDiff;
  }

  /**
   * returns 0 (numQuestions not fetched)
   * if not in TEST mode.
   * @return int
   */
  public int getNumQuestions() throws NumberFormatException {
    if (mode == "TEST")
      return optionPanel.getNumQuestions();
      else return 0;
  }

  /**
   * Returns null outside TEST mode, and toString then leaves the line out.
   */
  private String getNumQuestionsAsString() throws NumberFormatException {
    if (mode == "TEST") {
      Integer nq = new Integer(optionPanel.getNumQuestions());
      return (new StringBuffer("Число вопросов для тестирования: ")
              .append(nq.toString()).toString());
    } else return null;
  }

  /**
   * @return boolean, true if selection is for random questions
   */
  public boolean getRandomQuestions() {
    return getSubsetOptions().random;
  }

  /**
   * Defines what appears in the header-type label at top of screen.
   * 
   * @return Label with a title for the given mode
   * @param mode, "TEST" or "PREP"
   */
  private Label getscreenLabel(String mode) {
    // Built once, so the mode passed on later calls has no effect. An unknown mode leaves the
    // label without text.
    if (ivjscreenLabel == null) {
      try {
        ivjscreenLabel = new Label();
        ivjscreenLabel.setName("screenLabel");
        ivjscreenLabel.setAlignment(Label.CENTER);
        Font f = new Font("dialog", Font.BOLD, 24);
        ivjscreenLabel.setFont(f);
        if (mode == "TEST") {
          ivjscreenLabel.setText("Настройки режима тестирования");
        } else if (mode == "PREP") {
          ivjscreenLabel.setText("Настройки режима самоподготовки");
        } else throw new QuestionIntegrityException("mode not defined: " + mode);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjscreenLabel;
  }

  public SubsetOptions getSubsetOptions() {
    return optionPanel.getSubsetOptions();
  }

  private void handleException(Throwable e) {
  }


  private void initialize(String inmode, QuestLib mylib) {
    try {
      mode = inmode;
      // The menu's command is the mode followed by "PROCEED", for example "TESTPROCEED". It is
      // created before anything else because addActionListener forwards to it.
      menu = new OptionsScreenMenu(mode + "PROCEED");
      setName("Options");
      setLayout(new BorderLayout());
      setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));
      add("North", getscreenLabel(mode));
      optionPanel = new OptionPanel(mode, mylib);
      add("Center", optionPanel);
      add("South", menu);

    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * returns true, or throws an Exception to explain why, if
   * user has not set up a valid query
   */
  public boolean isDataValid() throws QuestException {
    // Rules are checked in order and only the first failure's message is thrown.
    if (getMinDiff() <= 0)
      throw new QuestException("Вы должны выбрать хотя бы один уровень сложности");
    else if (getMinDiff() <= 0)
      throw new QuestException("Минимальный уровень сложности должен быть больше 0");
    else if (getMaxDiff() <= 0)
      throw new QuestException("Максимальный уровень сложности должен быть больше 0");
    else if (getMinDiff() > 3)
      throw new QuestException("Минимальный уровень сложности не может превышать 3");
    else if (getMaxDiff() > 3)
      throw new QuestException("Максимальный уровень сложности не может превышать 3");
    else if (getMinDiff() > getMaxDiff())
      throw new QuestException("Минимальный уровень сложности не может превышать максимальный");
    else if (getChapterList().size() <= 0)
      throw new QuestException("Вы должны выбрать хотя бы один раздел");
    else if ((getNumQuestions() <= 0) && (mode != "PREP"))
      throw new QuestException("Количество заданий должно быть больше 0");
    else if (getNumQuestions() > getCQuestions())
      throw new QuestException("Количество заданий не должно превышать " + getCQuestions());
    else return true;
  }

  /**
   * Set the text in the status line at the bottom
   * Used for displaying the @link(QuestException) messages.
   *
   * @param value, String
   */
  public void setStatus(String value) {
    optionPanel.setStatus(value);
  }  

  /**
   * Wrapper for @link(OptionPanel.setStatusColor())
   *
   * @param c, Color
   */
  public void setStatusColor(Color c) {
    optionPanel.setStatusColor(c);
  }

  /**
   * Display relevant selection criteria as a multi-line String
   *
   *
   * @return String
   */
  public String toString() {
    String res = new String();

    res += getChapterListAsString();
    res += "\n";
    res += getDifficultyAsString();
    String nqString = getNumQuestionsAsString();
    if (nqString != null) {
       res += "\n";
       res += nqString;
    }
    return res;
  }
}
