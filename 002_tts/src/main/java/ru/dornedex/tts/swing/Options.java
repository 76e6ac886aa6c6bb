/*
 * Builds the settings screen for a test or self-preparation session: a title label on top, an
 * OptionPanel with the chapter, difficulty and count choices in the middle, and an
 * OptionsScreenMenu at the bottom. It listens to a text document holding the student id and
 * rewrites the title whenever that text changes. setProceedStatus enables the menu's OK button
 * only while isDataValid passes, and isDataValid reads the constraints back from OptionPanel.
 * toHtml and toString render the same settings for reports. initialize must set mode before it
 * builds the view, because the menu's action command and the title text both depend on it.
 */
package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import ru.dornedex.tts.HtmlExportable;
import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.QuestionIntegrityException;
import ru.dornedex.tts.SubsetConstraints;

public class Options
	extends JPanel
	implements DocumentListener, HtmlExportable {
	protected OptionsScreenMenu menu;
	private JLabel ivjscreenLabel = null;
	protected OptionPanel optionPanel;
	protected String mode;
	private String studentId;

public Options(String qmode, QuestLib qlib) {
	super();
	initialize(qmode, qlib);
}

/**
 * Listeners are attached to both menu buttons, so they receive START from the back button and the
 * mode with PROCEED appended from the OK button.
 */
public void addActionListener(ActionListener l) {
	menu.addActionListener(l);
}
int calcCurrQuestions(){
	return optionPanel.calcCurrQuestions();
}

/**
 * Takes the student id from the document text
 * and refreshes the screen label.
 **/
public void changedUpdate(DocumentEvent e) {

		Document status = e.getDocument();
		try{
			// Reads the whole document from offset 0, so the id is always the full current text
			// and not just the changed part; if reading fails, the id and the title stay as they
			// were.
			setStudentId(status.getText(0,status.getLength()));
			updateLabelText();
		} catch (javax.swing.text.BadLocationException ex) {
			System.out.println("Bad location exception");
			ex.printStackTrace();
		}

}
public void clearStatus() { optionPanel.clearStatus(); }
protected Vector getChapterList() { return getSubsetOptions().getChapterSet(); }
protected String getChapterListAsString(){
	String list = new String();
	list = "Разделы: ";
	// Joins the chosen chapters with commas after the label, e.g. chapters 1 and 4 give "Разделы:
	// 1, 4"; an empty chapter set leaves only the label.
	for (int i=0; i<getChapterList().size(); i++){
		if (i>0) list += ", ";
		list += getChapterList().elementAt(i);
	}
	return list;
}
public int getCQuestions(){
	return(optionPanel.getCQuestions());
}
protected String getDifficultyAsString(){
	String diffs = new String();
	diffs = "Уровни сложности: ";
	// Levels run inclusively from min to max and are 1-based, while DiffDesc is 0-based, so min 2
	// and max 3 print DiffDesc[1] and DiffDesc[2].
	for (int i=getMinDiff(); i<=getMaxDiff(); i++){
		if (i>getMinDiff()) diffs += ", ";
		diffs += Question.DiffDesc[i-1];
	}
	return diffs;
}
private int getMaxDiff()throws NumberFormatException{
	return getSubsetOptions().getMaxDiff();
}
private int getMinDiff()throws NumberFormatException{
	return getSubsetOptions().getMinDiff();
}
public int getNumQuestions()throws NumberFormatException{
	// Outside TEST mode the count is 0, which isDataValid accepts only in PREP mode.
	return (mode=="TEST")?optionPanel.getNumQuestions():0;
}
private String getNumQuestionsAsString()throws NumberFormatException{
	// Returns null outside TEST mode, so toHtml and toString leave out the question-count line.
	if (mode=="TEST"){
		Integer n = new Integer(optionPanel.getNumQuestions());
		return new String("Число вопросов для тестирования: " + n.toString());
	} else return null;
}
/**
 * Return the screenLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getscreenLabel(String qmode) {
	// The label is created only once; updateLabelText runs after the field is assigned because it
	// writes into ivjscreenLabel.
	if (this.ivjscreenLabel == null) {
		this.ivjscreenLabel = new javax.swing.JLabel();
		this.ivjscreenLabel.setName("screenLabel");
		this.ivjscreenLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.ivjscreenLabel.setFont(new java.awt.Font("dialog", java.awt.Font.BOLD, 24));
		updateLabelText();
	}
	return this.ivjscreenLabel;
}
public String getStudentId(){ return studentId; }
public SubsetConstraints getSubsetOptions(){ return optionPanel.getSubsetOptions();}
protected void initialize(String qmode, QuestLib qlib) {
	mode = qmode;
	optionPanel = new OptionPanel(qmode,qlib);
	initView();
}
protected void initView() {
	// The OK button's action command is the mode with PROCEED appended, e.g. TESTPROCEED.
	menu = new OptionsScreenMenu(mode+"PROCEED");
	setName("Options");
	setLayout(new java.awt.BorderLayout());
	setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));
	add("North", getscreenLabel(mode));
	add("Center", optionPanel);
	add("South", menu);
}
/**
 * Takes the student id from the document text
 * and refreshes the screen label.
 **/
public void insertUpdate(DocumentEvent e) {

		Document status = e.getDocument();
		try{
			setStudentId(status.getText(0,status.getLength()));
			updateLabelText();
		} catch (javax.swing.text.BadLocationException ex) {
			System.out.println("Bad location exception");
			ex.printStackTrace();
		}

}
public boolean isDataValid() throws QuestException {
	// Checks run in order and the first failing one throws its message: a minimum of 0 or less
	// counts as no level chosen, both bounds must lie in 1..3 with min not above max, at least one
	// chapter is needed, and the count must be nonzero (except in PREP mode) and not above
	// getCQuestions.
	if (getMinDiff()<=0)
		throw new QuestException("Вы должны выбрать хотя бы один уровень сложности");
	else if (getMinDiff()<=0)
		throw new QuestException("Минимальный уровень сложности должен быть больше 0");
	else if (getMaxDiff()<=0)
		throw new QuestException("Максимальный уровень сложности должен быть больше 0");
	else if (getMinDiff()>3)
		throw new QuestException("Минимальный уровень сложности не может превышать 3");
	else if (getMaxDiff()>3)
		throw new QuestException("Максимальный уровень сложности не может превышать 3");
	else if (getMinDiff()>getMaxDiff())
		throw new QuestException("Минимальный уровень сложности не может превышать максимальный");
	else if (getChapterList().size() <= 0)
		throw new QuestException("Вы должны выбрать хотя бы один раздел");
	else if (getNumQuestions()==0 && mode != "PREP")
		throw new QuestException("Количество заданий должно быть больше 0");
	else if (getNumQuestions() > getCQuestions())
		throw new QuestException("Количество заданий не должно превышать " + getCQuestions());
	else return true;
}
/**
 * Takes the student id from the document text
 * and refreshes the screen label.
 **/
public void removeUpdate(DocumentEvent e) {
		Document status = e.getDocument();
		try{
			setStudentId(status.getText(0,status.getLength()));
			updateLabelText();
		} catch (javax.swing.text.BadLocationException ex) {
			System.out.println("Bad location exception");
			ex.printStackTrace();
		}
}
public void setProceedStatus() {
	// When validation throws, the proceed button is disabled.
	try { menu.setProceedEnabled(isDataValid()); } catch (QuestException ex) { menu.setProceedEnabled(false);}
}
public void setStatus(String text) { optionPanel.setStatus(text); }
public void setStatusColor(Color color) { optionPanel.setStatusColor(color); }
public void setStudentId(String sId){ studentId=sId; }
public String toHtml(){
	String sStr = "";
	// Any mode other than PREP, compared case-insensitively, is titled as testing.
	sStr = sStr + "<H4>Настройки режима " + (mode.equalsIgnoreCase("PREP")?"самоподготовки":"тестирования") + "</H4>\n";
	sStr = sStr + "Студент: " + getStudentId() + "<BR>\n";
	sStr = sStr + getChapterListAsString() + "<BR>";
	sStr = sStr + getDifficultyAsString();
	String nqlist = getNumQuestionsAsString();
	if (nqlist != null) sStr = sStr + "<BR>\n" + nqlist;
	return(sStr);
}
public String toString(){
	String sStr = null;
	sStr = getStudentId()+"\n";
	sStr = sStr + getChapterListAsString() + "\n";
	sStr = sStr + getDifficultyAsString();
	String nqlist = getNumQuestionsAsString();
	if (nqlist != null) sStr = sStr + "\n" + nqlist;
	return(sStr);
}
public void updateLabelText(){
	// A mode matching neither TEST nor PREP throws QuestionIntegrityException rather than setting
	// a title.
	if (mode=="TEST"){
		 ivjscreenLabel.setText("Настройки режима тестирования: "+getStudentId());
	}	else if (mode=="PREP"){
		 ivjscreenLabel.setText("Настройки режима самоподготовки: "+getStudentId());
	}	else throw new QuestionIntegrityException("mode not defined: "+ mode);
}
}
