package ru.dornedex.tts.swing;

/**
 * DistributionInput - ввод распределения по сложности
 */

class DistributionInput extends javax.swing.JPanel implements javax.swing.event.DocumentListener{
/**
 * Indexed directly by level, so it needs at least max+1 entries. Slot 0 is unused when min is 1.
 */
protected       int[] limits;
    //Локальная "регистрация" слушателей
protected  javax.swing.event.EventListenerList listenerList;
    //Текстовые поля для ввода распределения
protected   javax.swing.JTextField[] numDistribution;
    //Надписи
protected   javax.swing.JLabel[]     labels;
    //Надпись Фраза-описание
protected   javax.swing.JLabel       descLabel;
    //Наименьшее значение уровня сложности
protected   int min = ru.dornedex.tts.Question.MinDiff;
    //Наибольшее значение уровня сложности (по умолчанию - три уровня сложности)
protected   int max = ru.dornedex.tts.Question.MaxDiff;
    //Значения для ввода величины распределения
    //defaults - настройки по умолчанию
    public static final String defaultDescription = "Уровни сложности: ";
    public static final String totalDesc = " всего {0,number} заданий";
    //Ширина поля ввода данных уровня
    public static final int textFieldColumns = 2;
    //Состояние 
    private     boolean status = true;
    public static final String actionCommand = "DIST_CHG";
protected DistributionInput() {
    super();
}
protected DistributionInput(int min, int max) {
    super(true);
    init(min, max);
}
/**
 * @param min нижний уровень
 * @param max верхний уровень
 * @param limits лимиты на число заданий по уровням
 */
public DistributionInput(int min, int max, int[] limits) {
    // Limits are set before init. With no fields yet, setLimits skips resetValues, so fields start
    // at "0" rather than at the limits.
    super(true);
    setLimits(limits);
    init(min,max);
}
protected DistributionInput(java.awt.LayoutManager layout) {
    super(layout);
}
protected DistributionInput(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
}
protected DistributionInput(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
}
public DistributionInput(int[] limits) {
    super(true);
    setLimits(limits);
    init();
}
/**
 * listenerList exists only after init(). The protected constructors that skip init leave it null.
 */
public void addActionListener(java.awt.event.ActionListener listener) {
    listenerList.add(java.awt.event.ActionListener.class, listener);
}
public void addChangeListener(javax.swing.event.ChangeListener listener) {
    listenerList.add(javax.swing.event.ChangeListener.class,listener);
}
/**
 * Вернуть true, если все фактические значения лежат в диапазоне [0..лимит]
 */
public boolean areFieldsInRange() {
    boolean flag = true;
    int i;
    for(i=min; i<=max; i++)
        flag &= isInRange(i);
    return flag;
}
/**
 * Вернуть true, если все поля содержат неотрицательные числа
 */
public boolean areFieldsValid() {
    boolean flag = true ;
    int i;
    for(i=min; i<=max; i++)
        flag &= isValidField(i);
    return flag;
}
public void changedUpdate(javax.swing.event.DocumentEvent e) {
    updateTotal();
}
/**
 * The list stores class/listener pairs, so it steps by 2 from the end and the last-added listener
 * is notified first. One event is built lazily and shared. evt must not be null, since its
 * modifiers are copied.
 */
protected void fireActionEvent(java.awt.event.ActionEvent evt) {
    int i;
    java.awt.event.ActionEvent action = null;
    Object[] listeners = listenerList.getListenerList();
    for(i = listeners.length - 2; i >= 0; i-=2)
        if(listeners[i]==java.awt.event.ActionListener.class)
        {
            if(action==null) {
                action = new java.awt.event.ActionEvent(this, 
                                java.awt.event.ActionEvent.ACTION_PERFORMED
                                            ,getActionCommand()
                                            ,evt.getModifiers());
            }
            ((java.awt.event.ActionListener)listeners[i+1]).actionPerformed(action);
        }
    }
protected void fireChangeEvent(javax.swing.event.ChangeEvent evt) {
    int i;
    Object[] listeners = listenerList.getListenerList();
    for(i = listeners.length - 2; i >= 0; i-=2) {
        if(listeners[i]==javax.swing.event.ChangeListener.class)
        {
            ((javax.swing.event.ChangeListener)listeners[i+1]).stateChanged(evt);
        }
    }
}
public static String getActionCommand() { return actionCommand; }
public static String getDescLabel(int level) {
    return ru.dornedex.tts.Question.DiffDesc[level-1] + " (" + level + ")";
}
public String getDescription() {
    return descLabel.getText();
}
/**
 * Вернуть лимит на тип задания
 */
public int getLimit(int level) {
    return limits[level];
}
/**
 * Вернуть массив лимитов
 */
public int[] getLimits() {
    return limits;
}
/**
 * Вернуть верхний уровень сложности
 */
public int getMaxDiff() { return max;}
/**
 * Вернуть нижний уровень сложности
 */
public int getMinDiff() { return min;}
/**
 * Any unparsable field makes the whole total 0. For example, "2", "x", "1" gives 0, not 3.
 */
public int getTotal() {
    int i;
    int res = 0;
    try {
        for(i=min; i<=max; i++) {
            res += getValue(i);
        }
        return res;
    } catch (NumberFormatException e) {
        return 0;
    }
}
public String getTotalAsString() {
    return java.text.MessageFormat.format(totalDesc,new Object[]{new Integer(getTotal())});
}
/**
 * Определить количество заданий по их уровню
 */
public int getValue(int level) throws NumberFormatException {
    return Integer.parseInt(numDistribution[level].getText());
}
/**
 * Вернуть распределение
 */
public int[] getValues() throws NumberFormatException {
    int i;
    // Indexed by level, not by offset. With max 3 the array has 4 slots, and the slots below min
    // stay 0.
    int[] values = new int[max+1];
    for (i=min; i<=max; i++) {
        values[i] = Integer.parseInt(numDistribution[i].getText());
    }
    return values;
}
/**
 * Инициализировать компонентную систему
 */
private void init() {
    // Created before the fields, since every document change fires through it.
    listenerList = new javax.swing.event.EventListenerList();
    // Sized max+1 so the arrays can be indexed by level directly.
    int q = max+1;
    labels = new javax.swing.JLabel[q];
    numDistribution = new javax.swing.JTextField[q];
    initLabels();
    initLayout();
}

/**
 * Инициализировать компонентную систему
 */
private void init(int min, int max) {
    this.max = max;
    this.min = min;
    init();
}
/**
 * Создать надписи и поля ввода для уровней
 */
private void initLabels() {
    int i;

    descLabel = new javax.swing.JLabel(defaultDescription);
    setDescription(defaultDescription);
    for (i=min; i<=max; i++) {
        labels[i] = new javax.swing.JLabel(getDescLabel(i));
        numDistribution[i] = new javax.swing.JTextField("0", textFieldColumns);
        numDistribution[i].getDocument().addDocumentListener(this);
    }
}
/**
 * Инициализировать компоновку
 */
private void initLayout() {
    int i;
    this.setLayout(new java.awt.FlowLayout());
    this.add(descLabel);
    for (i=min; i<=max; i++) {
        this.add(labels[i]);
        this.add(numDistribution[i]);
    }
}
public void insertUpdate(javax.swing.event.DocumentEvent e) {
    System.out.println(e.toString());
    updateTotal();
}
/**
 * Вернуть в true, если фактическое значение уровня лежит в диапазоне
 * [0..лимит]
 */
public boolean isInRange(int level) {
    try {
        int val = getValue(level);
        // The catch also covers a level outside the limits array. A value of 5 with a limit of 3
        // is out of range.
        return (isValidField(level) && val <= getLimit(level));
    } catch (Exception e) {
        return false;
    }
}
/**
 * Статус
 * true - нормальные условия
 * false - заданы некорректные данные
 */
public boolean isStatus() {
    return status;
}
/**
 * Вернуть true, если поле уровня level содержит неотрицательное число
 */
public boolean isValidField(int level) {
    try {
        if (getValue(level) < 0) return false;
    } catch (NumberFormatException e) {
        return false;
    }
    return true;
}
public void removeUpdate(javax.swing.event.DocumentEvent e) {
    // Clearing a field completely fires no change, so listeners keep the previous values until
    // something is typed.
    if(e.getDocument().getLength()>0)
        updateTotal();
}
/**
 * Сброс значения для уровня level
 */
void resetValue(int level) {
    // Reset fills the level up to its limit, not to zero.
    setValue(getLimit(level),level);
}
/**
 * Сброс всех значений
 */
void resetValues() {
    int[] limits = getLimits();
    setValues(limits);
}
/**
 * Задает описание
 */
void setDescription(String desc) {
    descLabel.setText(desc);
}
/**
 * Включить или выключить компонент
 */
public void setEnabled(boolean flag) {
    // Only the fields' editability changes; the panel's own enabled state is left as is.
    int i;
    for(i=getMinDiff(); i<=getMaxDiff(); i++)
        numDistribution[i].setEditable(flag);
}
/**
 * Задать подпись для уровня
 */
void setLabelText(String text, int level) {
    labels[level].setText(text);
}
/**
 * Задать лимит для уровня
 */
void setLimit(int limit, int level) {
    limits[level] = limit;
}
/**
 * Задать массив лимитов
 */
void setLimits(int[] limits) {
    // Keeps the caller's array, so later setLimit calls write into it. Once the fields exist, they
    // are refilled with the limits.
    this.limits = limits;
    if(numDistribution != null) {
        resetValues();
    }
}
/**
 * Задает наибольший уровень сложности
 */
void setMax(int val) { max = val;}
/**
 * Задает нижнюю границу уровней сложности
 */
void setMin(int val) { min = val;}
/**
 * Задание текущего состояния компонента.
 * Вызывается методом updateTotal() при инициировании события ChangeEvent.
 * @see DistributionInput#updateTotal()
 */
private void setStatus(boolean flag) {
    status = flag;
}
/**
 * Задать значение для уровня
 */
void setValue(int val, int level) {
    setValue(Integer.toString(val), level);
}
/**
 * Задать значение для уровня
 */
void setValue(String val, int level) {
    numDistribution[level].setText(val);
}
/**
 * Задать значения распределения
 */
void setValues(int[] values) {
    int i;
    for (i=min; i<=max; i++)
        setValue(values[i],i);
}
/**
 * Оповестить слушателей об изменении распределения
 */
protected void updateTotal() {
    // Status is reset first and becomes false only if a listener lets a NumberFormatException out.
    setStatus(true);
    try {
        this.fireChangeEvent(new javax.swing.event.ChangeEvent(this));
    } catch (NumberFormatException e) { 
        setStatus(false);
    }
}
}
