/*
 * Stacks three rows in a 3x1 grid: a DistributionInput, a DistributionDisplay that reads from that
 * same input, and a centred total label. The panel registers as the input's change listener, so
 * every edit refreshes the display and the total text. The other public methods pass straight
 * through to the input.
 */
package ru.dornedex.tts.swing;

/**
 * DistributionPanel - панель для задания распределения.
 * Включает в себя DistributionInput - поле назначения распределения,
 * DistributionDisplay - отображение текущего распределения,
 * и метку для отображения общего количества заданий.
 * @see DistributionInput
 * @see DistributionDisplay
 */

public class DistributionPanel extends javax.swing.JPanel implements javax.swing.event.ChangeListener, javax.swing.SwingConstants {
    protected DistributionInput input;
    protected DistributionDisplay display;
    protected javax.swing.JLabel totalLabel;
protected DistributionPanel() {
    super();
}
protected DistributionPanel(java.awt.LayoutManager layout) {
    super(layout);
}
protected DistributionPanel(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
}
protected DistributionPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
}
public DistributionPanel(int[] limits) {
    this(new java.awt.GridLayout(3,1), true);
    this.setOpaque(false);
    input = new DistributionInput(limits);
    input.setOpaque(false);
    this.add(input);
    input.addChangeListener(this);
    // The input must exist before the display, because the display's constructor reads the input's
    // values to size its labels.
    display = new DistributionDisplay(input);
    display.setOpaque(false);
    this.add(display);
    // Stays empty until the first change event fills it.
    totalLabel = new javax.swing.JLabel("");
    totalLabel.setHorizontalAlignment(CENTER);
    totalLabel.setOpaque(false);
    this.add(totalLabel);
}
public boolean areFieldsInRange() {
    return input.areFieldsInRange();
}
public int getMaxDiff() {
    return input.getMaxDiff();
}
public int getMinDiff() {
    return input.getMinDiff();
}
public int getTotal() {
    return input.getTotal();
}
/**
 * Can throw NumberFormatException when any field is not an integer, because input.getValues is
 * passed through.
 */
public int[] getValues() {
    return input.getValues();
}
public void setEnabled(boolean flag) { input.setEnabled(flag); }
public void setLimits(int[] i) {
    input.setLimits(i);
}
protected void setTotalLabel(String text) {
    totalLabel.setText(text);
}
/**
 * Обновить отображение распределения и общего числа заданий
 */
public void stateChanged(javax.swing.event.ChangeEvent e) {
    Object source = e.getSource();
    // Events from other sources are ignored, and any exception thrown while refreshing is
    // discarded, so it never reaches the input's updateTotal.
    if(source instanceof DistributionInput) {
        try {
            DistributionInput input = (DistributionInput)source;
            display.updateValues(input);
            setTotalLabel(input.getTotalAsString());
        } catch (Exception ex) {
        }
    }
}
protected void updateTotal() {
    setTotalLabel(input.getTotalAsString());
}
}
