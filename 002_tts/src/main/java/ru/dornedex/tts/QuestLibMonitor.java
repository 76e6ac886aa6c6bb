package ru.dornedex.tts;

/** 
  * Interface for callback object that may be associated with <code>QuestLib</code> instance.
  */
public interface QuestLibMonitor {

	/**
	 * Called with one question at a time; the boolean is the monitor's verdict for it.
	 */
	public boolean isAllowed(Question quest);

	public void acceptQuestion(Question quest);
}
