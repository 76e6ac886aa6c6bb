package ru.dornedex.tts.swing;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

/**
 *  Класс для вывода комментариев к заданиям в модальном диалоге.
 */
public class CommentFrame extends JDialog implements ActionListener  {
	/**
	 * Comment dialog with a read-only wrapped text area in the centre and a single close button at
	 * the bottom.
	 */
	private JTextArea 		commentArea;
	private MenuButton		btnClose;
	private static final int 	cmtRows = 1;
	private static final int	cmtColumns = 50;
	
	public static final String
		defaultCloseMsg = "Закрыть окно",
		defaultWindowTitle = "Комментарий к заданию";

	public static final int
		initialHeight = 400,
		initialWidth = 600;
	
	public static final Point 
		initialLocation = new Point(200, 200);

  	protected javax.swing.event.EventListenerList  listenerList = new EventListenerList();
	
	 /** Конструктор фрейма для переданного комментария с заголовком по умолчанию
     * @param comment начальный текст комментария
     * @param frame родительское окно
	*/
	public CommentFrame(String comment, Frame frame) {
		this (defaultWindowTitle,comment,frame);
	}
	
	/** Конструктор фрейма для переданного комментария с произвольным заголовком
     * @param title заголовок окна
     * @param comment начальный текст комментария
     * @param frame родительское окно
	 */
	public CommentFrame(String title, String comment, Frame frame) {
		this (title, comment, defaultCloseMsg, frame);
	}

	/** Конструктор фрейма для переданного комментария с произвольным заголовком и текстом кнопки закрытия
     * @param title заголовок окна
     * @param comment начальный текст комментария
     * @param closeMsg текст для кнопки закрытия окна
     * @param frame родительское окно
	 */
	public CommentFrame(String title, String comment, String closeMsg, Frame frame) {
		super (frame, title);
		setComment(comment);
		initCloseBtn(closeMsg);
		setLocation(initialLocation);
		setSize(initialWidth,initialHeight);
		// show() runs while the dialog is still non-modal, so it returns at once and the
		// constructor completes; modality is set only afterwards.
		show();
		toFront();
		setModal(true);
	}
	
	
	/**
	 * Закрывает фрейм по команде "CLOSE" кнопки меню.
     * @param ae вариант AWT-события
	 */
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();

		if (cmd.equalsIgnoreCase("CLOSE"))
			close();
	}

   /**
    	* Регистрирует переданного объект как <code>ActionListener</code>
    	* @param al объект, реагирующий на <code>ActionEvent</code>
    	*/
    public void addActionListener(ActionListener al)
    {
	  // Listeners go into this class's listenerList, keyed by listener type, not into the dialog's
	  // own AWT listener chain.
	  listenerList.add(ActionListener.class, al);
	}

	/**
    	* Регистрирует переданного объект как <code>WindowListener</code>
    	* @param wl объект, реагирующий на <code>WindowEvent</code>
    	*/
	public void addWindowListener(WindowListener wl)
	{
		  listenerList.add(WindowListener.class, wl);
		  super.addWindowListener(wl);	// иначе слушатель не получит событий окна
		
	}

	 /**
	  * Закрывает фрейм и посылает <code>WindowEvent.WINDOW_CLOSING</code> в систему событий AWT 
	  */
	public void close()	{
		// Modality is dropped before WINDOW_CLOSING is dispatched; the event then runs the
		// dialog's default close operation, which this class never changes.
		setModal(false);
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}


  	protected void initCloseBtn(String msg){
		btnClose = new MenuButton (msg);
		
		getContentPane().add("South", btnClose);
		// Must match the "CLOSE" test in actionPerformed, which ignores case.
		btnClose.setActionCommand("CLOSE");
		btnClose.addActionListener(this);
	}
	
	/**
	 * Устанавливает комментарий, отображаемый в данный момент,
	 * и, при необходимости (если он не создан), инициализирует область показа текста
     * @param cmt текст комментария
	 */
	void setComment(String 	cmt) {
		// The text area is built only on the first call; later calls only replace its text,
		// keeping font, margins and scroll pane.
		if (commentArea == null) {
			commentArea = new JTextArea(cmt, cmtRows, cmtColumns);
			commentArea.setEditable(false);
			commentArea.setLineWrap(true);
			commentArea.setWrapStyleWord(true);
			commentArea.setOpaque(false);
			//Устанавливаем параметры шрифта
			try {
				java.awt.Font f = Font.decode(DisplayProperties.getProperty("font-comment"));
				commentArea.setFont(f);
			} catch (Exception e) {			}
			//Устанавливаем отступы
			try {
				// The same insets serve as margin and as empty border; a missing or malformed
				// "inset-comment" setting leaves both at their defaults.
				ImportableInsets ins = new ImportableInsets(DisplayProperties.getProperties(), "inset-comment");
				commentArea.setMargin(ins);
				commentArea.setBorder(new EmptyBorder(ins));
			} catch (Exception e) {			}
			commentArea.setEditable(false);
		
			getContentPane().add("Center", new JScrollPane(commentArea));
		}
		else commentArea.setText(cmt);

		// Needed when the text is replaced on a dialog that is already showing.
		validate();
		repaint();
	}

	/**
	 * Синоним {@link #setComment(String)}
	 * @param msg - текст комментария
	 */
    public void setMessage(String msg){
		setComment(msg);
	}
}
