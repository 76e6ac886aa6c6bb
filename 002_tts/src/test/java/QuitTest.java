/*
 * Runs QuitDriver in a child JVM for each program, using the same java.home, classpath and UTF-8
 * encoding. It gathers the child's merged output and requires exit code 0 plus the line reporting
 * that the window stayed open after "Нет".
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;

import ru.dornedex.tts.BankCompiler;

/** Выход из обеих программ 002: закрытие окна спрашивает подтверждение. */
public class QuitTest {

	static String quit(String program) throws Exception {
		BankCompiler.main(new String[] { "bank.txt" });
		// Removes any user.dat left behind, for example by the special-test job in StudentTest.
		new File("user.dat").delete();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "QuitDriver", program)
			.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		StringBuffer s = new StringBuffer();
		// Output is read to end of stream before waitFor, so the child never blocks on a full
		// pipe.
		for (String line = out.readLine(); line != null; line = out.readLine())
			s.append(line).append('\n');
		// QuitDriver exits with 3 when the program is still running five seconds after "Да". That
		// code, or any failure, fails this assertion, and the output is shown as the message.
		assertEquals(s.toString(), 0, p.waitFor());
		return s.toString();
	}

	@Test
	public void studentProgramAsksBeforeQuitting() throws Exception {
		assertTrue(quit("student").contains("после Нет окно открыто: true"));
	}

	@Test
	public void teacherProgramAsksBeforeQuitting() throws Exception {
		assertTrue(quit("teacher").contains("после Нет окно открыто: true"));
	}
}
