package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import ru.dornedex.tts.MultipleChoiceQuestion;
import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.QuestionIntegrityException;
import ru.dornedex.tts.TGObject;
import ru.dornedex.tts.UnsupportedTypeException;

/**
   * Displays and processes multiple choice questions.  Each answer is labelled
   * with a caption (a digit).  This component has the behavior necessary to
   * ensure only one answer is chosen.
   */
public class McQuestViewer extends QuestViewer implements ItemListener, KeyListener
{
	/**
     * Question which is to be displayed by this viewer.
     *
     */
     protected MultipleChoiceQuestion qst;

	/**
     * Button group ensuring only one answer is chosen.
     *
	 */
	private ButtonGroup selector;

	// These members are used for selecting answers.
	private int userChoice = -1;

	/**
     * Set of check boxes for answers (the visible selection controls).
	 */
	private JRadioButton[] checkBoxSet;

	// text area sizes for the question and the answers
	private int qRows;
	private int qCols;
	private int aRows;
	private int aCols;

	private GridBagLayout mcViewerLayout;
	private GridBagLayout answLayout;
	private GridBagConstraints cbc, lbc;
	private ImagePanel imagePanel;

	/**
     * Used to position instruction and answer areas.
     *
     */
	private transient int crow;

	private transient volatile boolean clearing = false;

	protected McQuestViewer () {
		super();
	}

	/**
     * the <code>Question</code> q should be of a supported type  for this
     * class of <code>QuestionViewer</code>, which currently means only
     * MC questions.
     *
     * @param q Question
     * @throws UnsupportedTypeException if the Question object passed is of an
     * unsupported type or the type is not recognized at all.
     */
	public McQuestViewer (Question q) throws UnsupportedTypeException {
		this();
		if ( q.getType() != "MC" ) {
			throw new UnsupportedTypeException ("Класс McQuestViewer не предназначен для показа вопросов типа " + q.getType());
		}
		setQuest ((MultipleChoiceQuestion)q);
	}

	/**
     * Add a checkbox formatted with the number specified.  <code>answ</code>
     * is the ordinal number of the answer that belongs to this checkbox,
     * and is also used as a label on the checkbox.
     *
     * @param answ ordinal number of answer to add to this question viewer
     * @return checkbox (JRadioButton)
     */
    private JRadioButton addRadioButton (int answ) {
        // The label is 1-based: answ 0 shows "1".
        String label = Integer.toString(answ + 1);
		JRadioButton box = new JRadioButton (label, false);
		// The name carries the 1-based number. itemStateChanged parses it back into the choice, so
		// it must stay a plain number.
		box.setName(label);
        box.setOpaque (false);
		box.addKeyListener(this);
		selector.add(box);

		box.addItemListener(this);

		// The array index is 0-based while the name is 1-based; selectAnswerByKey relies on this
		// offset.
		checkBoxSet[answ] = box;

		//
		// select the stored answer automatically, if the
		// question object has been answered already
		//
		int selected_index = 0;
		// The stored answer is a 1-based Integer, so 1 is subtracted to compare it with the
		// 0-based answ.
		if ( ! canBeAnswered )
			selected_index = ((Integer)qst.getUserAnswer()).intValue() - 1;

		box.setFont(Font.decode (DisplayProperties.getProperty("font-answer")));
		if ( ! canBeAnswered ) {
			if ( (answ) == selected_index )
				box.setSelected (true);
		}

		// The shared cbc puts every box in column 0 at gridy RELATIVE, so box i lands in row i,
		// beside answer viewer i in column 1.
		answLayout.setConstraints (box, cbc);
		return box;
	}

    /**
     * @param number ordinal number of the answer
     * @param label text for the checkbox
     * @return checkbox (JRadioButton)
     */
    private JRadioButton addRadioButton (int number, String label) {
		JRadioButton cb = addRadioButton (number);
		// Only the visible text changes; the name stays the number that itemStateChanged parses.
		cb.setText (label);
		return cb;
	}	// addRadioButton

