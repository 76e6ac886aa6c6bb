/*
 * Runs the teacher-mode window, which switches among a splash screen, an option screen, a table of
 * selected questions and a single-question viewer, all held as cards in one CardLayout. main
 * builds the frame and loads properties, then init loads a serialized question bank and prepares
 * the option screen. From then on every button routes a string command into actionPerformed, which
 * picks the next card or opens a confirmation or save dialog. The current question subset
 * (teacherSettings) is rebuilt from the option screen's constraints and shared by the table, the
 * viewer and the save dialog.
 */
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.dornedex.tts.DistributedQuestLib;
import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.SubsetDefinition;
import ru.dornedex.tts.swing.ConfirmDialog;
import ru.dornedex.tts.swing.DisplayProperties;
import ru.dornedex.tts.swing.ErrorFrame;
import ru.dornedex.tts.teacher.QuestListTableViewer;
import ru.dornedex.tts.teacher.QuestViewerPanel;
import ru.dornedex.tts.teacher.SaveConfirmDialog;
import ru.dornedex.tts.teacher.TeacherOptionScreen;
import ru.dornedex.tts.teacher.TeacherSplashScreen;

/**
 * режим рботы пподавателя
 */
public class Teacher extends JFrame implements ActionListener, WindowListener, ChangeListener {
	//инфа о вопросах
	protected QuestLib databank; // банк заданий

	/**
	 * Static so that main can replace it with the first command-line argument before the frame is
	 * built.
	 */
	protected static String dataFileName = QuestLib.defaultConfigName; // имя файла, откуда будет читаться база в режиме отображения-тестирования
	/**
	 * Stays null until options are first accepted, so the list, viewer and save paths all depend
	 * on that step having run.
	 */
	protected SubsetDefinition teacherSettings; // "банк преподавателя": последний установленный фильтр вопросов с ограничением количества, отображаемый в таблице TableViewer
	
	/**
	 * Read from the loaded properties under "export-file-name"; every save writes to this one
	 * path.
	 */
	protected String exportFileName; // имя для экспорта "банка преподавателя"

	//визуал
	protected QuestListTableViewer tableViewer; // таблица текущей выборки
	protected QuestViewerPanel questViewer;
	protected TeacherOptionScreen filterPanel; 
	protected TeacherSplashScreen splashScreen; // заставочный экран

	// поля для layout
	private java.awt.CardLayout layout;

	// свойства
	public static final String defaultTitle =
	 "КонсультантПлюс: ТТС - режим \"Преподаватель\"";

	public static final String propFileName = "teacher.prp";

	//размеры окна по умолчанию
	public static final int defaultHeight = 600;
	public static final int defaultWidth = 780;
  // дилоги, сообщения
  private transient ConfirmDialog confirmDlg;
  /**
   * Kept between openings so a reopened save dialog reuses the same instance until hideSaveDialog
   * clears it.
   */
  private transient SaveConfirmDialog saveDialog;

  public static final String msgQuitConfirm =
    "Внимание!\n"
  + "Если Вы работали в сеансах ТТС и не сохранили результаты, то эти результаты будут утрачены.\n"
  + "Вы уверены в том, что хотите выйти из системы?";
  /**
   * This and the other prompt constants are handed to showConfirmDlg along with the command that
   * the dialog reports back.
   */
  public static final String msgChgOptionsConfirm = 
    "Внимание! После изменения настроек все несохраненные результаты работы в сеансе будут утрачены. " +
    "Для работы в сеансе с новыми настройками нажмите кнопку \"Да\". Для возврата к предыдущему сеансу нажмите кнопки \"Нет\" и \"Возврат\"";
  public static final String msgGotoOptionsConfirm = 
    "Результататы сеанса могут быть утрачены, если они не сохранены.\n"
  + "Выйти из сеанса для изменения настроек?"
  ;      
  public static final String msgSaveDialogTitle = "Сохранение \"банка преподавателя\"";

  // признак закрытия приложения
  protected boolean closing;  
	//------------------------------------------------ Методы
	
	protected Teacher() {
		// Closing the window does nothing by default; windowClosing asks for confirmation instead,
		// but only after init has registered this frame as its own window listener.
		super(defaultTitle);

		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		//свойства
		initProps();

		// это для layout-а
		layout = new CardLayout();
		getContentPane().setLayout(layout);

		// стартовый экран
		initSplashScreen();
	}

