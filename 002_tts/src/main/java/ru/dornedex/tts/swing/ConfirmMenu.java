package ru.dornedex.tts.swing;

import java.awt.LayoutManager;

/**
 * Two-button menu whose action commands are the prefix followed by "CANCEL" or "OK".
 */
public class ConfirmMenu extends ButtonMenu {
	protected String prefix;

	public ConfirmMenu() {
		super();
		init();
	}
	/**
	Не использовать для конструирования меню, предназначен только для производных классов.
	@param lay механизм компоновки меню
	*/
	protected ConfirmMenu(LayoutManager lay) {
		// The protected constructors skip init, so no buttons are added.
		super(lay);
	}
	/**
	Не использовать для конструирования меню, предназначен только для производных классов.
	@param lay механизм компоновки меню
	@param isDoubleBuffered параметр для конструктора предка
	*/
	protected ConfirmMenu(LayoutManager lay, boolean isDoubleBuffered) {
		super(lay,isDoubleBuffered);
	}
	
	public ConfirmMenu(String alias) {
		super();
		// The prefix is set before init, which reads it to name the commands.
		setPrefix(alias);
		init();
	}
	/**
	Не использовать для конструирования меню, предназначен только для производных классов.
	@param isDoubleBuffered параметр для конструктора предка
	*/
	protected ConfirmMenu(boolean isDoubleBuffered){
		super(isDoubleBuffered);
	}
	/**
	Получает префикс, используемый для формирования кодов команд.
	*/
	public String getPrefix() {
		return prefix;
	}
	protected void init() {
		// With no prefix set, concatenation yields "nullCANCEL" and "nullOK".
		addButton("btnCancel", "Нет", getPrefix()+"CANCEL", null);
		addButton("btnOk", "Да", getPrefix() + "OK", null);
		draw();
	}
	/**
	Задает значение префикса, используемого для формирования кодов команд.
	*/
	protected void setPrefix(String alias) {
		prefix = alias;
	}
}
