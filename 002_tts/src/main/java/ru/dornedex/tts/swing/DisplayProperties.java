package ru.dornedex.tts.swing;

import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 *  Доступ к настройкам отображения и библиотеке иконок.  
 */
public class DisplayProperties {
	public 	static final String 	
		defaultPropsFile = "tts.prp";
		
	/**
	 * Must be assigned before any lookup; every getter reads it directly.
	 */
	public static Properties props;
	protected static IconLibrary iLibrary;
	
	private DisplayProperties() {	}
	
	/** 
	 * Возвращает иконку, соответствующую имени.
     * @param name имя иконки
	 * @return ImageIcon иконка из библиотеки иконок
	*/
	public static ImageIcon getIcon(String name) {
		// Requires initImageLib to have run, since iLibrary is assigned only there.
		return iLibrary.getIcon(name);
	}

	/** 
	 * Возвращает значение свойства, форматируя вызов {@link #getProperty(String)}.
     * @param propKey текстовый ключ искомого параметра
	 * @throws NumberFormatException, NullPointerException если требуемое свойство отсутствует или не распознается как число
	 * @return int целочисленное значение свойства
	*/	
	public static int getIntValue(final String propKey) throws NumberFormatException, NullPointerException {
		String val = getProperty(propKey);
		if (val==null) throw new NullPointerException("Missing property: " + propKey);
		// Integer.parseInt does not trim, so a value such as " 5" throws NumberFormatException.
		return Integer.parseInt(val);
	}

	/** 
	 * Возвращает список параметров {@link java.util.Properties}.
	 * @return Properties список свойств
	*/
	public static Properties getProperties() {
		return props;
	}

	/** 
	 * Возвращает значение строкового свойства, специально отмечая в стэке при ошибках.
     * @param propKey текстовый ключ искомого параметра
	 * @throws NullPointerException если требуемое свойство отсутствует или null
	 * @return String текст свойства
	*/
	public static String getProperty(String propKey) {
		String s = null;
		s = props.getProperty(propKey);
		// Unlike the two-argument form, a missing key is an error here, reported with the key
		// name.
		if (s==null) throw new NullPointerException("property named " + propKey + " is null");
		return s;
	}

	/** 
	 * Возвращает значение строкового свойства. 
     * @param propKey текстовый ключ искомого параметра
	 * @param defVal - значение по умолчанию
	 * @return String текст свойства
	*/
	public static String getProperty(String propKey, final String defVal) {
		return props.getProperty(propKey, defVal);
	}

	/**
	 * Разводка для инициализации библиотеки иконок - файлов с картинками, используемых как метки
     * @param base путь для указания расположения файлов с картинками
     * @param observer разновидность AWT-наблюдателей
	 */
	public static void initImageLib(URL base, ImageObserver observer)
	{
		// Needs the "icondir" property; the whole property set is then passed to loadIcons.
		iLibrary = new IconLibrary(base, observer,DisplayProperties.getProperty("icondir"));
	    iLibrary.loadIcons(getProperties());
	}		

}
