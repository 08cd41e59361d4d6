/*
 * Parses a tokenised command line against a registered list of Option objects. Leading arguments
 * that name a known option, with a '-' or '/' prefix, are consumed together with any value; the
 * remaining arguments become parameters. Required, count, group and required-group rules are then
 * checked. Each occurrence is kept in order in the parallel vectors m_options and m_values, and
 * each distinct option is kept once in m_uniqueOptions. parse clears all of these first, so they
 * reflect only the latest call; on failure it returns false and errorMessage gives the reason,
 * while the registered list also drives the usage text.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.util.Platform;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a special class designed to help parse certain types of command lines.
 * 
 * <p><b>Notes:</b>
 * <ul>
 * <li>Each option name begins with a '-' or '/' character.
 * <li>After the option name, the next argument is taken as the option's
 * property value if the option has one.
 * <li>Arguments after the options are collected as parameters.
 * </ul>
 */
class CommandLineSpec
{
	private static final String ONE_SPACE_STRING = " "; 
	
	private String  m_sErrorMsg = null; 


	/**
	 * Plain arguments in command-line order, cleared at the start of each parse.
	 */
	private Vector  m_Parameters = new Vector();             // any parameters found on the command line
	private Vector  m_OptionList = new Vector();             // master list of Option objects - set from outside this class
	private boolean m_bAllowParams = true;
	/**
	 * When true, parse fails if no parameters follow the options; usage also drops the brackets
	 * around the files placeholder.
	 */
	private boolean m_bRequireParams = true;

	// The next three vectors build the value lists for options

	private Vector  m_options = new Vector();
	/**
	 * Paired by index with m_options: entry i holds the parsed value for option i, or null for an
	 * option without a property. Only addOptionValue appends, so the two stay in step.
	 */
	private Vector  m_values = new Vector();

	/**
	 * Distinct options in order of first appearance; the count and group checks iterate this list.
	 */
	private Vector  m_uniqueOptions = new Vector();
	
	@SuppressWarnings("unchecked")
	Enumeration getUniqueOptions()
	{
		return m_uniqueOptions.elements();
	}

	
	@SuppressWarnings("unchecked")
	Vector getOptionValues(Option option)
	{
		// Walks both parallel lists in lockstep and collects one entry per occurrence: "-x a -x b"
		// gives [a, b]. Options without a value add null entries, so size() still counts
		// occurrences.
		Vector values = new Vector();

		Enumeration options = m_options.elements();
		Enumeration optionValues = m_values.elements();
		while (options.hasMoreElements())
		{
			Option eachOption = (Option)options.nextElement();
			Object eachValue = optionValues.nextElement();
			if (eachOption.equals(option))
				values.addElement(eachValue);
		}

		return values;
	}
	
	
	@SuppressWarnings("unchecked")
	Vector getOptionValues(Vector options)
	{
		// Vector.contains matches by equals; the values come back in command-line order, mixed
		// across the given options.
		Vector values = new Vector();

		Enumeration eachOption = m_options.elements();
		Enumeration eachValue = m_values.elements();
		while (eachOption.hasMoreElements())
		{
			Option pOption = (Option)eachOption.nextElement();
			Object pValue = eachValue.nextElement();
			if (options.contains(pOption))
				values.addElement(pValue);
		}

		return values;
	}


	@SuppressWarnings("unchecked")
	private void addOptionValue(Option option, Object value)
	{
		// The occurrence is always appended, but the distinct list gains the option only on first
		// sight.
		if (! m_uniqueOptions.contains(option))
			m_uniqueOptions.addElement(option);
		m_options.addElement(option);
		m_values.addElement(value);
	}
	

	private void clearOptions()
	{
		// All three vectors are cleared together so the index pairing cannot drift.
		m_options.removeAllElements();
		m_values.removeAllElements();
		m_uniqueOptions.removeAllElements();
	}

	@SuppressWarnings("unchecked")
	final void addOption(Option spec)
	{
		m_OptionList.addElement(spec);
	}

	final void removeOption(String sOptionName)
	{
		// Removes the first registered option that matches. If nothing matches,
		// removeElement(null) finds no element and the list is unchanged.
		Option pOption = this.findPossibleOption(Option.getName(sOptionName));
		m_OptionList.removeElement(pOption);
	}

	final Option findSpecifiedOption(String sOptionName)
	{
		// Searches only the options given in the last parse, so it returns null for an option that
		// was registered but not supplied.
		Enumeration enum1 = this.getUniqueOptions();
		Option pOption = null;
		while (enum1.hasMoreElements())
		{
			Option pOption1 = (Option)enum1.nextElement();
			if (pOption1.matches(sOptionName))
			{
				pOption = pOption1;
				break;
			}
		}
		
		return pOption;
	}

