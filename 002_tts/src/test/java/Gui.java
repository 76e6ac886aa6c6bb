import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/** Поиск и нажатие элементов окон в тестах, как это делает пользователь. */
public class Gui {

	/** Исключения, брошенные в очереди событий: тест, при котором они случились, падает. */
	static final List errors = new ArrayList();

	static {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				e.printStackTrace();
				errors.add(e);
			}
		});
	}

	/** Ждёт, пока очередь событий не разберёт всё, что в неё уже попало. */
	public static void idle() throws Exception {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(50);
			EventQueue.invokeAndWait(new Runnable() { public void run() { } });
		}
		if (!errors.isEmpty()) {
			Throwable e = (Throwable) errors.remove(0);
			throw new AssertionError("исключение в очереди событий: " + e, e);
		}
	}

	/** Видимые на экране элементы такого типа. */
	public static List shown(Container root, Class type) {
		List found = all(root, type);
		for (int i = found.size() - 1; i >= 0; i--)
			if (!((Component) found.get(i)).isShowing())
				found.remove(i);
		return found;
	}

	/** Выполняет действие в очереди событий и дожидается его. */
	public static void run(Runnable action) throws Exception {
		EventQueue.invokeAndWait(action);
		idle();
	}

	/** Отвечает кнопкой label в открытом окне подтверждения (или сообщения) и возвращает его текст. */
	public static String answer(String label) throws Exception {
		Window w = windowWith(label);
		String shown = text(w);
		click(w, label);
		return shown;
	}

	public static List all(Container root, Class type) {
		List found = new ArrayList();
		collect(root, type, found);
		return found;
	}

	private static void collect(Component c, Class type, List found) {
		if (type.isInstance(c))
			found.add(c);
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				collect(children[i], type, found);
		}
	}

	public static Object find(Container root, Class type) {
		List found = all(root, type);
		if (found.isEmpty())
			throw new AssertionError("нет " + type.getName());
		return found.get(0);
	}

	/** Видимая на экране кнопка с таким текстом, командой или подсказкой. */
	public static AbstractButton button(Container root, String label) {
		List buttons = all(root, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			AbstractButton b = (AbstractButton) buttons.get(i);
			if (b.isShowing() && (label.equals(b.getText()) || label.equals(b.getActionCommand())
					|| label.equals(b.getToolTipText())))
				return b;
		}
		throw new AssertionError("нет кнопки " + label);
	}

	/** Нажимает кнопку в очереди событий; модальное окно, открытое ею, не задерживает тест. */
	public static void click(Container root, String label) throws Exception {
		final AbstractButton b = button(root, label);
		if (!b.isEnabled())
			throw new AssertionError("кнопка недоступна: " + label);
		EventQueue.invokeLater(new Runnable() { public void run() { b.doClick(0); } });
		idle();
	}

	/** Открытое окно, в котором есть такая кнопка. */
	public static Window windowWith(String label) throws Exception {
		for (int n = 0; n < 40; n++) {
			idle();
			Window[] windows = Window.getWindows();
			for (int i = windows.length - 1; i >= 0; i--)
				if (windows[i].isShowing())
					try {
						button(windows[i], label);
						return windows[i];
					} catch (AssertionError e) { }
		}
		throw new AssertionError("нет окна с кнопкой " + label);
	}

	/** Весь видимый текст: надписи и текстовые поля. */
	public static String text(Container root) {
		StringBuffer s = new StringBuffer();
		List labels = all(root, JLabel.class);
		for (int i = 0; i < labels.size(); i++)
			if (((Component) labels.get(i)).isShowing())
				s.append(((JLabel) labels.get(i)).getText()).append('\n');
		List texts = all(root, JTextComponent.class);
		for (int i = 0; i < texts.size(); i++)
			if (((Component) texts.get(i)).isShowing())
				s.append(((JTextComponent) texts.get(i)).getText()).append('\n');
		return s.toString();
	}

	public static void type(final JTextComponent field, final String text) throws Exception {
		EventQueue.invokeAndWait(new Runnable() { public void run() { field.setText(text); } });
		idle();
	}
}
