package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.QuestionIntegrityException;
import ru.dornedex.tts.UnsupportedTypeException;

/**
 * Swaps the centre region between the results table and a single question viewer; the bottom
 * button's label and command are rewritten to match whichever view is shown.
 */
public class StatDisplay extends AlignedPanel implements ActionListener {
    public static final boolean  printEnabled = false;
    
	private TextArea statOptions=null;
    private StatMenu menu;
    private StatPanel statpanel;
    private QuestViewer questViewer;
    private QuestLib library;
    private String mode;
    private int cRows=3,cCols=80;
    
	protected StatDisplay() {
		super();
    }
    
    public StatDisplay(QuestLib DataSource, Options optList, String mode) {
		this();
        
		library=DataSource;
		this.mode=mode;
        
        // stat display consists of String with test parameters, a table, and a button row.
        // by default, table is under test parameters and button row is at the bottom
        statpanel=new StatPanel(library, this.mode, true, this);
        
        //setup layout
		setLayout( new BorderLayout());
        add("Center", statpanel);

        menu=new StatMenu(this.mode);
        add("South", menu);
        
        // setup options string
        setStatOptions(optList);
		// The text area exists only after setStatOptions above has created it, so this add must
		// come after that call or it would add null.
		add("North", statOptions);
	}

    
	/**
	 * Event handler for StatDisplay panel.
	 * Menu events delegated to Controller.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Handle button events to switch between stat and question
		// review views.
		String cmd=evt.getActionCommand();
		Question qst;
		// A VIEW command carries the question index after the prefix, so "VIEW3" and "VIEW 3" both
		// give 3; an unparsable index is logged and then rethrown as QuestionIntegrityException.
		if(cmd.startsWith("VIEW")) {
			// View question command

			// retrieve question's index
			String qNumString=cmd.substring("VIEW".length()).trim();
			int qNum=-1;
			try {
				qNum=Integer.parseInt(qNumString);
			} catch (NumberFormatException nfe) {
				System.out.println("Could not handle command: " + cmd + " -- invalid qNum "+ qNumString);
				throw new QuestionIntegrityException("Internal error processing action command" + nfe.toString());
			}
			qst=library.getQuestion(qNum);
			questViewer=initQuestViewer(qst);
			questViewer.setEnabled(false);
			// BorderLayout keeps one component per region, so the table is removed before the
			// viewer takes the centre; validate() then lays out the swapped component.
			remove(statpanel);
			setBtnLabel( "Вернуться к таблице результатов" );
			// Repointing the button to STAT makes its next click land in the branch below, which
			// restores the table.
			setMenuCommand( "STAT" );
			add("Center", questViewer );
			validate();
		} else if(cmd.equals("STAT")) {
			// questViewer is null when STAT arrives without a prior VIEW; the table is re-added in
			// either case.
			if (questViewer != null) {
				remove(questViewer);
				questViewer=null;
			}
			add("Center", statpanel );
			if( mode=="TEST") {
				setBtnLabel(StatMenu.msgTestComplete );
				setMenuCommand( "COMPLETESTATBACK" );
			} else {
				setBtnLabel( "Возврат" );
				setMenuCommand(mode + "STATBACK" );
			}
			validate();
		} else if(cmd.equalsIgnoreCase("PRINT")) {
		}
	}
	
    /**
     *   Add action listeners. StatMenu has its own listeners and passes
     *   events to Controller listeners. In addition, this class registers
     *   to listen to its own events. Controller listener has registered before.
     */
    public void addActionListener(ActionListener evl) {
        menu.addActionListener(evl);
        menu.addActionListener(this);
        // Rows built in StatPanel's constructor already received this StatDisplay as their
        // listener; replacing the panel's field here reaches only listeners handed out afterwards.
        statpanel.setActionListener(evl);
    }
    
    /**
     *   Get statOptions String
     */
    public String getStatOptions() {
        // Valid only after the public constructor; the protected one leaves the text area null.
        return statOptions.getText();
    }
 
    /**
     * Initiate statOptions String
    */
    private void initOptions() {
        // A missing or non-numeric property keeps that dimension at its default of 3 rows or 80
        // columns; a bad cols value still keeps an already parsed rows value.
        try {
            cRows= (new Integer(DisplayProperties.getProperty(
            	"rows-stat-options"))).intValue();
            cCols= (new Integer(DisplayProperties.getProperty(
            	"cols-stat-options"))).intValue();
        } catch (NumberFormatException e) {
        }
        statOptions=new TextArea("", cRows, cCols, TextArea.SCROLLBARS_VERTICAL_ONLY);
		statOptions.setFont(Font.decode(DisplayProperties.getProperty(
			"font-stat-options")));
		statOptions.setEditable(false);
	}

    /**
     *  Generate QuestViewer depending on Question type.
     *  To add extra question types, add corresponding <code>if</code> here.
     */
    private QuestViewer initQuestViewer(Question qst) 
    	throws UnsupportedTypeException {
        QuestViewer currentQuest=null;
        String type=qst.getType();
        // Any other type, including null, throws UnsupportedTypeException with the type in its
        // message.
        if (type=="MC") {
            currentQuest=new McQuestViewer(qst);
        } else if (type=="GROUP") {
            currentQuest=new GroupQuestViewer(qst);
        } else if (type=="SORT") {
            currentQuest=new SortQuestViewer(qst);
        } else if (type=="ASSOC") {
            currentQuest=new AssocQuestViewer(qst);
        } else {
        	throw new UnsupportedTypeException("Вопрос типа " + type + " системой не поддерживается");
        }
        return currentQuest;
    }
    
    /**
    *   Set menu button's label
    */
    public void setBtnLabel(String label) {
        menu.setButtonText(label);
    }
    
    /**
    *   Set default menu command
    */
    public void setMenuCommand( String command ) {
        menu.setActionCommand( command );
    }
    
    void setStatOptions(String msg) {
        // The text area is created on first use, so later calls only replace its text.
        if (statOptions==null)
            initOptions();
        statOptions.setText(msg);
    }

    void setStatOptions(Options optList) {
        setStatOptions(optList.toString());
    }
}
