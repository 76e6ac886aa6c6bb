package ru.dornedex.tts;

/**
 * this is a container for Key/Value parameters
 * in the parser input stream. It's also used to
 * pass parameters to ConfigParser's client.
 */

public class PairObject
{
	private String Key, Value;

	protected PairObject() {}

	public PairObject (String key, String value) {
		this();
		setKey(key); setValue(value);
	}

	public String getKey()
	{
		return Key;
	}
	public String getValue()
	{
		return Value;
	}
	/**
	 * Compares ignoring case. A null Key throws NullPointerException.
	 */
	public boolean keyMatches(String kname)
	{	return Key.equalsIgnoreCase(kname);
	}
	protected void setKey(String k) {Key=k;}
	protected void setValue(String v) {Value=v;}
	/**
	 * Format is "key => value", and a null part prints as "null".
	 */
	public String toString()
	{
		return Key+" => "+Value;
	}
}
