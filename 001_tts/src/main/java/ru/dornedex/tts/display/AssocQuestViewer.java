package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ru.dornedex.tts.AssocQuestion;
import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.Question;

/**
 * Вопрос типа ASSOC 
 */
public class AssocQuestViewer extends QuestViewer implements ActionListener
{
	private AssocQuestion assocQuest;				// Обрабатываемый вопрос
	private SortList source;				// Лист с элементами исходной последовательности
	private SortList target;				// Лист с элементами результирующей последовательности
	private String sourceDesc;
	private String targetDesc;
	private SortResultList display;			// Лист для отображения хода ответа
	private int sRows = 3;					// Количество отображаемых строк в исходной последовательности
	private int sCols = 40;					// Количество отображаемых колонок в исходной последовательности
	private int tRows = 4;					// ... в результирующей последовательности
	private int tCols = 30;					// ... в результирующей последовательности
	
	/**
	 * Конструктор по умолчанию.
	 * Доступен только внутри класса.
	 */
	protected AssocQuestViewer()
	{
	}
	
	/**
	 * Конструктор с заданием нового вопроса.
	 */
	public AssocQuestViewer(Question q) throws QuestException
	{
		// The cast comes first, so a Question of another class fails with ClassCastException
		// before any type check.
		this((AssocQuestion)q);
	}

	/**
	 * Конструктор с заданием ассоциативного вопроса.
	 */
	public AssocQuestViewer(AssocQuestion q) throws QuestException
	{
		this();
		// The question must be stored before init(), which reads it to build every list.
		setQuestion(q);
		init();
	}
	
