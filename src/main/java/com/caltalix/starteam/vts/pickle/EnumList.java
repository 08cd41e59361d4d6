package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * <CODE>EnumList</CODE> represents a collection of data typically used to
 * implement a field with a fixed set of possible values.
 */
public class EnumList {

	//==========================================
	// Instance Variables
	//==========================================

	private int[] m_IDs;
	private int[] m_flags;
	private int[] m_codes;
	private int[] m_textIDs;
	private String[] m_texts;
	private int m_languageCode;
	private int m_defaultIndex;

	/**
	 * Compares this Object to the given Object.  The result is <code>true</code>
	 * if the argument is not <code>null</code> and is an EnumList object that
	 * contains the same codes and text IDs.
	 * @param anotherObject the object to compare this object to
	 * @return <code>true</code> if the objects are equal; <code>false</code> otherwise
	 */
	public boolean equals(Object anotherObject) {
		if (anotherObject != null && anotherObject instanceof EnumList) {
			EnumList that = (EnumList)anotherObject;
			int size = m_codes.length;
			if (size != that.getCodes().length)
				return false;
				
			for (int i = 0; i < size; i++)
				if (m_codes[i] != that.getCodes()[i] || m_textIDs[i] != that.getTextIDs()[i])
					return false;
			
			return true;
		} else {
			return false;
		}
	}

	/**
		* Returns a hash value for this object.
	  *
	  * @return A hash value.
	  */
	public int hashCode() {
		int size = m_codes.length;
		int value = size;
		for (int i = 0; i < size; i++)
			value = ((value * 37) + m_codes[i])*37 + m_textIDs[i];
		return value;
	}

	public int getSize() {
		if (m_codes.length != m_textIDs.length)
			Assert.internalError("EnumList.getSize()");
		return m_codes.length;
	}

	public int getCodeAt(int i) {
		return m_codes[i];
	}

	public String getTextAt(int i) {
		return m_texts[i];
	}

	public int getTextIDAt(int i) {
		return m_textIDs[i];
	}

	public void setAt(int i, String text) {
		m_texts[i] = text;
	}

	public void setAt(int i, int textID) {
		m_textIDs[i] = textID;
	}

	public void setLangauge(int languageCode) {
		m_languageCode = languageCode;
	}

	/**
	 * @return The default index into the codes array.
	 */
	public int getDefault()
	{
		return m_defaultIndex;
	}

	/**
	 * @return The codes array.
	 */
	public int[] getCodes()
	{
		return m_codes;
	}

	/**
	 * @return The text IDs array.
	 */
	public int[] getTextIDs()
	{
		return m_textIDs;
	}

	/**
	 * @return The texts array.
	 */
	public String[] getTexts()
	{
		return m_texts;
	}

	//==========================================
	// Other Methods
	//==========================================

	/**
	 * Builds a <CODE>String</CODE> representation of the <CODE>EnumList</CODE>,
	 * utilized primarily for diagnostic purpose.
	 * @return The <CODE>String</CODE> representation.
	 */
	public String toString()
	{
		String nl = System.getProperty("line.separator");
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString() + nl);
		for (int i=0; i<this.m_codes.length; i++)
			buffer.append("  " + this.m_codes[i] + ": " + this.m_texts[i] + nl);
		return buffer.toString();
	}

	//==========================================
	// I/O Methods
	//==========================================

	/**
	 * Returns an initialized <CODE>EnumList</CODE> object, constructed from information
	 * in the <CODE>Command</CODE> object provided.
	 * @throws IOException
	 */
	public static EnumList read(Command command)
		throws IOException
	{
		EnumList that=new EnumList();
		that.readGuts(command);
		return that;
	}

	/**
	 * Method readGuts.
	 * @throws IOException
	 */
	public void readGuts(Command command)
		throws IOException
	{
		this.m_IDs =       command.readIntArray();
        this.m_codes = 	   command.readIntArray();
        this.m_textIDs =   command.readIntArray();
        this.m_texts =     command.readStringArray(); 
        this.m_flags =     command.readIntArray(); 
        this.m_defaultIndex = command.readInt();
	}
	

	/**
	 * Method writeGuts.
	 * @throws IOException
	 */
	public void writeGuts(Command command)
		throws IOException
	{
		command.writeIntArray(m_codes);
		command.writeIntArray(m_textIDs);
		command.writeStringArray(m_texts);
		command.writeInt(0);
	}


	// ========================================
	// Constructors 
	// ========================================

	/**
	 * Constructor EnumList.
	 */
	EnumList(int size, int[] codes, int[] textIDs, String[] texts)
	{
		// EnumList => [ I=codes, S=texts ]
		m_textIDs = textIDs;
		m_texts = texts;
		if (codes == null) {
			m_codes = new int[size > 0 ? size : 0];
			for (int i=0; i<size; i++)
				m_codes[i] = i;
		}
		else 
		    m_codes = codes;
	}

	/**
	 * Constructor EnumList.
	 */
	EnumList(EnumList enumList)
	{
		this.m_codes = enumList.getCodes();
		this.m_texts = enumList.getTexts();
		this.m_textIDs = enumList.getTextIDs();
	}

	/**
	 * Constructor EnumList.
	 */
	EnumList()
	{
	}
}
