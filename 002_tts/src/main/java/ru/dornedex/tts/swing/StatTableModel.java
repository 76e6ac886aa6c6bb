/*
 * Adapts a question library into a paged, four-column Swing table of results: sequence number,
 * question id, the user's answer and the correct answer. Each visible row maps to a library index
 * through the current page and the page size. Row backgrounds come from display-property colours,
 * chosen by whether the question was answered and whether it was answered correctly. The library
 * must be attached, as the public constructor does, before any row is read.
 */
package ru.dornedex.tts.swing;

import java.awt.Color;

import ru.dornedex.tts.QuestException;
import ru.dornedex.tts.QuestLib;
import ru.dornedex.tts.Question;
import ru.dornedex.tts.QuestionIntegrityException;

public class StatTableModel extends PagedTableModel {
    protected static Color colorUaOk;
	protected static Color colorUaBad;
	protected static Color colorUaUnset;
	
	private transient QuestLib library;
	
	/**
	 * Shown in both answer columns while a question has no answer, or when reading its answer
	 * strings raises a NullPointerException.
	 */
	public static String NoAnswerString = "нет ответа";
	
	protected StatTableModel() {
		super();
	}

   /**
    * Constructor for StatTableModel.
    */
    public StatTableModel(QuestLib library) {
    	this();
    	// Page size is set up before the library is attached, because attaching fires a
    	// data-changed event that lets listeners query rows.
    	initPageSize();
    	setLibrary(library);
    }
	
    public Color getCellBackground(int row, int col) {
    	// Ignores the column and never asks for the selected shade, so every cell in a row gets
    	// the row's plain status colour.
    	return getRowBackground(row, false);
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 4;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int p0) {
        switch (p0) {
        	case 0: return "N п/п"; 
        	// The header depends on the global Question.showRealUid flag, while column 1 itself
        	// always shows getId().
        	case 1: return (Question.showRealUid)?"Номер задания":"Раздел/Сложность";
            case 2: return "ваш ответ";
            case 3: return "правильный ответ";
            // Valid indices are 0 to 3, matching getColumnCount.
            default: throw new QuestException("column index out of range");
        }
    }

    /**
     * Returns the library.
     * @return QuestLib
     */
    public QuestLib getLibrary() {
        return library;
    }

    /**
     * Returns a specific question.
     * @param index -- offset of the question we want
     * @return Question
     */
    protected Question getQuestion(int index) {
         return library.getQuestion(index);
    }

	/**
     * Use the question status to determine the background color for the row.
     * @param row 
     * @return java.awt.Color
     */
    public Color getRowBackground(int row, boolean selected) {
        String colorProperty;
        Question itemQuestion;
        // Rows are page-relative: with page 2 and pageSize 10, row 3 maps to library index 23.
        itemQuestion = getQuestion(getPage()*pageSize+row);
        if (itemQuestion.isAnswered()) {
            if (itemQuestion.isCorrect()) {
            	colorProperty = "color-bg-msg-ok";
            } else {
                colorProperty = "color-bg-msg-bad";
            }
        } else {
            colorProperty = "color-bg-msg-unset";
        }
        if (selected) {
        	colorProperty = colorProperty + "-selected";
        }
        // A selected, correctly answered row looks up "color-bg-msg-ok-selected", with the
        // "color-bg-default" value passed as the fallback. The resulting string must be a number
        // that Color.decode accepts, or it throws NumberFormatException.
        return Color.decode(DisplayProperties.getProperty(colorProperty, DisplayProperties.getProperty("color-bg-default")));
    }

     public int getSize() {
         return library.size();
     }


    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) throws QuestionIntegrityException {
        // Same page mapping as the row colour; column 0 then shows index+1, so library index 23 is
        // numbered 24.
        final int index = cPage*pageSize+row; 
        Question item;
        try {
        	item = library.getQuestion(index);
        } catch (NullPointerException e) {
        	throw new QuestionIntegrityException("library is null");
        }
        switch (col) {
            case 0:
                return new Integer(index+1);
            case 1:
                return  item.getId();
            case 2:
                try {
		            if (item.isAnswered()) {
		            	return item.getUserAnswerString();
		            } else {
		            	return NoAnswerString;
		            }
                } catch (NullPointerException e) {
                	return NoAnswerString;
                }
            case 3:
                try { 
    	        	if (item.isAnswered()) {
    		        	return item.getCorrectAnswerString();
    		        } else {
    		        	return NoAnswerString;
    		        }
                } catch (NullPointerException e) {
                	return NoAnswerString;
                }
            default:
                throw new QuestionIntegrityException("Invalid arg2 in table: " + col);
        }
    }
	
    /**
	 * Sets the library.
	 *
	 * @param library -- Quest Library to be tabulated
	 */
    protected void setLibrary(final QuestLib library) {
        this.library = library;
        // Tells listeners that all rows may have changed, so attached tables and page selectors
        // refresh.
        fireTableDataChanged();
    }
}
