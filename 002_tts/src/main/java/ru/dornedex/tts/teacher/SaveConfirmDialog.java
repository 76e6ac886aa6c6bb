package ru.dornedex.tts.teacher;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;

import ru.dornedex.tts.SubsetDefinition;
import ru.dornedex.tts.swing.ConfirmMenu;

/** Окно для задания числа заданий в сеансе специального режима тестирования
* и подтверждения сохранения настроек режима преподавателя
**/
public class SaveConfirmDialog extends JDialog implements DocumentListener {
    /** Меню, содержащее кнопки команд подтверждения и отмены **/
    protected ConfirmMenu menu;
    /** Число заданий, равное количеству заданий, отобранных в текущем сеансе **/
    protected int limit;
    /** Компонент, в который можно ввести число вопросов, требуемое
	* при тестировании в режиме пользователя (в сеансе спецрежима).
	* По умолчанию равно длине текущей выборки, но может быть меньше
	**/
    protected JTextField limitInput;
    /** Поясняющий текст запроса числа заданий **/
    protected JTextArea limitPrompt;
    /** Компонент для информационного сообщения **/
    protected JLabel infoDisplay;
    /** Предупреждение о перезаписи файла user.dat **/
    protected JTextArea instructionDisplay;
    /** Дополнительный компонент для информации о некорректных значениях,
	* вводимых пользователем
	**/
    protected JLabel errorMessageDisplay;
    /** Настройки режима преподавателя, в которые записывается число заданий **/
    protected transient SubsetDefinition teacherSettings;
    /** Предписывает поместить компонент, содержащий поясняющий
	* текст, в первую строку поля параметров
	**/
    protected GridBagConstraints gbcPrompt;
    /** Предписывает поместить поле ввода во 2-ую ячейку
	* первой строки поля параметров
	**/
    protected GridBagConstraints gbcInput;
    /** Предписывает растянуть компонент с инструкциями поперек зоны размещения параметров **/
    protected GridBagConstraints gbcArea;
    /** Предписывает выделить последнюю строку компоновки под сообщения об ошибках **/
    protected GridBagConstraints gbcError;
    /** Инструкция, выводимая в режиме запроса числа заданий **/
    public static final String promptText = "Введите число заданий в сеансе специального режима тестирования:";
    /** Предупреждение о перезаписи файла user.dat **/
    public static final String instructionText = "Внимание! Если ранее был создан файл user.dat, "
	+ "то он будет переписан заново. При необходимости переместите старый файл из директории USER\\ "
	+ "в другую директорию до нажатия кнопки \"Да\"";
    /** Ширина окна при первой загрузке **/
    public static final int dlgWidth = 450;
    /** Высота окна при первой загрузке **/
    public static final int dlgHeight = 300;
    /** Начальное значение абсциссы левого верхнего угла окна **/
    public static final int posX = 200;
    /** Начальное значение ординаты левого верхнего угла окна **/
    public static final int posY = 200;
    /** Число строк текстовых областей **/
    public static final int jtaRows = 1;
    /** Ширина (в символах) дополнительных компонентов, не способных
	* к автоматическому расширению
	**/
    public static final int jtaCols = 30;
    /** Подписчики на изменения настроек **/
    protected EventListenerList listenerList = new EventListenerList();

