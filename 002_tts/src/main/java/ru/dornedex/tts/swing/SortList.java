package ru.dornedex.tts.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import ru.dornedex.tts.RusAlphabet;
import ru.dornedex.tts.TGObject;

/**
 * Нумерованный список вариантов ответа на вопрос
 * типа SortQuest.
 */
public class SortList extends JPanel implements SwingConstants {
    /**
     * список вариантов
     */
    private Vector list;

    /**
     * вектор панелей (по количеству вариантов)
     */
    private Vector vList;

    /**
     * заголовок
     */
    private JTextArea title;

    /**
     * панель, содержащая вектор панелей
     */
    private JScrollPane listPane;

    /**
     * определяет, помечаются ли элементы буквами вместо номеров
     */
    private boolean charLabel = false;

    /**
     * текущий элемент списка
     */
    private int activeItem;

    /**
     * разрешен ли выбор ответов
     */
    private boolean selectable = false;

    /**
     * "слушатель" действий пользователя
     */
    transient ActionListener actionListener;

    /**
     * шрифт для элементов списка
     */
    protected static Font itemFont;

    /**
     * размеры рамки для заголовка списка
     */
    protected static ImportableInsets titleMargin;

    /**
     * служебный конструктор - инициализация по умолчанию
     */
    protected SortList() {
    }

    /**
     * создать панель со списком элементов
     * без заголовка и без обработчика действий
     */
    public SortList(Vector list){
    	// Delegates with no title. The chain ends in the four-argument constructor with no
    	// listener and numeric labels.
    	this(list,null);
    }
    
    /**
     * создать панель со списком элементов
     * @param title заголовок списка (если null, то без заголовка)
     */
    public SortList(Vector list, String title){
    	this(list,title,null);
    }

    /**
     * создать панель со списком элементов
     * @param title заголовок списка (если null, то без заголовка)
     * @param listener обработчик действий (если null, то элементы без обработчика)
     */
    public SortList(Vector list, String title, ActionListener listener) {
        this(list, title, listener, false);
    }

    /**
     * создать панель со списком элементов
     * @param title заголовок списка (если null, то без заголовка)
     * @param listener обработчик действий (если null, то элементы без обработчика)
     * @param charLabel помечать элементы буквами вместо номеров
     */
    public SortList(Vector list, String title, ActionListener listener, boolean charLabel) {
        // All four fields must be set before init(), which reads them once to build the items.
        // Changing the listener or label type afterwards does not affect items already built.
        this();
        setTitle(title);
        setList(list);
        setActionListener(listener);
        setCharLabel(charLabel);
        // The list must not be null here, because init() calls size() on it.
        this.init();
    }

    /**
     * сделать элемент с заданным номером недоступным
     */
    void disableItem(int idx) {
        ((QuestItem) vList.elementAt(idx)).setEnabled(false);
    }

    /**
     * сделать элемент с заданным номером доступным
     */
    void enableItem(int idx) {
        ((QuestItem) vList.elementAt(idx)).setEnabled(true);
    }

    /**
     * определить "слушатель" действий пользователя (элементов списка)
     */
    public ActionListener getActionListener() {
        return actionListener;
    }

    /**
     * возвратить номер текущего выбранного элемента
     */
    public int getActiveItem() {
        return activeItem;
    }

    /**
     * определить количество элементов в списке
     */
    public int getElementCount() {
        try {
            // A null list counts as empty and gives 0.
            return getList().size();
        } catch (NullPointerException npe) {
            return 0;
        }
    }
    
    /**
     * возвратить список вариантов ответа
     */
    public Vector getList() {
        return list;
    }

    /**
     * возвратить заголовок списка вариантов
     */
    public String getTitle() {
        // Needs a list built with a title. Without one the title field is null.
        return title.getText();
    }

    /**
     * увеличить на единицу текущий элемент
     */
    void incActiveItem() {
        // No upper bound is applied. Past the last item no index matches, so updateItemColors()
        // disables every item.
        this.setActiveItem(activeItem + 1);
    }

