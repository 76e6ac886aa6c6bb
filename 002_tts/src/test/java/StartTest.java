/*
 * Compiles the bank once and deletes user.dat. Each program is then launched through its main in
 * this JVM and its first screen is checked. The newest entry in Frame.getFrames() is taken as the
 * window just opened. All frames are hidden once the class finishes.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;

import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.dornedex.tts.BankCompiler;

/** Запуск обеих программ 002 из папки data, как в README. */
public class StartTest {

	@BeforeClass
	public static void bank() throws Exception {
		BankCompiler.main(new String[] { "bank.txt" });
		new File("user.dat").delete();
	}

	@AfterClass
	public static void close() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			frames[i].setVisible(false);
	}

	@Test
	public void studentProgramShowsSplashWithBankLoaded() throws Exception {
		QuestAppletSwing.main(new String[0]);
		Gui.idle();
		// The student frame is the newest one, and the applet panel is found inside it.
		QuestAppletSwing applet = (QuestAppletSwing) Gui.find(Frame.getFrames()[Frame.getFrames().length - 1], QuestAppletSwing.class);
		assertFalse(Gui.text(applet).contains("Ошибка"));
		assertFalse(Gui.button(applet, "Тестирование").isEnabled());
		// "Ivanov I" must leave Testing disabled, while "Ivanov_I_P" must enable both mode
		// buttons.
		Gui.type((JTextField) Gui.find(applet, JTextField.class), "Ivanov I");
		assertFalse(Gui.button(applet, "Тестирование").isEnabled());
		Gui.type((JTextField) Gui.find(applet, JTextField.class), "Ivanov_I_P");
		assertTrue(Gui.button(applet, "Тестирование").isEnabled());
		assertTrue(Gui.button(applet, "Самоподготовка").isEnabled());
	}

	@Test
	public void teacherProgramShowsSplashWithBankLoadedAndOpensFilter() throws Exception {
		Teacher.main(new String[] { "tts.dat" });
		Gui.idle();
		Teacher teacher = (Teacher) Frame.getFrames()[Frame.getFrames().length - 1];
		assertTrue(Gui.text(teacher).contains("Загружен банк заданий: tts.dat"));
		// Continue on the teacher's splash must open the filter screen, which has the
		// ACCEPT_OPTIONS button.
		Gui.click(teacher, "Продолжить");
		assertNotNull(Gui.button(teacher, "ACCEPT_OPTIONS"));
	}
}
