package ru.dornedex.tts.teacher;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;

/** Класс для компоновки компонентов, обеспечивающих
* отображение информации о задании.
**/
public class QuestionInfoPanel extends JPanel implements ChangeListener {
    /** Ссылка на набор заданий для доступа к настройкам и стандартным наборам
	*	значений, например, для определения названия раздела по его индексу
	**/
    protected QuestLib library;
    /** Ссылка на задание, подлежащее отображению (либо null) **/
    protected Question qst;
    /** Средство расположения составных частей панели **/
    protected GridBagLayout layout;
    /** Компонент для показа номера текущего задания **/
    protected JLabel lblQid;
    /** Компонент для показа уровня сложности текущего задания **/
    protected JLabel lblDiff;
    /** Компонент для показа раздела, к которому относится текущее задание **/
    protected JLabel lblChap;
    /** Компонент для показа описания раздела, к которому относится текущее задание **/
    protected JLabel lblChapDesc;
    /** Префикс номера задания, отображаемый перед идентификатором задания **/
    public static final String prfQid = "Задание N";
    /** Префикс уровня сложности задания, отображаемый перед идентификатором уровня сложности **/
    public static final String prfDiff = "Уровень сложности: ";
    /** Префикс названия раздела, отображаемый перед идентификатором раздела **/
    public static final String prfChap = "Раздел: ";
    /** Префикс описания раздела **/
    public static final String prfChapDesc = "";
    /** Задает форматирование отображения номера задания **/
    protected GridBagConstraints gbcQid;
    /** Задает форматирование отображения уровня сложности задания **/
    protected GridBagConstraints gbcDiff;
    /** Задает форматирование отображения идентификатора раздела **/
    protected GridBagConstraints gbcChap;
    /** Задает форматирование отображения описания раздела **/
    protected GridBagConstraints gbcChapDesc;

