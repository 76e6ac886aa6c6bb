/*
 * Checks bank compilation and question logic against the sample bank.txt read from the working
 * folder. parseSample parses it as UTF-8 into a DistributedQuestLib, which most tests use. The
 * tests cover compiling to a temporary tts.dat and reading it back, how each question type judges
 * right and wrong answers, subsets drawn at random, refusal of a repeated id, continuation lines,
 * and a teacher's set that contains a group. inOrder and ints build the answer vectors that
 * processAnswer takes.
 */
package ru.dornedex.tts;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.io.BufferedReader;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** Сборка tts.dat (DistributedQuestLib) из примера банка и правила разбора заданий. */
public class BankTest {

	/** Текст банка из примера (папка data, из которой идут тесты). */
	static DistributedQuestLib parseSample() throws Exception {
		ConfigParser parser = new ConfigParser("bank.txt", "UTF-8");
		parser.parse();
		return new DistributedQuestLib(parser);
	}

	/**
	 * For each text in order, it adds every shuffled answer object whose toString equals that
	 * text. A text with no match is skipped, so a wrong text gives a shorter answer.
	 */
	static Vector inOrder(SortQuestion q, String[] texts) {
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
		// A temporary output file, deleted when the JVM exits, so the test does not overwrite the
		// tts.dat that TeacherTest uses.
		File out = File.createTempFile("tts", ".dat");
		out.deleteOnExit();
		// The second argument sets the output path.
		BankCompiler.main(new String[] { "bank.txt", out.getPath() });
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(out));
		DistributedQuestLib lib = (DistributedQuestLib) in.readObject();
		in.close();
		assertEquals(9, lib.size());
		ChapterList chapters = lib.getChapterList();
		assertEquals(3, lib.getChapters().size());
		assertEquals("География", chapters.getDescription(3));
		// Question 5's chapter is a level-2 chapter whose top chapter is CH2.
		int ndx = lib.getQuestion(5).getChapNdx();
		assertEquals("Океаны и материки", chapters.getDescription(ndx));
		assertEquals(2, chapters.getLevel(ndx));
		assertEquals("CH2", chapters.getLabel(chapters.getTopNdx(ndx)));
		assertEquals(3, lib.getDiffDistribution()[1]);
		assertNotNull(lib.getQuestion(6).getQuestion().getImageData());
	}

	@Test
	public void eachTypeIsReadWithItsCorrectAnswerAndJudged() throws Exception {
		QuestLib lib = parseSample();
		MultipleChoiceQuestion mc = (MultipleChoiceQuestion) lib.getQuestion(0);
		assertEquals("Два и два дают четыре.", mc.getComment());
		assertTrue(mc.processAnswer(new Integer(2)));
		// Clears the first judgement so the wrong answer is judged on its own.
		mc.resetAnswer();
		assertFalse(mc.processAnswer(new Integer(1)));

		SortQuestion sort = (SortQuestion) lib.getQuestion(1);
		assertTrue(sort.processAnswer(inOrder(sort, new String[] { "один", "два", "три", "четыре" })));
		sort.resetAnswer();
		assertFalse(sort.processAnswer(inOrder(sort, new String[] { "два", "один", "три", "четыре" })));

		AssocQuestion assoc = (AssocQuestion) lib.getQuestion(3);
		assertEquals("1-Б,2-В,3-А", assoc.getCorrectAnswerString());
		// Zero-based letter indices: item 1 → 1 (Б), item 2 → 2 (В), item 3 → 0 (А), matching
		// "1-Б,2-В,3-А".
		assertTrue(assoc.processAnswer(ints(new int[] { 1, 2, 0 })));
		assertFalse(((AssocQuestion) lib.getQuestion(8)).processAnswer(ints(new int[] { 0, 1 })));

		GroupQuestion group = (GroupQuestion) lib.getQuestion(5);
		group.initQuestion();
		// initQuestion picks one member of the group, so the right choice depends on the text
		// shown: 1 if it mentions "океан", otherwise 2.
		int correct = group.currentQuestion().getQuestion().getText().contains("океан") ? 1 : 2;
		assertTrue(group.processAnswer(new Integer(correct)));
		group.resetAnswer();
		assertFalse(group.processAnswer(new Integer(3)));
	}

	@Test
	public void randomSubsetsHoldEveryMatchingQuestionWhenAllAreAsked() throws Exception {
		DistributedQuestLib lib = parseSample();
		// With these counts, the test subset holds all 9 questions. The prep subset, with groups
		// expanded, holds 10 because expanding a group adds its members.
		DistributedSubsetOptions test = new DistributedSubsetOptions(new int[] { 0, 3, 3, 3 });
		Vector chapters = new Vector();
		chapters.addElement("CH1");
		chapters.addElement("CH2");
		chapters.addElement("CH3");
		test.setChapterSet(chapters);
		SimpleSubsetOptions prep = new SimpleSubsetOptions();
		prep.setRandom(true);
		prep.setExpandGroups(true);
		prep.setChapterSet(chapters);
		// Selection is random, so the run is repeated 40 times. The library and the counters are
		// reset before each draw.
		for (int i = 0; i < 40; i++) {
			lib.reset();
			test.resetCounters();
			assertEquals(9, lib.getSubset(test).size());
			lib.reset();
			assertEquals(10, lib.getSubset(prep).size());
		}
	}

	@Test(expected = QuestException.class)
	public void aRepeatedIdIsRefused() throws Exception {
		// Two separate parses give two question objects with the same id; adding the second must
		// throw QuestException.
		parseSample().addQuestion(parseSample().getQuestion(0));
	}

	/** Строки с @ внутри продолжают значение; номер правильного ответа может стоять на своей строке. */
	@Test
	public void anAtInsideATextAndACorrectNumberOnItsOwnLine() throws Exception {
		// The line "user@host верен?" has no leading @, so it continues the text and is joined
		// with a space. The correct-answer number sits on its own line after @CORRECT.
		ConfigParser parser = new ConfigParser(new BufferedReader(new StringReader(
			"@ID M1\n@DIFF 1\n@TEXT Адрес\nuser@host верен?\n@ANSWER да\n@ANSWER нет\n@CORRECT\n2\n@ENDQ\n")));
		parser.parse();
		MultipleChoiceQuestion q = new MultipleChoiceQuestion(parser, "CH1");
		assertEquals("Адрес user@host верен?", q.getQuestion().getText());
		assertTrue(q.processAnswer(new Integer(2)));
	}

	/** Набор преподавателя с группой, выбранный так, как его выбирает QuestAppletSwing. */
	@Test
	public void teachersSetWithAGroupGivesEachQuestionOnce() throws Exception {
		DistributedQuestLib lib = parseSample();
		SubsetDefinition set = new SubsetDefinition(lib, null);
		// Empties the set before exactly three questions are added.
		set.removeAll();
		set.addQuestion(lib.getQuestion(2));
		set.addQuestion(lib.getQuestion(3));
		set.addQuestion(lib.getQuestion(5));
		set.setLimit(3);
		for (int i = 0; i < 100; i++) {
			lib.reset();
			QuestLib test = lib.getSubset(set);
			String[] ids = new String[test.size()];
			for (int k = 0; k < ids.length; k++)
				ids[k] = test.getQuestion(k).getUniqueId();
			Arrays.sort(ids);
			String got = Arrays.asList(ids).toString();
			// Over 100 draws, the group always contributes exactly one of its two members, chosen
			// at random, next to A3 and G1.
			assertTrue(got, got.equals("[A3, G1, G3.1]") || got.equals("[A3, G1, G3.2]"));
		}
	}
}
