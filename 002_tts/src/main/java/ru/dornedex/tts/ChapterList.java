package ru.dornedex.tts;

import java.io.Serializable;
import java.util.Vector;

/**
 <p>A list of chapter objects. We say, that one list item or chapter
 have 'lower' level,
 than it's chapter's, if position of this item is lower in list than
 it's chapter's position. On the other side, an item is said to have 'higher'
 level than other if it stands higher in the list.</p>
 <p>A chapter is a set of questions with common topic and the brief
 description of this topic.</p>
 */

public class ChapterList implements Serializable{
    private Vector chapterList;

    public ChapterList() {
        super();
        chapterList = new Vector();
    }

    public void addChapter(int level, String label, String description) {
        addChapter(new Chapter(level,label,description));
    }

    protected void addChapter(Chapter chapter) {
        chapterList.addElement(chapter);
    }

    /**
     * A bad index throws ArrayIndexOutOfBoundsException from Vector.elementAt.
     */
    Chapter getChapter(int ndx) throws ArrayIndexOutOfBoundsException {
        return (Chapter) chapterList.elementAt(ndx);
    }

    Chapter getChapter(Integer ndx) throws ArrayIndexOutOfBoundsException {
        return (Chapter) chapterList.elementAt(ndx);
    }

    /** returns the first chapter in the list with label 'label',
     * or null if there is none.
     */
    Chapter getChapter(String label) {
        // Linear scan, so with duplicate labels the earliest chapter wins.
        if (label==null) return null;
        for (int i=0; i<chapterList.size(); i++){
            if (label.equals(getLabel(i))) {
                return getChapter(i);
            }
        }
        return null;
    }

    /** returns the index of last (and therefore highest) chapter in the
     * list.
     */
    int getCurrentChapNdx() {
        // Returns -1 when the list is empty.
        return chapterList.size()-1;
    }

	/** Gets a description of the chapter with index 'ndx'.
	 */
	public String getDescription(int ndx) throws ArrayIndexOutOfBoundsException {
        return getChapter(ndx).getDescription();
	}

	/** Gets a description of the chapter with index 'ndx'.
	 */
	public String getDescription(Integer ndx) throws ArrayIndexOutOfBoundsException {
		 return getChapter(ndx).getDescription();
	}

    /** Gets indices of all chapters with level 0.
     */
    public Vector getIdList(){
        return getIdList(0);
    }

    public Vector getIdList(int minLevel){
        // Selects chapters of exactly this level.
        return getIdList(minLevel,minLevel); 
    }

    /**
     * Both bounds are inclusive. Indexes are returned as Integer in list order.
     */
    public Vector getIdList(int minLevel, int maxLevel) {
        Vector v=new Vector();
        for (int i=0; i<chapterList.size(); i++) {
            if ( (getLevel(i)>=minLevel) &&
                 (getLevel(i)<=maxLevel)) {
                v.addElement(new Integer(i));
            }
        }
        return v;
    }

	/** Gets a label of the chapter with index 'ndx'.
	 */
	public String getLabel(int ndx) throws ArrayIndexOutOfBoundsException {
        return getChapter(ndx).getLabel();
	}

	/** Gets a label of the chapter with index 'ndx'.
	 */
	public String getLabel(Integer ndx) throws ArrayIndexOutOfBoundsException {
        return getChapter(ndx).getLabel();
	}

	/** Gets a level of the chapter with index 'ndx'.
	 */
	public int getLevel(int ndx) throws ArrayIndexOutOfBoundsException {
        return getChapter(ndx).getLevel();
	}

	/** Gets a level of the chapter with index 'ndx'.
	 */
	public int getLevel(Integer ndx) throws ArrayIndexOutOfBoundsException {
        return getChapter(ndx).getLevel();
	}

    /** Gets a vector of chapter elements which level is in the interval
     * [minLevel, maxLevel]
     */
    public Vector getList(int minLevel, int maxLevel) {
        Vector v=new Vector();
        for (int i=0; i<chapterList.size(); i++) {
            if ( (getLevel(i)>=minLevel) &&
                 (getLevel(i)<=maxLevel)) {
                v.addElement(getChapter(i));
            }
        }
        return v;

    }

    /**
     * Gets a closest chapter to chapter 'ndx', which has higher level than
     * chapter 'ndx'.
     * @param ndx The index of a chapter.
     * @return index of the closest to 'ndx' chapter, which has
     * lower level (is positioned higher in the list) than 'ndx'.
     * If this chapter doesn't exist, -1 is returned.
     * @throws ArrayIndexOutOfBoundsException if ndx is an index of
     * non-existing chapter.
     */
    public int getParentNdx(int ndx) throws ArrayIndexOutOfBoundsException {
        // The scan starts at ndx itself, but that entry never has a level below l, so the search
        // really begins one entry up. Example: levels [0,1,2,1] and ndx 3 give 0.
        int l=getLevel(ndx);
        for (int i=ndx; i>=0; i--) {
            if (getLevel(i)<l) {
                return i;
            }
        }
        return -1;
    }

	/** Gets an index of the topmost (and closest in the list) chapter to
     * chapter 'ndx' (which has level 0).
     * @throws ArrayIndexOutOfBoundsException if ndx is a bad index for the
     * chapter list.
	 */
    public int getTopNdx(int ndx) throws ArrayIndexOutOfBoundsException {
        // A level-0 chapter is its own top.
        if (getLevel(ndx)==0) {
            return ndx;
        }
        for (int i=ndx; i>=0; i--) {
            if (getLevel(i)==0) {
                return i;
            }
        }
        // Returned only when no level-0 chapter stands at or above ndx.
        return -1;
    }

}
