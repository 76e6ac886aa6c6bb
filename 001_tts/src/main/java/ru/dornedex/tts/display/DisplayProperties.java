/*
 * Holds one static Properties table that the display classes share. The getters delegate to it, so
 * props must be assigned before any lookup.
 */
package ru.dornedex.tts.display;

import java.util.Properties;

public class DisplayProperties
{
	public static final String defaultPropsFile = "tts.prp";
	public static Properties props;
	
	public static Properties getProperties()
	{
		return props;
	}
	
	public static String getProperty(String key)
	{
		return props.getProperty(key);
	}
	
	public static String getProperty(String key, String defaultValue)
	{
		return props.getProperty(key, defaultValue);
	}
};