    /**
     * @see QuestViewer#clearAnswer
     */
	protected void clearAnswer () {
		// Clearing rebuilds the whole panel from the question: new layout, button group and
		// buttons. validate then lays out the new children.
		removeAll();
		init();
		validate();
		setUserChoice(-1);
		super.clearAnswer();
	}	// clearAnswer

	int getMaxChoice() {
		// One past the highest 1-based choice: with 4 answers this returns 5.
		return getTotalAnswers() + 1;
	}

	/**
     * Returns a the <code>Question</code> corresponding to this <code>QuestionViewer</code>
     *
     * @return Question object
     */
	public Question getQuestion() {
		return qst;
	}

   /**
    * @return total number of answers for this question
    */
	public int getTotalAnswers() {
		return qst.totalAnswers();
	}

	/**
     * @return number of the chosen answer, or -1 if none is chosen
     */
	int getUserChoice() {
		return userChoice;
	}

	/**
     * Initialize/populate panel:
     *  - add question text.
     *  - create answer list.
     */
	private void init() {
		// The instruction takes row 0 as the first component added. Counting from 1 puts the
		// question in row 1, then the image panel if present, then the answers.
		crow = 1;
		mcViewerLayout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(mcViewerLayout);
		// The array is sized here, before initAnswers fills one slot per answer.
		checkBoxSet = new JRadioButton[qst.totalAnswers()];

		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;

		gbc.anchor = GridBagConstraints.NORTH;

		gbc.insets = new ImportableInsets (DisplayProperties.props, "inset-quest-mc-instr");
		gbc.weighty = 0.3;
		JLabel instruction = new JLabel (qst.getInstruction(), SwingConstants.CENTER);
		instruction.setOpaque(false);
	    instruction.setFont (Font.decode (DisplayProperties.props.getProperty("font-quest-mc-instr")));
		mcViewerLayout.setConstraints (instruction, gbc);
		add(instruction);

		//
		// set up the question viewer
		//
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy = crow++;
		gbc.insets = new ImportableInsets (DisplayProperties.props, "inset-quest-mc-quest");
		gbc.anchor = GridBagConstraints.CENTER;

		try {
			qRows = Integer.parseInt(DisplayProperties.props.getProperty("rows-quest-mc-quest"));
			qCols = Integer.parseInt(DisplayProperties.props.getProperty("cols-quest-mc-quest"));
		} catch (NumberFormatException nfe) {qRows=2; qCols=90;}
		TGViewer quesViewer = new TGViewer(qst.getQuestion(), qRows, qCols);
		quesViewer.setText (quesViewer.getText());
		quesViewer.setEditable(false);
		quesViewer.setBackground(
			Color.decode(DisplayProperties.getProperty("color-bg-quest")));
        quesViewer.setFont( Font.decode (DisplayProperties.getProperty ("font-question")) );
		mcViewerLayout.setConstraints (quesViewer, gbc);
        add (quesViewer);

        // images must be processed before the image panel is built
		initImages();

		if (qst.getImageCount() > 0) {
			initImagePanel();
        }

		initAnswers();

		if (imagePanel != null) {
			imagePanel.repaint();
        }
	}	// init

	/**
     * Set up the layout constraints for the checkboxes and the answer texts.
     */
	private void initAnswerConstraints() {
		cbc = new GridBagConstraints();
		lbc = new GridBagConstraints();

		cbc.weighty = 1.0;
		lbc.weighty = 1.0;
		lbc.weightx = 2.0;
        cbc.weightx = 0.2;

		lbc.fill = GridBagConstraints.VERTICAL;

		cbc.insets = new ImportableInsets (DisplayProperties.props, "inset-quest-mc-check");
		lbc.insets = new ImportableInsets (DisplayProperties.props, "inset-quest-mc-answ");

        // justification: answer texts to the right, checkboxes to the left
        lbc.anchor = GridBagConstraints.EAST;
        cbc.anchor = GridBagConstraints.WEST;

        cbc.gridy = GridBagConstraints.RELATIVE;
        cbc.gridx = 0;
    	lbc.gridx = 1;
	}	// initAnswerConstraints

