/*
 * Builds the results screen from a question library. A fixed header with the title and column
 * captions sits at the top, one row per question sits in a vertically scrolling body, and a
 * summary of totals sits at the bottom. The public constructors store the library, the review-link
 * flag, the optional listener and the mode, then call init. init reads colours and fonts from
 * DisplayProperties, builds the header, creates the rows and counts each question as correct,
 * wrong or unanswered. Those counts feed the summary and the getters.
 */
package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;

public class StatPanel extends AlignedPanel {
    
	private QuestLib library;
    
	/**
	 * Tallies filled in by init. After init their sum equals library.size(), because each index is
	 * counted once.
	 */
	private int correctAnswers=0, wrongAnswers=0, unanswered=0;
    
	private boolean linkToAnswer=false;
	private StatSummary summary;
	private Label heading;
    private String mode;
	/**
	 * Transient, like TableContent, so it is left out when this component is serialized. Rows get
	 * whatever value it holds at the moment init creates them.
	 */
	private transient ActionListener listener;
    
	/**
	 * A review command is this prefix plus the zero-based question index, so the fourth row sends
	 * VIEW3. StatDisplay.actionPerformed strips the prefix and parses the rest for getQuestion.
	 */
	public static final String btnPrefix="VIEW";
    // determines if question's background should be highlighted
    // by setting customizable color to its background or not
    private static final boolean HiliteBackground= true;
    private Color msgOkColor, msgBadColor, msgOkBgColor, msgBadBgColor;
    private Font fontStatTBody;
    private Font fontStatTHead;
    /**
     * Initialised with the field declarations, before any constructor body runs, so it is already
     * set when init or printAll needs it.
     */
    protected Font printFont=Font.decode(DisplayProperties.getProperty("font-print"));

    /**
     * Holds only the question rows. printAll prints this panel alone, without the header or the
     * summary.
     */
    private transient Panel TableContent; 
    
    /**
     * Column constraints created by genTableHeader and reused by this class's row builders, so
     * captions and cells share grid columns. The row builders must not run before genTableHeader.
     */
    private	GridBagConstraints ndxConstraints, idConstraints, uaConstraints, caConstraints, btnConstraints;
	
    protected StatPanel() {
		super();
    }
	public StatPanel(QuestLib DataSource, String mode) {
    	this(DataSource, mode, false);
	}
     
	/**
	 * Leaves the listener null, so init hands a null listener to every row.
	 */
	public StatPanel(QuestLib DataSource, String mode, boolean linkToAnswer) {
    	this();
		setLibrary(DataSource);
		setLinkToAnswer(linkToAnswer);
		setMode(mode);
		init();
	}

	public StatPanel(
		QuestLib DataSource,
		String mode,
		boolean linkToAnswer,
		ActionListener lst) {
		// Order matters: setMode creates the heading label that init places above the captions,
		// and the listener must be stored before init passes it to the rows.
		this();
			setLibrary(DataSource);
			setLinkToAnswer(linkToAnswer);
			setActionListener(lst);
			setMode(mode);
			init();
	}
    
