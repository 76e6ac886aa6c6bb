package ru.dornedex.tts.teacher;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.SubsetConstraints;
import ru.dornedex.tts.swing.OptionPanel;

/** Специализированный вариант панели отбора тестовых вопросов,
*	используемый в режиме преподавателя
**/
public class TeacherOptionPanel extends OptionPanel {
    /** Ссылки на каждого подписчика на события **/
    protected EventListenerList eList = new EventListenerList();

//-------------------- описание конструктора -------------------------
    /** Создает панель без конфигурации и набора заданий **/
    protected TeacherOptionPanel() {
	super();
    }
    /** Создает экран задания ограничений, соответствующих заданной конфигурации,
	*	для указанного набора заданий
	**/
    protected TeacherOptionPanel(String profileTag, QuestLib aLib) {
	super(profileTag, aLib);
    }
    /** Создает экран задания ограничений с тегом конфигурации "TEST" **/
    public TeacherOptionPanel(QuestLib aLib) {
	// Uses the "TEST" configuration tag.
	this("TEST", aLib);
    }
//------------------------- описание методов -------------------------
    /** Поле ввода числа вопросов в режиме преподавателя не добавляется **/
    protected void addNumField(JPanel pnParValue) {

    }
    /** Число вопросов не задается **/
    protected int getNumQuestions() {
	// This panel has no question-count field, so it always reports 0 and no random selection.
	return 0;
    }
	/** Случайный отбор вопросов не используется **/
    protected boolean getRandomQuestions() {
	return false;
    }

    /** Возвращает ограничения отбора без обработки групп **/
    public SubsetConstraints getSubsetOptions() {
	// Groups are switched off on the returned object, so every caller, including
	// TeacherOptionScreen, gets constraints without group processing.
	SubsetConstraints par = super.getSubsetOptions();
	// для режима преподавателя группы не обрабатываются
	par.setProcessGroups(false);
	return par;
    }
}
