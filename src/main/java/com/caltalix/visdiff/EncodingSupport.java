package com.caltalix.visdiff;

import java.io.UnsupportedEncodingException;

/**
*
* This class provides a static set of methods which are utility methods
* for dealing with character encodings used by VisDiff.
** 
*/
class EncodingSupport
{

	//candidate character encodings, filtered against what the Java VM supports
	private static String [] m_baseEncodings = {
		"ASCII",
		"8859_1",
		"8859_2",
		"8859_3",
		"8859_4",
		"8859_5",
		"8859_6",
		"8859_7",
		"8859_8",
		"8859_9",
		"Big5",
		"Cp297",
		"Cp278",
		"Cp936",
		"Cp950",
		"Cp932",
		"Cp1250",
		"Cp1251",
		"Cp1252",
		"Cp1253",
		"Cp1254",
		"Cp1255",
		"Cp1256",
		"Cp1257",
		"Cp1258",
		"EUC_CN",
		"EUC_JP",
		"EUC_KR",
		"EUC_TW",
		"GBK",
		"ISO2022CN",
		"ISO2022CN_CNS",
		"ISO2022CN_GB",
		"ISO2022JP",
		"ISO2022KR",
		"KOI8_R",
		"SJIS",
		"UTF8",
		"Unicode"
	};

	
	/**
	* Utility method for checking if a VM supports a specific encoding.
	*/
	public static boolean isEncodingReadSupported(String enc)
	{
		try {
			
			// Decoding an empty array uses no data and only checks that the charset name resolves.
			// An unknown name throws UnsupportedEncodingException.
			String sreeck = new String(new byte[0] , enc);
			return true;
		}
		catch(UnsupportedEncodingException e) {
			return false;
		}
	}

	/**
	* Utility method for checking if a VM supports a specific encoding.
	*/
	public static boolean isEncodingWriteSupported(String enc)
	{
		try {

			// Same check for encoding: an empty string produces no bytes, so only the charset
			// lookup can fail, or a charset that can only decode refuses to make an encoder.
			byte [] b = "".getBytes(enc);
			return true;
		}
		catch(UnsupportedEncodingException e) {
			return false;
		}
		catch(UnsupportedOperationException e) {
			return false;
		}
	}

	//base-level encoding set from which to base future calls
	private static String [] m_knownInputEncodings = null;
	private static String [] m_validInputEncodings = null;
	private static String [] m_knownOutputEncodings = null;
	private static String [] m_validOutputEncodings = null;

	/**
	* Method for setting the base set of possible encodings that
	* we can use.  Although the interface is defined at this point
	* to string arrays, this can (and should, at some point) be
	* accomplished by defining a convention that can be more easily 
	* manipulated.
	* @param encoding_list The base array of known encodings
	*/
	public void setKnownInputEncodings(String [] encoding_list)
	{
		// A null list is ignored, and the previous known list stays in effect.
		if(encoding_list == null) return;
		
		//copy
		String tmpStr [] = new String[encoding_list.length];

		for(int x = 0; x < encoding_list.length; x++)
			tmpStr[x] = encoding_list[x];

		// The field is static, so this instance method replaces the list for every instance and
		// for the static getters.
		m_knownInputEncodings = tmpStr;
		
		//check the array
		checkKnownInputEncodings();
	}

	/**
	* Method for returning our base set of known encodings
	*/
	public String [] getKnownInputEncodings()
	{
		//copy
		String [] tmpStr = null;

		// Null until a list is set or the valid list has been computed, because that computation
		// installs the base list as the default.
		if(m_knownInputEncodings != null) {

			tmpStr = new String[m_knownInputEncodings.length];

			for(int x = 0; x < m_knownInputEncodings.length; x++)
				tmpStr[x] = m_knownInputEncodings[x];
		}
		else return tmpStr;

		return tmpStr;
	}

	/**
	* Method for returning the valid set of encodings that can be used
	*/
	public static String [] getValidInputEncodings()
	{
		//check
		if(m_validInputEncodings == null) checkKnownInputEncodings();
		
		// Computed lazily once and then cached. Callers get the shared array itself, not a copy.
		return m_validInputEncodings;
	}

	/**
	* Method for returning the valid set of encodings that can be used
	*/
	public static String [] getValidOutputEncodings()
	{
		//check
		if(m_validOutputEncodings == null) checkKnownOutputEncodings();
		
		return m_validOutputEncodings;
	}
		
	//attempt a new list of encodings, using the base list m_knownInputEncodings
	private static void checkKnownInputEncodings()
	{
		//default
		if(m_knownInputEncodings == null) m_knownInputEncodings = m_baseEncodings;

		//check
		int size = 0;

		// Two passes: the first counts supported names so the result array fits exactly, and the
		// second fills it. Each name is tested twice.
		for(int x = 0; x < m_knownInputEncodings.length; x++)
			if(isEncodingReadSupported(m_knownInputEncodings[x])) size++;

		String [] tmp = new String[size];
		int idx = 0;

		//copy
		for(int x = 0; x < m_knownInputEncodings.length; x++)
			if(isEncodingReadSupported(m_knownInputEncodings[x]))
				tmp[idx++] = m_knownInputEncodings[x];
		
		m_validInputEncodings = tmp;
	}

	//attempt a new list of encodings, using the base list m_knownOutputEncodings
	private static void checkKnownOutputEncodings()
	{
		//default
		if(m_knownOutputEncodings == null) m_knownOutputEncodings = m_baseEncodings;

		//check
		int size = 0;

		for(int x = 0; x < m_knownOutputEncodings.length; x++)
			if(isEncodingWriteSupported(m_knownOutputEncodings[x])) size++;

		String [] tmp = new String[size];
		int idx = 0;

		//copy
		for(int x = 0; x < m_knownOutputEncodings.length; x++)
			if(isEncodingWriteSupported(m_knownOutputEncodings[x]))
				tmp[idx++] = m_knownOutputEncodings[x];
		
		m_validOutputEncodings = tmp;
	}	
	
}
