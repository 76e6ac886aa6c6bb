/*
 * Builds the bottom button bar of the statistics screen. It holds one button whose label and
 * action command depend on the mode given at construction. The owning StatDisplay later relabels
 * the button and changes its command to switch between the table and question views.
 */
package ru.dornedex.tts.display;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

public class StatMenu extends AlignedPanel {

	private String mode;
    private MenuButton btnBack;
    private MenuButton btnPrint;
    
    public static final String msgTestComplete="Завершить работу";
    public static final String msgPrint="Распечатать";

    /** 
     *  Default constructor
     */
    protected StatMenu() {
		super();
	}
	/** 
     *  constructor with parameter. 
     */
    public StatMenu(String mode) {
    	this();
    	this.mode=mode;
    	// init must run before addActionListener, setActionCommand or setButtonText, because all
    	// three use the button that init creates.
    	init();
	}
    
	public void addActionListener(ActionListener evl) {
		btnBack.addActionListener(evl);

		if (btnPrint != null) {
			btnPrint.addActionListener(evl);
		}
    }
    
    protected void init() {
		// set default color for panel background.

		// button labels vary depending on the mode stat display parameters
		setBackground(Color.decode(DisplayProperties.props.
			getProperty("color-bg-default")));
		// A 1x1 grid makes the single button fill the whole bar.
		setLayout( new GridLayout(1, 1));
		if (mode=="TEST") {
	        btnBack=new MenuButton("Завершить тестирование");
			btnBack.setActionCommand("TESTCANCEL");
		} else {
	        btnBack=new MenuButton("Возврат");
			// The command carries the mode as a prefix, so mode PREP yields PREPSTATBACK.
			btnBack.setActionCommand(mode+"STATBACK");
		}
        add(btnBack);
    }

    void setActionCommand(String command) {
        btnBack.setActionCommand(command);
    }
    
    void setButtonText(String label) {
        btnBack.setLabel(label);
    }
    
}
