import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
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
import ru.dornedex.tts.swing.FileChooserFrame;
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
		BankCompiler.main(new String[] { "bank.txt" });
		new File("user.dat").delete();
		open();
	}

	void open() throws Exception {
		QuestAppletSwing.main(new String[0]);
		Gui.idle();
		Frame[] frames = Frame.getFrames();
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
		Gui.type((JTextField) Gui.shown(applet, JTextField.class).get(0), id);
	}

	/** Задаёт число заданий каждого уровня сложности. */
	void counts(String easy, String middle, String hard) throws Exception {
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
			final JRadioButton first = (JRadioButton) Gui.shown(viewer, JRadioButton.class).get(0);
			Gui.run(new Runnable() { public void run() { first.doClick(0); } });
			return;
		}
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
			assertTrue(Gui.text(applet).contains("N" + i + "("));
			answer();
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
	public void startRefusesIdWithSpace() throws Exception {
		login("Ivanov I");
		assertFalse(Gui.button(applet, "Тестирование").isEnabled());
		assertFalse(Gui.button(applet, "Самоподготовка").isEnabled());
		login("Ivanov_I");
		assertTrue(Gui.button(applet, "Самоподготовка").isEnabled());
	}

	@Test
	public void testModeJob() throws Exception {
		login("Ivanov_I_P");
		click("Тестирование");
		assertTrue(Gui.text(applet).contains("Настройки режима тестирования: Ivanov_I_P"));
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
		Gui.answer("Нет");
		assertFalse(Gui.shown(applet, TestScreen.class).isEmpty());
		click("TESTCOMPLETE");
		Gui.answer("Да");
		assertFalse(Gui.shown(applet, StatDisplay.class).isEmpty());
		selectRow(0);
		click("GOTO");
		assertFalse(Gui.shown(applet, QuestViewer.class).isEmpty());
		click("COMMENT");
		String comment = Gui.answer("Закрыть окно");
		assertFalse(comment.trim().length() == 0);
		click("STAT");
		assertTrue(Gui.shown(applet, QuestViewer.class).isEmpty());
		click("COMPLETESTATBACK");
		Gui.answer("Да");
		assertTrue(Gui.button(applet, "Тестирование").isShowing());

		click("Тестирование");
		click("OK");
		int right = answerAll(9);
		click("TESTCOMPLETEOK");
		String summary = Gui.text(applet);
		assertTrue(summary, summary.contains("Всего: 9; правильных ответов: " + right + "; неправильных: " + (9 - right)));
	}
}
