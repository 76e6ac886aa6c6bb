package ru.dornedex.tts;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Буквы русского алфавита для меток списков: по порядку через nextElement()
 * или по индексу (с 0) через letters.
 */
public class RusAlphabet implements Enumeration {

	public static final String[] letters = {
		"А", "Б", "В", "Г", "Д", "Е", "Ё", "Ж", "З", "И", "Й", "К", "Л", "М", "Н", "О", "П",
		"Р", "С", "Т", "У", "Ф", "Х", "Ц", "Ч", "Ш", "Щ", "Ъ", "Ы", "Ь", "Э", "Ю", "Я"
	};

	private int next = 0;

	public boolean hasMoreElements() {
		return next < letters.length;
	}

	public Object nextElement() {
		if (!hasMoreElements())
			throw new NoSuchElementException();
		return letters[next++];
	}
}
