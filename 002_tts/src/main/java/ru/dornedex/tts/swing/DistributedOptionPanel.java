/*
 * Builds the option panel for choosing a subset of questions from a DistributedQuestLib, where the
 * user sets how many questions to take at each difficulty level. The panel holds the chapter
 * selection, a warning text, a DistributionPanel with one field per level and a status line.
 * Actions from the distribution fields are passed on to the registered listener as "DATA_CHANGED".
 * All other actions enable the distribution fields and go to the superclass. updateStatus recounts
 * questions per level for the chosen chapters and sets these counts as limits on the fields.
 * getSubsetOptions then turns the field values and chapters into DistributedSubsetOptions.
 */
package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import ru.dornedex.tts.DistributedQuestLib;
import ru.dornedex.tts.DistributedSubsetOptions;
import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.SubsetConstraints;

/**
 * Панель опций выборки с распределением заданий по уровням сложности.
 */
public class DistributedOptionPanel extends OptionPanel {
	/**
	 * Per-level question counts; it stays disabled until the first action that does not come from
	 * a distribution field.
	 */
	private DistributionPanel distPanel;
	
	private static final String message =
		"Внимание! Количество заданий можно уменьшить, задав новые значения в окошках уровней сложности.";

	
	/**
	 * Other library types are rejected, because init and updateStatus cast the library to
	 * DistributedQuestLib.
	 */
	public DistributedOptionPanel(String mode, QuestLib lib) {
		if (lib instanceof DistributedQuestLib)	init (mode, lib);
		else 
			throw new QuestException("DistributedOptionPanel: constructor requires a DistributedQuestLib or its child");
	}
	
	public void actionPerformed(ActionEvent ae) {
		// Edits in the distribution fields only notify the listener and do not go to the
		// superclass handler.
		if (ae.getActionCommand() == DistributionInput.getActionCommand()) {
			if (actionListener != null) 
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DATA_CHANGED"));
		}
		else {
			// Any other action, such as a chapter change, first enables the distribution fields.
			distPanel.setEnabled(true);
			super.actionPerformed(ae);
		}
	}

	/**
	 * The current count is the sum of the per-level fields, not a count derived from the chapters.
	 */
	public int calcCurrQuestions() {
		return distPanel.getTotal();
	}

	/**
		Возвращает опции выборки по типу, соответствующие текущим установкам в дизайн-панели.
	*/
	SubsetConstraints getConstraints() {
		// Carries only the chapter set and no difficulty data, so updateStatus gets per-level
		// counts over every level of the chosen chapters.
		SubsetConstraints ss = new SubsetConstraints();
		ss.setChapterSet(getChapterList());
		ss.setExpandGroups(false);
		return ss;
	}

	/**
		Возвращает опции выборки по сложности, соответствующие текущим установкам в дизайн-панели.
	*/
	DistributedSubsetOptions getDistributedSubsetOptions() {
		// The field values give the count wanted per level; min and max limit the range of levels
		// read from them.
		DistributedSubsetOptions ss = new DistributedSubsetOptions(distPanel.getValues());
		ss.setChapterSet(getChapterList());
		ss.setMaxDiff(distPanel.getMaxDiff());
		ss.setMinDiff(distPanel.getMinDiff());
		ss.setExpandGroups(false);
		return ss;
	}
		
	/**
		Возвращает опции выборки, соответствующие общим текущим установкам в дизайн-панели.
	*/
	public SubsetConstraints getSubsetOptions() {
		return getDistributedSubsetOptions();
	}

	protected void init(String aMode, QuestLib aLib) {
		int[] distr;
		
		mode = aMode;
		library = aLib;
		totalQuestions = new Integer (library.size());
		// The distribution of the whole library gives the starting values of the fields, before
		// any chapter is chosen.
		distr = ((DistributedQuestLib)library).getDiffDistribution();
		
		initFont();
		setAlignmentX(0.5f);

		GridBagConstraints gbc = new GridBagConstraints();
		layout = new GridBagLayout();
		setBackground (Color.decode(DisplayProperties.props.getProperty("color-bg-default")));
		setLayout(layout);

		gbc.gridwidth = GridBagConstraints.REMAINDER;

		if (mode == "PREP")
			initOrder(gbc);
		initChapters(gbc);
	
		initMessage();

		// distPanel is created in every mode; calcCurrQuestions, isDataValid, updateStatus
		// and actionPerformed all use it.
		initDistPanel(distr);

		gbc.gridy += 3;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.CENTER;

		statusLine = new JLabel();
		statusLine.setFont(Font.decode(DisplayProperties.getProperty("font-options-status")));
		statusLine.setHorizontalAlignment(SwingConstants.CENTER);
		layout.setConstraints(statusLine, gbc);
		add(statusLine);
	}
	
	/**
	 * Инициализирует панель распределения заданий
	 * @param total распределение заданий по уровням сложности
	 */
	protected void initDistPanel(int[] total) {
		try {
			distPanel = new DistributionPanel(total);
			// Disabled at start; it is enabled in actionPerformed.
			distPanel.setEnabled(false);
			GridBagConstraints gbc = new GridBagConstraints(); 
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			layout.setConstraints(distPanel, gbc);
			add(distPanel);
		} catch (Exception e) {
			// Any failure while building the panel is rethrown as a QuestException that carries
			// the cause text.
			throw new QuestException("Cannot build distribution panel: " + e.toString());
		}
	}

	private void initMessage(){
		JTextArea txtMessage = new JTextArea(message,1,30);
		txtMessage.setEditable(false);
		txtMessage.setLineWrap(true);
		txtMessage.setWrapStyleWord(true);
		txtMessage.setOpaque(false);
		// The padding comes from the "inset-card-test-message" settings in DisplayProperties.
		ImportableInsets ins = new ImportableInsets(DisplayProperties.getProperties(), "inset-card-test-message");
		txtMessage.setBorder(new EmptyBorder(ins));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy=1; 
		gbc.fill=GridBagConstraints.BOTH;
		gbc.gridwidth=GridBagConstraints.REMAINDER; 
		layout.setConstraints(txtMessage, gbc);
		add(txtMessage);
	
	}

	/**
		Проверяет корректность указанных заданий выборки.
		При некорректных данных бросает QuestException, иначе возвращает true.
	*/
	boolean isDataValid() throws QuestException {
		// Field ranges are checked first, so a range error is reported before an empty chapter
		// choice.
		if (!distPanel.areFieldsInRange())
			throw new QuestException("Некорректный выбор количества заданий");
		if ((getChapterList() == null) || (getChapterList().size() == 0))
			throw new QuestException("Вы должны выбрать хотя бы один раздел");
		return true;
	}

	protected void updateStatus() {
		// Each field's limit becomes the number of questions at that level in the chosen chapters,
		// which stops a field from asking for more than exist.
		int[] q = ((DistributedQuestLib)library).getDiffDistribution(this.getConstraints());
		distPanel.setLimits(q);
	}

}