    /**
     * инициализация (создание панелей)
     */
    private void init() {

        // инициализация вектора панелей (элементов)
        int count = list.size();
        // Items are appended in list order, so index i in this vector is the item for list element
        // i.
        vList = new Vector(count);

        RusAlphabet alphabet = new RusAlphabet();

        // определение макета панели
        this.setLayout(new BorderLayout());
        this.setOpaque(false);

        // определение заголовка, если он определен
        if (title != null) {
            title.setFont(Font.decode(DisplayProperties.getProperty("font-answer")));
            // The margins and the item font are static. The first list reads them from
            // DisplayProperties and every later list shares them.
            if(titleMargin==null)
            	titleMargin = new ImportableInsets(DisplayProperties.getProperties(),
			        "margin-list-title");
            title.setMargin(titleMargin);
            this.add(BorderLayout.NORTH, title);
        }

        // определение макета списка вариантов
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.fill = GridBagConstraints.BOTH;
        // Leaves 5 pixels above and below every item and none at the sides.
        constraints.insets = new Insets(5,0,5,0);

		JPanel itemPanel = new JPanel();
        itemPanel.setLayout(layout);
		itemPanel.setOpaque(false);

		if(itemFont==null)
			itemFont = Font.decode(DisplayProperties.getProperty("font-answer"));

        // отображение списка
        String label = "";
        QuestItem item;
        for (int i = 0; i < count; i++) {
            // Letter labels are taken from RusAlphabet in turn. Otherwise element i is labelled
            // i+1 with a bracket, so element 2 shows "3)".
            if (this.isCharLabel())
                label = (String) alphabet.nextElement();
            else
                label = new StringBuffer().append(i + 1).append(")").toString();
            if (actionListener != null) {
                // The action command is "A" plus the element index, e.g. "A2" for the third item,
                // and SortQuestViewer parses the index back out of it. Items built without a
                // listener get no command.
                item = new QuestItem((TGObject) list.elementAt(i), label, (new StringBuffer("A")).append(i).toString());
                item.addActionListener(actionListener);
            } else {
                item = new QuestItem((TGObject) list.elementAt(i), label);
            }
            item.setFont(itemFont);
            item.setOpaque(true);

            vList.addElement(item);
            // Gives one column with one row per element, in list order.
            constraints.gridy = i;
            layout.setConstraints(item, constraints);
			itemPanel.add(item);
        }
        
        // Horizontal scrolling is off, so the width comes from setColumns().
        JScrollPane scrPane = new JScrollPane(itemPanel,
        			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrPane.setOpaque(false);
       	this.add("Center",scrPane);
    }

    /**
     * возвратить признак буквенных меток у элементов списка
     */
    public boolean isCharLabel() {
        return charLabel;
    }

    /**
     * определить, разрешен ли выбор элементов списка
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * задать обработчик действий для элементов списка
     */
    void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * задать номер текущего элемента списка
     */
    void setActiveItem(int idx) {
        // Ignored unless the list is selectable, which stays false until setSelectable(true).
        if (this.isSelectable()) {
            activeItem = idx;
            updateItemColors();
        }
    }

    /**
     * определить тип меток элементов списка (буквы или номера)
     */
    protected void setCharLabel(boolean to) {
        charLabel = to;
    }

    /**
     * определить ширину (количество символов)
     */
    public void setColumns(int col) {
        if (title != null)
            title.setColumns(col - 5);
        for (int i = 0; i < vList.size(); i++) {
            ((QuestItem) vList.elementAt(i)).setColumns(col);
        }
        this.validate();
    }

    /**
     * разрешить или наоборот запретить выбор
     * @param to true - разрешить, false - запретить
     */
    public void setEnabled(boolean to) {
        // The panel's own enabled flag, which updateItemColors() checks, follows the items.
        super.setEnabled(to);
        for (int i = 0; i < this.getElementCount(); i++) {
            if (to)
                enableItem(i);
            else
                disableItem(i);
        }
    }

    /**
     * задать список вариантов ответа
     */
    protected void setList(Vector list) {
        this.list = list;
    }

    /**
     * определить высоту (количество строк)
     */
    public void setRows(int row) {
        for (int i = 0; i < vList.size(); i++) {
            ((QuestItem) vList.elementAt(i)).setRows(row);
        }
        this.validate();
    }

    /**
     * определить, можно ли выбирать элементы списка
     */
 	public void setSelectable(boolean to) {
        selectable = to;
    }

    /**
     * определить заголовок списка (если null - не выводить)
     */
    void setTitle(String title) {
        // A null title drops the text area. Otherwise an existing one is reused and only its text
        // changes.
        if (title == null)
            this.title = null;
        else if (this.title == null) {
            // Starts at one row and 20 columns, wrapping at word boundaries.
            this.title = new JTextArea(title, 1, 20);
            this.title.setLineWrap(true);
            this.title.setWrapStyleWord(true);
            this.title.setEditable(false);
            this.title.setBackground(Color.decode(DisplayProperties.props.getProperty("color-bg-quest")));
        } else
            this.title.setText(title);
    }

    /**
     * обновить доступность элементов на экране:
     * доступен только текущий элемент (если список доступен)
     */
    void updateItemColors() {
        if (!this.selectable)
            return;

        QuestItem qi;
        for (int i = 0; i < vList.size(); i++) {
            qi = (QuestItem) vList.elementAt(i);
            // Exactly the active item is enabled, and only while the panel itself is enabled. All
            // others are disabled.
            if ((i == activeItem) && (this.isEnabled()))
                qi.setEnabled(true);
            else
                qi.setEnabled(false);
        }
    }
}
