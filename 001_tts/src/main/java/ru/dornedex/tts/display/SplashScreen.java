/*
 * Shows a panel with a loading status line, then an image, then a menu. The no-argument
 * constructor sets a border layout and background and puts an empty status label at the bottom.
 * init then blocks until the given image has loaded and places it in the center. activate swaps
 * the status label for a SplashScreenMenu. Listeners can be attached only after activate, because
 * the menu is created there.
 */
package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionListener;
import java.net.URL;

public class SplashScreen extends Panel {
	protected MediaTracker tracker;
	private GridBagLayout layout;
	protected ImageCanvas splashComponent;
	private Label ivjLabel1 = null;
	private static URL codebase;

	private final static String cons="cons.gif";
	private static Image spl;

	/** The menu attribute stores the appropriate menu panel (ie. either preparation
		or testing). */
	private SplashScreenMenu menu;

	private Label loadStatusLabel;
	private String authorInfoText = "Тренинго-тестирующая система по курсу \"Введение в правовую информатику. Справочные правовые системы КонсультантПлюс\"\n\nРуководитель проекта: Иванов А.А.\n\nАвторы заданий: Петров Б.Б., Сидорова В.В., Смирнова Г.Г., Кузнецов Д.Д., Попова Е.Е.\n\nПрограммист: Волков Ж.Ж.\n\nДизайнер: Орлова З.З.\n\nКорректор: Лебедева И.И.\n\nМосква, НПО \"Образец\", 2002 г.";
	private TextArea authorInfo;

	private Color errorColor = Color.decode(DisplayProperties.getProperty("color-splash-error"));

public SplashScreen() {
	initialize();
}
/**
 * Skips initialize, so no status label or background is set up and setErrorMsg has no label to
 * write to.
 */
public SplashScreen(LayoutManager manager) {
	super(manager);
}
public void activate() {
	/* remove the loadStatusLabel 
	 * and display the menu 
	 */
	if (loadStatusLabel != null)
		remove(loadStatusLabel);
	loadStatusLabel = null;
	menu = new SplashScreenMenu();
	add("South", menu);
	// validate re-lays out the container after its children changed; without it the added menu may
	// not be laid out.
	validate();
}
public void addActionListener(ActionListener a) {
	menu.addActionListener(a);
}

public void init(Image i) {
	// Re-reads the error color, replacing the value taken when the field was initialized.
	errorColor = Color.decode(DisplayProperties.props.getProperty("color-splash-error"));
	splashComponent = new ImageCanvas(i);
	tracker = new MediaTracker(this);
	
	tracker.addImage(i, 0);
	try {
		// Blocks the calling thread until the image registered under id 0 finishes loading or
		// fails.
		tracker.waitForAll();
	} catch (InterruptedException ex) { /* the image is still loading */
	System.out.println("Идет загрузка графики");
	}

	/* add splash image to center */
	add("Center", splashComponent);
}
private void initialize() {
	setName("КонсультантПлюс ТТС 1.1");
	setLayout(new BorderLayout());
	this.setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));

	loadStatusLabel = new Label();
	add("South", loadStatusLabel);
}
public void setErrorMsg(String errorMsg) {
	// Works only while the status label exists, which is before activate sets it to null.
	loadStatusLabel.setText(errorMsg);
	loadStatusLabel.setForeground(errorColor);
}
}
