/*
 * Unit tests of the bank pipeline. ConfigParser reads bank.txt from the working folder, QuestLib
 * is built from it, and BankCompiler serialises it to a file. The tests check the library read
 * back from that file, answer judging for each question type, subset selection, refusal of
 * repeated ids, and details of parsing and shuffling. The helpers build answers in the form
 * processAnswer takes.
 */
package ru.dornedex.tts;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.io.BufferedReader;
import java.util.Vector;

import org.junit.Test;

/** Сборка tts.dat из примера банка и правила разбора заданий. */
public class BankTest {

	/** Текст банка из примера (папка data, из которой идут тесты). */
	static QuestLib parseSample() throws Exception {
		ConfigParser parser = new ConfigParser("bank.txt", "UTF-8");
		parser.parse();
		return new QuestLib(parser);
	}

	/** Из заданий сортировки: ответ из перемешанных пунктов в порядке текстов. */
	static Vector inOrder(SortQuestion q, String[] texts) {
		// For each wanted text in turn, scans the shuffled items and appends every one whose
		// toString equals it. The result therefore follows the order of texts.
		Vector answer = new Vector();
		for (int i = 0; i < texts.length; i++)
			for (int k = 0; k < q.getRandomAnswers().size(); k++)
				if (q.getRandomAnswers().elementAt(k).toString().equals(texts[i]))
					answer.addElement(q.getRandomAnswers().elementAt(k));
		return answer;
	}

	static Vector ints(int[] values) {
		Vector v = new Vector();
		for (int i = 0; i < values.length; i++)
			v.addElement(new Integer(values[i]));
		return v;
	}

	@Test
	public void bankTextBecomesTtsDatThatReadsBack() throws Exception {
		// The temporary output file is deleted when the JVM exits.
		File out = File.createTempFile("tts", ".dat");
		out.deleteOnExit();
		BankCompiler.main(new String[] { "bank.txt", out.getPath() });
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(out));
		QuestLib lib = (QuestLib) in.readObject();
		in.close();
		// Expectations from the sample bank: 9 questions in three chapters, a GROUP question at
		// index 5, and at index 6 a question with image data whose first answer has no text.
		assertEquals(9, lib.size());
		assertEquals("[CH1, CH2, CH3]", lib.getChapters().toString());
		assertEquals("География", lib.getChapValue(1));
		assertEquals("GROUP", lib.getQuestion(5).getType());
		assertNotNull(lib.getQuestion(6).getQuestion().getImageData());
		assertNull(((TGObject) ((MultipleChoiceQuestion) lib.getQuestion(6)).getAnswer(0)).getText());
	}

	@Test
	public void eachTypeIsReadWithItsCorrectAnswerAndJudged() throws Exception {
		QuestLib lib = parseSample();
		MultipleChoiceQuestion mc = (MultipleChoiceQuestion) lib.getQuestion(0);
		assertEquals(1, mc.getDifficulty());
		assertEquals("Два и два дают четыре.", mc.getComment());
		// For the 2 + 2 question, answer 2 is judged right and answer 1 wrong. resetAnswer is
		// called before judging the question again.
		assertTrue(mc.processAnswer(new Integer(2)));
		mc.resetAnswer();
		assertFalse(mc.processAnswer(new Integer(1)));

		SortQuestion sort = (SortQuestion) lib.getQuestion(1);
		assertTrue(sort.processAnswer(inOrder(sort, new String[] { "один", "два", "три", "четыре" })));
		sort.resetAnswer();
		assertFalse(sort.processAnswer(inOrder(sort, new String[] { "два", "один", "три", "четыре" })));

		AssocQuestion assoc = (AssocQuestion) lib.getQuestion(3);
		assertEquals("Страна", assoc.getSrcTitle());
		assertEquals("1-Б,2-В,3-А", assoc.getCorrectAnswerString());
		// An ASSOC answer is a Vector of Integers, one for each source item, holding the index of
		// the chosen target. {1, 2, 0} gives letters[1]=Б, letters[2]=В and letters[0]=А, which
		// matches "1-Б,2-В,3-А".
		assertTrue(assoc.processAnswer(ints(new int[] { 1, 2, 0 })));
		assertFalse(((AssocQuestion) lib.getQuestion(8)).processAnswer(ints(new int[] { 0, 1 })));

		GroupQuestion group = (GroupQuestion) lib.getQuestion(5);
		assertEquals(2, group.getTotalQuestions());
		assertEquals(2, ((Question) group.getQuestList().elementAt(1)).getDifficulty());
		// initQuestion sets the current sub-question, and the right number depends on which one is
		// shown. The ocean question takes 1 and the other takes 2, while 3 fails for either.
		group.initQuestion();
		int correct = group.currentQuestion().getQuestion().getText().contains("океан") ? 1 : 2;
		assertTrue(group.processAnswer(new Integer(correct)));
		group.resetAnswer();
		group.initQuestion();
		assertFalse(group.processAnswer(new Integer(3)));
	}

	@Test
	public void randomSubsetHoldsEveryMatchingQuestionWhenAllAreAsked() throws Exception {
		QuestLib lib = parseSample();
		SubsetOptions all = new SubsetOptions();
		all.minDiff = 1;
		all.maxDiff = 3;
		all.chapterSet = lib.getChapters();
		all.random = true;
		all.numQuestions = 9;
		SubsetOptions one = new SubsetOptions();
		one.minDiff = 1;
		one.maxDiff = 1;
		one.chapterSet = new Vector();
		one.chapterSet.addElement("CH3");
		one.random = true;
		one.numQuestions = 1;
		// Repeated 40 times because selection is random. Asking for 9 of the 9 matches must return
		// them all, and difficulty 1 in CH3 must always give P2. reset is called before each
		// getSubset.
		for (int i = 0; i < 40; i++) {
			lib.reset();
			assertEquals(9, lib.getSubset(all).size());
			lib.reset();
			assertEquals("P2", lib.getSubset(one).getQuestion(0).getId());
		}
	}

	@Test(expected = QuestException.class)
	public void aRepeatedIdIsRefused() throws Exception {
		// Two separate parses give a second instance with an id that is already present, and
		// addQuestion must throw QuestException.
		parseSample().addQuestion(parseSample().getQuestion(0));
	}

	/** Номер правильного ответа может стоять на своей строке. */
	@Test
	public void aCorrectNumberOnItsOwnLine() throws Exception {
		// Inline bank text where the number after @CORRECT stands on the next line.
		ConfigParser parser = new ConfigParser(new BufferedReader(new StringReader(
			"@ID M1\n@DIFF 1\n@TEXT Сколько?\n@ANSWER 1\n@ANSWER 2\n@CORRECT\n2\n@ENDQ\n")));
		parser.parse();
		assertTrue(new MultipleChoiceQuestion(parser, "CH1").processAnswer(new Integer(2)));
	}

	@Test
	public void sortItemsAreShuffledOnceEach() throws Exception {
		SortQuestion sort = (SortQuestion) parseSample().getQuestion(1);
		// Each of 200 reshuffles must still hold exactly the four items.
		for (int i = 0; i < 200; i++)
			assertEquals(4, sort.getRandomAnswers(true).size());
	}
}
