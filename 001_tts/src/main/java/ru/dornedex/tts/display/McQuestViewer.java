package ru.dornedex.tts.display;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import ru.dornedex.tts.MultipleChoiceQuestion;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.QuestionIntegrityException;
import ru.dornedex.tts.TGObject;
import ru.dornedex.tts.UnsupportedTypeException;

/**
	Отображение вопросов типа <code>MC</code> 
	(выбор одного варианта ответа из набора).
*/

public class McQuestViewer extends QuestViewer implements ItemListener
{
	protected MultipleChoiceQuestion qst;
	private CheckboxGroup selector;
	private int userChoice;
	private Checkbox[] checkBoxSet;
	
	private int qRows;
	private int qCols;
	private int aRows;
	private int aCols;
	
	public McQuestViewer()
	{
		super();
	}
	
	public McQuestViewer(Question q) throws UnsupportedTypeException
	{
		this();
		// Only the MC type is accepted. The cast below additionally requires a
		// MultipleChoiceQuestion.
		if (q.getType() != "MC")
			throw new UnsupportedTypeException("Класс McQuestViewer не предназначен для показа вопросов типа " + q.getType());
		setQuest((MultipleChoiceQuestion)q);
	}
	
	/**
		Передает выбранный пользователем вариант вопросу.
		Если на вопрос уже нельзя ответить, возвращает <code>false</code>.
		@throws java.lang.NumberFormatException Ошибка формата типа перечисления.
		@throws ru.dornedex.tts.QuestionIntegrityException Ошибка содержания вопроса.
	*/
	boolean checkAnswer() throws NumberFormatException, QuestionIntegrityException
	{
		// An already answered question returns false without reading the selection.
		if (!canBeAnswered())
			return false;
			
		// Requires a selected checkbox. CheckboxGroup returns null when none is selected.
		String primStr = selector.getSelectedCheckbox().getLabel();
		int userAnswer;
		if (primStr != null)
		{
			// The whole label is parsed, so answers from "10" on are read as they are shown.
			try
			{
				userAnswer = Integer.parseInt(primStr);
			}
			catch (NumberFormatException e)
			{
				throw new QuestionIntegrityException(e.toString());
			}
			// The question receives the 1-based number shown on the label.
			return qst.processAnswer(new Integer(userAnswer));
		}
		else
		{
			throw new QuestionIntegrityException("Пустая строка в списке ответов");
		}
	}
	
	int getUserChoice()
	{
		return userChoice;
	}
	
	/**
		Конструирование и отображение соответствующих вопросу элементов пользовательского
		интерфейса.
	*/
	private void init()
	{
		// GridBagLayout: [ PROMPT ]
		//				  [QUESTION] + 
		//				  [Check|Answer] *N
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);

		// One checkbox per answer. setEnabled() iterates this array.
		checkBoxSet = new Checkbox[qst.totalAnswers()];
		
		// Строка [ PROMPT ]
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;	// Не растягивать
		gbc.insets = new ImportableInsets(DisplayProperties.props, "inset-quest-mc-instr");
		gbc.weighty = 0.3;
		Label l = new Label(qst.getInstruction(), Label.CENTER);
		l.setFont(Font.decode(DisplayProperties.props.getProperty("font-quest-mc-instr")));
		gbl.setConstraints(l, gbc);
		add(l);

