package com.caltalix.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/*
	This class is a line processor that appends a user-defined EOL string to
	the lines read from a LineReader.
*/
public class EOLReader extends LineProcessor
{

	/*
		@param r the LineReader to read lines from
		@param EOL the string appended to each line
	*/
	public EOLReader(LineReader r, String EOL)
		throws IOException
	{
		// m_EOL is stored as given; a null EOL would append the text "null" to each line.
		super(r);

		/*
			Save the EOL string.
		*/
		m_EOL = EOL;
	}

	/**
	 * Every line gets m_EOL appended except type 3, which passes through unchanged.
	 */
	public Reader processLine(String token, int type)
		throws IOException
	{
		/*
			Append the EOL to the token, except for line type 3.
		*/
		if (type != LineReader.EOL_EOF)
			return new StringReader(token + m_EOL);
		else
			return new StringReader(token);
	}

	public Reader endofInput()
	{
		/*
			Nothing is added at the end of input.
		*/
		return null;
	}

	private String m_EOL = null;
}
