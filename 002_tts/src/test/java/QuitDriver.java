import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;

/**
 * Запускает программу (student или teacher) в отдельном процессе и закрывает её окно:
 * сначала отвечает «Нет», потом «Да». Да завершает процесс; его код проверяет QuitTest.
 */
public class QuitDriver {

	public static void main(String[] args) throws Exception {
		if (args[0].equals("teacher"))
			Teacher.main(new String[] { "tts.dat" });
		else
			QuestAppletSwing.main(new String[0]);
		Gui.idle();
		Frame[] frames = Frame.getFrames();
		Frame frame = frames[frames.length - 1];
		close(frame);
		Gui.answer("Нет");
		System.out.println("после Нет окно открыто: " + frame.isShowing());
		close(frame);
		Gui.answer("Да");
		Thread.sleep(5000);
		System.out.println("программа не вышла");
		System.exit(3);
	}

	/** Закрывает окно, как его крестик в заголовке. */
	static void close(final Window frame) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});
	}
}
