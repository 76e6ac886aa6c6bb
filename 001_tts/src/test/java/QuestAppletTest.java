/*
 * End-to-end tests of QuestApplet shown in an AppletHost window. The bank is recompiled from
 * bank.txt before each test. Tests press buttons and toggle boxes through Awt, then check
 * getDisplay() and the visible text. One run covers test mode: option checks, nine answers, the
 * statistics table and the return to the start screen. The other covers self-preparation:
 * navigation, the answer comment, statistics, random order and a one-question subset.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.TextField;
import java.util.List;
import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.dornedex.tts.BankCompiler;
import ru.dornedex.tts.display.McQuestViewer;
import ru.dornedex.tts.display.QuestViewer;

/** QuestApplet, запущенный как в README: через AppletHost из папки data. */
public class QuestAppletTest {

	QuestApplet applet;
	Frame frame;

	@Before
	public void start() throws Exception {
		// Rebuilding tts.dat in the working folder before each test means every test starts from
		// the same nine-question sample bank.
		BankCompiler.main(new String[] { "bank.txt" });
		applet = new QuestApplet();
		frame = new AppletHost(applet).show();
	}

	@After
	public void close() {
		applet.stop();
		frame.dispose();
	}

	/**
	 * Calls actionPerformed directly on the test thread, without a button or the event queue.
	 */
	void command(String action) {
		applet.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, action));
	}

	@Test
	public void startShowsSplashWithBankAndModeButtonsOpenOptions() {
		assertEquals("Start", applet.getDisplay());
		// The splash screen must hold exactly three components.
		assertEquals(3, applet.getComponentCount());
		command("TEST");
		assertEquals("TestOptions", applet.getDisplay());
		command("START");
		command("PREP");
		assertEquals("PrepOptions", applet.getDisplay());
	}

	/** Отвечает на показанное задание: MC — вариант 1, SORT и ASSOC — все пункты по порядку. */
	void answer() throws Exception {
		// Takes the first showing viewer; only one question is on screen at a time.
		QuestViewer viewer = (QuestViewer) Awt.all(applet, QuestViewer.class).get(0);
		// Multiple-choice questions are answered by toggling the box labelled "1".
		if (viewer instanceof McQuestViewer) {
			Awt.check(viewer, "1");
			return;
		}
		// For SORT and ASSOC questions, clicking the first item must fill in the "Ваш ответ" line.
		// CLEAR must leave that item clickable again. Every button whose action command starts
		// with "A" is then clicked in screen order.
		List items = Awt.all(viewer, Button.class);
		Awt.click((Button) items.get(0));
		assertFalse(Awt.text(viewer).contains("Ваш ответ: \n"));
		Awt.click(viewer, "CLEAR");
		assertTrue(((Button) items.get(0)).isEnabled());
		for (int i = 0; i < items.size(); i++)
			if (((Button) items.get(i)).getActionCommand().startsWith("A"))
				Awt.click((Button) items.get(i));
	}

	TextField numField() {
		return (TextField) Awt.all(applet, TextField.class).get(0);
	}

	@Test
	public void testModeJob() throws Exception {
		Awt.click(applet, "Тестирование");
		// check toggles each box, so this toggles the easy and hard levels and then "all
		// chapters". The medium level must remain selected, and 9 questions must match.
		Awt.check(applet, "простой");
		Awt.check(applet, "сложный");
		assertTrue(Awt.checkbox(applet, "средний").getState());
		Awt.check(applet, "Все разделы");
		assertTrue(Awt.text(applet).contains("Выбранным настройкам соответствует 9 заданий"));
		// Each invalid count produces its own message: 12 is over the 9 that match, "abc" is not a
		// number and -1 is not above 0. Only 9 reaches TestCard.
		Awt.type(numField(), "12");
		Awt.click(applet, "OK");
		assertTrue(Awt.text(applet).contains("Количество заданий не должно превышать 9"));
		Awt.type(numField(), "abc");
		Awt.click(applet, "OK");
		assertTrue(Awt.text(applet).contains("Количество заданий должно быть числом"));
		Awt.type(numField(), "-1");
		Awt.click(applet, "OK");
		assertTrue(Awt.text(applet).contains("Количество заданий должно быть больше 0"));
		Awt.type(numField(), "9");
		Awt.click(applet, "OK");
		assertEquals("TestCard", applet.getDisplay());

		int right = 0;
		// Each step shows the counter "N<n>(9)". The question is answered and submitted, a right
		// verdict is counted, and Continue is pressed for every question except the ninth.
		for (int n = 1; n <= 9; n++) {
			assertTrue(Awt.text(applet).contains("N" + n + "(9)"));
			answer();
			Awt.click(applet, "Ответить");
			String shown = Awt.text(applet);
			assertTrue(shown, shown.contains("Ответ правильный") || shown.contains("Ответ неправильный"));
			if (shown.contains("Ответ правильный"))
				right++;
			if (n < 9)
				Awt.click(applet, "Продолжить");
		}
		// After the last question, Continue must be disabled.
		assertFalse(Awt.button(applet, "Продолжить").isEnabled());
		Awt.click(applet, "Завершить тестирование");
		assertEquals("Statistics", applet.getDisplay());
		String table = Awt.text(applet);
		assertTrue(table.contains("Результаты тестирования"));
		// The summary line must agree with the right and wrong verdicts counted on screen.
		assertTrue(table, table.contains("Всего: 9; правильных ответов: " + right + "; неправильных: " + (9 - right)));
		// VIEW0 opens the question in the first table row. Returning to the table must remove that
		// viewer again.
		Awt.click(applet, "VIEW0");
		assertFalse(Awt.all(applet, QuestViewer.class).isEmpty());
		Awt.click(applet, "Вернуться к таблице результатов");
		assertTrue(Awt.all(applet, QuestViewer.class).isEmpty());
		Awt.click(applet, "Завершить работу");
		assertEquals("Start", applet.getDisplay());

		// A second run must reach TestCard with OK alone, without entering the options again.
		Awt.click(applet, "Тестирование");
		Awt.click(applet, "OK");
		assertEquals("TestCard", applet.getDisplay());
	}

	@Test
	public void prepModeJob() throws Exception {
		Awt.click(applet, "Самоподготовка");
		Awt.check(applet, "простой");
		Awt.check(applet, "сложный");
		Awt.check(applet, "Все разделы");
		Awt.click(applet, "OK");
		assertEquals("PrepCard", applet.getDisplay());
		// In fixed order, the first question is the 2 + 2 question. Box "1" is judged wrong, and
		// the comment text is shown with the verdict.
		assertTrue(Awt.text(applet).contains("Сколько будет 2 + 2?"));
		assertFalse(Awt.button(applet, "Предыдущий").isEnabled());
		answer();
		Awt.click(applet, "Ответить");
		String shown = Awt.text(applet);
		assertTrue(shown.contains("Ответ неправильный"));
		assertTrue(shown.contains("Два и два дают четыре."));
		Awt.click(applet, "Возврат");
		assertFalse(Awt.button(applet, "Предыдущий").isEnabled());
		Awt.click(applet, "Следующий");
		assertTrue(Awt.text(applet).contains("N2(10)"));
		Awt.click(applet, "Предыдущий");
		assertTrue(Awt.text(applet).contains("N1(10)"));
		assertFalse(Awt.button(applet, "Предыдущий").isEnabled());

		Awt.click(applet, "Результаты");
		assertEquals("Statistics", applet.getDisplay());
		// After one wrong answer, the table counts all 10 questions, with 9 of them unanswered.
		assertTrue(Awt.text(applet).contains("Всего: 10; правильных ответов: 0; неправильных: 1; не отвечено: 9"));
		Awt.click(applet, "VIEW0");
		Awt.click(applet, "Вернуться к таблице результатов");
		Awt.click(applet, "Возврат");
		assertEquals("PrepCard", applet.getDisplay());
		Awt.click(applet, "Завершить");
		assertEquals("PrepOptions", applet.getDisplay());

		// Toggling random order still starts at counter N1.
		Awt.check(applet, "случайный");
		Awt.click(applet, "OK");
		assertTrue(Awt.text(applet).contains("N1(10)"));
		Awt.click(applet, "Завершить");

		// одно задание: оно же последнее
		Awt.check(applet, "сложный");
		// Together with the hard toggle above, these toggles leave chapter CH1 with a single
		// matching question. That question is both first and last, so Next is disabled.
		Awt.check(applet, "средний");
		Awt.check(applet, "Все разделы");
		Awt.check(applet, "CH1");
		Awt.click(applet, "OK");
		assertTrue(Awt.text(applet).contains("N1(1)"));
		assertFalse(Awt.button(applet, "Следующий").isEnabled());
		Awt.click(applet, "Результаты");
		Awt.click(applet, "Возврат");
		Awt.click(applet, "Завершить");
		// Главное меню goes from the options screen back to Start.
		Awt.click(applet, "Главное меню");
		assertEquals("Start", applet.getDisplay());
	}
}
