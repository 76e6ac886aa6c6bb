package ru.dornedex.tts;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**Синтаксический анализ конфигурационных файлов, файлов данных и словарей.
 */
public class ConfigParser
{
	/*Выполняет следующие преобразования:
	  @ABC def->"ABC", "def"
	  # - комментарий
	  @ABC-> начало пары
	  def->продолжение пары "ABC"
	  */

	protected Vector keys = new Vector(initialCapacity);
	/**
	 * keys, values and linenumbers are parallel: entry i of each describes the same pair, so all
	 * three must grow together.
	 */
	protected Vector values = new Vector(initialCapacity);
	protected Vector linenumbers = new Vector(initialCapacity);
	// "important" chars
	public static final char FieldMarker='@',VarMarker='$';
	public static final String EOL = "\n";
	public static final char CommentMarker='#';
	private static final int initialCapacity=1000;
	protected transient BufferedReader inputFile;
	private transient String sBuf; // буфер для строк
	/**
	 * Cursor for getPair(); parse() resets it to 0.
	 */
	protected transient int ndx;
	protected transient int inputFileSize;

	/**Создает ConfigParser.
	 */
	protected ConfigParser() {
        super();
	}

	/**Создает ConfigParser и устанавливает файл ввода из BufferedReader'а.
	 */
	protected ConfigParser(BufferedReader f) throws IOException{
		this();
		inputFile=f;
	}

	protected ConfigParser(FileInputStream f,
			String encoding) throws UnsupportedEncodingException{
		this();

	}

	/**Создает ConfigParser с файлом ввода с параметрами по умолчанию (из file.encoding).
	 */
	public ConfigParser(String filename) throws IOException
	{
		// With no encoding given, the platform default file.encoding is used.
		this(filename, System.getProperty("file.encoding"));
	}

	/**Создает ConfigParser для файла ввода с заданным именем и заданной кодировкой.
	 */
	public ConfigParser(String filename,
			String encoding) throws UnsupportedEncodingException,FileNotFoundException
	{
		this();
		InputStreamReader isr;
		FileInputStream f=new FileInputStream(filename);

		try {
			isr=new InputStreamReader (f,encoding);
		}
		catch (Exception e) {
			// An unknown encoding is reported as ConfigParserException; a missing file has already
			// thrown FileNotFoundException above.
			try { f.close(); } catch (IOException x) { }
			throw new ConfigParserException("error with codepage: "+e.toString());
		}
		inputFile=new BufferedReader(isr);
	}

public int getLineNumber() {
	int ln;
	try {
		// This is the line of the next pair getPair() will return. Past the last pair, it is the
		// line after the last pair's start.
		ln=((Integer)linenumbers.elementAt(ndx)).intValue();
	}
	catch (ArrayIndexOutOfBoundsException e) {
		// if there are no more pairs in file (line 1 if there are none at all)
		ln=(size()==0 ? 0 : ((Integer)linenumbers.elementAt(size()-1)).intValue())+1;
	}
	return ln;
}

public PairObject getPair() throws ConfigParserException {
	// Null marks the end of the pairs; every other call advances the cursor by one.
	if (ndx>=size())
		return null;

	String k,v;
	k=(String)(keys.elementAt(ndx));
	v=(String)(values.elementAt(ndx));

	PairObject p=new PairObject(k,v);
	ndx++;
	return p;
}

/** Заносит весь файл в k/v матрицу.
 * @return Количество прочитанных строк
 */
public int parse() throws IOException
{
	String lastValue,key,value,text;
	int spacePos,lastNdx;
	int line=0;
	while (true) {
		try {
			text=inputFile.readLine();
			if (text==null) break;
			line++;
			text=text.trim(); // убираем пробелы
			// Blank lines and lines starting with '#' are skipped. A '#' later in a line is kept
			// as text.
			if ((text.length()!=0) && (text.indexOf(CommentMarker)!=0) )
			{

				if (text.indexOf(FieldMarker)==0) { // начинается новая пара
					spacePos=text.indexOf(' ');
					if (spacePos==-1) {
						// The key is everything between the first character and the first space;
						// the rest is the value. Example: "@TARGET Moscow" gives "TARGET" and
						// "Moscow", and "@END" gives "END" and "".
						key=text.substring(1);
						value="";
					}
					else {
						key=text.substring(1,spacePos);
						value=text.substring(spacePos+1);
					}
					keys.addElement(key.trim());
					values.addElement(value.trim());
					linenumbers.addElement(new Integer(line));
				}
				else {
					// строка продолжает значение предыдущей пары
					lastValue=(String)values.lastElement();
					lastNdx=values.size()-1;
					lastValue+=" "+text;
					values.setElementAt(lastValue,lastNdx);
				}
			}

		}
		catch (Exception e) {
			// Any failure, including a read error, closes the file and is rethrown as
			// ConfigParserException carrying the line number.
			inputFile.close();
			throw new ConfigParserException("Unhandled exception at line "+line+": "+e.toString());
		}
		if (text==null) break;
	}
	inputFile.close();
	resetNdx();
	// The count includes blank and comment lines.
	return line;
}

public void resetNdx(){
	ndx=0;
}

private void setNdx(int i) {
	ndx=i;
}

public int size() {
	return keys.size();
}

/* Возвращает n-ое слово строки.
@param n - номер слова (начиная с 1)
@return null - если слова не существует
*/
public static String subWord(String this_word,int n) {
	return subWord(this_word,n,1);
}

/* Возвращает часть строки, начиная с n-го слова.
@param n - номер слова (начиная с 1)
@param length - количество подряд идущих слов
@return null - если слова не существует
*/
public static String subWord(String this_word,int n,int length) {
	int beg,end,loc;
	int num=1;
	beg=end=loc=0;
	if (this_word.indexOf(' ')==0) {
		if (n>1) return null;
		else return this_word;
	}
	loc=this_word.indexOf(' ');
	while (loc>0) {
		num++;
		if (num==n)
			beg=loc+1;
		else if (num-n==length) { end=loc; break;}
		loc=this_word.indexOf(' ',loc+1);
	}
	// первое слово начинается с 0, для остальных beg==0 - слова нет
	if (beg==0 && n!=1) return null;
	else if (end==0) return this_word.substring(beg);
	else return this_word.substring(beg,end);
}

}
