package ru.dornedex.tts.swing;

import java.awt.image.ImageObserver;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;

import ru.dornedex.tts.QuestException;

/**
   * IconLibrary provides a mechanism to pre-load and cache images used for icons.
   * Once an icon is loaded, it should be available via getIcon.
   * @see java.awt.image.ImageObserver
   * @see #getIcon
   */
public class IconLibrary {
	/**
     * Cache of loaded icons.
     */
    protected Hashtable hash;

	/**
     * Base URL (location of resources).
     */
	protected URL baseURL;

	/**
     * Observer of image loading.
     */
	protected transient ImageObserver observer;

	/**
     * Name prefix which will be used for icons only.
     */
	public static final String propPrefix = "icon";

	/**
     * Partial path to resources (an extension of baseURL).
	 */
	protected String basePath;

	/**
     * For sub-classing only (creates the empty cache).
	 */
	protected IconLibrary() {
		hash = new Hashtable();
	}

	/**
     * @param baseurl base URL
     * @param observer image observer
     */
	public IconLibrary (URL baseurl, ImageObserver observer) {
		this (baseurl, observer, null);
	}

	/**
     * @param baseurl base URL (null when loading from the file system)
     * @param observer image observer
     * @param base_path path prepended to each image name
     */
	public IconLibrary (URL baseurl, ImageObserver observer, String base_path) {
		this();

		setBasePath (base_path);
		setURL (baseurl);
		setObserver (observer);
	}

	/**
     * Add an icon, using a key.  This key should be inspected to determine
     * whether it already exists in the cache.
     * @see #getIcon
     */
	public void addIcon (String key) {
		addIcon (key, DisplayProperties.getProperties());
	}

	/**
     * Add an icon, using a key.  This key should be inspected to determine
     * whether it already exists in the cache.
     * @see #getIcon
     */
	public void addIcon (String key, Properties props) {
		ImageIcon icon;
		String imgName;

		//
		// Verify key does not already exist
		//
		if (hash.containsKey (key)) {
			// A key can be cached only once; adding an existing key raises QuestException and
			// keeps the icon already cached.
			throw new QuestException ("Duplicate image key: " + key);
		}

		imgName = props.getProperty (key);
		try {
			icon = loadIcon (imgName);
			hash.put (key, icon);
		}
		catch(Exception e)	{
			// Any failure, checked or unchecked, is rethrown as QuestException, so callers deal
			// with one exception type; the cause survives only as text.
			throw new QuestException ("Error loading image: " + e.toString());
		}
	}

	public String getBasePath() { return basePath; }
	/**
     * Locate the indicated icon in the cache.
	 * @param key key to identify the icon (the property key)
     * @return null if the icon is not found in the cache.
	 */
	public ImageIcon getIcon (String key) {
		return (ImageIcon)hash.get (key);
	}

	/**
     * @return Image observer registered to handle image loading
	 */
	public ImageObserver getObserver() {
		return observer;
	}

	/**
     * @return base URL (path) for resources
     */
	public URL getURL() {
		return baseURL;
	}

	/**
     * @return true if no base URL is set (images are loaded from files)
     */
	protected boolean isApplication() {
		return baseURL == null;
	}

	/**
     * @param propName property name to check
     * @return true if the name starts with the icon prefix
     */
	public static boolean isPropNameMatching (String propName) {
		return propName.startsWith(propPrefix);
	}

	/**
     * Load the image identified by the path given.
     *
     * @param imageName name identifying image
     * @return ImageIcon object
     * @throws FileNotFoundException
     * @throws MalformedURLException
     * @throws IOException
     */
	protected ImageIcon loadIcon(String imageName)
				throws FileNotFoundException, MalformedURLException, IOException
	{
		ImageIcon image;

		// The base path is joined by plain concatenation, so it must carry its own trailing
		// separator: "img/" + "a.gif" gives "img/a.gif".
		if ( basePath != null) {
			imageName = basePath + imageName;
		}

		// With no base URL the name is read as a file path; otherwise it is resolved against
		// baseURL, where a name starting with "/" replaces the base URL's path.
		if (isApplication()) {
			image = new ImageIcon(imageName);
		}

		else {
			URL imgURL = new URL (baseURL, imageName);
			image = new ImageIcon (imgURL);
		}

        return image;
	}

	/**
     * Load the library with the icons whose property names carry the icon prefix.
     * @param props properties containing configuration for icons
	 */
	public void loadIcons (Properties props) {
		// Hashtable.keys() lists only entries set directly on props, so icon names held only in
		// its defaults are not loaded.
		Enumeration names = props.keys();

		try {
			while (names.hasMoreElements()) {
				String name = (String)names.nextElement();
				// Only keys beginning with "icon" (case-sensitive) are loaded. The first duplicate
				// or load error ends the loop, and icons cached before it stay in the cache.
				if (isPropNameMatching(name)) {
					addIcon (name, props);
				}
			}

		}	// try/catch
		catch(Exception e)	{
			throw new QuestException ("Error loading images: " + e.toString());
		}
	}	// loadIcons

	protected void setBasePath (String p) { basePath = p; }
	protected void setObserver (ImageObserver i) { observer = i; }
	public void setURL (URL u) { baseURL = u; }

} // IconLib
