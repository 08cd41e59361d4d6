package com.caltalix.diff;

/**
 * Read-only CharSequence that forwards every call to the wrapped String.
 */
public class StringCharSequence implements CharSequence
{
    private String m_src = null;

    public char charAt(int i)
    {
        return m_src.charAt(i);
    }

    public int length()
    {
        return m_src.length();
    }

    /**
     * Create a StringCharSequence for the given String
     *
     * @param src the string
     */
    public StringCharSequence(String src)
    {
        m_src = src;
    }
}
