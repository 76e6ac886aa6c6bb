package ru.dornedex.tts.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import ru.dornedex.tts.QuestException;

/**
 * Модальный диалог, имеющий два выхода - "Да" и "Нет". По умолчанию при закрытии посылает
 * в систему событий AWT сигнал <code>WINDOW_CLOSING</code>.
 * Может использоваться и как базовый класс.
 *	- закрывается при любой акции кнопок меню
 *  - в процессе инициализации получает префикс, используемый вспомогательным классом ConfirmMenu
 *	для именования акций кнопок.
 */
public class ConfirmDialog extends JDialog implements ActionListener {
	protected ButtonMenu	menu;
	protected JTextArea 	fldMessage;

	/**
	 * Shared by all instances: initParams loads each once and later dialogs reuse it, so later
	 * property changes are not picked up. A value of 0 or null counts as not loaded and is read
	 * again.
	 */
	protected static int msgRows, msgCols, width, height;
	protected static Insets msgInsets;
	protected static java.awt.Font fontMsg;
	protected String acPrefix;

	private static boolean active = false;
	
	//Поведение закрытия: по генерации события WINDOW_CLOSING либо через setVisible(false)
	protected static boolean closeByEvent = true;
  
	/**
	* Суперконструктор
	*/
	protected ConfirmDialog() {	}

	/**
	* Суперконструктор
	* @param owner родительское окно
	*/
	protected ConfirmDialog(Frame owner) {	super(owner); }

	/**
	* Суперконструктор
	* @param owner родительское окно
	* @param title заголовок окна
	*/
	protected ConfirmDialog(Frame owner, String title) { 	super(owner, title); }
    
	/**
	* Конструктор. Инициализирует членов класс, переданное сообщение и алиас для меню. Устанавливает размеры
	* @param owner родительское окно
	* @param title заголовок окна
	* @param mesg текст сообщения
	* @param alias префикс, используемый вспомогательным классом для назначения имен кнопкам меню
	*/
	public ConfirmDialog(Frame owner, String title, String mesg, String alias) 
	{
        // Goes through the modal super constructor.
        this(owner, title, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The prefix must be set before init, because initMenu passes getPrefix() to ConfirmMenu
		// to build the command names.
		setPrefix(alias);
		init(mesg);
		setLocation(200, 200);
		// Size is set after init, since width and height are static fields filled by initParams;
		// before the first dialog runs init they are 0.
		setSize(width, height);
    }
	
	/**
	 * Суперконструктор
	 * @param owner родительское окно
	 * @param title заголовок окна
	 * @param modal модальность диалога
	 */
    protected ConfirmDialog (Frame owner, String title, boolean modal) {super(owner, title, modal); }
  
	/**
	 * Суперконструктор
	 * @param owner родительское окно
	 * @param modal модальность диалога
	 */
	protected ConfirmDialog(Frame owner, boolean modal) {super(owner, modal); }
  
	/**
	 * Закрывает диалог при любой акции кнопок меню.
     * @param ae вариант AWT-события
	 */
	public void actionPerformed(ActionEvent ae) {	
		// Any command closes the dialog, whichever button produced it.
		close();
	}
		  
   /**
    	* Регистрирует переданного объект как <code>ActionListener</code> меню
    	* @param al объект, реагирующий на <code>ActionEvent</code>
    	*/
   public void addActionListener(ActionListener al){	menu.addActionListener(al); }

	   /**
		* Закрывает диалог.
		* Если параметр <code>closeByEvent</code> класса установлен в <code>true</code> (по умолчанию),
		* посылается <code>WindowEvent.WINDOW_CLOSING</code>, иначе диалог скрывается через <code>setVisible(false)</code>
		*/
	public void close()	{
	  // Modality is cleared first. With closeByEvent, WINDOW_CLOSING runs the default close
	  // operation, DISPOSE_ON_CLOSE for dialogs built by the four-argument constructor;
	  // setVisible(false) only hides and keeps the instance.
	  setModal(false);
	  // closeByEvent is static, so setCloseByEvent changes how every ConfirmDialog closes.
	  if (closeByEvent)
		  dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	  else setVisible(false);
	}

	/**
	* Получает префикс, используемый вспомогательным классом ConfirmMenu для именования акций кнопок
	*/
	public String getPrefix() {		return acPrefix; }

	/**
	* Полная инициализация. Последовательно вызывает инициализацию параметров,
	* установку сообщения и кнопочного меню.
	* @param msg текст сообщения
	*/
	protected void init(String msg) {
		// initParams must run first: initFldMessage reads msgRows, msgCols, fontMsg and msgInsets.
		initParams();
		fldMessage = initFldMessage(msg);
		
		java.awt.Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add("Center", fldMessage);

		initMenu();
	}
	
	/**
	 * Инициализация поля сообщения
	 * @param msg текст сообщения
	 * @return JTextArea поле сообщения
	 */
	protected JTextArea initFldMessage(String msg) {
		JTextArea txtMessage = new JTextArea(msg, msgRows, msgCols);
		
		txtMessage.setEditable(false);
		txtMessage.setLineWrap(true);
		txtMessage.setWrapStyleWord(true);
		
		txtMessage.setFont(fontMsg);
		txtMessage.setBorder(new EmptyBorder(msgInsets));
		return txtMessage;
	}
	
	/**
	 * Конструирует меню. Перекрываемый метод позволяет инстанцировать другое меню,
	 * отличное от ConfirmMenu, обеспечивая тем самым произвольное наполнение.
	 */
	protected void initMenu() {
		// Needs acPrefix set beforehand, since the menu names its commands from it.
		menu = new ConfirmMenu(getPrefix());
		getContentPane().add("South", menu);
	}

	/**
	 * Инициализирует данные класса диалога
	 */
	protected void initParams() {
		// A missing key raises NullPointerException and a non-integer value NumberFormatException;
		// both are rethrown as QuestException with the original message appended.
		try {
			if (msgRows == 0) msgRows = DisplayProperties.getIntValue("cfm-dlg-rows");
			if (msgCols == 0) msgCols = DisplayProperties.getIntValue("cfm-dlg-cols");
			if (msgInsets == null) msgInsets = new ImportableInsets(DisplayProperties.props, "cfm-dlg");
			if (fontMsg == null) fontMsg = Font.decode(DisplayProperties.getProperty("font-cfm-dlg"));
			if (width == 0) width = DisplayProperties.getIntValue("cfm-dlg-width");
			if (height == 0) height = DisplayProperties.getIntValue("cfm-dlg-height");
		} catch (Exception ex) {throw new QuestException("confirm dialog settings not properly defined in tts.prp" + ex.getMessage());}
	}
	
	/**
	* Возвращает true, если закрытие выполняется посылкой события WINDOW_CLOSING,
	* и false, если через setVisible(false)
	*/
	public static boolean isCloseByEvent() {		return closeByEvent;}

	/**
	* Устанавливает заданное признаком поведение закрытия
	*/
	public static void setCloseByEvent(boolean byEvent) {		closeByEvent = byEvent; }
  
	/**
	* Устанавливает сообщение. При необходимости инициализирует поле сообщения
	* @param msg текст сообщения
	*/
	protected void setMessage(String msg) {
		if (fldMessage == null) fldMessage = initFldMessage(msg);
		else fldMessage.setText(msg);
	}

	/**
	* Устанавливает префикс для использования вспомогательным классом ConfirmMenu при назначении имен кнопкам
	* @param alias алиас для генерации имен акций
	*/
	protected void setPrefix(String alias) { acPrefix = alias; }

}
