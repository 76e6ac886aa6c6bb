/*
 * Shows the current subset constraints as a label, with a button to its right that sends
 * CHANGE_OPTIONS_ to listeners added through addActionListener. The public constructor stores the
 * constraints and builds both parts. updateConstraints later stores new constraints and rebuilds
 * only the label while the panel is on screen.
 */
package ru.dornedex.tts.teacher;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.dornedex.tts.SubsetConstraints;
import ru.dornedex.tts.swing.ButtonMenu;
import ru.dornedex.tts.swing.MenuButton;

/*
 * 		Панелька, на которой размещается информация о подбираемой
 *   выборке заданий. Содержит кнопку изменения ограничений.
 */
	public class FilterPanel extends JPanel {
		protected 		SubsetConstraints	constraints;
		protected 		MenuButton			btnOptions;
		protected 		JLabel				display;
	public 	static final String 		cmdOptions 			= "CHANGE_OPTIONS_";
	public 	static final String 		noConstraints 		= "нет ограничений";
	public 	static final String 		iconId				= "filter-chg";
	public	static final String 		buttonToolTipText	= "Вернуться в окно настроек";
		protected FilterPanel() {
			super();
		}
		public FilterPanel(SubsetConstraints constraints) {
			this();
			setConstraints(constraints);
			init();
		}
		/**
		 * Needs btnOptions created by init. With only the protected constructor it is still null.
		 */
		public void addActionListener(java.awt.event.ActionListener listener) {
			btnOptions.addActionListener(listener);
		}
        public SubsetConstraints getConstraints() {
       		return constraints;
        }
		protected void init() {
			setLayout(new BorderLayout());
			initDisplay();
			initButton();
		}
		protected void initButton() {
			btnOptions = new MenuButton();						/* Кнопка для   */
			btnOptions.setActionCommand(cmdOptions);			/* объявления   */
			btnOptions.setIcon(ButtonMenu.getActiveIcon(iconId));
			btnOptions.setDisabledIcon(ButtonMenu.getDisabledIcon(iconId));
			btnOptions.setToolTipText(buttonToolTipText);		/* ограничений. */
			if (btnOptions.getIcon() == null)					/* Без значка - */
				btnOptions.setText(buttonToolTipText);			/* надпись.     */
			add(BorderLayout.EAST, btnOptions);
		}
		/**
		 * Removes any earlier label before adding the new one, so repeated calls keep a single
		 * label in the centre. Null constraints show the noConstraints text.
		 */
		protected void initDisplay() {
			if (display!=null) {
				this.remove(display);
				display = null;
			}
			if (constraints!=null) {
				display = new JLabel(constraints.toString());	/* Контрстрин.  */
			} else {											/* информация   */
				display = new JLabel(noConstraints);            /* о наборе     */
			}													/* условий.     */
			add(BorderLayout.CENTER, display);
		}
		/**
		 * Only stores the value. Unlike updateConstraints, it does not refresh the label.
		 */
		protected void setConstraints(SubsetConstraints constraints) {
			this.constraints = constraints;
		}
		public void updateConstraints(SubsetConstraints constraints) {
			this.constraints = constraints;
			initDisplay();
			revalidate();	// панель уже на экране
			repaint();
		}
	}
