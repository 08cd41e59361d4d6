package com.caltalix.starteam;

/**
 * An interface that provides access to StarTeam's keywords.
 */
public interface Keyword
{
    /**
     * Return the name of the keyword.
     *
     * @return The keyword's name.
     */
    public String getName();

    /**
     * Return the value of the keyword.
     *
     * @return The keyword's value.
     */
    public String getValue();

    /**
     * Return whether or not the keyword stops expanding.
     *
     * @return true if the keyword stops expanding, false else.
     */
    public boolean stopExpanding();

    /**
     * Return whether or not the keyword supports multi-line values.
     *
     * @return true if the keyword supports multi-line values, false else.
     */
    public boolean multiLine();

    /**
     * Searches the specified string for the keyword.
     *
     * @param input Specified string.
     * @param start Index of the string from where to start the search.
     * @param bounds Array receiving the keyword's place in the input string.
     * @return true if the keyword was found, false otherwise.
     */
    public boolean matches(String input, int start, int[] bounds);


    /**
     * Expands the keyword with the specified value.
     *
     * @param value Value with which the keyword will be expanded.
     * @param input Text containing the keyword.
     * @param bLineWrap Whether the keyword gets a multi-line layout.
     * @return The resulting text.
     */
    public String expand(String value, String input, boolean bLineWrap);

    /**
     * Return the keyword properties as a string formatted as XML.
     *
     * @return The XML data as a string.
     */
    public String toXMLString();
}
