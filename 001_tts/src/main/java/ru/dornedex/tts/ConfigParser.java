package ru.dornedex.tts;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Reads a configuration file of "@KEY value" lines into key-value pairs.
 * Lines that do not start with a field marker continue the previous value.
 */
public class ConfigParser  {

	protected Vector keys,
					 values,
					 linenumbers;

	public static final char
		FieldMarker  = '@';		// Маркер начала поля
	
	public static final char
		VarMarker = '$';		// This is for variable expansion
							// NOT FUNCTIONING YET
	protected static final String
		Version = "1.0";
	public  static final String
		EOL="\n";
	public static final char 
		CommentMarker='#';

	private static final int
		initialCapacity = 1000;

	protected transient BufferedReader 
		inputFile;
		private transient String
		sBuf;
		protected transient int	
		ndx;
		protected transient int
		inputFileSize;


/**
 * Constract a new, empty ConfigParser object.
 *
 * 
 */
public ConfigParser() {

	// keys, values and linenumbers are parallel: entry i of each describes the same field.
	keys = new Vector(initialCapacity);
	values = new Vector(initialCapacity);
	linenumbers = new Vector(initialCapacity);
}

/**
 * Reads from an already opened reader.
 * 
 */
public ConfigParser(BufferedReader in) throws IOException {

	this();
	inputFile = in;
}

/**
 * FileInputStream constructor
 */
public ConfigParser(FileInputStream in, String encoding) throws UnsupportedEncodingException {

	this();
}

/**
 * A convenience method for opening a file.
 * 
 * @param path The complete pathname and file name.
 */
public ConfigParser(String path) throws IOException
{
	// Uses the platform default encoding.
	this(path, System.getProperty("file.encoding"));
}

/**
 * A convenience method for opening a file.
 * Allows for specifying an otherwise arbitrary encoding scheme
 * 
 * @param path The complete pathname and file name.
 * @param charcode Encoding Scheme
 * @see java.io.InputStreamReader
 */
public ConfigParser(String path, String charcode) throws UnsupportedEncodingException, FileNotFoundException
{
		this();
		FileInputStream fis = new FileInputStream(path);
		InputStreamReader fr;
		
		// An unknown encoding is reported as the unchecked ConfigParserException.
		try {
		  fr = new InputStreamReader(fis, charcode);
		} catch (Exception e) {
		  try { fis.close(); } catch (IOException x) { }
		  throw new ConfigParserException("error with codepage: " + e.toString() );
		}
		
		inputFile = new BufferedReader(fr);
}

/**
 * Строница в файле настроек, на которой возникла проблема
 @return номер строки
 */
public int getLineNumber() {
	
	int lineNo;

	try {
		// After the last pair has been read, elementAt throws, and the line after the last field's
		// line is returned (line 1 when there are no fields).
		lineNo = ((Integer)linenumbers.elementAt(ndx)).intValue();
	} catch (ArrayIndexOutOfBoundsException e) {
		lineNo = (size() == 0 ? 0 : ((Integer)linenumbers.elementAt(size()-1)).intValue())+1;
	}
	return lineNo;
}

/**
 * очередная пара ключ-значение
 @return null, если пар больше нет
 */
public PairObject getPair() 
	throws ConfigParserException {
	// Sequential cursor: returns pairs in file order and null at the end. resetNdx or parse
	// restarts it.
	if(ndx >= size() ) return null;
	
	String key = (String)keys.elementAt(ndx);
	String value = (String)values.elementAt(ndx);
	PairObject po = new PairObject(key, value);
	ndx++;
	return po;
}

/**
 * the workhorse of the class, Parse() reads the input file line by line
 * and collects the key-value pairs
 * 
 * @return the number of lines read
 * 
 */
public
int parse() throws IOException {

	String myline = null;			// полная строка
	int lines_read=0, space_loc;
	
	do	{
		try {
			myline = inputFile.readLine();
			if(myline == null) break;	// EOF

			lines_read++;
			myline=myline.trim(); // нет лидирующих и замыкающих пробелов

			// Only a '#' in the first column marks a comment; elsewhere it is kept as text.
			if(myline.length() == 0 || myline.indexOf(CommentMarker) == 0) continue;
			// Пустая строка или строка-комментарий
			
			if(myline.indexOf(FieldMarker) == 0) {
				// ключ
				String 
					key, value;
				
				// A line starting with '@' is a key line; an '@' further on is kept as text. The
				// marker is dropped, and the key ends at the first space. Example: "@SOURCE 2,Paris" gives
				// key "SOURCE", value "2,Paris".
				space_loc = myline.indexOf(' ');
				
				if(space_loc == -1) {
					key = myline.substring(1);
					value = "";
				} else {
					key = myline.substring(1, space_loc);
					value = myline.substring(space_loc+1);
				}
			
				keys.addElement(key.trim());
				values.addElement(value.trim() );
				linenumbers.addElement(new Integer(lines_read));

			} else { // ожидаем данные, хвост предыдущей строки
				// A continuation line before any key makes lastElement throw, which is reported as
				// ConfigParserException with the line count.
				String lastElement = (String)values.lastElement();
				int lastNdx	= values.size()-1;
				// Continuation lines are joined to the previous value with one space.
				String	newValue = lastElement+" "+myline ;
				values.setElementAt(newValue, lastNdx);

			}
		} catch (Exception e) {
			// Read errors are wrapped too, so parse only throws the unchecked
			// ConfigParserException. The reader is closed on an error as after a full read.
			inputFile.close();
			throw new ConfigParserException( "Unhandled exception at line " + lines_read + ": " + e.toString() );
		} 
	} while (myline != null);

	inputFile.close();	
	// Parsing restarts the getPair cursor.
	resetNdx();
	return lines_read;
}
/**
 * Сбросить внутренний индекс конфигурации
 */
public void resetNdx() {
	ndx=0;
}	

private void setNdx(int newval)	{
	ndx=newval;
}
/**
 * сколько всего пар ключ-значение
 */
public int size() {
	return keys.size();
}

/**
 * Static method to extract a word from text
 * 
 * @param subString The string to be divided into segments
 * @param windex The wanted segment
 * @return The selected, succesive segments concatinated together
 * 
 */
public static
String subWord(String subString, int windex)
{
	return subWord(subString, windex, 1);
}

/**
 * A subWord method that included a parameter indicating the span
 * of contiguous segments to return.
 * @param subString
 * @param windex
 * @param nwords
 */
public static
String subWord(String subString, int windex, int nwords)
{
  int spaceNum = 1;
  int beg=0, end=0;


  if(subString.indexOf(' ') == 0)		// Leading space
  {
    if(windex > 1) return null;
    return subString;			// Just send it back
  }

  for(int loc = subString.indexOf(' '); loc > 0; loc = subString.indexOf(' ', loc+1))
  {
	spaceNum++;
	if(spaceNum == windex)  beg = loc+1;
    else if(spaceNum-windex == nwords) 
	{
	  end = loc;
	  break;
	}
  }

  // The first word starts at 0; for any other word beg stays 0 when there is no such word.
  if(beg == 0 && windex != 1) return null;
  if(end == 0) return subString.substring(beg);
  return subString.substring(beg, end);
}

}
