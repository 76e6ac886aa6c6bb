package ru.dornedex.tts;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

public class TGObject implements Serializable {
	private byte[] imageData = null; // Φωτογραφία ?

	/**
	 * Transient: only text and imageData survive serialization.
	 */
	private transient String source;

	private String text; // Κείμενο

	protected TGObject() {
		super();
	}

	/**
	 * Source is trimmed before parsing, so leading spaces never hide a marker at position 0.
	 */
	public TGObject(String Source) throws IOException {
		this();
		setSource(Source);
		processSource();
	}

	public byte[] getImageData() {
		return imageData;
	}

	/**
	 * Valid only when an image was loaded; imageData is null otherwise.
	 */
	public int getImageSize() {
		return imageData.length;
	}

	public String getSource() {
		return source;
	}

	public String getText() {
		return text;
	}
	public static final String imgMarker = "$IMG=";

	public void processSource() throws IOException {
		// === Processes $source string, detects picture (if any)
		// and stores it as vector of bytes, then stores remaining
		// text string. In the case that the marker is detected, its value
		// (pathname) is removed.
		// === Throws IOException in the case of pathname fault
		// === The same exception is thrown upon non-existent image file
		int startPos = source.indexOf(imgMarker);
		// The marker match is case-sensitive, and only the first marker is handled.
		if (startPos == -1)
			// === No image pathname
			text = source;
		else {
			// === Image pathname detected, proceed with file reading
			// and storing it on this.$imageData
			// === Get image pathname
			String pathStr;
			// The path runs up to the next space, so it cannot contain spaces.
			int endPos = source.indexOf(" ", startPos);
			if (endPos == -1)
				pathStr = source.substring(startPos).trim();
			else
				pathStr = source.substring(startPos, endPos).trim();
			pathStr = pathStr.substring(imgMarker.length());

			// === Read binary into memory, store in $imageData
			File file = new File(pathStr);
			long fileSize = file.length();
			FileInputStream fStream = new FileInputStream(file);
			BufferedInputStream bStream = new BufferedInputStream(fStream);
			// The buffer is sized from File.length(). A missing file fails at FileInputStream with
			// FileNotFoundException.
			imageData = new byte[(int) fileSize];
			bStream.read(imageData);
			bStream.close(); // Close streams
			fStream.close();

			// === Manage text residues
			if (startPos == 0 && endPos == -1)
				text = null; // Image only
			else {
				text = source.substring(0, startPos);
				if (endPos > -1)
					text += source.substring(endPos);
			}
		}
	}

	protected void setSource(String S) {
		// === Assigns given string $S to $source
		// === Removes leading and trailing spaces from input string
		source = S.trim();
	}

	public void setText(String S) {
		text = S;
	}

	public String toString() {
		return getText();
	}

}