	/**
	 * Commands are compared case-insensitively, and the first match wins. That is why "SAVECANCEL"
	 * must be tested before the general endsWith("CANCEL") branch, which would otherwise only
	 * close the confirm dialog. The confirmed commands handled here are the command given to
	 * showConfirmDlg with "OK" appended, for example "ACCEPT_OPTIONS" becomes "ACCEPT_OPTIONSOK".
	 */
	public void actionPerformed(ActionEvent ev) {
		String cmd = ev.getActionCommand();
		if (cmd.equalsIgnoreCase("OPTIONS")) {
		  if( filterPanel == null )
  		  initOptionPanel( getLibrary() );
		  // The Back button is enabled only once a question table exists to return to.
		  if( tableViewer != null )
		    filterPanel.setBackEnabled( true );
  		showCard("OptionScreen");  		    
  	}
		else if( cmd.equalsIgnoreCase( "CHANGE_OPTIONS_" ) )
		 showConfirmDlg( msgGotoOptionsConfirm, cmd );
		else if( cmd.equalsIgnoreCase( "CHANGE_OPTIONS_OK" ) )
		{
	    hideConfirmDlg();
		  if( filterPanel == null )
	      initOptionPanel( getLibrary() );
		  if( tableViewer != null )
		    filterPanel.setBackEnabled( true );
	    showCard( "OptionScreen" );  		    
		}
		else if (cmd.equalsIgnoreCase("ACCEPT_OPTIONS")) {
		  // With no table yet, there is no session to lose, so the subset is built at once without
		  // asking.
		  if( tableViewer != null )	
		    this.showConfirmDlg( msgChgOptionsConfirm, cmd );
		  else
		initQuestListTable();
		}
		else if (cmd.equalsIgnoreCase("ACCEPT_OPTIONSOK")) 
		{
      hideConfirmDlg();
			initQuestListTable();
		}
		else if (cmd.equalsIgnoreCase("LIST")) 
			showCard("QuestList");
		else if (cmd.equalsIgnoreCase("GOTO")) 
			try {
			 initQuestViewer();
			 showCard("QuestViewer");			 
			} catch (Exception ex) {
			 showError(ex.toString());
			}
		else if (cmd.equalsIgnoreCase("SHOW_TABLE")) 
			showCard("QuestList");
		else if (cmd.equalsIgnoreCase("QUITOK")) {
		 closing = true;  
		 System.exit(0);
		}
    else if( cmd.equalsIgnoreCase( "SAVE" ) )
		  showSaveDialog( msgSaveDialogTitle );
		else if( cmd.equalsIgnoreCase( "SAVECANCEL" ) )
		  hideSaveDialog();
		else if( cmd.equalsIgnoreCase( "SAVEOK" ) )
		  saveTeacherSettings( saveDialog.getTeacherSettings() );
    else if (cmd.endsWith("CANCEL"))
      hideConfirmDlg();
    else
      System.out.println("Teacher::actionPerformed --> Unhandled command: "+ cmd);
	}

	/**
	 * для layout
	 */
	protected void addCard(String name, java.awt.Component c) {
		getContentPane().add(c, name);
	}

	public QuestLib getDatabank() {
		return databank;
	}

	/**
	 * Найти фрейм, к которому принадлежит объект
	 */
	public java.awt.Frame getFrame() {
   // Teacher is itself a JFrame, so the first check returns it. Otherwise the loop climbs to the
   // ancestor whose parent is null, and throws QuestException if that ancestor is not a Frame.
   java.awt.Component c = this;
   if( c instanceof java.awt.Frame )
     return (java.awt.Frame) c;
   do
    c = c.getParent();
   while( c.getParent() != null );
   if( c instanceof java.awt.Frame )
      return (java.awt.Frame) c;
   throw new QuestException( "getFrame failed, topmost frame is not a frame" );
	}

	public QuestLib getLibrary() {
		return databank;
	}

	public Question getSelectedQuestion() {
     return tableViewer.getSelectedQuestion();
	}

	public int getSelectedQuestionNumber() {
   return tableViewer.getSelectedQuestionNumber(); 
	}

	/**
	 * Получить "банк пподавателя" - сохраняемую выборку вопросов
	 */
	public SubsetDefinition getTeacherSettings() {
		return teacherSettings;
	}

  protected void hideConfirmDlg() 
  {
    // Nulling the field makes the next showConfirmDlg build a new dialog, which is the only way a
    // different message and command take effect.
    if( confirmDlg != null )
    {   
      synchronized( confirmDlg )
      {
        confirmDlg.close();
        confirmDlg.dispose();
      }
      confirmDlg = null;
    }  
  }

  protected void hideSaveDialog() 
  {
    if( saveDialog != null )
    {   
      // Clearing the reference makes the next showSaveDialog create a dialog bound to the current
      // teacherSettings.
      saveDialog.close();
      saveDialog = null;
    }  
  }

