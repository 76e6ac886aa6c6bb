/*
 * Keeps an ordered list of chosen elements, in practice Integer indices, and shows them as one
 * line of text in a JLabel after a description prefix. Changes made through addElement or
 * clearList rebuild the label from toString; setDescription, setStringValue and setList do not, so
 * callers must call update afterwards.
 */
package ru.dornedex.tts.swing;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.dornedex.tts.RusAlphabet;

/**
 * Список ответов
 */
public class SortResultList extends JPanel implements ActionListener {
	private Vector aList;
	private JLabel display;
	private String description = "";
	private boolean charDisplay = false;
	/**
	 * When set, toString shows this text after the description and ignores the list.
	 */
	private String stringValue;

	public SortResultList(){
		aList = new Vector();
		init();
	}
	
	public SortResultList(Vector list){
		this();
		setList(list);
	}
	
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();

		if (cmd.equals("CLEAR")) {
			this.clearList();
		}
	}
	
	/**
	 * Duplicates are found with equals and rejected with -1; otherwise the element's position is
	 * returned, e.g. 0 for the first one added.
	 */
	public int addElement(Object element){
		if (aList.indexOf(element)!=-1)
			return -1;
		
		aList.addElement(element);
		update();
		return aList.indexOf(element);
	}
	
	void clearList(){
		aList.removeAllElements();
		update();
	}
	
	public String getDescription(){
		return description;
	}
	
	public String getDisplay(){
		return display.getText();
	}
	
	public Vector getList(){
		return aList;
	}
	
	public int getNumberOfElements()
    {
	    return aList.size();
	}
	
	public String getStringValue()
    {
	    return stringValue;
	}
	
	public int indexOf(Object element)
    {
	    return aList.indexOf(element);
    }
	
	private void init(){
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		// At this point the description is empty and the list is empty, so the label starts with
		// empty text.
		display = new JLabel(this.toString());
		display.setFont(Font.decode(DisplayProperties.getProperty("font-sortresultlist")));
		this.add("Center",display);
	}
	
	public boolean isCharDisplay()
    {
	    return charDisplay;
	}
	
	public void setCharDisplay(boolean to)
    {
	    charDisplay = to;
	}
	
	public void setDescription(String description)
    {
	    this.description = description;
	}
	
	void setDisplay(String stringDisplay)
    {
        synchronized(this) {
            if(display!=null)
		    	display.setText(stringDisplay);
			else
				display = new JLabel(stringDisplay);
		}
	}
	
	void setList(Vector list)
    {
		this.aList = list;
	}
	
	void setStringValue(String value)
    {
        stringValue = value;
	}
	
	public String toString()
    throws java.lang.NumberFormatException {
        String ret = getDescription();

        if (stringValue != null) {
            ret = new StringBuffer().append(ret).append(stringValue).toString();
        } else {
            // Each element must be an Integer. Example: description "Ваш ответ: " and list [2, 0]
            // give "Ваш ответ: 3, 1"; with character display the same list gives "1-" plus
            // letters[2] and "2-" plus letters[0], joined by ", ".
            for (int i = 0; i < aList.size(); i++) {
                Integer idx = ((Integer) (aList.elementAt(i)));
                String label;

			    if (this.isCharDisplay())
			        label = new StringBuffer()
			        	.append(i+1)
			        	.append("-")
			        	.append(RusAlphabet.letters[idx.intValue()]).toString();
			    else
                    label = ((new Integer(idx.intValue() + 1)).toString());

			    if (i > 0)
					ret = new StringBuffer().append(ret).append(", ").append(label).toString();
				else
					ret = new StringBuffer().append(ret).append(label).toString();
		    }
        }

		return ret;
	}
	
	void update()
    {
		setDisplay(this.toString());
	}
}