	final String[] getParameters()
	{
		int count = m_Parameters.size();
		// Copies into a fresh array, so callers cannot alter m_Parameters through it.
		String[] params = new String[count];
		for (int loop = 0; loop < count; loop++)
			params[loop] = (String)m_Parameters.elementAt(loop);
		return params;
	}

	final String errorMessage()
	{
		return m_sErrorMsg;
	}

	/**
	 * Sets a custom error message.
	 */
	void setErrorMsg(String errorMessage)
	{
		m_sErrorMsg = errorMessage;
	}


	final String getOptions()
	{
		// One indented line per visible option, in registration order; hidden options are skipped.
		StringBuffer options = new StringBuffer();

		Enumeration pEnum = m_OptionList.elements();
		while (pEnum.hasMoreElements())
		{
			Option pOption = (Option)pEnum.nextElement();
			if (! pOption.getHidden())
			{
				options.append("    ");
				options.append(pOption.usage());
				options.append(Platform.getEOL());
			}
		}

		return options.toString();
	}

	final boolean parse(String[] args)
	{
		/*
		* process a tokenised String array of command arguments
		* order of precedence is:
		* 1) options
		* 2) value params
		* 3) parameters
		*/

		this.resetParse();
		int count = args.length;
		int argSpot = 0;
		String sOption = null;
		String sOptionValue = null;
		String sParameter = null;

		try
		{
			// Options are recognised only at the front: the loop stops at the first argument that
			// is not a known, prefixed option name.
			while (count > 0 && this.isOption(args[argSpot]))
			{
				sOption = args[argSpot];
				// substring(1) strips the '-' or '/' before matching.
				Option pOption = this.findPossibleOption(sOption.substring(1));

				if (pOption == null)
					throw new ParseException(Res.formatKey(ResIDs.COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG, new Object[] {sOption}));

				if (pOption.hasProperty())
				{
					// Moves onto the value argument. For example, {"-Project", "p", "a.txt"} takes
					// "p" here and ends the loop at index 2 with count 1.
					argSpot++;
					count--;
					if (count == 0)
						throw new ParseException(Res.formatKey(ResIDs.COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG, new Object[] {pOption.usage()}));
					sOptionValue = args[argSpot];
					// A value that is itself a known option is rejected, so "-Project -Quiet"
					// reports a missing argument instead of taking "-Quiet" as the value.
					if (this.isOption(sOptionValue))
						throw new ParseException(Res.formatKey(ResIDs.COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG, new Object[] {pOption.usage()}));
					// A null result means the text was invalid for this option type; for example,
					// a column-mask option returns null for "6-1".
					Object value = pOption.getPropertyValue(sOptionValue);
					if (value == null)
						throw new ParseException(Res.formatKey(ResIDs.COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG, new Object[] {sOptionValue, pOption.usage()}));
					this.saveOption(pOption, value);
				}
				else
				{
					// option doesn't take a value!
					this.saveOption(pOption, null);
				}
				// Steps past the option name, or past the value for options that take one.
				argSpot++;
				count--;
			}

			// any parameters left on the command line?
			if (count > 0)
			{
				while (count > 0)
				{
					// Any later argument with a prefix fails, even a known option name, because
					// options must come before parameters. For example, "a.txt -Quiet" fails here.
					if (this.hasOptionPrefix(args[argSpot]))
						throw new ParseException(Res.formatKey(ResIDs.COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG, new Object[] {args[argSpot]}));
					sParameter = args[argSpot];
					// Parameters are stored before the allow check below, so m_Parameters keeps
					// them even when parse returns false.
					this.addNonOption(sParameter);
					argSpot++;
					count--;
				}

				// did command allow for parameters?
				if (! m_bAllowParams)
					throw new ParseException(Res.getString(ResIDs.COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG));
			}
			else
			{
				// Reached only when no parameters remain, including an empty args array.
				if (m_bRequireParams)
					throw new ParseException(Res.getString(ResIDs.COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG));
			}
			// Runs only after the parameter checks pass; its ParseException is caught below like
			// the others.
			this.anyMissing();
			return true;
		}

		catch (ParseException e)
		{
			// Errors are reported through the return value and errorMessage, not through an
			// exception.
			m_sErrorMsg = e.getMessage();
			return false;
		}
	}

	private final void saveOption(Option spec, Object value)
	{
		this.addOptionValue(spec, value);
	}

	@SuppressWarnings("unchecked")
	private final void addNonOption(String parameter)
	{
		m_Parameters.addElement(parameter);
	}

	private final void resetParse()
	{
		m_sErrorMsg = null;
		this.clearOptions();
		m_Parameters.removeAllElements();
	}

