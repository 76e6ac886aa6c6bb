/*
 * Jobs of a student in the Swing program, each starting from a fresh setup. Gui errors are
 * cleared, the bank is compiled, user.dat is deleted and the program is launched through main. The
 * newest frame holds the applet. Helpers log in, set counts per difficulty, answer questions and
 * select table rows, each through Gui so that actions run on the event thread and the test waits
 * for them. After each test, every frame except Teacher windows is disposed.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.dornedex.tts.BankCompiler;
import ru.dornedex.tts.DistributedQuestLib;
import ru.dornedex.tts.SubsetDefinition;
import ru.dornedex.tts.swing.FileChooserFrame;
import ru.dornedex.tts.swing.DisplayProperties;
import ru.dornedex.tts.swing.McQuestViewer;
import ru.dornedex.tts.swing.QuestViewer;
import ru.dornedex.tts.swing.StatDisplay;
import ru.dornedex.tts.swing.TestScreen;

/** Работы студента в QuestAppletSwing, запущенном через main из папки data. */
public class StudentTest {

	QuestAppletSwing applet;
	Frame frame;

	@Before
	public void start() throws Exception {
		// Exceptions queued by an earlier test would otherwise fail this test's first idle.
		Gui.errors.clear();
		BankCompiler.main(new String[] { "bank.txt" });
		// Without user.dat, the normal mode buttons are shown rather than a special test.
		new File("user.dat").delete();
		open();
	}

	void open() throws Exception {
		QuestAppletSwing.main(new String[0]);
		Gui.idle();
		Frame[] frames = Frame.getFrames();
		// main has just opened the newest frame.
		frame = frames[frames.length - 1];
		applet = (QuestAppletSwing) Gui.find(frame, QuestAppletSwing.class);
	}