    /**
     * Appends one question's cells to a shared GridBagLayout container and updates the tallies.
     * Because all rows share one container, each answered row resets the whole container's
     * background, so the last answered row decides it. For example, questions correct, wrong and
     * unanswered in that order leave the bad colour.
     */
    private void addTableRow(Container Table, QuestLib DataSource, int i) {
		Question q=DataSource.getQuestion(i);
        GridBagLayout grdbg;
        try {
        	// A non-GridBag layout is reported as a QuestException instead of a
        	// ClassCastException.
        	grdbg=(GridBagLayout)Table.getLayout();
        } catch (ClassCastException e) {
        	throw new QuestException("Table layout must be GridBagLayout or its descendant");
        }
		if(q.isAnswered()) {
			if(q.isCorrect())
				correctAnswers++;
			else
			wrongAnswers++;
		} else 
			unanswered++;
		// The displayed number is one-based, so i=0 gives "1.".
		String sNum=(new Integer(i+1)).toString()+".";
		Label ndx=new Label (sNum);
		grdbg.setConstraints(ndx, ndxConstraints);
        Table.add(ndx );

		Label idText=new Label(q.getId());
		grdbg.setConstraints(idText, idConstraints);
        Table.add(idText);

        Label userAns=new Label();
		if(q.isAnswered()) {
			userAns.setText( q.getUserAnswerString());
		} else {
			userAns.setText("Нет ответа");
		} 
        userAns.setAlignment(Label.CENTER);
		grdbg.setConstraints(userAns, uaConstraints);
        Table.add(userAns);

		Label correctAns=new Label();
		// The correct answer is shown only once the question is answered; otherwise the cell stays
		// blank.
		if(q.isAnswered()) {
			correctAns.setText(q.getCorrectAnswerString());
		}
        correctAns.setAlignment(Label.CENTER);
		grdbg.setConstraints(correctAns, caConstraints);
        Table.add(correctAns);
        if(isLinkedToAnswer()) {
			OkButton reviewBtn=new OkButton("OK");
			reviewBtn.setSize( 40, reviewBtn.getSize().height);
			// Unanswered rows get a disabled button, and a disabled AWT button fires no action
			// event, so no VIEW command is sent for them.
			reviewBtn.setActionCommand(btnPrefix + i);
			if (listener!=null) reviewBtn.addActionListener(listener);
			if(!q.isAnswered()) reviewBtn.setEnabled(false);
			grdbg.setConstraints(reviewBtn, btnConstraints);
        	Table.add(reviewBtn);
		}
        if(HiliteBackground) {
            if(q.isAnswered()) {
                if(q.isCorrect()) {
                    Table.setBackground(msgOkBgColor);
                } else {
                    Table.setBackground(msgBadBgColor);
                }
            }
        }
	}
    
    /**
     * Same cells and tallies as the container variant, but each question gets its own
     * GridBagLayout panel. Each row therefore keeps its own highlight colour, and unanswered rows
     * keep the default background.
     */
    private Panel addTableRow(QuestLib DataSource, int i) {
		Question q=DataSource.getQuestion(i);
        GridBagLayout grdbg= new GridBagLayout();
        Panel Table=new Panel(grdbg);
		if(q.isAnswered()) {
			if(q.isCorrect())
				correctAnswers++;
			else
			wrongAnswers++;
		} else 
			unanswered++;
		String sNum=new String( (new Integer(i+1)).toString()+"." );
		Label ndx=new Label (sNum);
		grdbg.setConstraints(ndx, ndxConstraints);
        Table.add(ndx );

		Label idText=new Label(q.getId());
        // Only this variant right-aligns the id.
        idText.setAlignment(Label.RIGHT);
		grdbg.setConstraints(idText, idConstraints);
        Table.add(idText);

        Label userAns=new Label();
		if(q.isAnswered()) {
			userAns.setText( q.getUserAnswerString());
		} else {
			userAns.setText("Нет ответа");
		} 
        userAns.setAlignment(Label.CENTER);
		grdbg.setConstraints(userAns, uaConstraints);
        Table.add(userAns);

		Label correctAns=new Label();
		if(q.isAnswered()) {
			correctAns.setText( q.getCorrectAnswerString());
		}
        correctAns.setAlignment(Label.CENTER);
		grdbg.setConstraints(correctAns, caConstraints);
        Table.add(correctAns);
        if(isLinkedToAnswer()) {
			OkButton reviewBtn=new OkButton("OK");
			reviewBtn.setSize( 40, reviewBtn.getSize().height);
			reviewBtn.setActionCommand(btnPrefix + i);
			if (listener!=null) reviewBtn.addActionListener(listener);
			if(!q.isAnswered()) reviewBtn.setEnabled(false);
			grdbg.setConstraints(reviewBtn, btnConstraints);
        	Table.add(reviewBtn);
		}
        if(HiliteBackground) {
            if(q.isAnswered()) {
                if(q.isCorrect()) {
                    Table.setBackground(msgOkBgColor);
                } else {
                    Table.setBackground(msgBadBgColor);
                }
            }
        }
        return Table;
	}
    
