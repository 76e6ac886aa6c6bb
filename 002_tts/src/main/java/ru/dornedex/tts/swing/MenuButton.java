package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JButton;

/**
 * An extension of JButton with local variables used to standardize the
 * appearance of buttons.  This class is intended to be used locally by
 * a Frame to allow consistent appearance of menu-type buttons.
 * <P>
 */
public class MenuButton extends JButton {
	/** background color */
	protected static Color bg = null;
	/**
	 * Colours and font are static and shared by all MenuButtons. They are loaded from
	 * DisplayProperties when the first button is built.
	 */
	protected static Color fg = null;
	protected static Font font = null;

	/**
	 * Constructor; initializes the button with an empty
     * label (string containing "").
     */
	public MenuButton() {
		super();
		initialize();
	}

	/**
	 * Constructor; initializes the button using a caption (the
     * text for the button label).
     *
     * @param text String to use as label
	 */
	public MenuButton (String text) {
		super (text);
		initialize();
	}

	/**
	 * Constructor; initializes the button using a caption (the
     * label), and associates the action indicated by the
     * actionCommand string (<code>action</code>) with the
     * button (that action will be performed when the button
     * is pressed).
     *
     * @param text String to use as label
     * @param action Command string to associate with button
	 */
	public MenuButton (String text, String action) {
		this(text);
		setActionCommand(action);
	}
	
	/**
	 * Initialize menu button appearance.
     */
    protected void initialize()
    {
		// Only bg is tested, but initParams fills just the fields that are still null, so values
		// assigned before the first button are kept.
		if ( bg == null ) {
			initParams();
		}
        setForeground(fg);
        setBackground(bg);
        setFont(font);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}	// initialize
	
	/**
	 * static (class-local) variables associated with the button.
	 * These variables should be initialized for one button or
     * all buttons, with some care, as they will affect all
     * instances if not explicitly overridden for a particular
     * button.
     */
    protected void initParams() {
		if ( fg == null )
			fg = Color.decode (
                DisplayProperties.props.getProperty("color-btn-fg"));
		if ( bg == null )
			bg = Color.decode (
                DisplayProperties.props.getProperty("color-btn-bg"));
		if ( font == null )
			font = Font.decode (
                DisplayProperties.props.getProperty("font-btn"));
	}	// initParams

	/**
	 * Enable or disable button.
     *
     * @param enabled button will be enabled if true, otherwise disabled.
	 */
	public void setEnabled (boolean enabled) {
		super.setEnabled(enabled);

		// use the colours matching the enabled state
		if (enabled) {
			// Colours are re-read from the properties on every call rather than taken from the
			// static fields, so this call overrides any colour a button was given before.
			setBackground (Color.decode(
				DisplayProperties.props.getProperty("color-btn-bg")));
			setForeground(Color.decode(
				DisplayProperties.props.getProperty("color-btn-fg")));
		}
		else {
			setBackground (Color.decode(
				DisplayProperties.props.getProperty("color-btn-bg-disabled")));
			setForeground(Color.decode(
				DisplayProperties.props.getProperty("color-btn-fg-disabled")));
		}
	}	// setEnabled

}	// class MenuButton