	/**
	 * инициализация
	 */
	public void init( String dataLibName ) {
		// The steps run in order: register the window listener, load the bank, store it, build the
		// option panel, then mark the splash ready. Any failure stops the sequence and puts the
		// error text on the splash screen, so databank may remain null.
		try {
			this.addWindowListener( this );

			splashScreen.setStatusText("Загрузка банка заданий...");
			// загрузка сериализованного файла
			QuestLib lib = loadLibrary( dataLibName );
			setDatabank(lib);

			// инициализировать экран настройки параметров
			splashScreen.setStatusText("Инициализация панели настроек...");
			initOptionPanel( getLibrary() );

			splashScreen.setLibraryName( dataLibName );
			splashScreen.setReady( true );

		} catch (Exception e) {
			splashScreen.setError( e.toString() );
		}
	}

	protected void initOptionPanel(QuestLib questLib) {
		// Calling this repeatedly adds the option card only once; later calls just enable its Back
		// button.
		if( filterPanel == null )
		{  
  		filterPanel = new TeacherOptionScreen(questLib);
  		filterPanel.addActionListener(this);
  		addCard("OptionScreen", filterPanel);
	  }
	  else 
	    filterPanel.setBackEnabled( true );
	}

	/**
	 * Читать параметры из properties-файла
	 */
	private void initProps() throws QuestException {
	 initProps( propFileName );
	 exportFileName = DisplayProperties.getProperty( "export-file-name" );
	 DisplayProperties.initImageLib( null, this ); 
	}

