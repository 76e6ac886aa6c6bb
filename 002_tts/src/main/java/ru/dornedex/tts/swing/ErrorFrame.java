/*
 * A CommentFrame for error messages whose three constructors pass their arguments straight through
 * and then set DISPOSE_ON_CLOSE, so closing the window releases it instead of only hiding it.
 */
package ru.dornedex.tts.swing;

/**
 * ErrorFrame - окно сообщения об ошибке
 */

public class ErrorFrame extends CommentFrame {
    //Исходные размеры окна
    public static final int initialHeight = 200;
    public static final int initialWidth = 300;
public ErrorFrame(String title, java.awt.Frame parent) {
    super(title, parent);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
}
public ErrorFrame(String title, String accompanyingText, java.awt.Frame parent) {
    super(title, accompanyingText, parent);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
}
public ErrorFrame(String title, String msg, String accompanyingText, java.awt.Frame parent) {
    super(title, msg, accompanyingText, parent);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
}
}