	@After
	public void close() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (!(frames[i] instanceof Teacher))
				frames[i].dispose();
	}

	void login(String id) throws Exception {
		// On the splash screen, the first showing text field is the login field.
		Gui.type((JTextField) Gui.shown(applet, JTextField.class).get(0), id);
	}

	/** Задаёт число заданий каждого уровня сложности. */
	void counts(String easy, String middle, String hard) throws Exception {
		// The three count fields are, in screen order, easy, middle and hard.
		List fields = Gui.shown(applet, JTextField.class);
		Gui.type((JTextField) fields.get(0), easy);
		Gui.type((JTextField) fields.get(1), middle);
		Gui.type((JTextField) fields.get(2), hard);
	}

	void click(String label) throws Exception {
		Gui.click(applet, label);
	}

	/** Отвечает на показанное задание: MC — вариант 1, SORT и ASSOC — все пункты по порядку. */
	void answer() throws Exception {
		QuestViewer viewer = (QuestViewer) Gui.shown(applet, QuestViewer.class).get(0);
		if (viewer instanceof McQuestViewer) {
			// Multiple-choice questions are answered by clicking the first radio button on the
			// event thread.
			final JRadioButton first = (JRadioButton) Gui.shown(viewer, JRadioButton.class).get(0);
			Gui.run(new Runnable() { public void run() { first.doClick(0); } });
			return;
		}
		// The item list is taken once. Its first button is clicked, CLEAR is pressed, and then
		// every item is clicked by its action command in order.
		List items = Gui.shown(viewer, AbstractButton.class);
		Gui.click(viewer, ((AbstractButton) items.get(0)).getActionCommand());
		click("CLEAR");
		for (int i = 0; i < items.size(); i++)
			Gui.click(viewer, ((AbstractButton) items.get(i)).getActionCommand());
	}

	/** Отвечает на n заданий теста подряд; возвращает число правильных ответов. */
	int answerAll(int n) throws Exception {
		int right = 0;
		for (int i = 1; i <= n; i++) {
			// Each question shows the counter prefix "N<i>(".
			assertTrue(Gui.text(applet).contains("N" + i + "("));
			answer();
			// The first NEXT submits the answer and shows the verdict. The second NEXT, skipped
			// after the last question, moves on.
			click("NEXT");
			String shown = Gui.text(applet);
			assertTrue(shown.contains("Ответ правильный") || shown.contains("Ответ неправильный"));
			if (shown.contains("Ответ правильный"))
				right++;
			if (i < n)
				click("NEXT");
		}
		return right;
	}

	/** Вход и тест по всем разделам с заданным числом заданий каждого уровня. */
	void startTest(String easy, String middle, String hard) throws Exception {
		login("Ivanov_I_P");
		click("Тестирование");
		// The "all chapters" button is pressed on the event thread before the counts are typed.
		Gui.run(new Runnable() { public void run() { ((AbstractButton) Gui.button(applet, "Все разделы")).doClick(0); } });
		counts(easy, middle, hard);
		click("OK");
		assertFalse(Gui.shown(applet, TestScreen.class).isEmpty());
	}

	void selectRow(final int row) throws Exception {
		final JTable table = (JTable) Gui.shown(applet, JTable.class).get(0);
		Gui.run(new Runnable() { public void run() { table.setRowSelectionInterval(row, row); } });
	}

	@Test
	public void testModeJob() throws Exception {
		login("Ivanov_I_P");
		click("Тестирование");
		assertTrue(Gui.text(applet).contains("Настройки режима тестирования: Ivanov_I_P"));
		// With no chapter selected, the chapter message appears. With all chapters, 4 easy
		// questions and letters are both refused, and 3/3/3 is accepted.
		counts("1", "0", "0");
		click("OK");
		assertTrue(Gui.answer("Закрыть окно").contains("Вы должны выбрать хотя бы один раздел"));
		Gui.run(new Runnable() { public void run() { ((AbstractButton) Gui.button(applet, "Все разделы")).doClick(0); } });
		counts("4", "0", "0");
		click("OK");
		assertTrue(Gui.answer("Закрыть окно").contains("Некорректный выбор количества заданий"));
		counts("abc", "0", "0");
		click("OK");
		assertTrue(Gui.answer("Закрыть окно").contains("Некорректный выбор количества заданий"));
		counts("3", "3", "3");
		click("OK");
		assertFalse(Gui.shown(applet, TestScreen.class).isEmpty());

		answerAll(2);
		click("TESTCOMPLETE");
		// Answering "Нет" to the completion prompt keeps the test screen.
		Gui.answer("Нет");
		assertFalse(Gui.shown(applet, TestScreen.class).isEmpty());
		click("TESTCOMPLETE");
		// With the prompt still open, its window and then the main frame are closed as by their
		// title-bar buttons. Closing the frame must ask about leaving the system, and "Нет" keeps
		// it open.
		QuitDriver.close(Gui.windowWith("Да"));
		QuitDriver.close(frame);
		assertTrue(Gui.answer("Нет").contains("выйти из системы"));
		click("TESTCOMPLETE");
		// Confirming completion must show the statistics table.
		Gui.answer("Да");
		assertFalse(Gui.shown(applet, StatDisplay.class).isEmpty());
		// GOTO opens the question in row 0. COMMENT must show non-blank text, and STAT returns to
		// the table without a viewer.
		selectRow(0);
		click("GOTO");
		assertFalse(Gui.shown(applet, QuestViewer.class).isEmpty());
		click("COMMENT");
		String comment = Gui.answer("Закрыть окно");
		assertFalse(comment.trim().length() == 0);
		click("STAT");
		assertTrue(Gui.shown(applet, QuestViewer.class).isEmpty());
		click("COMPLETESTATBACK");
		// Confirming COMPLETESTATBACK returns to the splash screen with Testing showing.
		Gui.answer("Да");
		assertTrue(Gui.button(applet, "Тестирование").isShowing());

		// The second run reaches a 9-question test with OK alone.
		click("Тестирование");
		click("OK");
		int right = answerAll(9);
		// TESTCOMPLETEOK shows the summary with no confirmation window.
		click("TESTCOMPLETEOK");
		String summary = Gui.text(applet);
		assertTrue(summary, summary.contains("Всего: 9; правильных ответов: " + right + "; неправильных: " + (9 - right)));
	}

	static String read(File file) throws Exception {
		// Decodes as UTF-8 and reads one char at a time.
		Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
		StringBuffer s = new StringBuffer();
		for (int c = in.read(); c != -1; c = in.read())
			s.append((char) c);
		in.close();
		return s.toString();
	}

	/** Сохраняет результаты через окно выбора файла; возвращает содержимое файла. */
	String save() throws Exception {
		click("SAVE");
		// The chooser is found by its SAVECONFIRM button. Its proposed file name is the login id
		// plus ".html".
		FileChooserFrame chooser = (FileChooserFrame) Gui.windowWith("SAVECONFIRM");
		assertEquals("Ivanov_I_P.html", ((JTextField) Gui.shown(chooser, JTextField.class).get(0)).getText());
		Gui.click(chooser, "SAVECONFIRM");
		assertTrue(Gui.answer("Закрыть окно").contains("Результаты сохранены в файл"));
		File saved = new File("Ivanov_I_P.html");
		String html = read(saved);
		// The saved file is deleted after reading, so repeated runs start clean.
		saved.delete();
		return html;
	}

	@Test
	public void saveResultsJob() throws Exception {
		startTest("1", "1", "0");
		int right = answerAll(2);
		click("TESTCOMPLETEOK");
		String html = save();
		// The report holds each total in an HTML table cell next to its caption.
		assertTrue(html.contains("Правильных ответов: </TD><TD>" + right + "</TD>"));
		assertTrue(html.contains("Неправильных ответов: </TD><TD>" + (2 - right) + "</TD>"));
		assertTrue(html.contains("Неотвеченных заданий: </TD><TD>0</TD>"));
		assertTrue(html.contains("ИТОГО: </TD><TD>2</TD>"));
	}

	/** Тест с компактной строкой состояния (show-sub-chapter=0). */
	@Test
	public void compactStatusPaneJob() throws Exception {
		// props is a shared static, so the finally block restores "1" for the tests that follow.
		DisplayProperties.props.setProperty("show-sub-chapter", "0");
		try {
			startTest("1", "1", "0");
			// A test of 1 easy plus 1 middle question shows the counter N1(2).
			assertTrue(Gui.text(applet).contains("N1(2)"));
			answerAll(2);
		} finally {
			DisplayProperties.props.setProperty("show-sub-chapter", "1");
		}
	}

	@Test
	public void prepModeJob() throws Exception {
		login("Ivanov_I_P");
		click("Самоподготовка");
		// Toggles easy, hard and "all chapters" in a single event-thread task. Medium must stay
		// selected.
		Gui.run(new Runnable() { public void run() {
			((AbstractButton) Gui.button(applet, "простой")).doClick(0);
			((AbstractButton) Gui.button(applet, "сложный")).doClick(0);
			((AbstractButton) Gui.button(applet, "Все разделы")).doClick(0);
		} });
		assertTrue(((AbstractButton) Gui.button(applet, "средний")).isSelected());
		click("OK");
		assertTrue(Gui.text(applet).contains("N1(10)"));
		assertFalse(Gui.button(applet, "PREV").isEnabled());
		answer();
		// After CLEAR, the shown question's answer must no longer be complete.
		click("CLEAR");
		assertFalse(((QuestViewer) Gui.shown(applet, QuestViewer.class).get(0)).isAnswerComplete());
		answer();
		click("ANSWER");
		assertTrue(Gui.text(applet).contains("Ответ неправильный"));
		click("COMMENT");
		assertTrue(Gui.answer("Закрыть окно").contains("Два и два дают четыре."));
		// Five NEXT clicks from N1 reach a screen showing the ocean question. One more NEXT shows
		// the continent question, and PREV then shows N6.
		for (int i = 2; i <= 6; i++)
			click("NEXT");
		assertTrue(Gui.text(applet).contains("Какой океан самый большой?"));
		click("NEXT");
		assertTrue(Gui.text(applet).contains("Какой материк самый большой?"));
		click("PREV");
		assertTrue(Gui.text(applet).contains("N6(10)"));

		click("PREPSTAT");
		// After one wrong answer, the table counts 10 questions with 9 unanswered.
		assertTrue(Gui.text(applet).contains("Всего: 10; правильных ответов: 0; неправильных: 1; не отвечено: 9"));
		// Table rows count from 0, so row 2 opens N3.
		selectRow(2);
		click("GOTO");
		assertTrue(Gui.text(applet).contains("N3(10)"));
		click("PREPSTAT");
		// PREPSTATBACK returns to the question shown before the table.
		click("PREPSTATBACK");
		assertTrue(Gui.text(applet).contains("N3(10)"));
		// PREPCANCEL asks first. "Нет" stays on N3, and "Да" leaves to the options.
		click("PREPCANCEL");
		Gui.answer("Нет");
		assertTrue(Gui.text(applet).contains("N3(10)"));
		click("PREPCANCEL");
		Gui.answer("Да");
		// With random order, the counter still starts at N1.
		Gui.run(new Runnable() { public void run() { ((AbstractButton) Gui.button(applet, "случайный")).doClick(0); } });
		click("OK");
		assertTrue(Gui.text(applet).contains("N1(10)"));
		click("PREPCANCEL");
		Gui.answer("Да");
		// START goes from the options back to the splash screen.
		click("START");
		assertTrue(Gui.button(applet, "Тестирование").isShowing());
	}

	@Test
	public void specialTestJob() throws Exception {
		// Builds a special test in user.dat: every question of the compiled bank, limited to 2.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream("tts.dat"));
		DistributedQuestLib lib = (DistributedQuestLib) in.readObject();
		in.close();
		SubsetDefinition set = new SubsetDefinition(lib, null);
		set.addAll();
		set.setLimit(2);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("user.dat"));
		out.writeObject(set);
		out.close();
		try {
			// The program is reopened so that user.dat is already in place when it starts.
			frame.dispose();
			open();
			login("Ivanov_I_P");
			// After login, the only showing button must be the special-test one.
			assertTrue(Gui.shown(applet, AbstractButton.class).size() == 1);
			click("TEST_SPECIAL");
			int right = answerAll(2);
			click("TESTCOMPLETEOK");
			assertTrue(Gui.text(applet).contains("Всего: 2; правильных ответов: " + right));
			// The saved report must name the special test.
			assertTrue(save().contains("Специальный"));
		} finally {
			// Deleting user.dat in finally keeps the special test out of later tests.
			new File("user.dat").delete();
		}
	}
}