	private void initProps( String fileName ) throws QuestException {
		try {
			// Fills the shared static DisplayProperties.props, which other classes read. On any
			// failure props is set back to null and a QuestException is thrown, which propagates
			// out of the constructor.
			FileInputStream in = new FileInputStream(fileName);
			try {
				DisplayProperties.props = new Properties();
				DisplayProperties.props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			DisplayProperties.props = null;
			System.out.println(e.toString());
			throw new QuestException("Невозможно загрузить свойства системы из " + fileName + ": " + e.toString());
    }
	}

  protected void initQuestListTable() 
  {
		//ВЫБОРКА и таблица выборки
		teacherSettings = new SubsetDefinition( databank, filterPanel.getSubsetConstraints() );
		teacherSettings.removeAll();
		// An existing table is given the new subset instead of being replaced, so the "QuestList"
		// card is added only once.
		if( tableViewer != null )
		{
		  tableViewer.setSubdef( teacherSettings );
		  tableViewer.repaint();
		}  
		else 
		{  
		  tableViewer = new QuestListTableViewer( databank, teacherSettings );
		  tableViewer.addActionListener( this );
  		addCard("QuestList", tableViewer);
		}      
		showCard("QuestList");
	}

	protected void initQuestViewer() {
    // прежняя панель просмотра убирается, чтобы не копились панели и их слушатели
    if( questViewer != null )
      getContentPane().remove( questViewer );
    // The viewer gets the questions matching the current constraints and starts at the row
    // selected in the table, so tableViewer and teacherSettings must both be non-null here.
    questViewer = new QuestViewerPanel( databank.getSubset( teacherSettings.getConstraints() ),
                                       getSelectedQuestionNumber(), teacherSettings );
    questViewer.addActionListener( this );
    // The table listens to the viewer's changes, which lets it follow navigation in the viewer.
    if( tableViewer != null )
      questViewer.addChangeListener( tableViewer );
		addCard( "QuestViewer", questViewer );
	}

	//заставка
	private void initSplashScreen() {
		splashScreen = new TeacherSplashScreen();
		splashScreen.addActionListener(this);
		this.addCard("SplashScreen", splashScreen);
	}

	public boolean isClosing() {
	  return closing;
	}

	// считавание сериализованных данных
	private QuestLib loadLibrary( String dataFileName ) throws java.io.IOException, 
	                              java.lang.ClassNotFoundException {
    // The parameter shadows the static dataFileName. The stream must hold a serialized
    // DistributedQuestLib; any other object fails the cast with ClassCastException.
    InputStream ext = new FileInputStream( dataFileName );
    try {
      ObjectInputStream in = new ObjectInputStream( ext );
      DistributedQuestLib lib = (DistributedQuestLib) in.readObject();
      in.close();
      return lib;
    } finally {
      ext.close();
    }
  }

	/**
	 * При старте приложения можно указать в командной строке имя файла с данными
	 */ 
	public static void main(String[] args) {


	 // For example, running with the argument "bank.dat" loads that file instead of
	 // QuestLib.defaultConfigName.
	 if( args.length > 0 )
	  dataFileName = args[0];

	 try {
	 	Teacher teacher = new Teacher();
	 	teacher.setSize( defaultWidth, defaultHeight );
	 	// The frame is shown before init so that the splash status messages are visible while the
	 	// bank loads.
	 	teacher.setVisible(true);
	 	teacher.init( dataFileName );
	 } catch ( Throwable ex ) {
	  System.out.println( "Exception in main thread: "+ ex.toString() );
	  ex.printStackTrace();
	 }
	}

  // сохранение "банка преподавателя"
  protected void saveTeacherSettings( String export_file, SubsetDefinition subdef )
  {
    // A limit of zero or less is refused, and the dialog stays open for correction.
    if( subdef.getLimit() <= 0 )
      showError("Максимальное количество заданий должно быть > 0");
    else
    {
      File bnk = new File( export_file );
      try
      {
        // The subset object is written with Java serialization, replacing any existing file at
        // that path.
        FileOutputStream out = new FileOutputStream( bnk );
        try {
          ObjectOutputStream oout = new ObjectOutputStream( out );  
          oout.writeObject( subdef );
          oout.close();
        } finally {
          out.close();
        }
      }
      catch( IOException iex )
      {
        // Returning here keeps the save dialog open after a write failure.
        showError( "Невозможно сохранить файл" );
        return;
      }
      hideSaveDialog();
      String s = bnk.getAbsolutePath();
      // The success message shows the absolute path, so the user can see where the file went when
      // the configured name is relative.
      showError( "\"Банк преподавателя\" сохранен в файл" + s );
    }
  }

  protected void saveTeacherSettings( SubsetDefinition subdef )
  {
    saveTeacherSettings( exportFileName, subdef );
  }  

  protected void setClosing( boolean f ) {
    closing = f;
  }

	/**
	 * Задает "базу данных"
	 */
	protected void setDatabank(QuestLib newVal) {
		databank = newVal;
	}

	/**
	 * "банк преподавателя", последний выбранный преподавателем набор вопросов
	 */
	protected void setTeacherSettings(SubsetDefinition newVal) {
		teacherSettings = newVal;
	}

	/**
	 * показать соответствующий layout
	 */
	protected void showCard(String cardName) {
		layout.show(this.getContentPane(), cardName);
	}

  // окно с сообщением и кнопками "ДА" и "НЕТ"
  protected void showConfirmDlg( String msg, String cmd )
  {
    // An existing displayable dialog is reshown as is, keeping the message and command it was
    // built with.
    if( confirmDlg == null || !confirmDlg.isDisplayable() )
    {
      confirmDlg = new ConfirmDialog( getFrame(), "Подтверждение", msg, cmd );
      // теперь закрыть диалог можно только нажатием на кнопку
      ConfirmDialog.setCloseByEvent( false );
      confirmDlg.addActionListener( this );
    }
    confirmDlg.setVisible( true );
  }

  // окошко с сообщением
  public void showError( String err_msg )
  {
    new ErrorFrame( err_msg, this ).show();
  }

  protected void showSaveDialog( String title ) 
  {
    if( saveDialog == null )
    {
      saveDialog = new SaveConfirmDialog( getFrame(), title, teacherSettings );
      saveDialog.addActionListener( this );
      saveDialog.addChangeListener( this );
    }  
    // A modal dialog blocks this call until it is closed, while its SAVEOK and SAVECANCEL actions
    // still arrive through actionPerformed.
    saveDialog.setModal( true );
    saveDialog.setVisible( true );
  }

  /**
   * The save dialog registers this frame as a change listener, but its events are ignored.
   */
  public void stateChanged(ChangeEvent event) { }

//---- WindowListener methods -----------------------------------------------

  public void windowActivated(WindowEvent e) { } // ignore

  public void windowClosed(WindowEvent e) {
    // Only closing this frame ends the process, not the closing of dialogs it owns.
    if( e.getSource() == this )
      System.exit( 0 );
  }

  public void windowClosing(WindowEvent e) 
  {
    // After a confirmed quit sets closing, a further close request does not prompt again.
    // Otherwise the prompt's "QUIT" command comes back as "QUITOK" on confirmation, or is
    // dismissed through the "CANCEL" suffix branch.
    if( !closing )
      showConfirmDlg( msgQuitConfirm, "QUIT" );
  }

  public void windowDeactivated(WindowEvent e) { } // ignore

  public void windowDeiconified(WindowEvent e) { } // ignore

  public void windowIconified(WindowEvent e) { } // ignore

  public void windowOpened(WindowEvent e) { }  // ignore
  //----------------------------------------------------------------------------
}
