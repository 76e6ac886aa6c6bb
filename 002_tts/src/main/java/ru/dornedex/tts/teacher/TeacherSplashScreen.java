/*
 * A Swing panel that puts a status line and a disabled proceed button at the bottom, then reads
 * the splash image file, resolved against the working directory, into a byte array and shows it in
 * the centre. The result of that load is kept in loadStatus, and a failure replaces the status
 * text with an error message. Callers register listeners for the proceed command and enable the
 * button with setReady. They update the status line with setLibraryName or setError.
 */
package ru.dornedex.tts.teacher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ru.dornedex.tts.swing.ImageCanvas;
import ru.dornedex.tts.swing.MenuButton;

public class TeacherSplashScreen extends JPanel
{
    public static final String splashImageName = "teacher.gif";
    public static final String cmdProceed = "OPTIONS";
    public static final String badLoadStatus = "Ошибка загрузки изображения teacher.gif";
    public static final String libLoaded = "Загружен банк заданий: ";

    protected JPanel statusPanel;
    protected JLabel statusLine;

    protected Image splashImage;
    protected MenuButton btnProceed;
    protected boolean loadStatus;

    private static Color errorColor = Color.red;


    public TeacherSplashScreen()
    {
        init();
    }

    public void addActionListener(ActionListener newListener)
    {
        btnProceed.addActionListener(newListener);
    }

    private void init()
    {
        setLayout(new BorderLayout());
        // The status box must be built first, because setStatusText writes to statusLine, which is
        // null until then.
        initStatusBox();
        try {
            try{
                setStatusText("Загрузка изображения...");
                splashImage = loadImage(splashImageName);
                // If loading throws, no canvas is added, the centre of the panel stays empty and
                // the status line reports the failure.
                add("Center", new ImageCanvas(splashImage));
                // A true status leaves the loading message in place, since only a false status
                // rewrites the text.
                setLoadStatus(true);
            }
            catch (Exception e) {
                System.out.println(e.toString());
                setLoadStatus(false);
            }
        }
        catch (Exception e) {
            setLoadStatus(false);
        }
    }

    private void initStatusBox()
    {
        statusPanel = new JPanel(new GridLayout(2, 1));
        statusLine = new JLabel("Подождите, идет загрузка...");
        statusLine.setHorizontalAlignment(SwingConstants.CENTER);
        statusPanel.add(statusLine);
        btnProceed = new MenuButton("Продолжить");
        btnProceed.setActionCommand(cmdProceed);
        statusPanel.add(btnProceed);
        // The button stays disabled until a caller passes true to setReady.
        btnProceed.setEnabled(false);
        add("South", statusPanel);
    }

    public boolean isLoadStatus()
    {
        return loadStatus;
    }

    public Image loadImage(String imageName)
        throws FileNotFoundException, IOException
    {
        File imageFile = new File(imageName);
        FileInputStream fis = new FileInputStream(imageFile);
        // The buffer is sized from the file length, and all of it is handed to the default toolkit
        // to build the Image.
        byte streamedData[] = new byte[(int)imageFile.length()];
        try {
            fis.read(streamedData);
        } finally {
            fis.close();
        }
        return Toolkit.getDefaultToolkit().createImage(streamedData);
    }

    public void setError(String strErrMsg)
    {
        setStatusText(strErrMsg);
        // The red colour is not reset by later setStatusText calls, so later messages also show in
        // red.
        statusLine.setForeground(errorColor);
    }

    public void setLibraryName(String libName)
    {
        // For a libName of X, the status becomes libLoaded followed directly by X.
        String status = new StringBuffer(libLoaded).append(libName).toString();
        setStatusText(status);
    }

    protected void setLoadStatus(boolean bStatus)
    {
        loadStatus = bStatus;

        if(!loadStatus)
        {
            setStatusText(badLoadStatus);
        }
    }

    public void setReady(boolean bReady)
    {
        btnProceed.setEnabled(bReady);
    }

    public void setStatusText(String text)
    {
        statusLine.setText(text);
        repaint();
    }

}