		// Строка [QUESTION]
		gbc.weighty = 0.5;
		gbc.fill = GridBagConstraints.BOTH;	// Растянуть в обе стороны
		gbc.gridy = 1;
		gbc.insets = new ImportableInsets(DisplayProperties.props, "inset-quest-mc-quest");
		try
		{
			// Missing keys make parseInt(null) throw, and then both values fall back to 2 rows and
			// 90 columns, even if rows had parsed.
			qRows = Integer.parseInt(DisplayProperties.props.getProperty("rows-quest-mc-quest"));
			qCols = Integer.parseInt(DisplayProperties.props.getProperty("cols-quest-mc-quest"));
		}
		catch (NumberFormatException e)
		{
			qRows = 2;
			qCols = 90;
		}
		TGViewer questViewer = new TGViewer(qst.getQuestion(), qRows, qCols, TextArea.SCROLLBARS_VERTICAL_ONLY);
		questViewer.setText(questViewer.getText());
		questViewer.setEditable(false);
		// The colour keys must exist, because Color.decode rejects null.
		questViewer.setBackground(Color.decode(DisplayProperties.getProperty("color-bg-quest")));
		questViewer.setFont(Font.decode(DisplayProperties.getProperty("font-question")));
		
		gbl.setConstraints(questViewer, gbc);
		add(questViewer);
		
		// Строки [CheckBox|Answer]
		GridBagConstraints gbcChB = new GridBagConstraints();
		GridBagConstraints gbcPr = new GridBagConstraints();
		gbcPr.weighty = 1;
		gbcChB.weighty = 1;
		gbcChB.weightx = 2;
		gbcPr.weightx = 0.2;
		gbcChB.fill = GridBagConstraints.VERTICAL;
		gbcPr.insets = new ImportableInsets(DisplayProperties.props, "inset-quest-mc-check");
		gbcChB.insets = new ImportableInsets(DisplayProperties.props, "inset-quest-mc-answ");
		gbcChB.anchor = GridBagConstraints.EAST;
		gbcPr.anchor = GridBagConstraints.WEST;
		// Each loop pass adds a checkbox to column 0 and its answer to column 1, each placed below
		// the previous one in its column, so every pair shares a row.
		gbcPr.gridy = GridBagConstraints.RELATIVE;	// Первый столбец - выборы
		gbcPr.gridx = 0;
		gbcChB.gridx = 1;				// Варианты ответов - 2 столбец
		
		ScrollPane sp = new ScrollPane();
		Panel innerPanel = new Panel();
		GridBagLayout gbl_ip = new GridBagLayout();
		innerPanel.setLayout(gbl_ip);
		Font defaultFont = Font.decode(DisplayProperties.getProperty("font-answer"));
		innerPanel.setFont(defaultFont);
		int defaultIdx;
		selector = new CheckboxGroup();
		defaultIdx = 0;
		// The stored answer is 1-based. Subtracting one gives the checkbox index, so answer 3
		// preselects index 2. It must be an Integer.
		if (canBeAnswered == false)
		{
			defaultIdx = ((Integer)qst.getUserAnswer()).intValue() - 1;
		}
		
		try
		{
			aRows = Integer.parseInt(DisplayProperties.props.getProperty("rows-quest-mc-answ"));
			aCols = Integer.parseInt(DisplayProperties.props.getProperty("cols-quest-mc-answ"));
		}
		catch (NumberFormatException e)
		{
			aRows = 2;
			aCols = 90;
		}
		
		for (int i = 0; i < qst.totalAnswers(); i++)
		{
			TGObject curAnsw = (TGObject)qst.getAnswer(i);
			TGViewer answerViewer = new TGViewer(curAnsw, aRows, aCols, TextArea.SCROLLBARS_VERTICAL_ONLY);
			answerViewer.setFont(defaultFont);
			
			if (canBeAnswered() == false)
			{
				answerViewer.setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-item-disabled")));
				answerViewer.setEnabled(false);
			}
			else
			{
				answerViewer.setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-item-active")));
				answerViewer.setEnabled(true);
			}
			
			// The label shows the 1-based number that processAnswer() parses back. The name holds
			// the 0-based index.
			String chName = Integer.toString(i + 1);
			Checkbox c = new Checkbox(chName, selector, false);
			c.addItemListener(this);
			checkBoxSet[i] = c;
			c.setName(Integer.toString(i));
			c.setFont(Font.decode(DisplayProperties.getProperty("font-answer")));
			if (canBeAnswered == false && i == defaultIdx)
				c.setState(true);
			
			gbl_ip.setConstraints(c, gbcPr);
			innerPanel.add(c);
			answerViewer.setEditable(false);
			gbl_ip.setConstraints(answerViewer, gbcChB);
			innerPanel.add(answerViewer);
		}
		
