package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ru.dornedex.tts.Question;
import ru.dornedex.tts.SortQuestion;
import ru.dornedex.tts.UnsupportedTypeException;

/**
 * Sort question: the user clicks answer items in the desired order. Each click disables that item
 * and appends its index to the result list. The answer is complete once every item has been
 * picked.
 */
public class SortQuestViewer extends QuestViewer implements ActionListener {
	private SortQuestion qst;
	private Vector answerSet;
	private SortList sList;
	private SortResultList rList;
	private int qRows = 1,
					qCols = 90,
					aRows = 3,
					aCols = 90;

	SortQuestViewer() {
	}

	public SortQuestViewer(Question q) {
		this();
		setQuest(q);
		/* Generate a random answer set. */
		answerSet = qst.getRandomAnswers();
		init();
	}

	/**
	 * The ActionCommand string is either "A" followed by the index of the
	 * chosen item, or "CLEAR".
	 */
	public void actionPerformed(ActionEvent ev) {
		String command = ev.getActionCommand();

		if (command.startsWith("A")) {
			/* there are still extra entries to enter - otherwise do nothing */
			if (rList.getNumberOfElements() < sList.getList().size()) {
				String num = command.substring(1);
				num = num.trim();
				try {
					int intNum = Integer.parseInt(num);
					/* disable entry in Question Display at this index */
					sList.disableItem(intNum);
					rList.addElement(new Integer(intNum));
					if (rList.getNumberOfElements() == sList.getList().size()) {
						/* All entries in list have been entered */
						setAnswerComplete(true);
					}
				} catch (NumberFormatException nfe) {
					System.out.println("Internal error processing actionEvent " + ev.toString() + "\n" + nfe.toString());
				}
			} else {
				System.out.println("list is full");
			}

		} else if (command.equals("CLEAR")) {
			/* re-enable all items of the answer list */
			for (int i = 0; i < sList.getList().size(); i++) {
				sList.enableItem(i);
			}
			setAnswerComplete(false);
		} else {
			System.out.println("Invalid command: " + command);
		}
	}
	public boolean canBeAnswered() {
		return (!qst.isAnswered());
	}
	/**
	 * Maps the entered indices back to answer objects. For example, picks 2 then 0 give
	 * answerSet[2], answerSet[0].
	 */
	Vector getAnswerList() {
		/* Construct a list from the answers in rlist and the answerSet. */
		java.util.Vector answers = sList.getList();
		java.util.Vector enteredIndices = rList.getList();
		Vector answerList = new Vector(enteredIndices.size());
		for (int i = 0; i < enteredIndices.size(); i++) {
			/* answer indices are in the order in which they were entered */
			int idx = ((Integer)enteredIndices.elementAt(i)).intValue();
			answerList.addElement(answers.elementAt(idx));
		}			
		return answerList;
	}

	private void init() {

		setLayout(new BorderLayout());

		// A failed parse stops the remaining reads. Values parsed before it are kept, and the rest
		// keep their defaults.
		try {
			qRows = Integer.parseInt(DisplayProperties.getProperty("rows-quest-sort-instr"));
			qCols = Integer.parseInt(DisplayProperties.getProperty("cols-quest-sort-instr"));
			aRows = Integer.parseInt(DisplayProperties.getProperty("rows-quest-answ-instr"));
			aCols = Integer.parseInt(DisplayProperties.getProperty("cols-quest-answ-instr"));
		} catch (NumberFormatException ex) {
			// keep the default sizes
		}

		// question

		Panel panNorth = new Panel(new BorderLayout());
		TGViewer tgv = new TGViewer(qst.getQuestion(), qRows, qCols, TextArea.SCROLLBARS_VERTICAL_ONLY);
		tgv.setEditable(false);
		tgv.setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-quest")));
		tgv.setFont(Font.decode(DisplayProperties.getProperty("font-question")));
		panNorth.add("North", tgv);
		add("North", panNorth);

		/* answer list */
		sList = new SortList(answerSet, null, this);
		sList.setRows(aRows);
		sList.setColumns(aCols);
		// For an answered question the items start disabled.
		sList.setEnabled(canBeAnswered());

		add("Center", sList);

		/* ========== result list ============= */
		rList = new SortResultList();
		rList.setDescription("Ваш ответ: ");
		rList.addActionListener(this);
		// A stored answer is shown as its string instead of an index list.
		if (qst.isAnswered() && qst.getUserAnswer() != null) {
			rList.setStringValue(qst.getUserAnswerString());
		}
		rList.update();
		add("South", rList);
	}
	boolean processAnswer() {
		Vector answerList = getAnswerList();
		return qst.processAnswer(answerList);
	}
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		sList.setEnabled(b);
		rList.setEnabled(b);
	}
	private void setQuest(Question q) throws UnsupportedTypeException {
		if (q.getType() != "SORT") {
			throw new UnsupportedTypeException("SortQuestViewer не может просматривать вопросы типа " + q.getType());
		}
		qst = (SortQuestion)q;
	}
}
