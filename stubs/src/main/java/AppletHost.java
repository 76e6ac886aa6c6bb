/*
 * Stand-in for an applet host (applet viewer or browser plug-in), which this JDK does not have.
 * It is not the real host: it shows the applet in a plain frame, with the code base set to the
 * current folder and images loaded through Toolkit.
 *
 * java -cp ... AppletHost QuestApplet
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost implements AppletStub, AppletContext {

	private final Applet applet;
	private final URL codeBase;

	public AppletHost(Applet applet) throws MalformedURLException {
		this.applet = applet;
		this.codeBase = new File(".").getAbsoluteFile().toURI().toURL();
		applet.setStub(this);
	}

	/** Puts the applet in a shown frame, then calls init() and start(). */
	public Frame show() {
		final Frame frame = new Frame(applet.getClass().getName());
		frame.add(applet);
		frame.setSize(800, 600);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
		return frame;
	}

	public static void main(String[] args) throws Exception {
		new AppletHost((Applet) Class.forName(args[0]).newInstance()).show();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return Collections.emptyIterator(); }
}
