package ru.dornedex.tts.teacher;

public class QuestListSelectionModel extends javax.swing.DefaultListSelectionModel {
    public QuestListSelectionModel() {
        super();
    }
    /**
     * Ignored, so the default multiple interval selection mode always stays.
     */
    public void setSelectionMode(int selectionMode) {
        /* NOOP for procedural selection model control */
    }
}
