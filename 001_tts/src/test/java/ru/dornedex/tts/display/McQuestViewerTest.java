/*
 * Builds a multiple-choice question with ten answers from inline bank text and shows it in
 * McQuestViewer, with display properties loaded from tts.prp. It then selects the box labelled
 * "10" and checks that the viewer accepts the answer and stores it as Integer 10.
 */
package ru.dornedex.tts.display;

import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.Properties;

import org.junit.Test;

import ru.dornedex.tts.ConfigParser;
import ru.dornedex.tts.MultipleChoiceQuestion;

/** Выбор ответа в задании MC, показанном так же, как на экранах теста и самоподготовки. */
public class McQuestViewerTest {

	/**
	 * Depth-first search of nested containers for a Checkbox with this label, returning null when
	 * there is none. A matching subtree is searched a second time to return its result.
	 */
	static Checkbox box(Container c, String label) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Checkbox && label.equals(((Checkbox) children[i]).getLabel()))
				return (Checkbox) children[i];
			if (children[i] instanceof Container && box((Container) children[i], label) != null)
				return box((Container) children[i], label);
		}
		return null;
	}

	@Test
	public void theTenthAnswerIsReadAsTen() throws Exception {
		// DisplayProperties.props is a shared static, loaded from tts.prp in the working folder
		// before the viewer is built.
		DisplayProperties.props = new Properties();
		DisplayProperties.props.load(new FileInputStream("tts.prp"));
		StringBuffer text = new StringBuffer("@ID M10\n@DIFF 1\n@TEXT Десятый ответ верен.\n");
		for (int i = 1; i <= 10; i++)
			text.append("@ANSWER ").append(i).append('\n');
		text.append("@CORRECT 10\n@ENDQ\n");
		ConfigParser parser = new ConfigParser(new BufferedReader(new StringReader(text.toString())));
		parser.parse();
		MultipleChoiceQuestion q = new MultipleChoiceQuestion(parser, "CH1");
		McQuestViewer viewer = new McQuestViewer(q);
		Checkbox tenth = box(viewer, "10");
		// Selects the box through its group directly, without dispatching an event, and then asks
		// the viewer to process the answer.
		tenth.getCheckboxGroup().setSelectedCheckbox(tenth);
		assertTrue(viewer.processAnswer());
		assertEquals(new Integer(10), q.getUserAnswer());
	}
}
