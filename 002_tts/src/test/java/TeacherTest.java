/*
 * Drives the teacher window end to end through the Gui helper. Before each test, start compiles
 * bank.txt, deletes user.dat, runs Teacher.main on tts.dat and takes the newest frame as the
 * window under test. The helpers turn clicks, checkbox ticks, table selection and row colour into
 * one-line calls; each test then checks the text the window shows. Separate tests cover filter
 * counts, including and excluding rows with paging, the question viewer, and saving a limited set
 * to user.dat that the student app then picks up. The last test covers going back to change the
 * filter. After each test, user.dat is deleted again and every frame is hidden.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.dornedex.tts.BankCompiler;
import ru.dornedex.tts.SubsetDefinition;
import ru.dornedex.tts.teacher.QuestViewerPanel;

/** Работы преподавателя в Teacher, запущенном через main из папки data. */
public class TeacherTest {

	/**
	 * Set by start to the last frame in Frame.getFrames, which the tests treat as the window
	 * Teacher.main just opened.
	 */
	Teacher teacher;

	@Before
	public void start() throws Exception {
		// Clears errors left over from an earlier test so they do not carry into this one.
		Gui.errors.clear();
		// Run with only the source name; Teacher is then started on tts.dat.
		BankCompiler.main(new String[] { "bank.txt" });
		// Removes any teacher set saved by an earlier run, so saveJob and the student app start
		// with none.
		new File("user.dat").delete();
		Teacher.main(new String[] { "tts.dat" });
		Gui.idle();
		Frame[] frames = Frame.getFrames();
		// close only hides frames and does not dispose them, so earlier frames stay in getFrames;
		// picking the last one relies on the new Teacher frame coming last, and the cast fails
		// otherwise.
		teacher = (Teacher) frames[frames.length - 1];
	}

	@After
	public void close() {
		new File("user.dat").delete();
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			frames[i].setVisible(false);
	}

	void click(String label) throws Exception {
		Gui.click(teacher, label);
	}

	/** Щелчок по флажку с такой надписью. */
	void tick(final String label) throws Exception {
		// Finds the button by its label and clicks it with zero press time; a second tick on the
		// same label toggles it back.
		Gui.run(new Runnable() { public void run() { Gui.button(teacher, label).doClick(0); } });
	}

	JTable table() {
		return (JTable) Gui.shown(teacher, JTable.class).get(0);
	}

	/**
	 * A negative first row clears the selection; otherwise rows first to last, inclusive, are
	 * selected.
	 */
	void select(final int first, final int last) throws Exception {
		Gui.run(new Runnable() { public void run() {
			if (first < 0)
				table().clearSelection();
			else
				table().setRowSelectionInterval(first, last);
		} });
	}

	Color rowColour(int row) {
		JTable t = table();
		// Prepares the renderer the way the table paints it, so a selected row shows selection
		// colours; tableJob clears the selection before comparing colours for this reason.
		return t.prepareRenderer(t.getCellRenderer(row, 0), row, 0).getBackground();
	}

	/** Фильтр всех уровней сложности по заданным разделам, принятый кнопкой Продолжить. */
	void filter(String[] chapters) throws Exception {
		// The middle level is already on after Продолжить (filterJob checks this), so ticking the
		// other two levels gives all three.
		click("Продолжить");
		tick("простой");
		tick("сложный");
		for (int i = 0; i < chapters.length; i++)
			tick(chapters[i]);
		click("ACCEPT_OPTIONS");
	}

	@Test
	public void filterJob() throws Exception {
		click("Продолжить");
		// Accept stays disabled until a level and a chapter are chosen.
		assertFalse(Gui.button(teacher, "ACCEPT_OPTIONS").isEnabled());
		tick("простой");
		tick("сложный");
		assertTrue(Gui.button(teacher, "средний").isSelected());
		tick("CH1");
		assertTrue(Gui.text(teacher).contains("Выбранным настройкам соответствует 3 заданий"));
		tick("Все разделы");
		assertTrue(Gui.text(teacher).contains("Выбранным настройкам соответствует 9 заданий"));
		// Unticking the hard level drops the count from 9 to 6.
		tick("сложный");
		assertTrue(Gui.text(teacher).contains("Выбранным настройкам соответствует 6 заданий"));
		click("ACCEPT_OPTIONS");
		assertTrue(Gui.text(teacher).contains("Выбрано 0 заданий из 6"));
	}

	@Test
	public void tableJob() throws Exception {
		filter(new String[] { "Все разделы" });
		// All 9 questions split over pages as 5 rows on the first page and 4 on the second.
		assertEquals(5, table().getRowCount());
		click("PAGEPLUS");
		assertEquals(4, table().getRowCount());
		click("PAGEMINUS");
		// Row 2 is still excluded here, so its colour is kept as the excluded reference.
		Color excluded = rowColour(2);
		select(0, 1);
		click("INC");
		assertTrue(Gui.text(teacher).contains("Выбрано 2 заданий из 9"));
		select(-1, -1);
		assertEquals(Color.decode("0xCCFFCC"), rowColour(0));
		assertEquals(excluded, rowColour(2));
		click("INCALL");
		assertTrue(Gui.text(teacher).contains("Выбрано 9 заданий из 9"));
		// Excluding rows 1 to 3 from all 9 leaves 6.
		select(1, 3);
		click("EXC");
		assertTrue(Gui.text(teacher).contains("Выбрано 6 заданий из 9"));
		click("EXCALL");
		assertTrue(Gui.text(teacher).contains("Выбрано 0 заданий из 9"));
	}

