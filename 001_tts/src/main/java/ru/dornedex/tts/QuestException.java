package ru.dornedex.tts;

/**
 * Unchecked, so methods listing it in throws clauses force nothing on callers.
 */
public class QuestException extends RuntimeException
{
	/**
	 * Creates exception with custom message
	 * @param msg description of exception
	 */
	public QuestException(String msg)
	{
		super(msg);
	}

	public QuestException()
	{
		super();
	}
}
