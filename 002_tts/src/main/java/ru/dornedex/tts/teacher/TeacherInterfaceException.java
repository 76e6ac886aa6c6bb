package ru.dornedex.tts.teacher;

import ru.dornedex.tts.QuestException;

/** Исключение, возникающее при некорректных данных
* в интерфейсе режима преподавателя
**/
public class TeacherInterfaceException extends QuestException {
    public TeacherInterfaceException() {
	super();
    }
    /**
     * Carries the message that SaveConfirmDialog shows in its error label.
     */
    public TeacherInterfaceException(String msg) {
	super(msg);
    }
}