	@Test
	public void viewerJob() throws Exception {
		filter(new String[] { "Все разделы" });
		select(-1, -1);
		click("GOTO");
		// GOTO needs exactly one selected row; with none or with two, it opens a message box
		// instead of the viewer.
		assertTrue(Gui.answer("Закрыть окно").contains("Не выбрано задание для просмотра"));
		select(0, 1);
		click("GOTO");
		assertTrue(Gui.answer("Закрыть окно").contains("Для просмотра должно быть выбрано только одно задание"));
		select(1, 1);
		click("GOTO");
		assertTrue(Gui.text(teacher).contains("Расположите числа по возрастанию."));
		click("NEXT");
		assertTrue(Gui.text(teacher).contains("Какое из чисел простое?"));
		click("PREV");
		assertTrue(Gui.text(teacher).contains("Расположите числа по возрастанию."));
		final QuestViewerPanel viewer = (QuestViewerPanel) Gui.shown(teacher, QuestViewerPanel.class).get(0);
		// Ticking the viewer's first checkbox includes the shown question, which is why the table
		// later reports 1 of 9.
		Gui.run(new Runnable() { public void run() { ((JCheckBox) Gui.shown(viewer, JCheckBox.class).get(0)).doClick(0); } });
		click("COMMENT");
		assertTrue(Gui.answer("Закрыть окно").contains("Числа идут по порядку счёта."));
		click("SHOW_TABLE");
		assertTrue(Gui.text(teacher).contains("Выбрано 1 заданий из 9"));
	}

	@Test
	public void saveJob() throws Exception {
		filter(new String[] { "Все разделы" });
		click("INCALL");
		click("SAVE");
		Window dialog = Gui.windowWith("SAVEOK");
		JTextField limit = (JTextField) Gui.shown(dialog, JTextField.class).get(0);
		// The limit field is checked as it is typed: 0, non-numeric text and 10 (more than the 9
		// chosen) each give their own message, and SAVEOK stays disabled.
		Gui.type(limit, "0");
		assertTrue(Gui.text(dialog).contains("Значение должно быть больше нуля"));
		Gui.type(limit, "abc");
		assertTrue(Gui.text(dialog).contains("Требуется число от 1 до 9"));
		Gui.type(limit, "10");
		assertTrue(Gui.text(dialog).contains("Значение не должно превышать общее количество выбранных заданий"));
		assertFalse(Gui.button(dialog, "SAVEOK").isEnabled());
		Gui.type(limit, "3");
		Gui.click(dialog, "SAVEOK");
		assertTrue(Gui.answer("Закрыть окно").contains("\"Банк преподавателя\" сохранен в файл"));

		ObjectInputStream in = new ObjectInputStream(new FileInputStream("user.dat"));
		SubsetDefinition saved = (SubsetDefinition) in.readObject();
		in.close();
		assertEquals(3, saved.getLimit());
		// The saved set keeps all 9 chosen questions, with the limit of 3 stored separately.
		assertEquals(9, saved.size());

		QuestAppletSwing.main(new String[0]);
		Gui.idle();
		Frame[] frames = Frame.getFrames();
		Frame student = frames[frames.length - 1];
		Gui.type((JTextField) Gui.shown(student, JTextField.class).get(0), "Ivanov_I_P");
		// Once a name is typed, the student window offers exactly one button, the one for the
		// teacher's set.
		assertEquals(1, Gui.shown(student, AbstractButton.class).size());
		assertTrue(Gui.button(student, "TEST_SPECIAL").isEnabled());
		student.dispose();
	}

	@Test
	public void changeFilterJob() throws Exception {
		filter(new String[] { "CH1" });
		assertTrue(Gui.text(teacher).contains("Выбрано 0 заданий из 3"));
		click("CHANGE_OPTIONS_");
		// Closing the confirmation, then trying to close the main window, brings up the exit
		// question; Нет keeps the window open.
		QuitDriver.close(Gui.windowWith("Да"));
		QuitDriver.close(teacher);
		assertTrue(Gui.answer("Нет").contains("выйти из системы"));
		click("CHANGE_OPTIONS_");
		Gui.answer("Да");
		assertTrue(Gui.button(teacher, "LIST").isEnabled());
		// Turns CH1 off and CH3 on, so only CH3 is listed.
		tick("CH1");
		tick("CH3");
		click("LIST");
		select(1, 1);
		click("GOTO");
		assertTrue(Gui.text(teacher).contains("Расположите числа по возрастанию."));
		click("SHOW_TABLE");
		click("CHANGE_OPTIONS_");
		Gui.answer("Да");
		// After accepting and confirming with Да, the test expects row 1 to hold a different
		// question than before.
		click("ACCEPT_OPTIONS");
		Gui.answer("Да");
		select(1, 1);
		click("GOTO");
		assertTrue(Gui.text(teacher).contains("Расположите дни недели по порядку."));
	}
}
