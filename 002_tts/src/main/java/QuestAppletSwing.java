/*
 * Runs a Swing training and testing applet that can also run on its own through main. At startup
 * it loads display properties, a serialized question bank and optional teacher settings, each from
 * the applet code base or, with no applet context, from a local file. It then stacks named screens
 * in one CardLayout: splash, option screens, test, prep and statistics. Every screen and confirm
 * dialog reports to actionPerformed by string command, and the handler swaps cards and rebuilds
 * viewers around userLib, the subset of the bank for the current session. Results leave as an HTML
 * page written to a file chosen in a file chooser.
 */
import java.applet.AppletContext;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;

import ru.dornedex.tts.DistributedQuestLib;
import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.SubsetConstraints;
import ru.dornedex.tts.SubsetDefinition;
import ru.dornedex.tts.swing.ConfirmDialog;
import ru.dornedex.tts.swing.DisplayProperties;
import ru.dornedex.tts.swing.DistributedOptions;
import ru.dornedex.tts.swing.ErrorFrame;
import ru.dornedex.tts.swing.FileChooserFrame;
import ru.dornedex.tts.swing.ImageCanvas;
import ru.dornedex.tts.swing.Options;
import ru.dornedex.tts.swing.PrepScreen;
import ru.dornedex.tts.swing.SplashScreen;
import ru.dornedex.tts.swing.StatDisplay;
import ru.dornedex.tts.swing.TestScreen;

/**
 * Acts as the single action listener for all child screens and confirm dialogs, and as the window
 * listener of the standalone frame, so all navigation state lives in its fields.
 */
public class QuestAppletSwing extends JApplet implements ActionListener, WindowListener
{
    Thread thread;
    /**
     * Name of the properties file that init passes to initProps before any colour or font is read.
     */
    private String ttsProperties = DisplayProperties.defaultPropsFile;
    private static final boolean Debug = false;
    private MediaTracker tracker;
    private ImageCanvas logoComponent;
    /**
     * setDisplay uses this layout with the card names "Start", "TestOptions", "PrepOptions",
     * "TestCard", "PrepCard" and "Statistics", which are given when each screen is added to
     * rootPane.
     */
    private CardLayout questLayout;
    private static final String splashImageName = "tts2.gif";
    private Image splashImage;
    private SplashScreen splashScreenDisplay;
    private Options prepOptionScreen;
    private DistributedOptions testOptionScreen;
    /**
     * Name of the card most recently shown by setDisplay.
     */
    private String page = "Start";
    private static final String defaultLibraryName = "tts.dat";
    /**
     * Resolved against the code base, or taken as a local path when there is no applet context.
     */
    private String libraryName = defaultLibraryName;
    private ObjectInputStream inp;
    /**
     * The full bank, read once in init; every session subset is taken from it after reset.
     */
    private QuestLib library;
    private TestScreen testViewer;
    private PrepScreen prepViewer;
    private StatDisplay statViewer;
    private boolean isLibraryLoaded = false;
    /**
     * init replaces this with the colour from the "color-fg-msg-bad" property.
     */
    private static Color msgBadColor = new Color(244, 127, 127);
    private Container rootPane;
    public static final String defaultFileExtension = ".html";
    /**
     * exportResults creates the chooser on first use and reuses it afterwards.
     */
    private transient FileChooserFrame fcFrame;
    /**
     * Captured in init; when present, it must allow clipboard access before the clipboard export
     * writes.
     */
    private SecurityManager security;
    public static final int defaultHeight = 600;
    /**
     * At most one confirm dialog is kept; hideConfirmDlg clears it so the next request builds a
     * fresh one.
     */
    private transient ConfirmDialog confirmDlg;
    private volatile boolean closing = false;
    /**
     * Warning texts for the confirm dialogs opened by the cancel, complete and quit commands.
     */
    public static final String msgPrepCancel = "Внимание!\nЕсли Вы не сохранили результаты данного сеанса, то эти результаты будут утрачены.\nВы уверены в том, что хотите завершить данный сеанс?";
    public static final String msgTestCancel = "Внимание!\nПри нажатии на кнопку \"Да\", продолжение работы в данном сеансе будет невозможно.\nВы уверены в том, что хотите завершить данный сеанс?";
    public static final String msgTestComplete = "Внимание!\nЕсли Вы не сохранили результаты данного сеанса,то эти результаты будут утрачены\nВы уверены в том, что хотите завершить данный сеанс?";
    public static final String msgQuitConfirm = "Внимание!\nЕсли Вы работали в сеансах ТТС и не сохранили результаты, то эти результаты будут утрачены.\nВы уверены в том, что хотите выйти из системы?";
    public static final String msgCompleteCfm = "Внимание!\nЕсли Вы не сохранили результаты данного сеанса, то эти результаты будут утрачены.\nВы уверены в том, что хотите завершить данный сеанс?";
    public static final String msgFrameTitle = "ТренингСофт ТТС - Тренинго-тестирующая система";
    /**
     * Set only by main, so isApplication is true only in standalone mode.
     */
    private static QuestAppletSwing applet = null;
    private static JFrame frame = null;
    private static boolean dialogOpen = false;
    public static final int defaultWidth = 780;
    /**
     * The current session's subset of library, shared by the test, prep and statistics viewers; it
     * is set to null when a session is discarded.
     */
    private QuestLib userLib;
    /**
     * Either "TEST" or "PREP", set when a session starts and passed to StatDisplay as its mode.
     */
    private String prevState = "";
    /**
     * Non-null only when user.dat was read; in that case init builds no option screens, and the
     * test statistics use these settings.
     */
    private SubsetDefinition teacherSettings;
    public static final String teacherSettingsName = "user.dat";

