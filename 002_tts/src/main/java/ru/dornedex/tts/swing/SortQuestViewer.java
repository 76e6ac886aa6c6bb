/*
 * Shows a question of type "SORT" and lets the user build an order from its answer options by
 * clicking them. The constructor stores the question, fetches its answers into answerSet, and init
 * lays out the question text, a SortList of the options with this viewer as listener, and a
 * SortResultList below. Each click arrives as "A" plus the option's index; the index is appended
 * to the result list and the option is disabled, and once every option is placed the answer is
 * marked complete. processAnswer turns the chosen indices back into option objects for the
 * question.
 */
package ru.dornedex.tts.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ru.dornedex.tts.Question;
import ru.dornedex.tts.SortQuestion;
import ru.dornedex.tts.UnsupportedTypeException;

/**
 * Магистральный класс для отображения вопросов
 * типа SortQuest
 */
public class SortQuestViewer extends QuestViewer implements ActionListener {
    /**
     * отображаемый вопрос
     */
    private SortQuestion qst;

    /**
     * перемешанный список вариантов ответа
     */
    private Vector answerSet;

    /**
     * список вариантов ответа
     */
    private SortList sList;

    /**
     * список ответов
     */
    private SortResultList rList;

    /**
     * размеры полей текста (количество строк и столбцов)
     */
    private int qRows = 1, qCols = 90, aRows = 3, aCols = 90;

    /**
     * служебный конструктор (инициализация по умолчанию)
     */
    protected SortQuestViewer() {
    }
    
    /**
     * инициализация (создание окон)
     */
    public SortQuestViewer(Question qst) {
        this();
        setQuest(qst);
        // Passes true only while the question is unanswered; answerSet must be set before init,
        // because the option list is built from it.
        answerSet = this.qst.getRandomAnswers(!this.qst.isAnswered());
        init();
    }

    /**
      * определяет, можно ли отвечать на вопрос
      */
    public boolean canBeAnswered() {
        return !(qst.isAnswered());
    }

    /**
     * очистить ответ
	 */    
    protected void clearAnswer() {
        // Undoes every click: each option becomes clickable again and the chosen index list is
        // emptied, so actionPerformed can fill it anew.
        for (int i = 0; i < sList.getList().size(); i++) {
            sList.enableItem(i);
        }
        rList.clearList();
        super.clearAnswer();
    }

    /**
     * действия по умолчанию
     */
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();

        // SortList items carry the command "A" followed by their zero-based position, e.g. "A2"
        // for the third option.
        if (cmd.startsWith("A")) {
            // Once every option is placed, further clicks are ignored; the result list never holds
            // more indices than there are options.
            if (rList.getNumberOfElements() >= sList.getList().size()) {
                System.out.println("list is full");
                return;
            }

            cmd = cmd.substring(1).trim();
            try {
                int idx = Integer.parseInt(cmd);

                // The option is disabled so it cannot be picked twice; SortResultList.addElement
                // also rejects an index already present.
                sList.disableItem(idx);
                rList.addElement(new Integer(idx));

                if (this.isClear())
                	this.setClear(false);

                // Example: with three options, clicks A2, A0, A1 give the index list [2, 0, 1],
                // and the third click marks the answer complete.
                if (rList.getNumberOfElements() == sList.getList().size())
                    setAnswerComplete(true);
            } catch (java.lang.NumberFormatException nfe) {
                // A command such as "Ax" whose rest is not a number ends here, with nothing
                // disabled or added.
                System.out.println(new StringBuffer()
                		.append("Internal error processing actionEvent ")
                		.append(ae.toString())
                		.append("\n")
                		.append(nfe.toString())
                		.toString());
            }

        } else if(cmd.equals("CLEAR")) {
            clearAnswer();
        } else {
            System.out.println(new StringBuffer()
            		.append("Invalid command: ")
            		.append(cmd)
            		.toString());
        }
    }

    /**
     * собрать выбранные варианты ответа в порядке,
     * заданном пользователем
     */
    Vector getAnswerList() {
        // Maps each chosen index to the option at that position in the displayed list, e.g.
        // indices [2, 0] give [options[2], options[0]]; the result follows click order and is
        // shorter than the option list if not all were picked.
        Vector labelList = sList.getList();
        Vector indexList = rList.getList();
        Vector retValue = new Vector(indexList.size());
        for (int i = 0; i < indexList.size(); i++)
            retValue.addElement(labelList.elementAt(((Integer) indexList.elementAt(i)).intValue()));
        return retValue;
    }

    /**
     * получить текущий вопрос (associated)
     */
    public Question getQuestion() {
        return qst;
    }
    
    /**
     * инициализация компонентов
     */
	private void init(){
		this.setLayout(new BorderLayout());
		this.setOpaque(false);

        /* Чтение параметров размеров текстовых полей из
         * DisplayProperties
         */
        try {
            // The four parses run in order; if one fails, it and those after it keep their
            // defaults while earlier ones keep the parsed values.
            qRows = Integer.parseInt(DisplayProperties.getProperty("rows-quest-sort-instr"));
            qCols = Integer.parseInt(DisplayProperties.getProperty("cols-quest-sort-instr"));
            aRows = Integer.parseInt(DisplayProperties.getProperty("rows-quest-sort-answ"));
            aCols = Integer.parseInt(DisplayProperties.getProperty("cols-quest-sort-answ"));
        } catch (NumberFormatException nfe) {
        	// if unable to parse properties, simply go ahead with defaults...
        }    

		// задать вопрос
		TGViewer question = new TGViewer(qst.getQuestion(),qRows,qCols);
		question.setEditable(false);
		question.setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-quest")));
        question.setFont(Font.decode(DisplayProperties.getProperty("font-question")));

		this.add("North",question);

		// No title, and this viewer as listener, so each item reports "A" plus its index to
		// actionPerformed.
		sList = new SortList(answerSet,null,this);
        sList.setRows(aRows);
        sList.setColumns(aCols);
		sList.setEnabled(canBeAnswered());

		this.add("Center",sList);

        rList = new SortResultList();
        rList.setDescription("Ваш ответ: ");

		// For a stored answer the result line shows the saved answer string instead of indices;
		// update then refreshes the label, since setDescription and setStringValue do not.
		if(qst.isAnswered() && qst.getUserAnswer()!=null)
		    rList.setStringValue(qst.getUserAnswerString());

        rList.update();
		this.add("South",rList);
	}

    /**
     * обработать ответ через qst
     */
    boolean processAnswer() {
        Vector v = getAnswerList();
        // The viewer and both lists are disabled before the answer is processed, so no further
        // click can change it.
        this.setEnabled(false);

      	return qst.processAnswer(v);
    }

    /**
     * отменить (разрешить) любые действия
     * (в частности, event handling полей списка)
     */
    public void setEnabled(boolean enab) {
        super.setEnabled(enab);
        sList.setEnabled(enab);
        rList.setEnabled(enab);
    }

    /**
     * определить вопрос для отображения
     */
    private void setQuest(Question qst) throws UnsupportedTypeException {
		// Only the type "SORT" is accepted; any other type throws UnsupportedTypeException before
		// the cast.
		if(!"SORT".equals(qst.getType()))
			throw new UnsupportedTypeException(new StringBuffer()
					.append("SortQuestViewer не может просматривать вопросы типа ")
					.append(qst.getType())
					.toString());
		
		this.qst=(SortQuestion)qst;
    }
}
