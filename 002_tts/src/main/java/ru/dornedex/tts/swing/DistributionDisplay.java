/*
 * Shows, for each difficulty level of a DistributionInput, the entered count against its limit,
 * such as "5 из 7", followed by a level caption, in one row after a fixed prefix label. The
 * constructor stores the source, loads the shared colours and then sizes its labels from the
 * source. updateValues rebuilds the row from scratch and colours each count by whether the source
 * accepts that field.
 */
package ru.dornedex.tts.swing;

/**
 * DistributionDisplay - отображение распределения по сложности
 */

public class DistributionDisplay extends javax.swing.JPanel { 
    private javax.swing.JLabel   prefixLabel;
    /**
     * Indexed by level; initLabels fills the slots from 1 up to the source's max.
     */
    private javax.swing.JLabel[] values;
    private javax.swing.JLabel[] descLabels;
/**
     * Источник данных
    **/
    private transient DistributionInput  source;
    //Цвета
    protected static java.awt.Color badColor, goodColor;
protected DistributionDisplay() {
    super();
}
protected DistributionDisplay(java.awt.LayoutManager layout) {
    super(layout);
}
protected DistributionDisplay(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
}
public DistributionDisplay(DistributionInput source) {
    this(new java.awt.FlowLayout(),true);
    // The source must be set before initLabels, which reads the source's values to size the label
    // arrays.
    setSource(source);
    initColors();
    initLabels();
}
protected DistributionDisplay(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
}
/**
 * Level 1 reads element 0 of Question.DiffDescCount.
 */
public static String getDescLabel(int level) {
    return ru.dornedex.tts.Question.DiffDescCount[level-1];
}
public DistributionInput getSource() {
    return source;
}
protected void initColors() {
    // The colours are static, so each new display reloads them for all instances; a missing or
    // malformed property ends as QuestException.
    try {
        badColor = java.awt.Color.decode(DisplayProperties.getProperty("color-test-bad"));
        goodColor= java.awt.Color.decode(DisplayProperties.getProperty("color-test-good"));
    } catch (Exception e) {
        throw new ru.dornedex.tts.QuestException("Ошибка инициализации - не заданы свойства в tts.prp : "+e.getMessage());
    }
}
/**
 * Создает начальные надписи
 */
private void initLabels() {
    int i;
    prefixLabel = new javax.swing.JLabel("Выбрано: ");
    this.add(prefixLabel);
    i = source.getValues().length;
    values  = new javax.swing.JLabel[i];
    descLabels      = new javax.swing.JLabel[i];
    for (i=1; i<values.length; i++) {
        values[i] = new javax.swing.JLabel();
        values[i].setText("0 из 0");
        this.add(values[i]);
        descLabels[i] = new javax.swing.JLabel();
        descLabels[i].setText(getDescLabel(i));
        this.add(descLabels[i]);
    }
    validate();
}
/**
 * Устанавливает источник данных (DistributionInput)
 */
protected void setSource(DistributionInput input) {
    source = input;
}
/**
 * Replaces the label object rather than its text, so the caller must add values[index] to the
 * panel afterwards, as updateValues does.
 */
private void updateValue(int index, String text, java.awt.Color color) {
    values[index] = new javax.swing.JLabel(text);
    values[index].setForeground(color);
}
private void updateValues() {
    updateValues(source);
}
void updateValues(DistributionInput dist) {
    int i, min, max;
    min = dist.getMinDiff();
    max = dist.getMaxDiff();
    // Clearing and re-adding keeps the prefix first and each count before its caption; validate
    // then lays out the new labels.
    this.removeAll();
    this.add(prefixLabel);
    for(i=min; i<=max; i++) {
        String txt;
        java.awt.Color color;
        // Only reading the value is guarded: field "5" with limit 7 gives "5 из 7", and a
        // non-numeric field gives "??? из 7" in badColor.
        int limit = dist.getLimit(i);
        try {
            txt = Integer.toString(dist.getValue(i));
            color = dist.isValidField(i)?goodColor:badColor;
        } catch (NumberFormatException e) {
            txt = "???";
            color = badColor;
        }
        updateValue(i, 
                        new StringBuffer(txt)
                            .append(" из ")
                            .append(
                                    Integer.toString(limit)
                                    ).toString()
                                    ,
                                    color);
        this.add(values[i]);
        this.add(descLabels[i]);
    }
    validate();
}
}