	/**
     * Process answer list.
     * For each of I answers in the list:
     *   - add an answer button (a checkbox) to the answer panel for this answer
     *   - add a component containing the answer itself (a TGViewer instance)
     *   - add the two components (checkbox and answer itself) to the answer
     *     panel, both stored in a JPanel.
     */
	private void initAnswers() {
		JScrollPane scrollPanel = new JScrollPane();
		JPanel answPanel = new JPanel();
        answPanel.setOpaque (false);
		answLayout = new GridBagLayout();
		answPanel.setLayout(answLayout);
		answPanel.addKeyListener(this);

		Font answFont =
			Font.decode (DisplayProperties.getProperty("font-answer"));
		answPanel.setFont(answFont);

		selector = new ButtonGroup();

		initAnswerConstraints();

		try {
			// The same fallback applies here: 2 rows and 90 columns if either property is missing
			// or invalid.
			aRows = Integer.parseInt(DisplayProperties.props.getProperty("rows-quest-mc-answ"));
			aCols = Integer.parseInt(DisplayProperties.props.getProperty("cols-quest-mc-answ"));
		} catch (NumberFormatException nfe) {aRows=2; aCols=90;}

		for(int i = 0; i < qst.totalAnswers(); i++) {
			TGObject taggedAnswer = (TGObject)qst.getAnswer(i);	// unformatted
			TGViewer answViewer = new TGViewer (taggedAnswer, aRows, aCols);
			String label = Integer.toString(i+1);
			answViewer.addKeyListener(this);
			// Answer viewers are named "A1", "A2"...; itemStateChanged strips the "A", so a viewer
			// and its button yield the same choice.
			answViewer.setName("A" + label);

			answViewer.setFont (answFont);

			// set the answer to be grayed-out if is non-selectable
			if ( ! canBeAnswered() ) {
				answViewer.setBackground(
					Color.decode(DisplayProperties.props.getProperty("color-bg-item-disabled")));
				answViewer.setEnabled(false);
			}
			else {
				answViewer.setBackground(
					Color.decode(DisplayProperties.props.getProperty("color-bg-item-active")));
				answViewer.setEnabled(true);
			}

			JRadioButton cb = addRadioButton(i);

			answPanel.add(cb);

            answViewer.setEditable(false);
			answLayout.setConstraints (answViewer, lbc);

			answPanel.add (answViewer);
		}	// for each possible answer

		GridBagConstraints scc = new GridBagConstraints();
		scc.fill = GridBagConstraints.BOTH;
		scc.gridheight = 5;
		scc.gridwidth = 4;
		// The answer panel's weighty of 5.0 against 0.3 and 0.5 above gives it most of the spare
		// vertical space.
		scc.gridy = crow++;
		scc.weighty = 5.0;

		mcViewerLayout.setConstraints (answPanel, scc);

		add (answPanel);
	}	// initAnswers

	private void initImagePanel() {
		imagePanel = new ImagePanel(qst.getImages());

		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 2;
		// The image panel takes the next row, between the question and the answers.
		c.gridy = crow++;
		mcViewerLayout.setConstraints (imagePanel, c);
		add (imagePanel);
	}	// initImagePanel

	/**
	 * Load image(s) associated with question.
	 */
	private void initImages()
	{
		// Conversion runs only when raw images exist and none are processed yet, so a rebuild
		// after clearAnswer does not process them twice.
		if (qst.getRawImageCount() > 0 && qst.getImageCount() == 0)
			qst.processImages();
	}	// initImages

	/**
	 * @return true if an answer has been selected by the user
	 */
	public boolean isAnswerComplete() {
        return getUserChoice() > 0;
	}

	// implementation of ItemListener interface

