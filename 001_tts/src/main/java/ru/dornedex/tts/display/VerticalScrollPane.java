/*
 * Shows content in a ScrollPane that has no scrollbars of its own, and drives it with a separate
 * vertical Scrollbar placed to the east. Moving the bar scrolls the pane to that vertical offset.
 * When the pane or any component added through add is resized, the bar's range is recomputed from
 * the content height and the view jumps to the bottom, unless fixing is disabled.
 */
package ru.dornedex.tts.display;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class VerticalScrollPane extends Panel implements AdjustmentListener,
		ComponentListener {
	private Scrollbar vBar;
	private ScrollPane childPane;
	private boolean fixScrollerEnabled = true;

	public VerticalScrollPane() {
		setLayout(new BorderLayout());
		childPane = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
		childPane.addComponentListener(this);

		vBar = new Scrollbar(Scrollbar.VERTICAL);

		vBar.addAdjustmentListener(this);
		add("Center", childPane);
		add("East", vBar);
	}

	public VerticalScrollPane(int i) {
		this();
	}

	/**
	 * Listening to the added component lets a change in its size reset the scroll range.
	 */
	public Component add(Component component) {
		Component added = childPane.add(component);
		added.addComponentListener(this);
		return added;
	}

	public void adjustmentValueChanged(final AdjustmentEvent e) {
		final int value = e.getValue();
		try {
			childPane.setScrollPosition(0, value);
		} catch (Exception e1) {
			System.out.println(e1.toString());
		}
	}

	public void componentHidden(final ComponentEvent e) {
	}

	public void componentMoved(final ComponentEvent e) {
	}

	public void componentResized(final ComponentEvent e) {
		fixScroller();
	}

	public void componentShown(final ComponentEvent e) {
	}

	void fixScroller() {
		if (fixScrollerEnabled) {
			setMaxScroll(getMaxScroll());
		}
	}

	public int getMaxScroll() {
		try {
			// Only the first child is measured. On an empty pane this call throws, and the method
			// returns 0.
			final Component component = childPane.getComponent(0);
			if (component != null) {
				component.doLayout();
				// how far the content is taller than this panel
				final int diff = component.getSize().height
						- getSize().height;
				// For example, content 500 tall in a panel 300 tall gives 200. Content shorter
				// than the panel gives a negative diff, which stays at 0.
				int maxScroll = 0;
				if (diff > maxScroll) {
					maxScroll = diff;
				}
				return maxScroll;
			}
			return 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public boolean isFixScrollerEnabled() {
		return fixScrollerEnabled;
	}

	void setFixScrollerEnabled(final boolean fixScrollerEnabled) {
		this.fixScrollerEnabled = fixScrollerEnabled;
	}

	private void setMaxScroll(final int i) {
		// A result of 200 sets the maximum to 210 before the value and the pane both move to the
		// end.
		vBar.setMaximum(i + 10);
		vBar.setValue(vBar.getMaximum());
		try {
			childPane.setScrollPosition(0, vBar.getMaximum());
		} catch (Exception e) {

		}
	}
}
