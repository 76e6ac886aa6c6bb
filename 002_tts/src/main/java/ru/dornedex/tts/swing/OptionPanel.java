/*
 * A Swing panel for picking difficulty levels, chapters, question order (PREP mode) and a question
 * count (TEST mode). It turns those controls into subset constraints and asks the QuestLib how
 * many questions match. init lays out the rows with one GridBagLayout. Check box, chapter selector
 * and count field events clear the status, recompute the matching count and refresh the label and
 * field. They then forward a "QCHG" ActionEvent to the single registered listener.
 */
package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.SimpleSubsetOptions;
import ru.dornedex.tts.SubsetConstraints;

public class OptionPanel
	extends JPanel 
	implements ItemListener, ActionListener, DocumentListener
{
	/**
	 * Initial value of cQuestions, which getNumQuestions returns when there is no count field.
	 */
	public final static int	defaultQuestions = 0;

	private	int			cQuestions = defaultQuestions;
	protected  GridBagLayout 	layout;
	private 	JTextField	numField;  // only for TEST mode ..
	protected  ChapterSelector chapterSelector;
	private 	JCheckBox[] diffBoxes;
	protected JRadioButton	cbOrderedQuestions;
	protected  JRadioButton	cbRandomQuestions;
	protected ButtonGroup	cgrRandomQuestions;
	protected ButtonGroup	cgrDiffBoxes;
	protected Integer		currQuestions;
	protected  Integer		totalQuestions;
	protected JLabel 		statusLine;
	protected String		mode;
	protected QuestLib 		library;
	protected JLabel		questNumLabel;
	
	protected static Font 	fontChapLabel;
	
	/**
	 * Re-entrancy guard for setContLevels, because the check box changes it makes fire
	 * itemStateChanged again.
	 */
	protected transient boolean setContLevelsPending = false;
	/**
	 * Holds only one listener; a second addActionListener call replaces the first.
	 */
	protected transient ActionListener actionListener;
	protected static Font  	    fontDefault;
	protected transient GridBagConstraints numPanelConstraints;
	protected JPanel         numPanel;
	
protected OptionPanel(){
		super();
    }

    public OptionPanel(String mode, QuestLib library) {
		super();
		init(mode, library);
	}
	/**
	 * Only events carrying the chapter selector's command refresh the count. Other events, such as
	 * Enter in the count field, only forward "QCHG".
	 */
	public void actionPerformed(ActionEvent event){
		if ( event.getActionCommand() == ChapterSelector.getActionCommand() ){
			updateStatus();
			validate();
		}
		if (actionListener != null){
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "QCHG"));
		}
	}
	public void addActionListener(ActionListener l) {
		this.actionListener = l;
	}
	protected void addNumField(JPanel panel){
		JLabel numLabel = new JLabel("Введите нужное число заданий: ");
		numLabel.setHorizontalAlignment(SwingConstants.LEFT);
		numLabel.setFont(fontDefault);
		numLabel.setOpaque(false);
		panel.add(numLabel);
		// The field starts at 0, but updateNumLabel and updateStatus overwrite it with the
		// matching count whenever the selection changes.
		numField =  new JTextField(new Integer(0).toString(), 3);
		numField.setName("fldNumQuestions");
		numField.addActionListener(this);
		numField.getDocument().addDocumentListener(this);
		numField.setBackground(
			Color.decode(DisplayProperties.props.getProperty("color-bg-text-entry")));
		panel.add(numField);
	}
    
    /**
     * Builds fresh constraints from the current controls on every call, so the chapter selector
     * and diffBoxes must already exist.
     */
    public int calcCurrQuestions(){
        return library.getSubsetSize(getSubsetOptions());
	}
	public void changedUpdate(DocumentEvent e) {clearStatus();}
	void clearStatus() {setStatus("");}
	protected Vector getChapterList(){
		return chapterSelector.getChapterList();
	}
	public int getCQuestions(){
		return cQuestions;
	}
	public String getCurrQuestionsAsString(){
		StringBuffer s = new StringBuffer("Вы выбрали ");
		s.append(calcCurrQuestions());
		s.append(" заданий из ");
		s.append(totalQuestions);
		return s.toString();
	}
	public QuestLib getLibrary(){return library;}
	/**
	 * Scans from the top level down, so with levels 1 and 3 ticked it returns 3.
	 */
	private int getMaxDiff() throws QuestException
	{ // highest selected level, 0 if none
		int maxDiff = 0;
		for(int i= 2; i >=0; i--) {
			if ( diffBoxes[i].isSelected()){
				maxDiff = i+1;
				break;
			}
		}
		return maxDiff;
	}
	/**
	 * Scans upward, so with levels 2 and 3 ticked it returns 2.
	 */
	private int getMinDiff() throws QuestException
	{ // lowest selected level, 0 if none
		int minDiff = 0;
		for(int i= 0; i < 3; i++) {
			if ( diffBoxes[i].isSelected()){
				minDiff = i+1;
				break;
			}
		}
		return minDiff;
	}
	/**
	 * A non-numeric field text such as "abc" becomes a QuestException carrying a user-facing
	 * message.
	 */
	protected int getNumQuestions() throws QuestException
	{
		try {	
			return numField == null? cQuestions
			: Integer.parseInt(numField.getText());
		} catch (NumberFormatException e){
			throw new QuestException(
				"Количество заданий должно быть числом");
		}
	}
	/**
	 * In modes without the order radio buttons, questions are treated as random.
	 */
	protected boolean getRandomQuestions(){
		return cbRandomQuestions != null ?
			cbRandomQuestions.isSelected() : true;
	}
	private SimpleSubsetOptions getSimpleSubsetOptions()
	{
		SimpleSubsetOptions opt = new SimpleSubsetOptions();
		opt.setMinDiff(getMinDiff());
		opt.setMaxDiff(getMaxDiff());
		// Clones the chapter list so later selector changes do not alter options already built.
		opt.setChapterSet((Vector) getChapterList().clone());
		// The count is read only in TEST mode; other modes pass 0. A QuestException from
		// getNumQuestions propagates out of getSubsetOptions.
		opt.setNumQuestions(mode == "TEST"? getNumQuestions() : 0);
		opt.setRandom(getRandomQuestions() );
		opt.setExpandGroups(mode == "PREP");
		// Sorting by difficulty is tied to random order, so ordered PREP sessions keep library
		// order.
		opt.setSortByDifficulty(opt.isRandom());
		return opt;
	}
	public SubsetConstraints getSubsetOptions()
	{
	    return getSimpleSubsetOptions();
	}
	public int getTotalQuestions(){return library.size();}
	protected void init(String mode, QuestLib library){
		this.mode = mode;
		this.library = library;
		initFont();
		// Any exception while building is printed and swallowed, which can leave the panel partly
		// built.
		setAlignmentX((float)0.5);

		try {
			setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-default")));
			GridBagConstraints gridBagConstraints;
			layout = new GridBagLayout();
			setLayout(layout);
			gridBagConstraints = new GridBagConstraints();
 			gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
			// The order row takes gridy 0 only in PREP mode; initDiffPanel then sets gridy to 1
			// itself.
			if ( mode == "PREP") initOrder(gridBagConstraints);

			initDiffPanel(gridBagConstraints);
			gridBagConstraints.gridy++;

			// Must run before initNumPanel, whose updateNumLabel call counts questions through the
			// chapter selector.
			initChapters(gridBagConstraints);
			gridBagConstraints.gridy++;

 			// initNumPanel uses its own constraints, so the gridy value here only feeds the status
 			// line.
 			initNumPanel(gridBagConstraints);
			// With diffs at 1 and chapters at 2, gridy reaches 5 here for the status line.
			gridBagConstraints.gridy+=2;
			gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
			gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor=GridBagConstraints.CENTER;
			statusLine = new JLabel();
			statusLine.setFont(Font.decode(DisplayProperties.getProperty("font-options-status")));
			statusLine.setHorizontalAlignment(SwingConstants.CENTER);
			layout.setConstraints(statusLine, gridBagConstraints);
			add(statusLine);

		} catch (Exception e1) {
			System.err.println("Unhandled exception details:");
			e1.printStackTrace();
		}
	}
	protected void initChapters(GridBagConstraints gridBagConstraints){
		chapterSelector = new ChapterSelector(this.library);
		chapterSelector.addActionListener(this);
		layout.setConstraints(chapterSelector, gridBagConstraints);
		add(chapterSelector);
	}
	protected void initDiffPanel(GridBagConstraints gridBagConstraints)
	{
        JPanel diffPanel = new JPanel(new FlowLayout());
        diffPanel.setAlignmentX((float)0.);
        JLabel diffLabel = new JLabel("Уровни сложности: ");
        diffLabel.setHorizontalAlignment(SwingConstants.LEFT);
		diffLabel.setFont(fontDefault);
		diffPanel.setOpaque(false);
        diffPanel.add(diffLabel);
        // Exactly three levels; getMinDiff, getMaxDiff and itemStateChanged assume indices 0 to 2.
        diffBoxes = new JCheckBox[3];
        for(int i= 0; i < 3; i++) {
            int key = i + 1;
			diffBoxes[i] = new JCheckBox(Question.DiffDesc[key-1], false);
			diffBoxes[i].addItemListener(
                this);
			diffBoxes[i].setOpaque(false);
			// Names become cbSetLevel1 to cbSetLevel3, and itemStateChanged matches that prefix.
			diffBoxes[i].setName(new StringBuffer("cbSetLevel").
								 append(key).toString());
			diffPanel.add(diffBoxes[i]);
        }
        gridBagConstraints.gridy = 1;
		layout.setConstraints(diffPanel, gridBagConstraints);
        add(diffPanel);
	}
    /**
     * The fonts are static and loaded only once, so every instance shares them.
     */
    protected void initFont(){
		if (fontDefault == null) fontDefault = 
			Font.decode(DisplayProperties.props.getProperty("font-default"));
		if (fontChapLabel == null) fontChapLabel = 
			Font.decode(DisplayProperties.getProperty("font-options-chap-label"));
    }
	protected void initNumPanel(GridBagConstraints gridBagConstraints)
	{
		numPanel = new JPanel(
				new FlowLayout());
			questNumLabel = new JLabel();
			questNumLabel.setFont(fontDefault);
			questNumLabel.setHorizontalAlignment(SwingConstants.LEFT);
			// Runs before addNumField, so numField is still null here and only the label is set.
			updateNumLabel();
			numPanel.add(questNumLabel);
			numPanelConstraints = new GridBagConstraints();
			numPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(numPanel, numPanelConstraints);
			numPanel.setOpaque(false);
			add(numPanel);
			if(mode=="TEST") addNumField(numPanel);
	}
	protected void initOrder(GridBagConstraints gridBagConstraints)
	{
        JPanel orderPanel = new JPanel(new FlowLayout());
        orderPanel.setAlignmentX((float)0.0);
        orderPanel.add(new JLabel("Порядок заданий:"));
    	// The ButtonGroup makes the two buttons exclusive; sequential order is selected by
    	// default.
    	cgrRandomQuestions = new ButtonGroup();
        cbOrderedQuestions = new JRadioButton("последовательный",true);
        cbOrderedQuestions .setOpaque(false);
		cgrRandomQuestions.add(cbOrderedQuestions);
        cbOrderedQuestions.setName("cbOrderedQuestions");
        cbRandomQuestions = new JRadioButton("случайный",false);
        cgrRandomQuestions .add(cbRandomQuestions);
		cbRandomQuestions.setOpaque(false);
		cbRandomQuestions.setName("cbRandomQuestions");
        orderPanel.add(cbOrderedQuestions);
        orderPanel.add(cbRandomQuestions);
        gridBagConstraints.gridy = 0;
		layout.setConstraints(orderPanel, gridBagConstraints);
		orderPanel.setOpaque(false);
		add(orderPanel);
	}
	public void insertUpdate(DocumentEvent e) {}
	/**
	 * Handles check box toggles. A level box fills the gap between levels, and a box named
	 * cbSetAllLevels sets all three. The count is then refreshed and "QCHG" forwarded.
	 */
	public void itemStateChanged(ItemEvent e){
		clearStatus();
		int state  = e.getStateChange();
		try {
			String source = ((Component)e.getSource()).getName();
			System.out.println(source + e.toString());
			if ( source.startsWith("cbSetLevel") ){
				source.substring(10);
				setContLevels();
			} else if ( source.equals( "cbSetAllLevels")){
				for (int i= 0; i<3; i++)
					diffBoxes[i].setSelected(state == ItemEvent.SELECTED);
			}
		} catch (Exception ex) {}
		updateStatus();
		if (actionListener != null){
			actionListener.actionPerformed(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "QCHG"));
		}
	}
	public void removeUpdate(DocumentEvent e) {}
	/**
	 * Forces on and disables every level strictly between the lowest and highest ticked. Example:
	 * ticking levels 1 and 3 gives min 1 and max 3, so only index 1 (level 2) is selected and
	 * disabled. With a single level ticked, min equals max, the range is empty and all boxes stay
	 * enabled.
	 */
	private void setContLevels(){
		// The lock is re-entrant, so the nested call made by setSelected on the same thread enters
		// and is stopped by the flag.
		synchronized (this) {
            if (setContLevelsPending) return;
            setContLevelsPending = true;
            // The flag is cleared in finally, so an exception from a nested call cannot leave it set.
            try {
            int min = getMinDiff();
            int max = getMaxDiff();
            // levels between the lowest and highest selected ones are forced on
            for(int i= 0; i<diffBoxes.length; i++) {
			   // Indices are 0-based while min and max are 1-based levels, hence i >= min and i <
			   // max - 1.
			   if ( i >=min && i < max -1){
					diffBoxes[i].setEnabled(false);
					diffBoxes[i].setSelected(true);
			   } else {
					diffBoxes[i].setEnabled(true);
			   }
			}			
            } finally {
			setContLevelsPending = false;
            }
        }
	}
	private void setCQuestions(int i){
		cQuestions = i;
	}
	void setLibrary(QuestLib library){this.library = library;}
	private void setNumQuestions(int i) { 
		numField.setText(new Integer(i).toString());
	}
	void setStatus(String msg) { statusLine.setText(msg);}
	void setStatusColor(Color color) {statusLine.setForeground(color);}
	/**
	 * Stores the count in currQuestions but leaves cQuestions unchanged, unlike updateStatus.
	 */
	protected void updateNumLabel()
	{
		int count = calcCurrQuestions();
		currQuestions = new Integer(count);
		updateNumLabel(currQuestions );
	}
	/**
	 * Also overwrites the TEST count field with the matching count, replacing whatever the user
	 * typed.
	 */
	protected void updateNumLabel(Integer i) 
	{
		StringBuffer s = new StringBuffer("Выбранным настройкам соответствует ");
		s.append(i.toString());
		s.append(" заданий");
		questNumLabel.setText(s.toString());
        if (numField != null) numField.setText(i.toString() );
		// Re-validates so the label's new width is laid out before repainting.
		validate();
        numPanel.repaint();
        repaint();
	}
    /**
     * Keeps cQuestions and currQuestions in step with the library count, then refreshes the label.
     * numField is set again here, which repeats what updateNumLabel already did.
     */
    protected void updateStatus(){
        setCQuestions(calcCurrQuestions());
		currQuestions = new Integer(cQuestions);
        updateNumLabel(currQuestions);	
        if (numField!= null) numField.setText(currQuestions.toString());
    }
}