    /** Создает информационную панель без отображаемого задания **/
    public QuestionInfoPanel(QuestLib aSet) {
	this(aSet, null);
    }
    /** Создает информационную панель для указанного задания и заданного
	*	набора стандартных значении
	**/
    public QuestionInfoPanel(QuestLib aSet, Question aQuestion) {
	// Double buffering is turned on. The question and library are stored before initLayout because
	// initLayout reads both to fill in the labels.
	super(true);
	setLibrary(aSet);
	setQst(aQuestion);
	initLayout();
    }
    /** Возвращает указанный в конструкторе перечень стандартных значений **/
    public QuestLib getLibrary() {
	return library;
    }
    /** Возвращает указанное в конструкторе (или присвоенное впоследствии) задание **/
    public Question getQst() {
	return qst;
    }
    /** Создает ограничения компоновки для каждого из компонентов **/
    protected void initConstraints() {
	int cx = 0;
	int cy = 0;
	gbcQid = new GridBagConstraints();
	// The number, difficulty and chapter labels share row 0 in columns 0, 1 and 2.
	gbcQid.gridx = cx++;
	gbcQid.gridy = cy;
	gbcQid.gridwidth = 1;
	gbcQid.fill = GridBagConstraints.HORIZONTAL;
	gbcQid.anchor = GridBagConstraints.WEST;
	gbcDiff = new GridBagConstraints();
	gbcDiff.gridx = cx++;
	gbcDiff.gridy = cy;
	gbcDiff.gridwidth = 1;
	gbcDiff.fill = GridBagConstraints.NONE;
	gbcDiff.anchor = GridBagConstraints.CENTER;
	gbcChap = new GridBagConstraints();
	gbcChap.gridx = cx++;
	gbcChap.gridy = cy;
	gbcChap.gridwidth = 1;
	gbcChap.fill = GridBagConstraints.HORIZONTAL;
	gbcChap.anchor = GridBagConstraints.EAST;

	gbcChapDesc = new GridBagConstraints();
	gbcChapDesc.gridwidth = 1;
	// This resets cx to 1, so the chapter description goes in the second column of row 1, under
	// the difficulty label. Row 0 holds columns 0 to 2.
	gbcChapDesc.gridx = cx=1;
	gbcChapDesc.gridy = ++cy;
	gbcChapDesc.fill = GridBagConstraints.NONE;
	gbcChapDesc.insets = new Insets(5, 20, 5, 20);

    }
    /** Создает компоновщик, создает и визуализирует отдельные компоненты **/
    protected void initLayout() {
	layout = new GridBagLayout();
	setLayout(layout);
	initConstraints();

	lblQid = new JLabel();
	lblQid.setHorizontalAlignment(SwingConstants.LEFT);
	if (qst != null) {
	    setQid(qst.getUniqueId());
	}
	layout.setConstraints(lblQid, gbcQid);
	add(lblQid);

	lblDiff = new JLabel();
	lblDiff.setHorizontalAlignment(SwingConstants.CENTER);
	if (qst != null) {
	    setDiff(qst.getDifficulty());
	}
	layout.setConstraints(lblDiff, gbcDiff);
	add(lblDiff);

	lblChap = new JLabel();
	lblChap.setHorizontalAlignment(SwingConstants.RIGHT);
	if (qst != null) {
	    setChap(qst.getChapter());
	}
	layout.setConstraints(lblChap, gbcChap);
	add(lblChap);

	// With no question the description starts empty. With a question, library must be non-null or
	// this line throws.
	String chapDesc = (qst == null) ? "" : library.getChapValue(qst.getChapNdx());
	lblChapDesc = new JLabel(chapDesc);
	lblChapDesc.setOpaque(false);
	layout.setConstraints(lblChapDesc, gbcChapDesc);
	add(lblChapDesc);
    }
    /** Изменяет текущее значение раздела **/
    protected void setChap(String chap) {
	// StringBuffer.append writes a null chapter as the text "null".
	lblChap.setText(new StringBuffer(prfChap).append(chap).toString());
	lblChap.invalidate();
	lblChap.repaint();
    }
    /** Изменяет текущее значение описания раздела **/
    protected void setChapDesc(String desc) {
	// No invalidate or repaint here; updateDisplay validates and repaints the whole panel after
	// calling this.
	lblChapDesc.setText(new StringBuffer(prfChapDesc).append(desc).toString());
    }
    /** Изменяет текущий уровень сложности **/
    protected void setDiff(int diff) {
	lblDiff.setText(new StringBuffer(prfDiff).append(Integer.toString(diff)).toString());
	lblDiff.invalidate();
	lblDiff.repaint();
    }
    /** Устанавливает новое значение набора заданий, используемого для отображения
	*	описаний разделов
	**/
    protected void setLibrary(QuestLib aSet) {
	library = aSet;
    }
    /** Выводит на экран значение qid **/
    protected void setQid(String qid) {
	lblQid.setText(new StringBuffer(prfQid).append(qid).toString());
	lblQid.invalidate();
	lblQid.repaint();
    }
    /** Устанавливает новое значение задания **/
    protected void setQst(Question aQuestion) {
	qst = aQuestion;
    }
    /** Вынуждает обновить значения полей параметров текущего задания в ответ на его изменения **/
    public void stateChanged(ChangeEvent e) {
	Object source = e.getSource();
	// Events from any other source are ignored. A Question source replaces the shown question,
	// even if it is a different object from qst.
	if (source instanceof Question) {
	    updateQst((Question) source);
	}
    }
    /** Перерисовывает информационную панель на экране в ответ на любые
	*	изменения состояния текущего задания
	**/
    public void updateDisplay() {
	// A null question leaves the labels showing the previous values.
	if (qst != null) {
	    setQid(qst.getUniqueId());
	    setDiff(qst.getDifficulty());
	    setChap(qst.getChapter());
	    setChapDesc(library.getChapValue(qst.getChapNdx()));
	    validate();
	    repaint();
	}
    }
    /** Заменяет текущее задание указанным и обновляет отображение **/
    public void updateQst(Question aQst) {
	// Passing null clears qst, but the labels keep the last question's values.
	setQst(aQst);
	updateDisplay();
    }
}