    /**
     * Dispatches on the command string with an if/else chain, so order matters: the specific
     * TESTCANCEL and PREPCANCEL branches come before the final endsWith("CANCEL") test, which only
     * hides the dialog for any other cancel, for example QUITCANCEL.
     */
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();
        System.out.println(command + " " + event.toString());
        if (command.equalsIgnoreCase("EXIT"))
            stop();
        else if (command.equals("TEST"))
            setDisplay("TestOptions");
        else if (command.equals("PREP"))
            setDisplay("PrepOptions");
        else if (command.equals("START"))
        {
            setDisplay("Start");
            splashScreenDisplay.initFocus();
        } else
        if (command.equals("NEXT") || command.equals("PREV"))
        {
            // nothing to do for these commands here
        } else
        if (command.equals("GOTO") && statViewer.getMode().equalsIgnoreCase("PREP"))
        {
            int questNum = statViewer.getSelectedQuestNum();
            prepViewer.setQuestion(questNum);
            setDisplay("PrepCard");
        } else
        if (command.equals("ANSWER"))
        {
            // nothing to do for this command here
        } else
        if (command.equals("TESTPROCEED"))
        {
            // prevState is set before validation, so the statistics mode follows the last session
            // type the user tried to start.
            prevState = "TEST";
            try
            {
                // With invalid option data nothing changes and the options card stays visible.
                if (testOptionScreen.isDataValid())
                {
                    setUserLib(testOptionScreen, false);
                    initTestDisplay();
                    setDisplay("TestCard");
                }
            }
            catch (QuestException e)
            {
                new ErrorFrame("ERROR", e.getMessage(), getFrame());
                System.out.println("==== EXCEPTION CAUGHT ====");
                System.out.println(e.getMessage());
            }
        } else
        if (command.equals("TEST_SPECIAL"))
        {
            try
            {
                // The special test uses the teacher's subset definition, and any failure is shown
                // in an error window.
                setUserLib(teacherSettings);
                initTestDisplay();
                setDisplay("TestCard");
            }
            catch (Exception e)
            {
                new ErrorFrame("ERROR", e.getMessage(), getFrame());
            }
        } else
        if (command.equals("PREPPROCEED"))
        {
            prevState = "PREP";
            try
            {
                if (prepOptionScreen.isDataValid())
                {
                    setUserLib(prepOptionScreen, true);
                    // An empty prep subset is turned into a QuestException, so the user gets an
                    // error window instead of an empty prep screen.
                    if (userLib.size() == 0)
                        throw new QuestException("Нет заданий, соответствующих выбранным Вами настройкам");
                    initPrepDisplay();
                    setDisplay("PrepCard");
                }
            }
            catch (QuestException e)
            {
                new ErrorFrame("ERROR", e.getMessage(), getFrame());
            }
        } else
        if (command.equals("TESTSTAT"))
        {
            // Under teacher settings the test option screen was never built, so the statistics
            // card is made from the teacher definition.
            if (teacherSettings == null)
                initStatDisplay(testOptionScreen);
            else
                initStatDisplay(teacherSettings);
            setDisplay("Statistics");
        } else
        if (command.equals("PREPSTAT"))
        {
            initStatDisplay(prepOptionScreen);
            setDisplay("Statistics");
        } else
        if (command.equals("TESTCANCEL"))
            showConfirmDlg(msgTestCancel, command);
        else
        if (command.equals("TESTCANCELOK"))
        {
            hideConfirmDlg();
            // Confirmed cancel opens statistics with statAllowed set to true and marks the test
            // session complete, so returning to the test card no longer continues it.
            initStatDisplay(testOptionScreen, true);
            testViewer.setSessionComplete(true);
            setDisplay("Statistics");
        } else
        if (command.equals("PREPCANCEL"))
            showConfirmDlg(msgPrepCancel, command);
        else
        if (command.equals("PREPCANCELOK"))
        {
            hideConfirmDlg();
            // Discards the session subset and the test viewer, then returns to prep options; the
            // prep viewer is rebuilt on the next PREPPROCEED.
            userLib = null;
            if (testViewer != null)
                remove(testViewer);
            testViewer = null;
            setDisplay("PrepOptions");
        } else
        if (command.equals("TESTCOMPLETE"))
            showConfirmDlg(msgTestCancel, command);
        else
        if (command.equals("TESTCOMPLETEOK"))
        {
            initStatDisplay(testOptionScreen, true);
            setDisplay("Statistics");
            hideConfirmDlg();
        } else
        if (command.equals("TESTSTATBACK"))
            setDisplay("TestCard");
        else
        if (command.equals("PREPSTATBACK"))
            setDisplay("PrepCard");
        else
        if (command.equals("COMPLETESTATBACK"))
            showConfirmDlg(msgCompleteCfm, command);
        else
        if (command.equals("COMPLETESTATBACKOK"))
        {
            // Full reset after completion: every viewer is removed and nulled, so the next session
            // builds new ones from a new subset.
            setDisplay("Start");
            userLib = null;
            if (testViewer != null)
                remove(testViewer);
            if (prepViewer != null)
                remove(prepViewer);
            if (statViewer != null)
                remove(statViewer);
            testViewer = null;
            prepViewer = null;
            statViewer = null;
            hideConfirmDlg();
            splashScreenDisplay.initFocus();
        } else
        if (command.equalsIgnoreCase("SAVE"))
        {
            System.out.println("Save initiated");
            // SAVE only opens the chooser; the file is written when SAVECONFIRM arrives with the
            // name chosen there.
            exportResults(statViewer.getLibrary(), statViewer.getStatOptions());
        } else
        if (command.equalsIgnoreCase("SAVECONFIRM"))
        {
            String targetName = fcFrame.getTargetName();
            exportResultsToFile(statViewer.getLibrary(), statViewer.getStatOptions(), targetName);
            fcFrame.close();
        } else
        if (command.equals("QUITOK"))
        {
            // closing is raised before stop, and System.exit ends the whole JVM, since main leaves
            // no other way out.
            closing = true;
            stop();
            System.exit(0);
        } else
        if (command.endsWith("CANCEL"))
            hideConfirmDlg();
        else
            System.out.println("Unhandled command: " + command);
    }

    /**
     * Prefills the chooser with the working directory and "<student id>.html"; the chooser
     * receives this object, through which the later SAVECONFIRM comes back.
     */
    public void exportResults(QuestLib library, Options options)
    {
        if (fcFrame == null)
            fcFrame = new FileChooserFrame("Сохранение результатов текущего сеанса", this);
        fcFrame.setPath(getCurDir());
        fcFrame.setFileName(getDefaultFilename());
        fcFrame.show();
    }

    /**
     * Puts the HTML as a plain string selection that is also its own owner; a denied security
     * check throws and lands in the error window.
     */
    public void exportResultsToClipboard(QuestLib library, Options options)
    {
        String html = exportResultsToHtml(library, options);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        try
        {
            if (security != null)
                security.checkSystemClipboardAccess();
            new DataFlavor("text/html;charset=unicode", "Html text");
            StringSelection stext = new StringSelection(html);
            clipboard.setContents(stext, stext);
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
            new ErrorFrame("Сбой экспорта в буфер", "При экспорте данных в буфер произошла ошибка\nПодробности:\n" + e.getMessage(), getFrame());
        }
        fcFrame.close();
    }

    /**
     * Writes to the default name, which is relative, so it resolves against the working directory.
     */
    public void exportResultsToFile(QuestLib library, Options options)
    {
        exportResultsToFile(library, options, getDefaultFilename());
    }

    /**
     * The writer is closed in finally even if the write fails; success is reported through an
     * ErrorFrame used as a message window.
     */
    public void exportResultsToFile(QuestLib library, Options options, File targetHtml)
    {
        String html = exportResultsToHtml(library, options);
        try
        {
            FileWriter writer = new FileWriter(targetHtml);
            try
            {
                writer.write(html);
            }
            finally
            {
                writer.close();
            }
            String message = "Результаты сохранены в файл:" + targetHtml.getName();
            System.out.println(message);
            new ErrorFrame("Данные сохранены в файл", "Результаты сохранены в файл " + targetHtml.getAbsolutePath(), getFrame());
        }
        catch (Exception e)
        {
            System.out.println("Error saving html results");
            System.out.println(e.toString());
            e.printStackTrace();
            new ErrorFrame("Сбой сохранения в файл", e.toString(), getFrame());
        }
    }

    /**
     * Wraps the chosen name in a File and reports any failure the same way as the File overload.
     */
    public void exportResultsToFile(QuestLib library, Options options, String targetFileName)
    {
        try
        {
            File target = new File(targetFileName);
            exportResultsToFile(library, options, target);
        }
        catch (Exception e)
        {
            System.out.println("Error saving html results");
            System.out.println(e.toString());
            e.printStackTrace();
            new ErrorFrame("Сбой сохранения в файл", e.toString(), getFrame());
        }
    }

    /**
     * Builds one page: the settings heading, or a special-mode heading when options is null, then
     * the date as dd.MM.yyyy HH:mm, a count table and the task table whose rows come from
     * library.toHtml. For example, 7 correct, 2 wrong and 1 unanswered in a bank of 10 give four
     * rows: 7, 2, 1 and ИТОГО 10.
     */
    protected String exportResultsToHtml(QuestLib library, Options options)
    {
        String taskList = library.toHtml();
        String settings = options != null ? options.toHtml() : "<H3>Специальный\tрежим тестирования</H3>";
        String numbers = "<TABLE BORDER=1><TR><TD>Правильных ответов: </TD><TD>" + library.getCorrectAnswerCount() + "</TD></TR>";
        numbers += "<TR><TD>Неправильных ответов: </TD><TD>" + library.getWrongAnswerCount() + "</TD></TR>";
        numbers += "<TR><TD>Неотвеченных заданий: </TD><TD>" + library.getUnansweredCount() + "</TD></TR>";
        numbers += "<TR><TD>ИТОГО: </TD><TD>" + library.size() + "</TD></TR>";
        numbers += "</TABLE>";
        String tablePreamble = "<TR><TH>N п/п</TH><TH>Раздел</TH><TH>Сложность</TH><TH>Ваш ответ</TH><TH>Правильный ответ</TH></TR>";
        Date today = new GregorianCalendar().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy  HH:mm");
        String strDate = formatter.format(today);
        String prologue = "<HTML><BODY>" + settings + "<BR>" + strDate;
        return prologue + numbers + "<TABLE BORDER=1>" + tablePreamble + taskList + "</TABLE>" + "</BODY></HTML>";
    }

    public String getAppletInfo()
    {
        return "QuestAppletTest\n\nТТС 2.0 - Тренинго-тестирующая система - Swing-версия.\nCreation date: (12.05.03 13:17:16)\n@author: \n@copyright: (C) Copyright 2002-2003 ТренингСофт\n";
    }

    /**
     * The JVM working directory, used as the chooser's starting path.
     */
    protected String getCurDir()
    {
        return System.getProperty("user.dir");
    }

    /**
     * String concatenation turns a null id into "null", so with no splash screen the name becomes
     * "null.html".
     */
    public String getDefaultFilename()
    {
        return getStudentId() + defaultFileExtension;
    }

    /**
     * Climbs parent links until reaching a component with no parent, which must be a Frame; in
     * standalone mode that is the JFrame built by main, otherwise a QuestException is thrown.
     */
    public Frame getFrame()
    {
        Component instance = this;
        do
            instance = instance.getParent();
        while (instance.getParent() != null);
        if (instance instanceof Frame)
            return (Frame)instance;
        else
            throw new QuestException("getFrame failed, topmost frame is not a frame");
    }

    private String getStudentId()
    {
        return splashScreenDisplay != null ? splashScreenDisplay.getStudentId() : null;
    }

    /**
     * Closes the dialog and drops the reference, so showConfirmDlg builds the next one with its
     * own message and command.
     */
    protected void hideConfirmDlg()
    {
        if (confirmDlg != null)
        {
            confirmDlg.close();
            confirmDlg = null;
        }
    }

    /**
     * Order matters: properties load first because colours and font come from DisplayProperties,
     * and the splash card is added and shown before the bank loads. If loading fails, only an
     * error message is set and no listener is attached.
     */
    public void init()
    {
        super.init();
        setName("ТренингСофт ТТС 2.0");
        setSize(defaultWidth, defaultHeight);
        rootPane = getContentPane();
        initProps(ttsProperties);
        // In standalone mode there is no document base, so null is passed instead.
        DisplayProperties.initImageLib(!isApplication() ? getDocumentBase() : null, this);
        security = System.getSecurityManager();
        // Color.decode reads hex strings such as "0xCCCCCC".
        Color col = Color.decode(DisplayProperties.getProperty("color-bg-default", "0xCCCCCC"));
        rootPane.setBackground(col);
        msgBadColor = Color.decode(DisplayProperties.getProperty("color-fg-msg-bad", "0xf47f7f"));
        // Font.decode reads "dialog-10" as family dialog at size 10.
        String fontName = DisplayProperties.getProperty("fontDefault", "dialog-10");
        Font fnt = Font.decode(fontName);
        rootPane.setFont(fnt);
        questLayout = new CardLayout();
        rootPane.setLayout(questLayout);
        splashScreenDisplay = new SplashScreen();
        Image splashImage = initSplashImage();
        splashScreenDisplay.init(splashImage);
        rootPane.add(splashScreenDisplay, "Start");
        setDisplay("Start");
        if (loadLibrary())
        {
            boolean tSettings = loadTeacherSettings();
            splashScreenDisplay.activate(tSettings);
            splashScreenDisplay.addActionListener(this);
            // Option screens exist only without teacher settings; both are added as cards and
            // registered as document listeners of the splash screen.
            if (teacherSettings == null)
            {
                testOptionScreen = new DistributedOptions("TEST", library);
                testOptionScreen.addActionListener(this);
                rootPane.add(testOptionScreen, "TestOptions");
                splashScreenDisplay.addDocumentListener(testOptionScreen);
                prepOptionScreen = new Options("PREP", library);
                prepOptionScreen.addActionListener(this);
                rootPane.add(prepOptionScreen, "PrepOptions");
                splashScreenDisplay.addDocumentListener(prepOptionScreen);
            }
        } else
        {
            splashScreenDisplay.setErrorMsg("Ошибка чтения банка заданий");
        }
    }

    /**
     * Replaces any earlier prep viewer with a fresh one over userLib, taking the student id from
     * the prep option screen.
     */
    private void initPrepDisplay()
    {
        if (prepViewer != null)
            remove(prepViewer);
        prepViewer = new PrepScreen(userLib);
        prepViewer.setStudentId(prepOptionScreen.getStudentId());
        prepViewer.addActionListener(this);
        rootPane.add(prepViewer, "PrepCard");
    }

    private void initProps() throws QuestException
    {
        initProps(DisplayProperties.defaultPropsFile);
    }

    /**
     * With no applet stub, getCodeBase throws NullPointerException, and that path falls back to a
     * local file. On any failure the properties are set to null and a QuestException is thrown,
     * which init does not catch, so main shows it on its label.
     */
    private void initProps(String fname) throws QuestException
    {
        try
        {
            InputStream inp;

            try
            {
                URL propURL = new URL(getCodeBase(), fname);
                URLConnection conn = propURL.openConnection();
                inp = conn.getInputStream();
            }
            catch (NullPointerException npe)
            {
                inp = new FileInputStream(fname);
            }
            try
            {
                DisplayProperties.props = new Properties();
                DisplayProperties.props.load(inp);
            }
            finally
            {
                inp.close();
            }
            try
            {
                // A missing or unreadable "show-real-uid" value is ignored and leaves
                // Question.showRealUid unchanged; a value above 0 turns it on.
                Question.showRealUid = DisplayProperties.getIntValue("show-real-uid") > 0;
            }
            catch (Exception e) {}
        }
        catch (Exception e)
        {
            DisplayProperties.props = null;
            System.out.println(e.toString());
            throw new QuestException("Невозможно загрузить свойства системы из " + fname + ": " + e.toString());
        }
    }

    /**
     * Uses the same code-base-or-local-file fallback as initProps; the result may be null if both
     * fail.
     */
    protected Image initSplashImage()
    {
        Image img = null;
        try
        {
            img = getImage(getCodeBase(), splashImageName);
        }
        catch (NullPointerException npe)
        {
            try
            {
                img = Toolkit.getDefaultToolkit().getImage(splashImageName);
            }
            catch (Exception x)
            {
                System.out.println(x.getMessage());
            }
        }
        return img;
    }

    private void initStatDisplay(SubsetDefinition definition)
    {
        initStatDisplay(definition, false);
    }

    /**
     * Builds the statistics card for the special mode, with no options and the mode
     * "STAT_SPECIAL".
     */
    private void initStatDisplay(SubsetDefinition definition, boolean statAllowed)
    {
        if (statViewer != null)
            remove(statViewer);
        statViewer = new StatDisplay(userLib, null, "STAT_SPECIAL", statAllowed);
        statViewer.addActionListener(this);
        // The add(String, Component) form also hands the name to CardLayout, so this registers the
        // "Statistics" card.
        rootPane.add("Statistics", statViewer);
    }

    private void initStatDisplay(Options options)
    {
        initStatDisplay(options, false);
    }

    private void initStatDisplay(Options options, boolean statAllowed)
    {
        if (statViewer != null)
            remove(statViewer);
        // Here the mode comes from prevState, so the statistics screen knows whether it came from
        // a test or a prep session.
        statViewer = new StatDisplay(userLib, options, prevState, statAllowed);
        statViewer.addActionListener(this);
        rootPane.add("Statistics", statViewer);
    }

    /**
     * Unlike the prep viewer, the test viewer takes the student id from the splash screen.
     */
    private void initTestDisplay()
    {
        if (testViewer != null)
            remove(testViewer);
        testViewer = new TestScreen(userLib);
        testViewer.setStudentId(splashScreenDisplay.getStudentId());
        testViewer.addActionListener(this);
        rootPane.add(testViewer, "TestCard");
    }

    public static boolean isApplication()
    {
        return applet != null && frame != null;
    }

    /**
     * Reads one serialized object that must be a DistributedQuestLib; any I/O, class or cast
     * failure returns false after printing the trace, and library is left unchanged.
     */
    private boolean loadLibrary()
    {
        boolean isLoaded = false;
        try
        {
            InputStream inp;

            try
            {
                URL libURL = new URL(getCodeBase(), libraryName);
                URLConnection conn = libURL.openConnection();
                inp = conn.getInputStream();
            }
            catch (NullPointerException npe)
            {
                inp = new FileInputStream(libraryName);
            }
            try
            {
                ObjectInputStream objInp = new ObjectInputStream(inp);
                library = (DistributedQuestLib)objInp.readObject();
                objInp.close();
            }
            finally
            {
                inp.close();
            }
            isLoaded = true;
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            e.printStackTrace();
        }
        return isLoaded;
    }

    /**
     * A missing user.dat is the normal case and returns false; teacherSettings is assigned only
     * when the read and cast succeed.
     */
    private boolean loadTeacherSettings()
    {
        int defaultRandomSeed = 0;
        boolean isActive;
        try
        {
            InputStream inp;
            try
            {
                URL libURL = new URL(getCodeBase(), teacherSettingsName);
                URLConnection conn = libURL.openConnection();
                inp = conn.getInputStream();
            }
            catch (NullPointerException npe)
            {
                inp = new FileInputStream(teacherSettingsName);
            }
            try
            {
                ObjectInputStream objInp = new ObjectInputStream(inp);
                teacherSettings = (SubsetDefinition)objInp.readObject();
                objInp.close();
            }
            finally
            {
                inp.close();
            }
            isActive = true;
        }
        catch (Exception e)
        {
            isActive = false;
            System.out.println(e.toString());
            e.printStackTrace();
        }
        return isActive;
    }

    /**
     * The frame ignores the close button by itself, so windowClosing's confirm dialog decides on
     * exit. applet and frame are set before init, which makes isApplication true during init, and
     * the loading label is swapped for the applet only after init returns.
     */
    public static void main(String[] args)
    {
        applet = new QuestAppletSwing();
        frame = new JFrame(msgFrameTitle);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        JLabel lbl = new JLabel("Подождите, идет загрузка...");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        frame.addWindowListener(applet);
        frame.setSize(defaultWidth, defaultHeight);
        frame.getContentPane().add("Center", lbl);
        frame.show();
        applet.setSize(defaultWidth, defaultHeight);
        try
        {
            applet.init();
            frame.getContentPane().remove(lbl);
            frame.getContentPane().add("Center", applet);
            frame.getContentPane().validate();
            applet.repaint();
            applet.start();
        }
        catch (Exception e)
        {
            lbl.setText("Ошибка: " + e.getMessage());
        }
    }

    /**
     * Sizes the buffer from the file length at the time of the call and fills it with one read.
     */
    protected static byte[] readFile(String fileName)
        throws FileNotFoundException, IOException
    {
        File file = new File(fileName);
        long size = (int)file.length();
        byte buffer[] = new byte[(int)size];
        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
        reader.read(buffer, 0, (int)size);
        reader.close();
        return buffer;
    }

    /**
     * Records the card name and brings that card to the front; the name must match one given when
     * the card was added.
     */
    private void setDisplay(String state)
    {
        page = state;
        questLayout.show(rootPane, page);
    }

    private void setPrepOptionStatus(Color c)
    {
        prepOptionScreen.setStatusColor(c);
    }

    private void setPrepOptionStatus(String msg)
    {
        prepOptionScreen.setStatus(msg);
    }

    private void setTestOptionStatus(Color c)
    {
        testOptionScreen.setStatusColor(c);
    }

    private void setTestOptionStatus(String msg)
    {
        testOptionScreen.setStatus(msg);
    }

    /**
     * reset is called on the full bank before taking a subset, so each session starts from the
     * bank's reset state.
     */
    private void setUserLib(SubsetConstraints definition, boolean removeSolved)
    {
        library.reset();
        userLib = library.getSubset(definition);
    }

    private void setUserLib(SubsetDefinition definition)
    {
        library.reset();
        userLib = library.getSubset(definition);
    }

    /**
     * Unwraps the subset constraints held by an option screen.
     */
    private void setUserLib(Options options, boolean removeSolved)
    {
        setUserLib(options.getSubsetOptions(), removeSolved);
    }

    /**
     * An existing, still displayable dialog is shown again as it is; since the dialog is modal,
     * setVisible blocks until the dialog is closed.
     */
    protected void showConfirmDlg(String message, String cmd)
    {
        if (confirmDlg == null || !confirmDlg.isDisplayable())
        {
            confirmDlg = new ConfirmDialog(getFrame(), "Подтверждение", message, cmd);
            confirmDlg.addActionListener(this);
        }
        confirmDlg.setModal(true);
        confirmDlg.setVisible(true);
    }

    /**
     * After super.start, gives keyboard focus to the splash screen.
     */
    public void start()
    {
        super.start();
        splashScreenDisplay.initFocus();
    }

    /**
     * Asks the browser, through the applet context, to open the results file from the code base in
     * a new window; failures are only logged.
     */
    public void viewResults()
    {
        AppletContext curContext = getAppletContext();
        try
        {
            URL tURL = new URL(getCodeBase(), StatDisplay.resultsFileName);
            curContext.showDocument(tURL, "_blank");
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            e.printStackTrace();
        }
    }

    public void windowActivated(WindowEvent windowevent)
    {
    }

    public void windowClosed(WindowEvent windowevent)
    {
    }

    /**
     * Opens the quit confirmation; the confirmed answer is handled as QUITOK in actionPerformed,
     * and a cancel only hides the dialog.
     */
    public void windowClosing(WindowEvent windowevent)
    {
        showConfirmDlg(msgQuitConfirm, "QUIT");
    }

    public void windowDeactivated(WindowEvent windowevent)
    {
    }

    public void windowDeiconified(WindowEvent windowevent)
    {
    }

    public void windowIconified(WindowEvent windowevent)
    {
    }

    public void windowOpened(WindowEvent windowevent)
    {
    }

}