	public void itemStateChanged (ItemEvent ie)  throws QuestException {
		int choice;

		if ( canBeAnswered() ) {
			// The clearing flag suppresses events during a reset. Only SELECTED events count,
			// because the button group also fires DESELECTED for the previously chosen button.
			if ( ! clearing  && ie.getStateChange() == ItemEvent.SELECTED )
			{

                Object stateObj = ie.getItem();
				String label;
                try {
					label = ((Component)stateObj).getName();
					if (label.startsWith("A"))
						label = label.substring(1);
					choice = Integer.parseInt(label);
				} catch (ClassCastException cce) {
					throw new QuestException ("McViewer: invalid event source:" +
						cce.toString());
				} catch (NumberFormatException nfe) {
					throw new QuestException ("McViewer: invalid event source name:" +
						nfe.toString());
				}

				// The choice is stored and the clear flag dropped before the ready event is
				// posted, so listeners see the new state.
				setUserChoice (choice);
				setClear (false);
				postReadyEvent();
			}
		}	// if
	}	// itemStateChanged

	// implementation of KeyListener interface

	// these operations are not used
	public void keyPressed (KeyEvent e) {}
	public void keyReleased (KeyEvent e) {}

	public void keyTyped (KeyEvent e) {
        char ch = e.getKeyChar();

		if (Character.isDigit(ch)) {
			Integer.parseInt(new Character(ch).toString());
			getMaxChoice();
		}	// if Character.isDigit
	}	//keyTyped

	/**
	 * Check the current answer.
     *
	 * @return result of processing the chosen answer
     * @throws QuestionIntegrityException if no answer is chosen or the
     * answer cannot be processed
	 */
	boolean processAnswer() throws QuestionIntegrityException {
		// A value of -1 means no answer has been chosen.
		if (getUserChoice() < 0) {
			throw new QuestionIntegrityException ("User choice not selected");
        }

        boolean retCode = true;
        try {
            retCode = processAnswerPrim (getUserChoice());
    		// The viewer is disabled only after a successful check. On an exception it stays
    		// enabled, and the error is rethrown as QuestionIntegrityException.
    		setEnabled(false);
        } catch (Exception e) {
            throw new QuestionIntegrityException ("Error processing answer: " +
                    e.toString());
        }

        return retCode;
	}

	/**
     * Check current choice for correctness.
     *
     * @param choice The integer representing the choice to be checked
     *
     * @return true if the user choice (<code>choice</code>) is correct
     */
	private final boolean processAnswerPrim (int choice)
	{
		// The choice is passed as a 1-based Integer, the same form addRadioButton reads back from
		// getUserAnswer.
		return qst.processAnswer (new Integer(choice));
	}	// processAnswerPrim

	private void selectAnswerByKey (int int_value)
	{
		try {
			// The key value is 1-based: 3 selects checkBoxSet[2]. Values outside the answer range
			// are ignored.
			checkBoxSet[int_value-1].setSelected(true);
		} catch (ArrayIndexOutOfBoundsException aioobe) {

		}
	}

    /**
     * @param enabled true to enable the viewer and its checkboxes
     *
     */
	public void setEnabled (boolean enabled) {
		super.setEnabled (enabled);
		// checkBoxSet must already be built by init; setQuest calls init before this method.
		for (int i = 0; i < checkBoxSet.length; i++) {
			checkBoxSet[i].setEnabled (enabled);
		}
	}

	/**
     *
     * @param quest Question to associate with this viewer.
     */
	void setQuest (Question quest)
	{
		qst = (MultipleChoiceQuestion)quest;
		// This must be set before init, because addRadioButton and initAnswers read it to
		// preselect the stored answer and grey out the answers.
		canBeAnswered = ! qst.isAnswered();

		init(); 	// initialize screen items, specific to questions
		setEnabled (canBeAnswered);
	}	// setQuest

	private void setUserChoice (int int_value) {
		userChoice = int_value;
	}

}	// McQuestViewer
