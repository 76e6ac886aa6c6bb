package ru.dornedex.tts.teacher;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.SubsetConstraints;

/** Подкласс JPanel, состоящий всего из двух "блоков": экрана задания
*	ограничений и меню с управляющими кнопками
**/
public class TeacherOptionScreen extends JPanel implements ActionListener {
    /** Панель задания ограничений на вопросы **/
    protected TeacherOptionPanel optionPanel;
    /** Средства управления из формы **/
    protected OptionMenu menu;

//-------------------- описание конструктора -------------------------
    /** Ни конфигурация, ни выборка не упоминаются **/
    protected TeacherOptionScreen() {
	super();
    }
    /** Создает экран ограничений для указанного набора заданий **/
    public TeacherOptionScreen(QuestLib aLib) {
	this();
	// The option panel must exist before init, which adds it to the layout.
	optionPanel = new TeacherOptionPanel(aLib);
	optionPanel.addActionListener(this);
	init();
    }
    /** Отслеживаем сигнал изменения параметров очереди вопросов
	* и вынуждаем обновить только активность команды подтверждения
	**/
    public void actionPerformed(ActionEvent aEvent) {
	String cmd = aEvent.getActionCommand();
	// The command name is compared ignoring case. Proceeding is allowed only when the current
	// selection has at least one question.
	if (cmd.equalsIgnoreCase("QCHG")) {
	    setProceedEnabled(optionPanel.calcCurrQuestions() > 0);
	}
    }
    /** Добавляет слушателя команд меню **/
    public void addActionListener(ActionListener actListener) {
	// menu is created only in init, which only the public constructor calls.
	menu.addActionListener(actListener);
    }
    /** Возвращает спецификацию текущего набора ограничений **/
    public SubsetConstraints getSubsetConstraints() {
	return optionPanel.getSubsetOptions();
    }
    /** Размещает панель ограничений и меню; кнопки возврата
	* и продолжения изначально отключены
	**/
    protected void init() {
	setLayout(new BorderLayout());
	menu = new OptionMenu();
	// Both buttons stay disabled until a "QCHG" action or a call to setBackEnabled turns them on.
	menu.setButtonEnabled("btnBack", false);
	menu.setButtonEnabled("btnAccept", false);
	add("Center", optionPanel);
	add("South", menu);
    }
    /** Разрешает или запрещает кнопку возврата **/
    public void setBackEnabled(boolean enable) {
	menu.setButtonEnabled("btnBack", enable);
    }
    /** Разрешает выполнение кнопки команды продолжения работы
	* только в случае ненулевого размера очереди вопросов
	**/
    protected void setProceedEnabled(boolean value) {
	 menu.setButtonEnabled("btnAccept", value);
    }
}