	/** Обработчик событий. Реагирует на нажатие кнопки.
		 @param e Событие .
	**/
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Commands starting with "A" carry a source item index after the letter: "A2" and "A 2"
		// both give index 2.
		if (command.startsWith("A"))
		{									// Event came from list or active item
			// Items are accepted only while the answer holds fewer entries than the source list,
			// so there is at most one entry per source item.
			if (display.getNumberOfElements() < source.getList().size())
			{	// Could add more items
				String primStr = command.substring(1).trim();
				try
				{
					int src = Integer.parseInt(primStr);
					// Highlighting and target state change only when addElement returns something
					// other than -1.
					if (display.addElement(new Integer(src)) != -1)
					{
						// Инициируем переход подсветки
						source.incActiveItem();
						// Целевой список также переключаетим
						target.disableItem(src);
						// The answer becomes complete exactly when every source item has an entry.
						if (display.getNumberOfElements() == source.getList().size())
						{
							setAnswerComplete(true);
						}
					}
				}
				catch (NumberFormatException nfe)
				{
					// A non-numeric index is logged and ignored, and the answer stays as it was.
					System.out.println("Internal error processing actionEvent " +
										e.toString() + "\n" + nfe.toString());
				}
			}
			else
			{	// Список уже заполнен - можно проигнорировать.
				System.out.println("list is full");
			}
		}
		else if (command.equals("CLEAR"))
		{
			// This branch resets only the highlighting, the target items and the completion flag.
			source.setActiveItem(0);
			for (int i = 0; i < target.getList().size(); i++)
			{
				target.enableItem(i);
			}
			setAnswerComplete(false);
		}
		else
		{
			System.out.println("Invalid command: " + command);
		}
	}
	
	/**
	 * @return 	<code>true</code> Пользователь <strong> не </strong>
	 * ответил на вопрос. <br>
	 * <code>false</code> Пользователь ответил на данный вопрос.
	 * @see	ru.dornedex.tts.AssocQuestion#isAnswered
	 * @see ru.dornedex.tts.display.QuestViewer#canBeAnswered
	 */
	public boolean canBeAnswered()
	{
		// Answerability is the inverse of the question's answered flag. init() uses it to choose
		// between the locked and the interactive layout.
		return !assocQuest.isAnswered();
	}
	
	/**
	 * Возвращает текущий отображаемый вопрос.
	 */
	public AssocQuestion getQuestion()
	{
		return assocQuest;
	}
	
	/**
	 * Инициализация и отображение вопроса
	 */
	private void init()
	{
		// Построить пользовательский интерфейс
		setLayout(new BorderLayout());

		// Заголовок (инструкция)
		Label l = new Label(assocQuest.getInstruction());
		l.setAlignment(Label.CENTER);
		add("North", l);
		
		// Контейнер для ассоциируемых листов (исходного и целевого)
		// Исходный лист
		sourceDesc = assocQuest.getSrcTitle();
		if ("".equals(sourceDesc)) 
			sourceDesc = null;
			
		source = new SortList(assocQuest.getSrcItemList(), sourceDesc);
		// Попробуем загрузить актуальные значения количества строк и колонок
		try
		{
			// Configured values replace the 3x40 defaults. A missing key makes parseInt(null)
			// throw NumberFormatException. The NullPointerException catch covers props being
			// unset. If rows parses but cols does not, the new row count is kept.
			sRows = Integer.parseInt(DisplayProperties.getProperty("rows-quest-assoc-source"));
			sCols = Integer.parseInt(DisplayProperties.getProperty("cols-quest-assoc-source"));
		}
		catch (NullPointerException npe)	{}
		catch (NumberFormatException nfe)	{}
		source.setRows(sRows);
		source.setColumns(sCols);
		// An answered question shows all source items disabled and unselectable. Otherwise
		// highlighting starts at item 0.
		if (!canBeAnswered())
		{
			source.setSelectable(false);
			for (int i = 0; i < source.getList().size(); i++)
			{
				source.disableItem(i);
			}
		}
		else
		{
			source.setSelectable(true);
			source.setActiveItem(0);
		}
		
		// Целевой лист
		targetDesc = assocQuest.getTargetTitle();
		if ("".equals(targetDesc)) 
			targetDesc = null;
		target = new SortList(assocQuest.getDstItemList(), targetDesc, this, true);
		target.setCharLabel(true);
		try
		{
			// Same override rules as for the source list, with defaults of 4 rows and 30 columns.
			tRows = Integer.parseInt(DisplayProperties.getProperty("rows-quest-assoc-target"));
			tCols = Integer.parseInt(DisplayProperties.getProperty("cols-quest-assoc-target"));
		}
		catch (NullPointerException npe)	{}
		catch (NumberFormatException nfe)	{}
		target.setColumns(tCols);
		target.setRows(tRows);
		target.setEnabled(canBeAnswered());
		
		// Source and target sit side by side in two equal cells.
		Panel source_target = new Panel(new GridLayout(1, 2));	
		
		source_target.add(source);
		source_target.add(target);
		
		add("Center", source_target);
		
		display = new SortResultList();
		display.setDescription("Ваш ответ: ");
		
		// Restores an earlier answer. A stored answer that is not a Vector is logged and not
		// shown.
		if (assocQuest.isAnswered() && assocQuest.getUserAnswer() != null)
		{	// Отобразить ранее данные ответы пользователя
			try
			{
				display.setList((Vector)assocQuest.getUserAnswer());
			}
			catch (ClassCastException cce)
			{
				System.out.println(cce.toString());
			}
		}
		// Character mode is set before update() so the first redraw already uses it.
		display.setCharDisplay(true);
		display.update();
		display.addActionListener(this);
		add("South", display);
	}
	
	/**
	 * Проверяет корректность и полноту введенных пользователем данных.
	 * Включает текущий вопрос в число отвеченных.
	 * @return <code>true</code> В случае корректно введенных данных.
	 */
	boolean processAnswer()
	{
		// Passes the collected entries to the question, which decides whether they are correct.
		return assocQuest.processAnswer(display.getList());
	}
	
	/**
	 * Управляет возможностью взаимодействия пользователя и экранных элементов,
	 * отображающих вопрос. Индицация при этом производится методами изменения цвета
	 * соответствующих элементов.
	 * @param	enable	Возможность <code>true</code> или нет <code>false</code>
	 * взаимодействия с объектом.
	 */
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		// Enabling also moves the highlight back to the first source item. Disabling only stops
		// selection. Colours are refreshed in both cases.
		if (enable)
		{
			source.setSelectable(true);
			source.setActiveItem(0);
		}
		else
		{
			source.setSelectable(false);
		}
		source.updateItemColors();
		
		display.setEnabled(enable);
	}
	
	private void setQuest(AssocQuestion quest) throws QuestException
	{
		if (quest.getType() != "ASSOC")
			throw new QuestException("ASSOC question expected");
		assocQuest = quest;
	}
	
	/**
	 * Only questions of type ASSOC are accepted. For any other type QuestException is thrown and
	 * the field stays unchanged.
	 */
	private void setQuestion(AssocQuestion quest) throws QuestException
	{
		if (quest.getType() != "ASSOC")
			throw new QuestException("ASSOC question expected");
		assocQuest = quest;
	}
	
	/**
	 * Получает вопрос типа ASSOC для обработки.
	 */
	private void setQuestion(Question q) throws QuestException
	{
		if (q.getType() != "ASSOC")
			throw new QuestException("ASSOC question expected");
		this.setQuestion((AssocQuestion)q);
	}
}
