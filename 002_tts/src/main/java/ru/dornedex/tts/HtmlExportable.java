package ru.dornedex.tts;

/**
 * QuestLib.toHtml wraps each question's output in a table row after a number cell, so implementors
 * return table cells.
 */
public interface HtmlExportable {
  /** Returns HTML representation */
  String toHtml();
}