    private Panel genTableHeader() {
        GridBagLayout grdbg= new GridBagLayout();
        Panel Table=new Panel(grdbg);
        Table.setFont(Font.decode(
        	DisplayProperties.getProperty("font-stat-header")));
        // Columns are: index in 0, id in 1-2, user answer in 3-4, correct answer in 5-6 and the
        // review button in 7. Spare width is split equally among the three columns weighted 1.8,
        // and the index column at 0.005 gets almost none.
        ndxConstraints=new GridBagConstraints();
        idConstraints=new GridBagConstraints();
        uaConstraints=new GridBagConstraints();
        caConstraints=new GridBagConstraints();
        btnConstraints=new GridBagConstraints();

        ndxConstraints.gridx=0;         // only one cell - the first one in the row
        ndxConstraints.gridwidth=1;
        ndxConstraints.weightx=0.005;
        ndxConstraints.anchor=GridBagConstraints.WEST;
        // relative gridy stacks the cells by rows from top to bottom
        ndxConstraints.gridy=-1;

        idConstraints.gridx=1;
        idConstraints.gridwidth=2;
        idConstraints.weightx=1.8;
        idConstraints.gridy=-1;
        idConstraints.anchor=GridBagConstraints.CENTER;

        uaConstraints.gridx=3;
        uaConstraints.gridwidth=2;
        uaConstraints.weightx=1.8;
        uaConstraints.anchor=GridBagConstraints.CENTER;
        uaConstraints.gridy=-1;

        caConstraints.gridx=5;
        caConstraints.gridwidth=2;
        caConstraints.weightx=1.8;
        caConstraints.anchor=GridBagConstraints.CENTER;
        caConstraints.gridy=-1;

        // create insets to push the button to the right border of the panel
        Insets btnIns=new Insets(0, 0, 0, 10);
        btnConstraints.insets=btnIns;
        btnConstraints.anchor=GridBagConstraints.EAST;
        btnConstraints.weightx=0.1;

		Label ndx=new Label ("N п/п");
		grdbg.setConstraints(ndx, ndxConstraints);
        Table.add(ndx );

        Label qid=new Label("Номер задания");
		grdbg.setConstraints(qid, idConstraints);
        Table.add(qid);

		Label userAns=new Label("Ваш ответ");
        userAns.setAlignment(Label.CENTER);
		grdbg.setConstraints(userAns, uaConstraints);
        Table.add(userAns);

		Label correctAns=new Label("Правильный ответ");
        correctAns.setAlignment(Label.CENTER);
		grdbg.setConstraints(correctAns, caConstraints);
        Table.add(correctAns);
        if(isLinkedToAnswer()) {
        	// Column 7 is set only when review links are on. The row builders add a button under
        	// the same condition, so the header and the rows line up.
        	btnConstraints.gridx=7;
        	btnConstraints.gridwidth=1;
        	btnConstraints.gridy=-1;
			Label reviewBtn=new Label("Посмотреть задание");
			grdbg.setConstraints(reviewBtn, btnConstraints);
        	Table.add(reviewBtn);
		}
        return Table;
    }
    
	/**
	 *   Returns correct answers index
	 */
	public int getCorrectAnswers() {
		return correctAnswers;
	}

	/**
	 *   Returns heading
	 */
	public String getHeading() {
		return heading.getText();
	}

	/**
	 *   Returns library
	 */
	public QuestLib getLibrary() {
		return library;
	}

	/**
	 *   Returns mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 *   Returns library's size
	 */
	public int getTotalQuestions() {
		// Reads the library size rather than summing the tallies; after init the two agree.
		return library.size();
	}
    
