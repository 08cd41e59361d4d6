package com.caltalix.visdiff;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
* A convenience utility implementation of <code>javax.swing.filechooser.FileFilter</code>
* for doing easy extension-based filtering.
*/
class ExampleFileFilter extends FileFilter {

	/**
	 * Set of lowercase extensions. Only the keys matter; the value stored is always this filter.
	 */
	private Hashtable filters = null;
	private String description = null;
	private String fullDescription = null;
	private boolean useExtensionsInDescription = true;

	/**
	* Returns true if this file is should be displayed in the file chooser.
	*/
	public boolean accept(File f) {

		// A null file is rejected. Directories are always accepted so the chooser can still
		// navigate into them.
		if(f != null) {

			if(f.isDirectory()) {

				return true;
			}

			String extension = getExtension(f);

			// Extensions are compared in lowercase on both sides, so "TXT" matches a filter added
			// as "txt".
			if((extension != null) && (filters.get(getExtension(f)) != null)) {

				return true;
			}
		}

		return false;
	}

	/**
	* Returns the extension portion of the file's name.
	*/
	public String getExtension(File f) {

		if(f!=null) {

			String filename = f.getName();
			int i = filename.lastIndexOf('.');

			// i > 0 rejects names like ".profile" and i < length-1 rejects a trailing dot.
			// "Foo.TXT" gives "txt" and "a.tar.gz" gives "gz".
			if(i>0 && i<filename.length()-1) {

				return filename.substring(i+1).toLowerCase();
			}
		}

		return null;
	}

	/**
	* Adds a filetype "dot" extension to filter against.
	*
	* For example: the following code will create a filter that filters
	* out all files except those that end in ".jpg" and ".tif":
	*
	*   ExampleFileFilter filter = new ExampleFileFilter();
	*   filter.addExtension("jpg");
	*   filter.addExtension("tif");
	*
	* Note that the "." before the extension is not needed and will be
	* ignored.
	*/
	public void addExtension(String extension)
	{

		if(filters == null) {

			filters = new Hashtable(5);
		}

		// A duplicate extension collapses into one key. Clearing the cached description forces it
		// to be rebuilt.
		filters.put(extension.toLowerCase(), this);
		fullDescription = null;
	}

	/**
	* Returns the human readable description of this filter.  For
	* example: "JPEG and GIF Image Files (*.jpg, *.gif)"
	*/
	public String getDescription() {

		// Cached until an extension, the description or the list flag changes.
		if(fullDescription == null) {

			StringBuffer buffer = new StringBuffer();

			// build the description from the extension list
			if(description == null || isExtensionListInDescription()) {

				if(description != null) {

					buffer.append(description);
				}

				buffer.append(" (");
				// Hashtable key order is unspecified, so extensions may be listed in a different
				// order than they were added.
				Enumeration extensions = filters.keys();

				if(extensions.hasMoreElements()) {

					buffer.append('.');
					buffer.append((String) extensions.nextElement());

					while (extensions.hasMoreElements()) {

						buffer.append(", .");
						buffer.append((String) extensions.nextElement());
					}
				}
				buffer.append(")");

			} 

			//use only the description
			else {
				buffer.append(description);
			}

			fullDescription = buffer.toString();
		}

		return fullDescription;
	}

	/**
	* Sets the human readable description of this filter.  For
	* example: <code>filter.setDescription("Gif and JPG Images");</code>
	*/
	public void setDescription(String description) {

		this.description = description;
		fullDescription = null;
	}

	/**
	* Determines whether the extension list (.jpg, .gif, etc) should
	* show up in the human readable description.
	*
	* Only relevent if a description was provided in the constructor
	* or using setDescription();
	*/
	public void setExtensionListInDescription(boolean b) {

		useExtensionsInDescription = b;
		fullDescription = null;
	}

	/**
	* Returns whether the extension list (.jpg, .gif, etc) should
	* show up in the human readable description.
	*
	* Only relevent if a description was provided in the constructor
	* or using setDescription();
	*/
	public boolean isExtensionListInDescription() {

		return useExtensionsInDescription;
	}

	/**
	* <b>Use only if custom constructors are to be provided.</b>
	* Call the <code>javax.swing.filechooser.FileFilter</code> constructor and prepare the instance.
	*/
	protected ExampleFileFilter() {

		// The casts choose the String overload; a bare null would be ambiguous with the String[]
		// constructors.
		this((String)null,(String)null);
	}

	/**
	* <b>Use only if custom constructors are to be provided.</b>
	* Call the <code>javax.swing.filechooser.FileFilter</code> constructor and prepare the instance
	* using the given extension.
	*/
	protected ExampleFileFilter(String f) {

		this(f,null);
	}

	/**
	* <b>Use only if custom constructors are to be provided.</b>
	* Call the <code>javax.swing.filechooser.FileFilter</code> constructor and prepare the instance
	* using the given extension and description.
	*
	*/

	protected ExampleFileFilter(String f, String description) {

		this(new String[]{f},description);
	}

	/**
	* <b>Use only if custom constructors are to be provided.</b>
	* Call the <code>javax.swing.filechooser.FileFilter</code> constructor and prepare the instance
	* using the given list of extensions.
	*/

	protected ExampleFileFilter(String[] filters) {

		this(filters,null);
	}

	/**
	* <b>Use only if custom constructors are to be provided.</b>
	* Call the <code>javax.swing.filechooser.FileFilter</code> constructor and prepare the instance
	* using the given list of extensions and description.
	*/
	protected ExampleFileFilter(String[] filters, String description) {

		//add filters one by one
		this.filters = new Hashtable(filters.length);

		// Null entries are skipped, so the no-argument constructor gives an empty set that accepts
		// only directories. The array itself must not be null.
		for(int i = 0; i < filters.length; i++) {

			if(filters[i] != null) {

				addExtension(filters[i]);
			}
		}

		setDescription(description);
	}
}
