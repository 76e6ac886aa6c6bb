/*
 * Test helper that finds showing AWT components under a root container by walking the component
 * tree, and drives them by dispatching synthetic events on the AWT event thread, as a user's click
 * would. button, checkbox and text all build on all(). click, check and type each end with idle(),
 * so a test reads the screen only after the event handlers have run.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

/** Поиск и нажатие элементов AWT в тестах, через очередь событий, как у пользователя. */
public class Awt {

	/**
	 * Two rounds of a short sleep followed by an empty invokeAndWait task. The empty task runs
	 * only after the events already queued, so events that handlers post during the first round
	 * are processed in the second.
	 */
	public static void idle() throws Exception {
		for (int i = 0; i < 2; i++) {
			Thread.sleep(20);
			EventQueue.invokeAndWait(new Runnable() { public void run() { } });
		}
	}

	public static List all(Component c, Class type) {
		List found = new ArrayList();
		collect(c, type, found);
		return found;
	}

	private static void collect(Component c, Class type, List found) {
		// Only showing components are collected. Recursion still goes into hidden containers, but
		// their children are not showing either.
		if (type.isInstance(c) && c.isShowing())
			found.add(c);
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				collect(children[i], type, found);
		}
	}

	/** Видимая кнопка с такой надписью или командой. */
	public static Button button(Container root, String label) {
		List buttons = all(root, Button.class);
		for (int i = 0; i < buttons.size(); i++) {
			Button b = (Button) buttons.get(i);
			// Matching the action command as well as the label lets tests name buttons by commands
			// such as CLEAR or VIEW0.
			if (label.equals(b.getLabel()) || label.equals(b.getActionCommand()))
				return b;
		}
		throw new AssertionError("нет кнопки " + label + " в " + text(root));
	}

	public static void click(Container root, String label) throws Exception {
		click(button(root, label));
	}

	public static void click(final Button b) throws Exception {
		// A disabled button raises an AssertionError instead of quietly receiving an event.
		if (!b.isEnabled())
			throw new AssertionError("кнопка недоступна: " + b.getLabel());
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
			}
		});
		idle();
	}

	/** Видимый флажок с такой надписью. */
	public static Checkbox checkbox(Container root, String label) {
		List boxes = all(root, Checkbox.class);
		for (int i = 0; i < boxes.size(); i++)
			if (label.equals(((Checkbox) boxes.get(i)).getLabel()))
				return (Checkbox) boxes.get(i);
		throw new AssertionError("нет флажка " + label);
	}

	/** Щелчок по флажку: меняет его состояние и сообщает слушателям. */
	public static void check(Container root, String label) throws Exception {
		final Checkbox cb = checkbox(root, label);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// A box in a CheckboxGroup is always selected, as a radio button would be. A
				// standalone box flips its current state.
				boolean state = cb.getCheckboxGroup() != null || !cb.getState();
				cb.setState(state);
				// setState alone does not reach the listeners, so an ItemEvent carrying the new
				// state is dispatched as well.
				cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(),
					state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
			}
		});
		idle();
	}

	public static void type(final TextComponent field, final String text) throws Exception {
		EventQueue.invokeAndWait(new Runnable() { public void run() { field.setText(text); } });
		idle();
	}

	/** Весь видимый текст: надписи и текстовые поля. */
	public static String text(Container root) {
		// Label texts come first and text-component contents second, each followed by a newline.
		// Tests search the result with contains.
		StringBuffer s = new StringBuffer();
		List labels = all(root, Label.class);
		for (int i = 0; i < labels.size(); i++)
			s.append(((Label) labels.get(i)).getText()).append('\n');
		List texts = all(root, TextComponent.class);
		for (int i = 0; i < texts.size(); i++)
			s.append(((TextComponent) texts.get(i)).getText()).append('\n');
		return s.toString();
	}
}