	@SuppressWarnings("unchecked")
	Option findPossibleOption(String sOptionName)
	{
		// The first match in registration order wins; the matching rule itself lives in
		// Option.matches.
		Option pOption = null;
		Enumeration enum1 = m_OptionList.elements();
		while (enum1.hasMoreElements())
		{
			Option pOption1 = (Option)enum1.nextElement();
			if (pOption1.matches(sOptionName))
			{
				pOption = pOption1;
				break;
			}
		}
		return pOption;
	}

	@SuppressWarnings("unchecked")
	private final void anyMissing()
		throws ParseException
	{
		// Check "is required" types
		
		Enumeration pEnum = m_OptionList.elements();
		// Registered options flagged as required must occur at least once.
		while (pEnum.hasMoreElements())
		{
			Option pOption = (Option)pEnum.nextElement();
			if (pOption.isRequired() && this.getOptionValues(pOption).size() == 0)
				throw new ParseException(Res.formatKey(ResIDs.COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG, new Object[] {pOption.usage()}));
		}

		// Check "any number" types

		pEnum = this.getUniqueOptions();
		// Only options that were given are checked here, so an absent option with minRequired
		// above zero is caught only by the isRequired loop above.
		while (pEnum.hasMoreElements())
		{
			Option pOption = (Option)pEnum.nextElement();
			int iValues = this.getOptionValues(pOption).size();

			if (pOption.minRequired() > iValues)
				throw new ParseException(Res.formatKey(ResIDs.COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG, new Object[] {pOption.usage()}));
			if (pOption.maxAllowed() < iValues)
				throw new ParseException(Res.formatKey(ResIDs.COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG, new Object[] {pOption.usage()}));
		}

		// Check "group" types

		Vector vGroups = new Vector();
		// Options built with the same group object exclude one another. The second given option
		// whose group is already in vGroups fails; for example, -ViewLabel together with
		// -ViewDate.
		pEnum = this.getUniqueOptions();
		while (pEnum.hasMoreElements())
		{
			Option pOption = (Option)pEnum.nextElement();
			Object oGroup = pOption.getGroup();
			if (oGroup != null)
			{
				if (vGroups.contains(oGroup))
					throw new ParseException(this.makeGroupErrorMsg(oGroup));
				vGroups.addElement(oGroup);
			}
		}

		// Check "requiredGroup" types

		pEnum =  this.getUniqueOptions();
		// This check depends on vGroups from the loop above: a required group is met when any
		// option of that group was given.
		while (pEnum.hasMoreElements())
		{
			Option pOption = (Option)pEnum.nextElement();
			Object oRequiredGroup = pOption.getRequiredGroup();
			if (oRequiredGroup != null && ! vGroups.contains(oRequiredGroup))
				throw new ParseException(this.makeRequiredGroupErrorMsg(pOption, oRequiredGroup));
		}
	}

	private String makeRequiredGroupErrorMsg(Option option, Object requiredGroup)
	{
		StringBuffer message = new StringBuffer(200);

		// The message is the offending option's usage, a fixed line, then each registered option
		// whose group is the same object.
		message.append(option.usage());
		message.append(Platform.getEOL());
		message.append(Res.getString(ResIDs.COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG));
		message.append(Platform.getEOL());

		Enumeration enumeration = m_OptionList.elements();
		while (enumeration.hasMoreElements())
		{
			Option pOption = (Option)enumeration.nextElement();
			if (pOption.getGroup() == requiredGroup)
			{
				message.append("    ");
				message.append(pOption.usage());
				message.append(Platform.getEOL());
			}
		}
		return message.toString();
	}

	private String makeGroupErrorMsg(Object group)
	{
		StringBuffer message = new StringBuffer(200);

		// A fixed heading, followed by every registered option whose group is this object.
		message.append(Res.getString(ResIDs.COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG));
		message.append(Platform.getEOL());

		Enumeration enumeration = m_OptionList.elements();
		while (enumeration.hasMoreElements())
		{
			Option pOption = (Option)enumeration.nextElement();
			if (pOption.getGroup() == group)
			{
				message.append("    ");
				message.append(pOption.usage());
				message.append(Platform.getEOL());
			}
		}
		return message.toString();
	}

	
	/**
	 * Return true if the string begins with the present options prefix
	 * character and that the rest of the string matches the name
	 * of a known option.
	 */
	private final boolean isOption(String string)
	{
		// An unknown "-foo" is not an option here, so it ends the option loop and then fails as an
		// unknown option in the parameter loop.
		if (this.hasOptionPrefix(string))
		{
			return (this.findPossibleOption(string.substring(1)) != null);
		}
		else
			return false;
	}