    /** Создает окно запроса на изменение числа заданий
	* для указанных настроек в сеансе спецрежима
	**/
    public SaveConfirmDialog(Frame frame, String title, SubsetDefinition settings) {
	super(frame, title, true);
	setTeacherSettings(settings);
	// The limit is set before initLayout, so limitInput is still null and setLimit skips the text
	// field. initDialogPanel then puts the value in the field. settings must be non-null.
	setLimit(settings.size());
	initLayout();
	initPosition();
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
    /** Добавляет слушателя команд меню **/
    public void addActionListener(ActionListener listener) {
	menu.addActionListener(listener);
    }
    /** Добавляет слушателя изменений параметров запроса **/
   public void addChangeListener(ChangeListener listener) {
	listenerList.add(ChangeListener.class, listener);
    }
    /** Вынуждает проверять соответствие введенного значения требуемому
	* (не менее 1 и не больше, чем размер исходного набора)
	**/
    public void changedUpdate(DocumentEvent e) {
	handleDocumentEvent(e);
   }
   /** Извещает, что диалог должен завершить работу **/
    public void close() {
	setModal(false);
	// Dispatching WINDOW_CLOSING takes the same path as the window's close button, so the
	// DISPOSE_ON_CLOSE operation and any window listeners run.
	WindowEvent wev = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
	dispatchEvent(wev);
    }
    /** Извещает всех подписавшихся о том, что записанные в объект настроек
	* параметры - в частности, длина вырабатываемой очереди вопросов - были изменены
	**/
    protected void fireChangeEvent(ChangeEvent e) {
	// Guaranteed to return a non-null array
	Object[] listeners = listenerList.getListenerList();
	// Process the listeners last to first, notifying
	// those that are interested in this event
	for (int i = listeners.length-2; i>=0; i-=2) {
	    // The list holds pairs of class and listener, so the listener sits at i+1 and the loop
	    // steps by 2.
	    if (listeners[i] ==ChangeListener.class) {
		((ChangeListener)listeners[i+1]).stateChanged(e);
	    }
	}
    }
    /** Возвращает максимально допустимое число заданий **/
    public int getLimit() {
	return limit;
    }
    /** Возвращает настройки режима преподавателя **/
    public SubsetDefinition getTeacherSettings() {
	return teacherSettings;
    }
    /** Проверяет введенное число заданий и при корректном значении
	* сохраняет его в настройках и разрешает команду сохранения
	**/
    protected void handleDocumentEvent(DocumentEvent e) {
	try {
	    // The whole field text is checked, not just the edited part.
	    String val = e.getDocument().getText(0, e.getDocument().getLength());
	    // An empty field changes nothing. The settings keep the last valid limit, and the save
	    // button and error label stay as they were. This happens briefly when setText removes the
	    // old text before inserting the new.
	    if (!val.equals("")) {
		// Leading zeros are accepted, so "007" gives 7. Spaces, signs other than minus, and values
		// outside the int range throw NumberFormatException.
		int newLimit = Integer.parseInt(val);
		// Example with limit 20: "25" and "0" are rejected with their own messages, and "12"
		// stores 12 in the settings and enables saving.
		if (newLimit > limit)
		    throw new TeacherInterfaceException("Значение не должно превышать общее количество выбранных заданий");
		if (newLimit <= 0)
		    throw new TeacherInterfaceException("Значение должно быть больше нуля");
		teacherSettings.setLimit(newLimit);
		hideErrorMessage();
		// Listeners are told only about valid values, and only after the settings already hold
		// them.
		fireChangeEvent(new ChangeEvent(teacherSettings));
		setSaveEnabled(true);
	    }
	}
	catch (BadLocationException exc) {
	    // No message is shown for this case; only saving is disabled.
	    setSaveEnabled(false);
	}
	catch (NumberFormatException exc) {
	    setSaveEnabled(false);
	    // For example, with limit 20 this reads "from 1 to 20".
	    showErrorMessage(new StringBuffer("Требуется число от 1 до ").append(getLimit()).toString());
	}
	catch (TeacherInterfaceException exc) {
	    setSaveEnabled(false);
	    showErrorMessage(exc.getMessage());
	}
    }
    /** Скрывает сообщение об ошибке **/
    protected void hideErrorMessage() {
	errorMessageDisplay.setVisible(false);
    }
    /** Создает ограничения компоновки компонентов **/
    protected void initConstraints() {
	int cy = 0;
	gbcPrompt = new GridBagConstraints();
	gbcPrompt.gridx = 0;
	gbcPrompt.gridy = cy;
	gbcPrompt.gridwidth = 1;
	// Extra width is shared 8 to 2 between the prompt and the input field.
	gbcPrompt.weightx = (double) 8 / 10;
	gbcPrompt.insets = new Insets(10, 20, 10, 20);
	gbcPrompt.fill = GridBagConstraints.NONE;

	gbcInput = new GridBagConstraints();
	gbcInput.gridx = 1;
	gbcInput.gridy = cy++;
	gbcInput.gridwidth = 1;
	gbcInput.weightx = (double) 2 / 10;
	gbcInput.anchor = GridBagConstraints.WEST;
	gbcInput.fill = GridBagConstraints.NONE;

	gbcArea = new GridBagConstraints();
	gbcArea.gridx = 0;
	gbcArea.insets = new Insets(10, 20, 10, 20);
	gbcArea.gridy = cy++;
	gbcArea.gridwidth = 2;
	gbcArea.anchor = GridBagConstraints.WEST;
	gbcArea.fill = GridBagConstraints.HORIZONTAL;

	gbcError = new GridBagConstraints();
	gbcError.gridx = 0;
	// The error label takes row 2 and spans both columns.
	gbcError.gridy = cy++;
	gbcError.gridwidth = 2;
    }
    /** Создает компоновщик, создает и визуализирует отдельные компоненты **/
    protected JPanel initDialogPanel() {
	JPanel pnParValue = new JPanel();
	GridBagLayout layout = new GridBagLayout();
	pnParValue.setLayout(layout);

	initConstraints();

	// создать компоненты и добавить их на панель
	limitPrompt = new JTextArea(promptText, jtaRows, jtaCols);
	limitPrompt.setEditable(false);
	limitPrompt.setLineWrap(true);
	limitPrompt.setWrapStyleWord(true);
	limitPrompt.setOpaque(false);
	// An empty border of the same size keeps the text's padding without drawing a frame.
	limitPrompt.setBorder(new EmptyBorder(limitPrompt.getInsets()));
	layout.setConstraints(limitPrompt, gbcPrompt);
	pnParValue.add(limitPrompt);

	limitInput = new JTextField(5);
	// The text is set before the listener is attached, so the initial value does not trigger
	// validation or a change event.
	limitInput.setText((Integer.toString(limit)));
	limitInput.getDocument().addDocumentListener(this);
	layout.setConstraints(limitInput, gbcInput);
	pnParValue.add(limitInput);

	instructionDisplay = new JTextArea(instructionText, jtaRows, jtaCols);
	instructionDisplay.setEditable(false);
	instructionDisplay.setLineWrap(true);
	instructionDisplay.setWrapStyleWord(true);
	instructionDisplay.setOpaque(false);
	instructionDisplay.setBorder(new EmptyBorder(instructionDisplay.getInsets()));
	layout.setConstraints(instructionDisplay, gbcArea);
	pnParValue.add(instructionDisplay);

	errorMessageDisplay = new JLabel();
	layout.setConstraints(errorMessageDisplay, gbcError);
	pnParValue.add(errorMessageDisplay);

	return pnParValue;
    }
    /** Создает меню и панель диалога **/
    protected void initLayout() {
	Container content = getContentPane();
	content.setLayout(new BorderLayout());
	initMenu();
	content.add(BorderLayout.SOUTH, menu);
	content.add(BorderLayout.CENTER, initDialogPanel());
    }
    /** Создает меню подтверждения **/
    protected void initMenu() {
	menu = new ConfirmMenu("SAVE");
    }
    /** Вызывает setLocation() и setSize() с помощью констант posX, posY, dlgWidth и dlgHeight **/
    protected void initPosition() {
	setLocation(posX, posY);
	setSize(dlgWidth, dlgHeight);
    }
    /** Вынуждает проверить соответствие введенного значения требуемому
	* (не менее 1 и не больше, чем размер исходного набора)
	**/
    public void insertUpdate(DocumentEvent e) {
	handleDocumentEvent(e);
    }
    /** Вынуждает проверять соответствие введенного значения требуемому
	* (не менее 1 и не больше, чем размер исходного набора)
	**/
    public void removeUpdate(DocumentEvent e) {
	handleDocumentEvent(e);
    }
    /** Возвращает в диалог допустимое число заданий, равное общему
	* количеству заданий, выбранных в текущем сеансе
	**/
    public void resetLimit() {
	// Through setText this runs validation again. A selection of size 0 shows the "greater than
	// zero" error and disables saving.
	setLimit(teacherSettings.size());
    }

    /** Задает очередное значение ограничения **/
    protected void setLimit(int value) {
	limit = value;
	// The settings get the same value, so by default the session uses the whole selection.
	teacherSettings.setLimit(value);
	if (limitInput != null) {
	    limitInput.setText(Integer.toString(value));
	}
    }
    /** Разрешает или запрещает команду сохранения результата **/
    public void setSaveEnabled(boolean value) {
	menu.setButtonEnabled("btnOk", value);
    }
    /** Задает новое значение настроек **/
    protected void setTeacherSettings(SubsetDefinition newSettings) {
	teacherSettings = newSettings;
    }
    /** Отображает заданное сообщение об ошибке **/
    protected void showErrorMessage(String msg) {
	errorMessageDisplay.setText(msg);
	errorMessageDisplay.setVisible(true);
    }
}
