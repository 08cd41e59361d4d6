package com.caltalix.starteam;

/**
 * A keyword class that ignores keyword expansion.
 */
public class NoKeywords extends SimpleKeyword
{
	/** Keyword expansion is suppressed once this keyword is found. */
	public boolean stopExpanding()
	{
		return true;
	}

	/** Expand this keyword. */
	public String expand(String fileName, String rawTextLine, boolean txtMode)
	{
		// Ignores the file name, the line and the mode; the output is getName() followed by a
		// dollar sign.
		return new StringBuffer().append(getName()).append("$").toString();
	}

	/** Create a no-keywords keyword */
	public NoKeywords()
	{
		super("NoKeywords", "");
	}
}
