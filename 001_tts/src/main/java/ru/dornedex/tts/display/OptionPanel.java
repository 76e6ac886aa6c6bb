package ru.dornedex.tts.display;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.SubsetOptions;

/**
 * Options panel for one mode. Chapter choices, difficulty levels, question order and, in TEST mode
 * only, a requested question count are turned into a SubsetOptions. The panel also shows how many
 * library questions match those settings.
 */
public class OptionPanel extends AlignedPanel
                         implements ItemListener, ActionListener, TextListener {
  public static final int defaultQuestions = 0;

  /**
   * Starts at 0 and changes only in updateStatus, so it holds the count from the last control
   * change rather than a live value.
   */
  private int cQuestions = defaultQuestions; // calculated # of questions that fit the parameters
  private TextField numField;           // input field for requested # questions
  private TextField minDiff;
  private TextField maxDiff;
  private Checkbox[] chapCheckbox;
  /**
   * Titles of the checked chapters, in the order they were checked. getSubsetOptions hands out
   * this same vector, not a copy.
   */
  private Vector chapterList;

  private Checkbox diffBoxes[];         // checkboxes for difficulty levels (1-3)
  private Checkbox cbOrderedQuestions;
  private Checkbox cbRandomQuestions;
  private CheckboxGroup cgrRandomQuestions;

  private Vector chapSet;               // all the chapters we have
  private Label currQuestLine;          // label for the line that displays CurrQuestions data
  private Integer currQuestions;        // # questions that match current setting params
  private Integer totalQuestions;       // current # of questions in the library

  private Label statusLine;		// label for error messages
  protected String mode;		// "TEST" or "PREP"
  private QuestLib library;		// the question library the options apply to

  private Label questNumLabel;		//for displaying # of questions available
  private int cRows = 1;
  private int cCols = 95;

  private static final String[] diffValues = new String[] {"простой", "средний", "сложный"};


  public OptionPanel(String inmode, QuestLib mylib) {
    init(inmode, mylib);
  }


  /**
   * Listener for the number field and the select-all-chapters command
   */
  public void actionPerformed(ActionEvent evt) {
    clearStatus();

    // A TextField's action command is its text, so pressing Enter in the number field skips this
    // branch and only runs updateStatus.
    if (evt.getActionCommand() == "CHAPSALL") {
      // Cloned so that later add/remove calls on the selection never alter chapSet.
      chapterList = (Vector)chapSet.clone();
      for (int i = 0; i < chapSet.size(); i++) {
        chapCheckbox[i].setState(true);
      }
    }
    // Now update the CurrQuestions text and the numField (test mode only)
    updateStatus();
  }


  private int calcCurrQuestions() {
    SubsetOptions so = getSubsetOptions();
    return library.getSubsetSize(so);
  }

  void clearStatus() {
    setStatus("");
  }


  /**
   * return the chapters on the checklist that are selected
   */
  private Vector getChapterList() {
    return chapterList;
  }


  /**
   * @return integer
   */
  public int getCQuestions() {
    return cQuestions;
  }

  /**
   * return the amount of available questions as a string
   */
  public String getCurrQuestionsAsString() {
    StringBuffer sb = new StringBuffer("Вы выбрали ");
    sb.append(calcCurrQuestions());
    sb.append(" заданий из ");
    sb.append(totalQuestions);
    return sb.toString();
  }

  public QuestLib getLibrary() {
    return library;
  }

  /**
   * Returns the 1-based level of the highest checked box, or 0 when none is checked. With
   * "простой" and "сложный" checked, this gives 3 and getMinDiff gives 1.
   */
  private int getMaxDiff() throws QuestException {
    int res = 0;
    for (int i = 2; i >= 0; i--) {
      Checkbox cb = diffBoxes[i];
      if (cb.getState()) {
        res = i + 1;
        break;
      }
    }
    return res;
  }

  private int getMinDiff() throws QuestException {
    int res = 0;
    for (int i = 0; i < 3; i++) {
      Checkbox cb = diffBoxes[i];
      if (cb.getState()) {
        res = i+1;
        break;
      }
    }
    return res;
  }

  /** this actually only needs to be called in test mode, where it
   * is the # questions to display as a quiz.  Without a number field
   * the calculated # of matching questions is returned.
   *
   * @return int
   */
  protected int getNumQuestions() throws QuestException {
    // Empty or non-numeric text is reported as a QuestException with a user-facing message.
    // Without the field, the last stored count is used.
    try {
      if (numField != null)
          return Integer.parseInt(numField.getText());
          else return cQuestions;
    } catch (NumberFormatException e) {
      throw new QuestException("Количество заданий должно быть числом");
    }
  }

  private boolean getRandomQuestions() {
    // Only PREP mode builds the order radio buttons, so TEST mode always counts as random.
    if (cbRandomQuestions != null)
      return (cbRandomQuestions.getState());
    else return true;
  }

  /**
   * @return SubsetOptions, gathered from the current state of the controls
   */
  public SubsetOptions getSubsetOptions() {
    SubsetOptions options = new SubsetOptions();
    options.minDiff = getMinDiff();
    options.maxDiff = getMaxDiff();
    options.chapterSet = getChapterList();
    // The requested count is read only in TEST mode. In PREP mode the value is always 0.
    options.numQuestions = (mode == "TEST") ? getNumQuestions() : 0;
    options.random = getRandomQuestions();
    options.expandGroups = mode == "PREP";
    // Sorting by difficulty is switched on exactly when the order is random.
    options.sortByDifficulty = options.random;
    return options;
  }

  /**
   * return the # of questions in the library as an int
   */
  public int getTotalQuestions() {
    return library.size();
  }



  public void init(String inmode, QuestLib mylib) {
    
    mode = inmode;
    library = mylib;
    totalQuestions = new Integer(library.size());
    chapSet = library.getChapters();

    // The font is set before the child controls are built, because they inherit it unless given
    // their own.
    setFont(Font.decode(DisplayProperties.getProperty("font-default")));
    setAlignmentX(0.5f);
    try{
      setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));

      // We'll be using a GridBagLayout to display controls
      GridBagLayout gbl = new GridBagLayout();
      setLayout(gbl);
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridwidth = GridBagConstraints.REMAINDER;

      // add in a Panel for the Random Questions checkbox
      AlignedPanel rqp = new AlignedPanel(new FlowLayout());
      rqp.setAlignmentX(LEFT_ALIGNMENT);
      // Grid rows: 0 is the order panel (PREP only), 1 holds the levels, 2 the chapters label, and
      // 3 to n+2 the chapters. Row n+3 holds "all chapters" and row n+5 the status line. With 4
      // chapters, "all" sits on row 7 and the status on row 9.
      if (mode == "PREP") {
	rqp.add(new Label("Порядок заданий:"));
        cgrRandomQuestions = new CheckboxGroup();
	cbOrderedQuestions = new Checkbox("последовательный", true, cgrRandomQuestions);
	cbOrderedQuestions.setName("cbOrderedQuestions");
	cbRandomQuestions = new Checkbox("случайный", false, cgrRandomQuestions);
	cbRandomQuestions.setName("cbRandomQuestions");
	rqp.add(cbOrderedQuestions);
	rqp.add(cbRandomQuestions);
	gc.gridy = 0;
        gbl.setConstraints(rqp, gc);
        add(rqp);
      }

      // add in a Panel for Difficulty level checkboxes and label
      AlignedPanel diffp = new AlignedPanel(new FlowLayout());
      diffp.setAlignmentX(LEFT_ALIGNMENT);
      Label diffLab = new Label("Уровни сложности: ");
      diffLab.setAlignment(Label.LEFT);
      Font dlf = Font.decode(DisplayProperties.props.getProperty("font-default"));
      diffLab.setFont(dlf);
      diffp.add(diffLab);
      diffBoxes = new Checkbox[3];
      // Box index i stands for difficulty level i+1. getMinDiff, getMaxDiff and setContLevels rely
      // on this mapping.
      for (int i = 0; i < 3; i++) {
	int diffLevel = i+1;
	diffBoxes[i] = new Checkbox(OptionPanel.diffValues[diffLevel - 1], false);
	diffBoxes[i].addItemListener(this);
	// Names "cbSetLevel1" to "cbSetLevel3" route events to setContLevels in itemStateChanged.
	diffBoxes[i].setName(new StringBuffer("cbSetLevel").append(diffLevel).toString());
	diffp.add(diffBoxes[i]);
      }
      gc.gridy = 1;
      gbl.setConstraints(diffp, gc);
      add(diffp);

      // add in a label for the list of selectable chapters
      Label chapLab = new Label("Разделы:");
      chapLab.setAlignment(Label.CENTER);
      Font cLabFont = Font.decode(DisplayProperties.getProperty("font-options-chap-label"));
      chapLab.setFont(cLabFont);
      gc.gridy = 2;
      gbl.setConstraints(chapLab, gc);
      add(chapLab);

      // init the array; no chapters are selected at first
      chapterList = new Vector<String>(chapSet.size());
      chapCheckbox = new Checkbox[chapSet.size()];
      
      GridBagConstraints gcCB = new GridBagConstraints();   // constraints for the checkboxes
      GridBagConstraints gcTA = new GridBagConstraints();   // constraints for the text area

      gcCB.anchor = GridBagConstraints.WEST;
      gcCB.gridx = 0;
      gcTA.anchor = GridBagConstraints.WEST;
      gcTA.gridx = 1;
      gcCB.gridwidth = 1;
      gcTA.gridwidth = 7;

      String taContent;
      Font taFont = Font.decode(DisplayProperties.getProperty("font-options-chap-text"));
      for (int i = 0; i < chapSet.size(); i++) {
	String chapTitle = (String)chapSet.elementAt(i);
	taContent = library.getChapValue(i);
	// The checkbox label is the chapSet title, and itemStateChanged adds that label to
	// chapterList. This keeps single picks consistent with the "all chapters" lists.
	chapCheckbox[i] = new Checkbox(chapTitle);
	chapCheckbox[i].addItemListener(this);
	// The "chap" prefix is how itemStateChanged recognises a chapter box. "cBoxAddAll" does not
	// start with it.
	chapCheckbox[i].setName(new StringBuffer("chap").append(new Integer(i).toString()).toString());
	gcCB.gridy = i + 3;
	gbl.setConstraints(chapCheckbox[i], gcCB);
	add(chapCheckbox[i]);

	// now set up and add for that chapter's text area
        try {
          // Read again for every chapter. A missing or non-numeric value keeps the previous size
          // (1 by 95 at first). A failing rows value also skips reading cols.
          cRows = Integer.parseInt(DisplayProperties.getProperty("rows-option-chap"));
          cCols = Integer.parseInt(DisplayProperties.getProperty("cols-option-chap"));
          } catch (NumberFormatException nfe) {
        }
	TextArea chapTA = new TextArea(taContent, cRows, cCols, TextArea.SCROLLBARS_NONE);
	chapTA.setEditable(false);
	chapTA.setFont(taFont);
	gcTA.gridy = i + 3;
	gbl.setConstraints(chapTA, gcTA);
	add(chapTA);
      }

      // last line is the ALL CHAPTERS checkbox
      Checkbox cb = new Checkbox("Все разделы");
      cb.setName("cBoxAddAll");
      cb.addItemListener(this);

      gc.gridy = chapSet.size() + 3;
      gc.anchor = GridBagConstraints.WEST;
      gbl.setConstraints(cb, gc);
      add(cb);


      // add in a panel for the text indicating max number of questions
      // possible for given parameters
      Container p = new AlignedPanel(new FlowLayout());
      questNumLabel = new Label();
      questNumLabel.setFont(dlf);
      questNumLabel.setAlignment(Label.LEFT);
      // numField is still null here, so the count falls back to cQuestions (0) and the field is
      // not touched. The field therefore starts at "0" until the first control change.
      updateNumLabel();
      p.add(questNumLabel);
      GridBagConstraints gcNum = new GridBagConstraints();
      gcNum.gridwidth = GridBagConstraints.REMAINDER;
      gbl.setConstraints(p, gcNum);
      add(p);

      // if in test mode, let user specify how many to ask
      if (mode == "TEST") {
        Label numLabel = new Label("Введите нужное число заданий: ");
        numLabel.setAlignment(Label.LEFT);
        numLabel.setFont(dlf);
        p.add(numLabel);
  
        numField = new TextField((new Integer(0)).toString(),3);
        numField.setName("fldNumQuestions");
        numField.addActionListener(this);
        numField.addTextListener(this);
        numField.setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-text-entry")));
        p.add(numField);
      }

      // Two rows below the "all chapters" checkbox.
      gc.gridy += 2;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.CENTER;
      statusLine = new Label();
      Font f2 = Font.decode(DisplayProperties.getProperty("font-options-status"));
      statusLine.setFont(f2);
      statusLine.setAlignment(Label.CENTER);
      gbl.setConstraints(statusLine, gc);
      add(statusLine);


    } catch (Exception e) {
      System.err.println("Unhandled exception details:");
      e.printStackTrace();
    }
  }



