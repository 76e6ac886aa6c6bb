/*
 * Builds the start panel where a student enters an identifier before choosing a command. The
 * constructor lays out an instruction text and a status label on a GridBagLayout; init(Image) adds
 * the picture once it has loaded, and activate replaces the status label with a prompt, an input
 * field and a SplashScreenMenu. The panel listens to the input field's document and, on every
 * edit, enables the menu only when the whole text is a valid identifier. Methods that touch the
 * menu or the input field need activate to have run first, and setErrorMsg needs the status label,
 * which exists only until activate.
 */
package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class SplashScreen extends JPanel implements DocumentListener {
	/**
	 * Used only in init(Image), to block until the picture has loaded.
	 */
	protected MediaTracker tracker;

    /** определяет макет панели */
    private GridBagLayout layout;

    /** кадр */
	protected ImageCanvas splashComponent;

    /** адрес класса */
    private static URL codebase;

    /** изображение кадра */
    private static Image spl;

    /** К-т панели со списком команд, доступных на экране */
    private SplashScreenMenu menu;

    /**
     * Status line shown under the instruction until activate removes it from the panel and sets
     * this field to null.
     */
    private JLabel loadStatusLabel;

    /** цвет сообщений об ошибке, оперделяемый в DisplayProperties */
	private Color errorColor = Color.decode(DisplayProperties.getProperty("color-splash-error"));

    /** К-т текстового поля ввода */
   	private JTextField studentIdInput;

   	private JLabel studentIdPromptDisplay;

    /** К-т надписи ввода идент-го знака */
  	private JTextArea studentIdInstructionDisplay;

    /** Строка предложения ввода ид-го знака */
    public static final String studentIdPrompt = "Представьтесь, пожалуйста";

    /** строка допустимых символов для ввода ИД-го знака */
	public static final String allowableStudentIdChars = "QWERTYUIOPASDFGHJKLZXCVBNM0123456789_";
        
    /** Строка инструкции ввода ид-го знака */
    public static final String studentIdInstruction = "Введите имя латинскими буквами без пробелов, например: Ivanov_I_P";

    /** размеры текстовых полей */
    protected static int sidiRows, sidiCols;

    /**
     * Grid rows: image 0, prompt 1, input field 2, instruction 3, and row 5 for the status label
     * and later the menu; every cell spans two columns.
     */
    private GridBagConstraints imageConstraints, promptConstraints, inputConstraints,
    	promptInstrConstraints, statusConstraints;

    /** Определяет, включен ли режим преподавателя */
    protected boolean teacherMode = false;

    /** создать панель */
	public SplashScreen(){
		initialize();
	}

    public void activate() {
        activate(false);
    }
    
	public void activate(boolean teacherMode) {
		// Stored before the menu is built, since the flag is passed to SplashScreenMenu.
		this.teacherMode = teacherMode;

		if (loadStatusLabel != null)
			this.remove(loadStatusLabel);
		loadStatusLabel = null;

		studentIdPromptDisplay = new JLabel(SplashScreen.studentIdPrompt);
		layout.setConstraints(studentIdPromptDisplay, promptConstraints);
		this.add(studentIdPromptDisplay);

		studentIdInput = new JTextField();
		// Registering this panel means each edit re-checks the identifier; listeners added later
		// through addDocumentListener attach to the same document.
		studentIdInput.getDocument().addDocumentListener(this);
		studentIdInput.setOpaque(true);
		layout.setConstraints(studentIdInput, inputConstraints);
		this.add(studentIdInput);

        menu = new SplashScreenMenu(this.teacherMode);
		layout.setConstraints(menu, statusConstraints);
		this.add(menu);

		this.validate();

        // The menu starts disabled because the new input field is empty and isStudentIdValid
        // rejects empty text.
        setMenuEnabled(false);
	}

    /** передать слушатель действий меню команд */
    public void addActionListener(ActionListener al) {
        // Needs activate to have run, since the menu is created there.
        menu.addActionListener(al);
    }
    
	public void addDocumentListener(DocumentListener dl){
    	studentIdInput.getDocument().addDocumentListener(dl);
	}

	public void changedUpdate(DocumentEvent de){
        try{
            // Validates the full text of the document, not only the changed part; if the text
            // cannot be read the menu is disabled.
            setMenuEnabled(isStudentIdValid(de.getDocument()
                    .getText(0, de.getDocument()
                    .getLength())));
        }catch(BadLocationException ble){
            setMenuEnabled(false);
        }
    }

    public String getStudentId() {
       	return studentIdInput.getText();
    }
    
    public void init(Image spl)
    {
        // Reads the error colour again, here through DisplayProperties.props rather than
        // getProperty.
        errorColor = Color.decode(DisplayProperties.props.getProperty("color-splash-error"));

		splashComponent = new ImageCanvas(spl);

		tracker = new MediaTracker(this);
		// Waits for the image registered under id 0; if the wait is interrupted a message is
		// printed and the canvas is added anyway.
		tracker.addImage(spl, 0);
		try { tracker.waitForAll(); }
		catch (InterruptedException e) { System.out.println("Идет загрузка графики"); }

		layout.setConstraints(splashComponent,imageConstraints);
		this.add(splashComponent);
	}

	private void initConstraints(){
		imageConstraints = new GridBagConstraints();
	        imageConstraints.gridwidth = 2;
	        imageConstraints.gridx = 0;
	        imageConstraints.gridy = 0;
	        imageConstraints.anchor = GridBagConstraints.CENTER;
	        imageConstraints.insets = new Insets(0,0,10,0);

	    promptConstraints = new GridBagConstraints();
            promptConstraints.gridwidth = 2;
	        promptConstraints.gridx = 0;
	        promptConstraints.gridy = 1;
	        promptConstraints.insets = new Insets(0,5,0,15);

	    inputConstraints = new GridBagConstraints();
	        inputConstraints.gridwidth = 2;
	        inputConstraints.gridx = 0;
	        inputConstraints.gridy = 2;
	        inputConstraints.fill = GridBagConstraints.BOTH;

	    promptInstrConstraints = new GridBagConstraints();
	        promptInstrConstraints.gridwidth = 2;
	        promptInstrConstraints.gridx = 0;
	        promptInstrConstraints.gridy = 3;
	        promptInstrConstraints.fill = GridBagConstraints.NONE;

	    statusConstraints = new GridBagConstraints();
	        statusConstraints.gridwidth = 2;
	        statusConstraints.gridy = 5;
	        statusConstraints.anchor = GridBagConstraints.SOUTH;
	        statusConstraints.fill = GridBagConstraints.BOTH;
	        statusConstraints.insets = new Insets(10,0,0,0);
	}

    public void initFocus() {
        studentIdInput.requestFocus();
    }

	/** инициализация окна */
	private void initialize()
    {
		setName("КонсультантПлюс ТТС 2.0");

		// Constraints must exist before any component is placed, and initSidiDimensions must run
		// before initInstr because the instruction area takes its rows and columns from sidiRows
		// and sidiCols.
		initConstraints();
		layout = new GridBagLayout();
		this.setLayout(layout);
        this.setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));

        /* Чтение параметров размеров текстовых полей из DisplayProperties */
        initSidiDimensions();

        /* Создание текстового поля инструкции */
		initInstr();
                
		layout.setConstraints(studentIdInstructionDisplay, promptInstrConstraints);
		this.add(studentIdInstructionDisplay);

		loadStatusLabel = new JLabel();
		loadStatusLabel.setOpaque(false);
		layout.setConstraints(loadStatusLabel,statusConstraints);
		this.add(loadStatusLabel);

		this.validate();
	}

    /**
     * создает и настраивает текстовое поле вывода инструкции по вводу ИД*
     */
    protected void initInstr()
    {
		studentIdInstructionDisplay = new JTextArea(studentIdInstruction, sidiRows, sidiCols);
		studentIdInstructionDisplay.setEditable(false);
		studentIdInstructionDisplay.setOpaque(false);
		studentIdInstructionDisplay.setLineWrap(true);
		studentIdInstructionDisplay.setWrapStyleWord(true);
        studentIdInstructionDisplay.setBorder(new EmptyBorder(new Insets(0,0,0,0)));
	}


    /**
     * считывает из DisplayProperties размеры текстовых полей
     */
    protected void initSidiDimensions() throws RuntimeException {
        // These fields are static, so every SplashScreen shares the values read last.
        sidiRows = DisplayProperties.getIntValue("splash-sid-rows");
        sidiCols = DisplayProperties.getIntValue("splash-sid-cols");
    }

	public void insertUpdate(DocumentEvent de){
    	try{
    		setMenuEnabled(isStudentIdValid(de.getDocument()
                    .getText(0, de.getDocument()
                    .getLength())));
        }catch(BadLocationException ble){
        	setMenuEnabled(false);
        }
    }

	public static boolean isStudentIdValid(String id) {
        // Empty text is invalid; a null id throws NullPointerException here.
        if (id.length() > 0) {
        	// Upper-casing lets lower-case Latin letters pass. Example: "ivanov_i_p" becomes
        	// "IVANOV_I_P" and is valid, while "Ivanov I P" fails on the space.
        	id = id.toUpperCase();
            boolean retVal = true;
            try {
            	// The first character not found in allowableStudentIdChars throws
            	// InvalidCharacterException, which only serves to leave the loop with a false
            	// result.
            	for (int i = 0; i < id.length(); i++)
            		if (SplashScreen.allowableStudentIdChars.indexOf(id.charAt(i)) == -1)
            			throw new InvalidCharacterException();
            } catch(InvalidCharacterException ice){
            	retVal = false;
            }
            return retVal;
        } else {
            return false;
        }
    }

	public void removeUpdate(DocumentEvent de){
	    try{
            // Same check as insertUpdate: deleting characters can turn an invalid identifier
            // valid, or an empty one invalid.
            setMenuEnabled(isStudentIdValid(de.getDocument()
		        .getText(0, de.getDocument()
	                .getLength())));
	    }catch(BadLocationException ble){
	            setMenuEnabled(false);
	            }
    }

    public void setErrorMsg(String errMsg){
        // Works only before activate, because activate sets loadStatusLabel to null.
        loadStatusLabel.setText(errMsg);
        loadStatusLabel.setForeground(errorColor);
    }

    public void setMenuEnabled(boolean enabled){
    	// Like the other menu setters, this needs activate to have run; insertUpdate, removeUpdate
    	// and changedUpdate all route through it.
    	menu.setEnabled(enabled);
    }

    public void setMessage(String message){
    }

    public void setPrepEnabled(boolean enabled){
    	menu.setPrepEnabled(enabled);
    }

    public void setStudentId(String id) {
       	studentIdInput.setText(id);
    }

    public void setTestCommand(String tl){
		menu.setTestCommand(tl);
	}

}
