/*
 * This applet loads display properties and a serialized question library from its code base, then
 * switches between named CardLayout cards (splash, test and prep options, test and prep viewers,
 * statistics) as its screens send action commands. init builds the option cards only after the
 * library loads. actionPerformed maps each command string to a card change; the proceed commands
 * first build userLib, a subset of the library chosen on an Options screen, and the viewers and
 * statistics are built from it. A background thread repaints every 100 ms for as long as the
 * thread field still refers to it.
 */
import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.display.DisplayProperties;
import ru.dornedex.tts.display.ImageCanvas;
import ru.dornedex.tts.display.Options;
import ru.dornedex.tts.display.PrepScreen;
import ru.dornedex.tts.display.SplashScreen;
import ru.dornedex.tts.display.StatDisplay;
import ru.dornedex.tts.display.StatMenu;
import ru.dornedex.tts.display.TestScreen;

public class QuestApplet 
	extends Applet 
	implements ActionListener, Runnable {
	
	/**
	 * run keeps looping only while this field still refers to the running thread; stop sets it to
	 * null, which ends the loop at its next check, and start creates a new thread only when it is
	 * null.
	 */
	Thread thread;
	private String ttsProperties=DisplayProperties.defaultPropsFile;
	private final boolean Debug=false;
	 
	protected Image consLogo;
	private MediaTracker tracker;

	private ImageCanvas logoComponent;
	
	private GridBagLayout mainLayout;
 
	private CardLayout questLayout;
	
	// Экраны заставки -----------------------------------------------------
	private static final String splashImageName="cons.gif";
	private Image splashImage;
	
	// Основные нитки отображения ------------------------------------------
	private								// заставка
			SplashScreen  splashScreenDisplay;
	private	Options 		prepOptionScreen,
							testOptionScreen;

	/**
	 * The card name last passed to setDisplay, returned by getDisplay; it is updated even when no
	 * card has that name.
	 */
	private String	page = "Start";		// Current card name
	
	// Загрузка классификатора ---------------------------------------------
	private static final String 
			defaultLibraryName = "tts.dat";
	private String
			libraryName = defaultLibraryName;
	private ObjectInputStream 
			inp;
	private QuestLib	
			library;
	private QuestLib
			userLib;
	private TestScreen
			testViewer;
	private PrepScreen
			prepViewer;
	private StatDisplay
			statViewer;		// Экран статистики пользователя
	/**
	 * Set to "TEST" or "PREP" by the proceed commands and passed to each new StatDisplay.
	 */
	private String
			prevState="";
	private boolean
			isLibraryLoaded=false;
	/**
	 * Only a starting value; init replaces it with the "color-fg-msg-bad" property.
	 */
	private Color	
			msgBadColor = new Color(244, 127, 127);

/**
 * Обработчик событий от стартовых кнопок
 * запоминает введенную пользователем информацию
 * устанавливает заданный дисплей
 */
public void actionPerformed(ActionEvent e) {

	// Commands are matched case-sensitively, except EXIT, which ignores case.
	String action = e.getActionCommand();
	System.out.println (action + " " + e.toString());

	if (action.equalsIgnoreCase("EXIT") ) {
		stop();
		
	} else if (action.equals("TEST") ) {
		
		setDisplay("TestOptions");
		
	} else if (action.equals("PREP") ) {

		setDisplay("PrepOptions");
		
	} else if (action.equals("START") ) {

		setDisplay("Start");
		
	} else if (action.equals("NEXT")) {
		// ignored here
	} else if (action.equals("PREV")) {
		// ignored here
	} else if(action.equals("ANSWER")) {
		// ignored here
	} else if (action.equals("TESTPROCEED")) {
		// prevState is set before validation, so it is recorded even when the options turn out to
		// be invalid.
		prevState="TEST";
		try {
			// When the data is not valid, nothing happens and the options card stays visible. A
			// QuestException is shown in the options screen's status line in msgBadColor.
			if(testOptionScreen.isDataValid() ) {
				// userLib must be set before initTestDisplay, because the new TestScreen is built
				// from it.
				setUserLib(testOptionScreen, false);
				initTestDisplay();
				setDisplay("TestCard");
			}
		} catch (QuestException ee) {
			setTestOptionStatus(msgBadColor);
			setTestOptionStatus(ee.getMessage() );
			System.out.println("==== EXCEPTION CAUGHT ====");
			System.out.println(ee.getMessage());
		}
	} else if (action.equals("PREPPROCEED")) {
		prevState="PREP";
		try {
			if(prepOptionScreen.isDataValid() ) {
				setUserLib(prepOptionScreen, true);
				initPrepDisplay();
				setDisplay("PrepCard");
			}
		} catch (QuestException ee) {
			setPrepOptionStatus(msgBadColor);
			setPrepOptionStatus(ee.getMessage() );
		}
	} else if (action.equals("TESTSTAT") ) {	// Получение статистики из экрана тестирования
		initStatDisplay(testOptionScreen);
		setDisplay("Statistics");
	} else if (action.equals("PREPSTAT") ) {	// Получение статистики из экрана подготовки
		initStatDisplay(prepOptionScreen);
		setDisplay("Statistics");
		
	} else if (action.equals("TESTCANCEL") ) {	// Аборт теста
		// Cancelling and completing a test both show statistics labelled with msgTestComplete;
		// completion also sets the menu command, so leaving statistics goes through
		// COMPLETESTATBACK.
		initStatDisplay(testOptionScreen, StatMenu.msgTestComplete);
		setDisplay("Statistics");
	} else if (action.equals("PREPCANCEL") ) {	// Аборт экрана подготовки
		userLib=null;
		if(testViewer!=null) remove(testViewer);
		testViewer=null;
		setDisplay("PrepOptions");

	} else if (action.equals("TESTCOMPLETE") ) {	// Полное завершение теста
		initStatDisplay(testOptionScreen, StatMenu.msgTestComplete);
		statViewer.setMenuCommand("COMPLETESTATBACK");
		setDisplay("Statistics");
	} else if (action.equals("TESTSTATBACK") ) {
		setDisplay("TestCard");
	} else if (action.equals("PREPSTATBACK") ) {
		setDisplay("PrepCard");
	} else if (action.equals("COMPLETESTATBACK") ) {
		// Ends the session: after the splash card is shown, both viewer cards are removed and
		// userLib is dropped, so the next proceed builds fresh ones.
		setDisplay("Start");
		// Разрушить все карты
		if(testViewer!=null) remove(testViewer);
		if(prepViewer!=null) remove(prepViewer);
		userLib=null;
		testViewer=null;
		prepViewer=null;
		
	} else {
		System.out.println("Unhandled command: " + action);
	}
}

public String getAppletInfo()
{
	return "QuestApplet\n"
		+"Тренинго-тестирующая система \n"
		+"(C) ДемоСофт 2002\n"
		+"Creation date: (20/03/02 14:10:51)\n"
		+"@author: ABC\n"; 
}
public String getDisplay() {
	return page;
}
public Image getImage(String filename) {
	return getImage(getCodeBase(), filename);
}
public String[][] getParameterInfo() {
	  String[][] info = {
		  {"Library", "String", "Quest library name"}
	  };
	  return info;
}
private void handleException(Throwable t) {
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	System.out.println(t.toString());
	t.printStackTrace(System.out);
}

public void init () {
	
	// Any exception during setup is only logged, and the applet keeps whatever cards were added
	// before it.
	try {
		super.init();
		
		setName("ДемоСофт ТТС 1.1");

		// Properties are loaded first because the background, the message colour and the font
		// below are all read from DisplayProperties.
		initProps(ttsProperties);
		// Color.decode accepts the "0x" hex form, so the default here is a light grey.
		setBackground(Color.decode(
			DisplayProperties.getProperty("color-bg-default", "0xCCCCCC")));
		msgBadColor = Color.decode(
			DisplayProperties.getProperty("color-fg-msg-bad", "0xf47f7f") );
		setFont(Font.decode(DisplayProperties.getProperty("fontDefault", "dialog-10")));

		questLayout = new CardLayout();
		setLayout(questLayout);

		// Стартовый дисплей -----------------------------------------
		splashScreenDisplay = new SplashScreen();
		Image img = getImage(getCodeBase(), splashImageName);
		splashScreenDisplay.init(img);
		// The splash card is added and shown before the library is read, so it is visible even
		// when loading fails.
		add(splashScreenDisplay, "Start");
		setDisplay("Start");

		// Основные дисплеи окончательно проинициализируются потом
		if(loadLibrary() ) {
			setLibraryLoaded(true);
			splashScreenDisplay.activate();
			splashScreenDisplay.addActionListener(this);

			// Установка опций тестирования
			testOptionScreen = new Options("TEST", library);	// Экран опций тестирования
			testOptionScreen.addActionListener(this);
			add(testOptionScreen, "TestOptions");
		
			prepOptionScreen = new Options("PREP", library);
			prepOptionScreen.addActionListener(this);
			add(prepOptionScreen, "PrepOptions");
		} else {
			splashScreenDisplay.setErrorMsg("Ошибка чтения банка заданий");
		}
		
	} catch (Exception e) {
		handleException(e);
	}
}

/**
 * The old card is removed before the new one is added under the same name "PrepCard".
 */
private void initPrepDisplay() {
	if(prepViewer!=null) remove(prepViewer);
	prepViewer=new PrepScreen(userLib);
	prepViewer.addActionListener(this);
	add(prepViewer, "PrepCard");

}
private void initProps() {
	initProps(ttsProperties);
}
private void initProps(String name) {
	InputStream is;
	URL u;
	try {
		// The name is resolved against the code base, so "tts.dat"-style names are fetched from
		// next to the applet.
		u=new URL(getCodeBase(), name);
		is=u.openConnection().getInputStream();

		// A new Properties replaces the old one before loading. If the file cannot be opened or
		// read, props is set to null. The stream is closed either way.
		try {
			DisplayProperties.props=new Properties();
			DisplayProperties.props.load(is);
		} finally {
			is.close();
		}
	} catch (IOException e) {
		DisplayProperties.props=null;
	}
}
/**
 * The statistics card is rebuilt on each request, so it always uses the current userLib, options
 * screen and prevState.
 */
private void initStatDisplay(Options optScreen) {
	if(statViewer!=null) {
		this.remove(statViewer);
	}
	statViewer = new StatDisplay(userLib, optScreen, prevState);
	statViewer.addActionListener(this);
	// This is the add(name, component) form; CardLayout registers the card under "Statistics" just
	// as with the other argument order.
	add("Statistics", statViewer);
}
private void initStatDisplay(Options optScreen, String label) {
	initStatDisplay(optScreen);
	statViewer.setBtnLabel(label);
}
private void initTestDisplay() {

	if(testViewer!=null) remove(testViewer);
	testViewer=new TestScreen(userLib);
	testViewer.addActionListener(this);
	add(testViewer, "TestCard");

}
private void initTestDisplay(String testOptions) {

	testViewer=new TestScreen(userLib);
	testViewer.addActionListener(this);
	add(testViewer, "TestCard");

}
public boolean isLibraryLoaded() {
	return isLibraryLoaded;
}
private boolean loadLibrary( ) {
	// Загрузка классификатора -----------------------------------------
	URL u;
	InputStream is;
	ObjectInputStream
		ois;
	boolean status = false;
		
	// Every failure (I/O, unknown class, a wrong type in the cast) is caught and logged, and the
	// method returns false; library is left unchanged.
	try {
		u = new URL(getCodeBase(), libraryName);
		URLConnection c =u.openConnection();
		is  = c.getInputStream();
		try {
			ois = new ObjectInputStream(is);
			library = (QuestLib) ois.readObject();
			ois.close();
		} finally {
			is.close();
		}
		// This line is reached only after readObject and the cast to QuestLib have both succeeded.
		status = true;
	} catch (Exception e) {
		System.out.println(e.toString());
		e.printStackTrace();
		status = false;
	}
	return status;
}
public void run() {
	Thread thisThread = Thread.currentThread();
	getGraphics().getFontMetrics();

	// Sleeping 100 ms between repaints caps the repaint rate at about ten per second; an interrupt
	// just starts the next pass early.
	while (thread == thisThread) {
		repaint();
		try {
			// sleep for a while
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// do nothing
		}
	}
}
/**
 * CardLayout.show leaves the visible card as it is when no card has this name.
 */
private void setDisplay(String name) {
	page = name;
	questLayout.show(this, page);
}
synchronized private void setLibraryLoaded(boolean b) {
	isLibraryLoaded=b;
}
private void setPrepOptionStatus(Color color) {
	prepOptionScreen.setStatusColor(color);
}
private void setPrepOptionStatus(String msg) {
	prepOptionScreen.setStatus(msg);
}
private void setTestOptionStatus(Color color) {
	testOptionScreen.setStatusColor(color);
}
private void setTestOptionStatus(String msg) {
	testOptionScreen.setStatus(msg);
}
private void setUserLib(Options optScreen, boolean drillDown) {
	// reset is called on the shared full library before the subset is taken from the screen's
	// subset options, so every session starts from the same library.
	library.reset();
	userLib = library.getSubset(optScreen.getSubsetOptions());
}
public void start () {

	/**
	 * Called to start the applet.  You never need to call
	 * this directly; it is called when the browser begins to
	 * visit the page containing your applet.
	 */

	if (thread == null) {
		thread = new Thread(this);
		thread.start();
	}

	// On a return to the page, the view goes back to the splash card, but only when a library was
	// loaded.
	if (library != null) {
		setDisplay("Start");
	}
}
public void stop () {
	/**
	 * Called to stop the applet.  This is called when the browser
	 * leaves the page containing the applet.
	 */

	thread = null;
}
// Warning message
private synchronized void warnTestNumQ(int nQreq, int nQavail) {
	 // Example: with 20 questions requested and 15 available, the status line reports 15 instead
	 // of 20.
	 setTestOptionStatus("Внимание: в сформированном банке " + nQavail
		+ " заданий вместо " + nQreq);
	 // wait releases this applet's monitor for up to 5000 ms; an interrupt ends the wait without a
	 // message.
	 try { wait(5000); } catch (InterruptedException e) {};
	 return;
	 
}
}