/**
 * for all state changes in the checkboxes -> chapter Labels, select all, or diffBoxes
 *
 * @param e, ItemEvent
 */
  public void itemStateChanged(ItemEvent e) {
    clearStatus();
    int state = e.getStateChange();

    // which checkbox?
    try {
      Component c = (Component)e.getSource();
      String cName = c.getName();

      System.out.println(cName + e.toString());
      // Each branch keeps chapterList in step with the checkboxes. The count is refreshed
      // afterwards either way.
      if (cName.startsWith("chap")) {
 	String title = e.getItem().toString();
	if (state == ItemEvent.SELECTED) {
	  chapterList.addElement(title);
	} else {
	  chapterList.removeElement(title);
	}
	System.out.println(chapterList.toString());
      } else if (cName.equals("cBoxAddAll")) {
	// deal with setting up all chapter checkboxes and the vector list
  	// first clear the vector
	chapterList.removeAllElements();
	for (int i = 0; i < chapSet.size(); i++) {
	  chapCheckbox[i].setState(state == ItemEvent.SELECTED);
	  if (state == ItemEvent.SELECTED) {
	    chapterList.addElement(chapSet.elementAt(i));
	  }
	}
	System.out.println(chapterList.toString());
      } else if (cName.startsWith("cbSetLevel")) {
        setContLevels();
      } else if (cName.equals("cbSetAllLevels")) {
	for (int i = 0; i < 3; i++) {
	  diffBoxes[i].setState(state == ItemEvent.SELECTED);
        }
      }
    } catch (Exception except) {
    }
    updateStatus();
  }



  /**
   * Checks every difficulty level lying between the lowest and the
   * highest selected ones, so the selected range has no gaps.
   */
  private void setContLevels() {
    int min = getMinDiff();
    int max = getMaxDiff();
    // Nothing to fill when no level is checked, or when min and max are equal or adjacent.
    if ((min <= 0) || (max <= (min + 1))) {
      return;
      } else for (int i = min; i < max - 1; i++) {
 	diffBoxes[i].setState(true);
    	}
  }

  /**
   * update the number of questions in the subset that would match the
   * current criteria for displaying
   *
   * @param n, integer
   */
  private void setCQuestions(int n) {
    cQuestions = n;
  }

  /**
   * @param lib, QuestLib
  */
  void setLibrary(QuestLib lib) {
    library = lib;
  }

  /**
   * for TEST mode, allow user to specify the # of questions to ask
   * they will be selected from the entire subset that matches
   * the criteria
   * @param n
   */
  private void setNumQuestions(int n) {
    numField.setText((new Integer(n)).toString());
  }



  /**
   * Set the text of a small explanation label down at the bottom
   *
   * @param value, String containing the text to be displayed
   */
  void setStatus(String value) {
    statusLine.setText(value);
  }

  /**
   * allows calling functions to set the color of the
   * status line
   *
   * @param c, Color, new color for status line
   */
  void setStatusColor(Color c) {
    statusLine.setForeground(c);
  }      



  public void textValueChanged(TextEvent arg0) {
    // editing the number field clears the status line
    clearStatus();
  }
  


  /**
   * recalc the # of available entries according to the current setting
   * and show it
   */
   private void updateNumLabel() {
     int newCurrQuestions = calcCurrQuestions();
     currQuestions = new Integer(newCurrQuestions);
     updateNumLabel(currQuestions);
   }
     

  /**
   * update questNumLabel and numField with the # of entries available in
   * the current subset
   *
   * @param nq, Integer
   */
  private void updateNumLabel(Integer nq) {
    questNumLabel.setText(
	new StringBuffer("Выбранным настройкам соответствует ")
	.append(nq.toString()).append(" заданий")
	.toString()
	);
     if (numField != null) {
       numField.setText(nq.toString());
     }
  }



  /**
   * Stores the fresh count in cQuestions, which getNumQuestions falls back on and Options.isDataValid
   * compares against. In TEST mode it also overwrites the requested number with that count.
   */
  void updateStatus() {
    int cq;
    try {
      cq = calcCurrQuestions();
    } catch (QuestException e) {
      // An unreadable number stops the count; the status line tells why.
      setStatus(e.getMessage());
      return;
    }
    setCQuestions(cq);

    currQuestions = new Integer(cq);
    updateNumLabel(currQuestions);

    // in test mode, set numfield to this value also
    if (mode == "TEST")
      numField.setText(currQuestions.toString());
  }

}