		// The answer panel spans all columns from row 2 and takes most of the extra height:
		// weighty 5 against 0.3 and 0.5.
		GridBagConstraints gbcSpFin = new GridBagConstraints();
		gbcSpFin.fill = GridBagConstraints.BOTH;
		gbcSpFin.gridheight = 5;
		gbcSpFin.gridwidth = GridBagConstraints.REMAINDER;
		gbcSpFin.gridy = 2;
		gbcSpFin.weighty = 5;
		gbl.setConstraints(innerPanel, gbcSpFin);
		add(innerPanel);
	}
	
	/**
		Считать вопрос полностью отвеченным, если пользователь указал 
		хотя бы один вариант ответа.
	*/
	public boolean isAnswerComplete()
	{
		try
		{
			// Labels here are always set, so this tracks whether anything is selected. With no
			// selection getSelectedCheckbox() returns null and the catch returns false.
			if (selector.getSelectedCheckbox().getLabel() != null)
				return true;
			else
				return false;
		}
		catch (NullPointerException npe)
		{
			return false;
		}
	}
	/**
		Обработка событий выбора варианта ответа.
	*/
	public void itemStateChanged (ItemEvent ie)
	{
		// Any selection change only signals readiness. The chosen value is read later in
		// processAnswer().
		postReadyEvent();
	}
	
	/**
	 * Проверяет корректность и полноту введенных пользователем данных.
	 * Включает текущий вопрос в число отвеченных.
	 * @return 	Результат обработки ответа вопросом.
	 * @throws	NumberFormatException Внутренняя ошибка - 
	 * невозможно выполнить преобразование.
	 * @throws	QuestionIntegrityException Внутренняя ошибка - 
	 * некорректные данные в вопросе.
	 */
	boolean processAnswer() throws NumberFormatException, QuestionIntegrityException
	{
		// Unlike checkAnswer(), there is no answerability check, and a selection must exist.
		String primStr = selector.getSelectedCheckbox().getLabel();
		int userAnswer;
		if (primStr != null)
		{
			try
			{
				userAnswer = Integer.parseInt(primStr);
			}
			catch (NumberFormatException e)
			{
				throw new QuestionIntegrityException(e.toString());
			}
			try
			{
				return processAnswerPrim(userAnswer);
			}
			catch (Exception e)
			{
				// Any failure inside the question's processing is rewrapped as
				// QuestionIntegrityException.
				throw new QuestionIntegrityException("Error processing answer: " + e.toString());
			}
		}
		else
		{
			throw new QuestionIntegrityException("Пустая строка в списке ответов");
		}
	}
	
	// A group viewer overrides this to hand the answer to the group question.
	boolean processAnswerPrim(int userChoice)
	{
		return qst.processAnswer(new Integer(userChoice));
	}
	
	/**
		Управляет возможностью взаимодействия пользователя и экранных элементов,
		отображающих вопрос.
		@param enable 	Возможность (<code>true</code>) или нет (<code>false</code>) 
		взаимодействия с объектом .
	*/
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		// checkBoxSet exists only after init(). Calling this earlier throws NullPointerException.
		for (int i = 0; i < checkBoxSet.length; i++)
			checkBoxSet[i].setEnabled(enable);
	}
	
	void setQuest(Question q)
	{
		qst = (MultipleChoiceQuestion)q;
		// Must be set before init(), which reads it to preselect and colour the answers.
		canBeAnswered = !qst.isAnswered();
		init();
	}
	
	private void setUserChoice(int userChoice)
	{
		this.userChoice = userChoice;
	}
}