	/**
	 *   Returns unanswered index
	 */
	public int getUnanswered() {
		return unanswered;
	}
    
    /**
     *   Returns wrongAnswers index
     */
    public int getWrongAnswers() {
        return wrongAnswers;
    }
    
    protected void incCorrectAnswers() {
        correctAnswers++;
    }
    
    protected void incUnanswered() {
        unanswered++;
    }
    
    protected void incWrongAnswers() {
        wrongAnswers++;
    }
    
	private void init() {

		setLayout(new BorderLayout());

		Panel header=new Panel();
        // only VerticalScrollPane has preferred behaviour: vertical scroll only, 
        // auto horizontal scroll. The problem with two scrolls is that we need 
        // to deal with CornerLayout manager.
		VerticalScrollPane tableScroll=new VerticalScrollPane();
        Container Table=new Panel();
        GridBagLayout grdbg=new GridBagLayout();
        Table.setLayout(new BorderLayout());
        Panel rowContent=new Panel();
        
        msgOkColor=Color.decode(DisplayProperties.props.getProperty(
			"color-fg-msg-ok"));
        msgBadColor=Color.decode(DisplayProperties.props.getProperty(
			"color-fg-msg-bad"));
        msgOkBgColor=Color.decode(DisplayProperties.props.getProperty(
			"color-bg-msg-ok"));
        msgBadBgColor=Color.decode(DisplayProperties.props.getProperty(
			"color-bg-msg-bad"));

        // header is the separate table header, 
        // so that it will not scroll with table contents
        header=genTableHeader();
        // Column captions are built before the rows so the shared constraints exist first.
        new VerticalScrollPane();
        fontStatTBody=Font.decode(DisplayProperties.getProperty(
			"font-stat-table"));
        // One equal-height grid row per question plus one more. With 10 questions the grid has 11
        // rows, of which 10 are filled.
        TableContent=new Panel(new GridLayout(1+library.size(), 1 ));
        TableContent.setFont(fontStatTBody);
        
        // Each index is counted exactly once here through the inc methods, giving the tallies that
        // the summary reads below.
        for (int i=0; i<library.size(); i++) {
			StatTableRow row=new StatTableRow(library, i);
            // A row keeps the listener current at this moment; a later setActionListener call does
            // not reach rows already built.
            row.setActionListener( listener );
			TableContent.add(row);
			Question q=library.getQuestion(i);
			    if(q.isAnswered()) {
			        if(q.isCorrect())
			            incCorrectAnswers();
			        else
			            incWrongAnswers();
			    } else 
			        incUnanswered();
        }
	        
        // add contents pane with all stats to the ScrollPane
        tableScroll.add(TableContent);

        // header is a panel with optional title 
        // and table header goes at the topmost place 
        // layout is border 
		if (heading !=null) {
			// Both public constructors call setMode before init, so the heading exists here and is
			// stacked above the column captions.
			heading.setAlignment(Label.CENTER);
			heading.setFont(Font.decode(DisplayProperties.props.
				getProperty("font-title")));
			Panel top=new Panel(new BorderLayout());
			top.add("North", heading);
			top.add("Center", header);
			header=top;
        }
		
		add("North", header);
        // At last, add tableScroll to the rest of Result panel
		add("Center", tableScroll);

        // Add panel to display summary.
		if(mode=="PREP") {
			// PREP summaries also receive the unanswered count; other modes pass only the total,
			// correct and wrong counts.
			summary=new StatSummary(getTotalQuestions(), getCorrectAnswers(), getWrongAnswers(), getUnanswered());
		} else {
			summary=new StatSummary(getTotalQuestions(), getCorrectAnswers(), getWrongAnswers());
		}
		add("South", summary);
	}

	public boolean isLinkedToAnswer() {
		return linkToAnswer;
	}
    