	/**
	 * Determines if the first character of a string is an
	 * option prefix character.
	 */
	private final boolean hasOptionPrefix(String string)
	{
		// The empty-string guard avoids charAt failing; an empty argument is treated as a
		// parameter.
		if (string.length() == 0)
			return false;
		char chInitial = string.charAt(0);
		return (chInitial == '-' || chInitial == '/'); 
	}
	

	/**
	 * Builds one usage line: the prefix, then each visible option in registration order. Ungrouped
	 * optional options are wrapped in brackets. A group is printed once, at its first member's
	 * position, as "[-A arg | -B]", followed by the files placeholder when parameters are allowed.
	 */
	String usage(String prefix)
	{
		// lay out ALL options in a single line

		StringBuffer optionLine = new StringBuffer(200);
		optionLine.append(prefix);
		Vector vOptionsAlreadyDone = new Vector();
		Enumeration enumeration = m_OptionList.elements();
		
		while (enumeration.hasMoreElements())
		{
			Option pOption = (Option)enumeration.nextElement();
			// vOptionsAlreadyDone stops group members from being printed again when the outer loop
			// reaches them.
			if (! vOptionsAlreadyDone.contains(pOption) && ! pOption.getHidden())
			{
				// no option group code - just dump it
				
				Object group = pOption.getGroup();
				if (group == null)
				{
					optionLine.append(" ");
					if (! pOption.isRequired())
						optionLine.append("[");
					optionLine.append(Option.OPTION_PREFIX);
					optionLine.append(pOption.getName());
					if (pOption.getArgName() != null)
					{
						optionLine.append(" ");
						optionLine.append(pOption.getArgName());
					}
					if (! pOption.isRequired())
						optionLine.append("]");
				}
				else
				{
					// grouped options
					optionLine.append(" [");
					boolean bFirst = true;
					Enumeration pEnum1 = m_OptionList.elements();
					while (pEnum1.hasMoreElements())
					{
						Option pOption1 = (Option)pEnum1.nextElement();
						if (pOption1.getGroup() == group && !vOptionsAlreadyDone.contains(pOption1))
						{
							if (! bFirst)
								optionLine.append(" | ");
							optionLine.append(Option.OPTION_PREFIX);
							optionLine.append(pOption1.getName());
							if (pOption1.getArgName() != null)
							{
								optionLine.append(" ");
								optionLine.append(pOption1.getArgName());
							}
							bFirst = false;
							vOptionsAlreadyDone.addElement(pOption1);
						}
					}
					optionLine.append("]");
				}
			}
		}
		
		if (m_bAllowParams)
		{
			optionLine.append(" ");
			if (! m_bRequireParams)
				optionLine.append("[");
			optionLine.append(Res.getString(ResIDs.COMMAND_LINE_SPEC_FILES) );
			if (! m_bRequireParams)
				optionLine.append("]");
		}

		return optionLine.toString();
	}

	private String breakLines(String toScan, int maxWidth)
	{
		StringBuffer result = new StringBuffer(toScan.length());

		if (nextWS(toScan, 0) == -1)
		{
			// no white space at all: keep the string as-is
			
			result.append(toScan);
		}

		return result.toString();
	}

	private int nextWS(String toSearch, int startPos)
	{
		// Returns the index of the first space, tab, CR or LF at or after startPos, or -1 if there
		// is none.
		int max = toSearch.length();
		for (int loop = startPos; loop < max; loop++)
		{
			char cTest = toSearch.charAt(loop);
			switch (cTest)
			{
				case ' ':
				case '\t':
				case '\r':
				case '\n':
					return loop;
			}
		}
		return -1;
	}

	private int addToBuffer(int count, StringBuffer target, String toAdd)
	{
		int prefixLen = 0;

		// When the text would pass column 79, a line break and an indent are written first.
		if (toAdd.length() + count > 79)
		{
			target.append(Platform.getEOL());
			target.append("   ");
			prefixLen = 4;
		}

		target.append(ONE_SPACE_STRING + toAdd);
		// Returns the running column: the old count plus the text and its leading space. For
		// example, 70 plus "abc" gives 74.
		return count + toAdd.length() + 1;
	}

	public String toString()
	{
		// One "Name: ... Value: ..." line per registered option, hidden ones included.
		StringBuffer buffer = new StringBuffer();
		Enumeration pEnum = m_OptionList.elements();
		while (pEnum.hasMoreElements())
		{
			Option pOption = (Option)pEnum.nextElement();
			buffer.append("Name: " + pOption.getName() + " Value: " + pOption + Platform.getEOL());
		}
		return buffer.toString();
	}

	CommandLineSpec(boolean allowParams, boolean requireParams)
	{
		m_bAllowParams = allowParams;
		m_bRequireParams = requireParams;
	}
}
