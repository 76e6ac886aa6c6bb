package ru.dornedex.tts.swing;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import ru.dornedex.tts.TGObject;

/**
 * Контейнер для ответа/вопроса
 */
public class QuestItem extends JPanel {

	private JLabel itemLabel;
	private TGViewer item;
	private MenuButton btnAdd;
	/**
	 * Loaded from DisplayProperties on the first init, then shared by all items.
	 */
	private static Color activeItemBackground;
	private static Color disabledItemBackground;

	private final static Color borderColor = Color.black;
	
	protected QuestItem(){
	}

	public QuestItem(
		TGObject		i, 
		String			l){
		this(i, l, null);
	}

	public QuestItem(
		TGObject		i, 
		String			l,
		String   		actionCommand){
		// Order matters. The item and the button must exist before init lays them out. The label
		// is set after init, because init creates itemLabel when there is no button.
		this();
		setItem(i);
		if (actionCommand!=null){
			btnAdd = new MenuButton();
			setActionCommand(actionCommand);
		}
		init();
		setLabel(l);
	}
	
	/**
	 * Добавляет actionListener на кнопку добавления
	 */
	public void addActionListener(ActionListener al){
		// Valid only for items built with an action command. Otherwise btnAdd is null.
		btnAdd.addActionListener(al);
	}
	
	/**
	 * Возвращает содержимое контейнера
	 */

	public TGViewer getItem() {
		return item;
	}

	public String getLabel(){
		if (btnAdd!=null)
			return btnAdd.getText();
		else
			return itemLabel.getText();
	}

	/**
	 * Создание графического контейнера в GridBagLayout: текстового поля и кнопки
	 * (или метки, если кнопки нет)
	 */
	private void init() {
		GridBagLayout        gbl = new GridBagLayout();
		setLayout(gbl);
		GridBagConstraints  field = new GridBagConstraints();
		GridBagConstraints  button = new GridBagConstraints();
		// The button or label gets no weightx, so the field takes all extra width.
		field.weightx   = 0.8;
		field.anchor    = GridBagConstraints.EAST;
		field.insets = new Insets(5, 5, 5, 5);
		gbl.setConstraints(item, field);

		if (activeItemBackground==null)
			activeItemBackground=Color.decode(DisplayProperties.props.getProperty("color-bg-item-active"));
		if (disabledItemBackground==null)
			disabledItemBackground=Color.decode(DisplayProperties.props.getProperty("color-bg-item-disabled"));
			
		button.anchor      = GridBagConstraints.CENTER;
		button.insets      = new Insets(0, 5, 0, 30);
		button.fill        = GridBagConstraints.NONE;
		setBackground(activeItemBackground);
		if (btnAdd!=null){
			gbl.setConstraints(btnAdd, button);
			add(btnAdd);
		} else {
			itemLabel = new JLabel();
			gbl.setConstraints(itemLabel, button);
			add(itemLabel);
		}
		// With relative positions, the item is placed after the button or label, to its right.
		add(item);
		setBorder(new EtchedBorder());
	}

	/**
	 * Сохраняет значение actionCommand в кнопке btnAdd, если она есть
	 */
	void setActionCommand(String actionCommand) {
		if (btnAdd!=null)
			btnAdd.setActionCommand(actionCommand);
	}
	
	/**
	 * устанавливает значение columns в TGViewer
	 */

    public void setColumns(int columns){
      	if (item!=null) item.setColumns(columns);
    }


	/**
	 * Разрешает или запрещает доступ к информации в контейнере
	 * @param disable - значение, которое указывает, будет ли разрешен доступ
	 */

	public void setEnabled(boolean disable) {
		// true gives the active background and makes the item opaque. false gives the disabled
		// background and makes it non-opaque.
		if (btnAdd!=null)
			btnAdd.setEnabled(disable);
		if (disable){
			setTextBackground(activeItemBackground);
		} else {
			setTextBackground(disabledItemBackground);
		}
		super.setEnabled(disable);
		item.setEnabled(disable);
		setOpaque(disable);
		repaint();
	}
	
	private void setItem(TGObject item) {
		this.item = new TGViewer(item);
	}

	 /**
	 * Присваивает заголовок кнопке или метке
	 * @param label - заголовок
	 */
	private void setLabel(String label) {
		if (btnAdd!=null)
			btnAdd.setText(label);
		else if (itemLabel!=null)
			itemLabel.setText(label);
	}

	 /**
	 * Отвечает за установку значения rows в TGViewer
	 * @param rows число строк
	 */
	public void setRows(int rows) {
    	if (item!=null) item.setRows(rows);
  	}

    /**
	 * Устанавливает фоновый цвет контейнера
	 * @param c - фоновый цвет контейнера
	 */
	void setTextBackground(Color c) {
		setBackground(c);
	}

}