    /**
     * Same as the panel-returning addTableRow, except that the id label keeps its default
     * alignment.
     */
    private Panel makeTableRow(QuestLib DataSource, int i) {
        Panel Table;
		Question q=DataSource.getQuestion(i);
        GridBagLayout grdbg= new GridBagLayout();
        Table=new Panel(grdbg);
		if(q.isAnswered()) {
			if(q.isCorrect())
				correctAnswers++;
			else
			wrongAnswers++;
		} else 
			unanswered++;
		String sNum=(new Integer(i+1)).toString()+".";
		Label ndx=new Label (sNum);
		grdbg.setConstraints(ndx, ndxConstraints);
        Table.add(ndx );

		Label idText=new Label(q.getId());
		grdbg.setConstraints(idText, idConstraints);
        Table.add(idText);

        Label userAns=new Label();
		if(q.isAnswered()) {
			userAns.setText( q.getUserAnswerString());
		} else {
			userAns.setText("Нет ответа");
		} 
        userAns.setAlignment(Label.CENTER);
		grdbg.setConstraints(userAns, uaConstraints);
        Table.add(userAns);

		Label correctAns=new Label();
		if(q.isAnswered()) {
			correctAns.setText( q.getCorrectAnswerString());
		}
        correctAns.setAlignment(Label.CENTER);
		grdbg.setConstraints(correctAns, caConstraints);
        Table.add(correctAns);
        if(isLinkedToAnswer()) {
			OkButton reviewBtn=new OkButton("OK");
			reviewBtn.setSize( 40, reviewBtn.getSize().height);
			reviewBtn.setActionCommand(btnPrefix + i);
			if (listener!=null) reviewBtn.addActionListener(listener);
			if(!q.isAnswered()) reviewBtn.setEnabled(false);
			grdbg.setConstraints(reviewBtn, btnConstraints);
        	Table.add(reviewBtn);
		}
        if(HiliteBackground) {
            if(q.isAnswered()) {
                if(q.isCorrect()) {
                    Table.setBackground(msgOkBgColor);
                } else {
                    Table.setBackground(msgBadBgColor);
                }
            }
        }
	    return Table;	    
	}
	// Print routine. To simplify it, just try to print out the entire contents at once.
	public void printAll() {
	// Prints one page containing TableContent, using printFont. A null job from getPrintJob means
	// nothing is printed, and any exception is written to standard output and not rethrown.
	try {
		Toolkit tk= Toolkit.getDefaultToolkit();
		PrintJob prjb=tk.getPrintJob( null, "TTS print test", null);
		if (prjb != null) {
			Graphics pg=prjb.getGraphics();
			pg.setFont(printFont);
			TableContent.printAll(pg);
			// Disposing the page graphics sends the page, so it must come before end closes the
			// job.
			pg.dispose();
	        prjb.end();
 		}
		} catch (Exception pe) {
			System.out.println("Print exception occured");
			System.out.println(pe.toString());
			pe.printStackTrace();
		}
	}
    
    public void setActionListener(ActionListener lst) {
		// Only rows created after this call receive the listener.
		listener=lst;
	}

    private void setCorrectAnswers(int val) {
        correctAnswers=val;
    }

	private void setHeading(String heading) {
		// The label is created on the first call and only has its text changed afterwards, so the
		// reference that init adds stays valid.
		if (this.heading==null) {
			this.heading=new Label(heading);
		} else {
			this.heading.setText(heading);
		}
	}

	private void setLibrary(QuestLib DataSource) {
		library=DataSource;
	}

	private void setLinkToAnswer(boolean linkToAnswer) {
		this.linkToAnswer=linkToAnswer;
	}
    
    protected void setMode(String StatMode) {
        mode=StatMode;
        // Any mode other than PREP gets the testing title.
        if(mode=="PREP") {
            setHeading("Результаты самоподготовки");
        } else {
            setHeading("Результаты тестирования");
        }
    }
    
    private void setUnanswered(int val) {
        unanswered=val;
    }
    
    private void setWrongAnswers(int valWrongAns) {
        wrongAnswers=valWrongAns;
    }

}
