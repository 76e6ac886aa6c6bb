import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.dornedex.tts.BankCompiler;

/** QuestApplet, запущенный как в README: через AppletHost из папки data. */
public class QuestAppletTest {

	QuestApplet applet;
	Frame frame;

	@Before
	public void start() throws Exception {
		BankCompiler.main(new String[] { "bank.txt" });
		applet = new QuestApplet();
		frame = new AppletHost(applet).show();
	}

	@After
	public void close() {
		applet.stop();
		frame.dispose();
	}

	void command(String action) {
		applet.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, action));
	}

	@Test
	public void startShowsSplashWithBankAndModeButtonsOpenOptions() {
		assertEquals("Start", applet.getDisplay());
		assertEquals(3, applet.getComponentCount());
		command("TEST");
		assertEquals("TestOptions", applet.getDisplay());
		command("START");
		command("PREP");
		assertEquals("PrepOptions", applet.getDisplay());
	}
}
