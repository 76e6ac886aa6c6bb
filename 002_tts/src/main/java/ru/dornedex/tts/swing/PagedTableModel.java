package ru.dornedex.tts.swing;

public abstract class PagedTableModel extends javax.swing.table.AbstractTableModel {
	protected transient int cPage=0;
	/**
	 * Static, so the page size is shared by all models. A change made by one model affects every
	 * table.
	 */
	protected static int pageSize=15;	//число элементов на страницу
	protected static String defaultPageSizeProperty = "stat-page-size";

public PagedTableModel(){ }
/**
 * Overwrites the shared default property name for all later initPageSize() calls.
 */
public PagedTableModel(String propname){ this(); defaultPageSizeProperty = propname; initPageSize(defaultPageSizeProperty);}
public int getPage(){return cPage;}
public int getPageSize(){ return pageSize; }
/**
 * With 40 items and 15 per page, pages 0 and 1 show 15 rows and page 2 shows 40 - 30 = 10.
 */
public int getRowCount(){
	//число строк в отображаемой странице
	if (getTotalPages() == 1) return getSize();
	else if (cPage < getTotalPages()-1 ) return pageSize;
	else return getSize()-cPage*pageSize;
}
//получить число ячеек в таблице
abstract public int getSize();
/**
 * Ceiling division: 40 items give (39/15)+1 = 3 pages. An empty model gives 1 page with 0 rows.
 */
public int getTotalPages(){
	//получить число страниц в таблице с заданным pageSize
	return ((getSize()-1)/pageSize)+1;
}
protected void initPageSize() { initPageSize(defaultPageSizeProperty); }
/**
 * If reading the property fails, the previous page size is kept, which is initially 15.
 */
protected void initPageSize(String propname){
	try{
		pageSize = DisplayProperties.getIntValue(propname);
	}
	catch (Exception e){};
	return;
}
public void setPage(int page)throws ArrayIndexOutOfBoundsException {
	// Valid pages are 0 to getTotalPages()-1.
	if (page>=0 && page < getTotalPages()){
		cPage = page;
		fireTableDataChanged();
	}
	else throw new ArrayIndexOutOfBoundsException("Specified page size exceeds maximum");
}
public void setPageSize(int newPageSize) {
	pageSize = newPageSize;
	// the current page may now be past the last one
	if (cPage >= getTotalPages()) cPage = getTotalPages()-1;
	fireTableDataChanged();
}
}
