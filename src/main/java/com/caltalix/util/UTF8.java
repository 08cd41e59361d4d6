package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Methods for converting between Unicode character arrays and arrays of
 * UTF8-encoded bytes. The older 5- and 6-byte UTF8 forms are accepted.
 */
public class UTF8
{
    /**
     * Largest value that fits in a single UTF16 character.
     */
    private static final int MAX_UCS2 = 0xFFFF;
    
    /**
     * Largest value that can be represented in UTF16.
     */
    private static final int MAX_UTF16 = 0x10FFFF;

    /**
     * Unicode replacement character, used for values that cannot be represented.
     */
    private static final int UNICODE_REPLACEMENT_CHAR = 0xFFFD;
    
    /**
     * Surrogate ranges.
     */
    private static final int UNICODE_SURROGATE_LOW_START  = 0xDC00;
    /**
     * A high surrogate (D800 to DBFF) followed by a low one (DC00 to DFFF) encodes one code point
     * above U+FFFF.
     */
    private static final int UNICODE_SURROGATE_LOW_END    = 0xDFFF;
    private static final int UNICODE_SURROGATE_HIGH_START = 0xD800;
    private static final int UNICODE_SURROGATE_HIGH_END   = 0xDBFF;
    
    /**
     * Convert an array of UTF8 bytes into a Java Unicode string. Returns
     * an empty string for null or empty input.
     */
    public static String Utf8ToString(byte[] byteString)
    {
        if (byteString == null || byteString.length <= 0)
            return ("");
        
        // Pass 1 with a null target only counts characters, so the array is sized exactly before
        // pass 2 fills it.
        int charCount = Utf8ToUtf16(byteString, null);
        
        // Zero when the input holds only skipped bytes, for example a single stray 0x80.
        if (charCount > 0)
        {
            char[] chars = new char[charCount];
            
            Utf8ToUtf16(byteString, chars);
            
            return (new String(chars));
        }
        else
            return ("");
    }
    
    /**
     * Read the next UTF8 character from the 'source' input stream and return
     * its UTF16 value. A value beyond the basic plane is returned as a surrogate
     * pair, with the high surrogate in the upper 16 bits. Return -1 at the end
     * of the stream or if an I/O error occurs.
     */
    public static int Utf8ToUtf16Char(InputStream source)
    {
        int c, cb = 0, i;
        
        try
        {
            c = source.read();

            // Skip stray continuation bytes and impossible bytes.
            while ((c & 0xC0) == 0x80 || c == 0xfe || c == 0xff)
                c = source.read(); 

            // The end check comes after the skip loop because -1 masks to 0xC0, so it is never
            // taken for a continuation byte.
            if (c == -1)
                return -1;

            // Count the UTF8 bytes that follow the lead byte.
            long result = 0;
            
            // Lead byte patterns: 0xxxxxxx stands alone, 110xxxxx starts 2 bytes, 1110xxxx 3,
            // 11110xxx 4, 111110xx 5 and 1111110x 6. The low bits of the lead byte are the top
            // bits of the value.
            if ((c & 0x80) == 0)
            {
                cb = 0; result = c;
            }
            else if ((c & 0xE0) == 0xC0)
            {
                cb = 1; result = c & 0x1F;
            }
            else if ((c & 0xF0) == 0xE0)
            {
                cb = 2; result = c & 0x0F;
            }
            else if ((c & 0xF8) == 0xF0)
            {
                cb = 3; result = c & 0x07;
            }
            else if ((c & 0xFC) == 0xF8)
            {
                cb = 4; result = c & 0x03;
            }
            else if ((c & 0xFE) == 0xFC)
            {
                cb = 5; result = c & 0x01;
            }

            // Each continuation byte adds six bits: E2 82 AC gives 0x2, then 0x82, then 0x20AC.
            for (i = 0; i < cb; i++)
            {
                int b = source.read();
                if (b == -1)
                    return -1;
                result = result << 6 | b & 0x3F;
            }

            // Values beyond the basic plane become a surrogate pair; values
            // beyond U+10FFFF become the replacement character.
            if (result <= MAX_UCS2)
                return (char)result;
            else if (result > MAX_UTF16)
                return (char)UNICODE_REPLACEMENT_CHAR;
            else
            {
                // For U+1F600, 0xF600 splits into high 0xD83D and low 0xDE00, returned as
                // 0xD83DDE00. That int is negative but never -1, so callers can still test for end
                // of stream.
                result -= 0x10000L;
                return ((((char)((char)UNICODE_SURROGATE_HIGH_START + (result >> 10))) << 0x10) 
                    | (char)((char)UNICODE_SURROGATE_LOW_START + (result & 0x3FF)));
            }
        }
        catch (java.io.IOException ioe)
        {
            // A read error is reported the same way as end of stream.
            return -1;
        }
    }
    
    /**
     * Convert UTF8 bytes into UTF16 characters. If 'utf16String' is null,
     * return the number of characters required. Otherwise store as many
     * characters as fit in 'utf16String' and return the number stored.
     * Return -1 if 'utf8String' is null.
     */
    public static int Utf8ToUtf16(byte[] utf8String, char[] utf16String)
    {
        // Stays -1 only when utf8String is null.
        int result = -1;
        int work = 0;
        int bytes = 0;
        int utf8StringSize, utf16StringSize = 0;
        
        if (utf8String != null)
        {
            utf8StringSize = utf8String.length;
            
            // A size of 0 marks pass 1, where nothing is stored and work counts characters.
            utf16StringSize = utf16String == null ? 0 : utf16String.length;
            
            int i = 0;
            
            while (i < utf8StringSize)
            {
                // Skip stray continuation bytes.
                if ((utf8String[i] & 0xC0) == 0x80)
                {
                    // A whole run of continuation bytes is dropped at once and produces no
                    // character.
                    while (i < utf8StringSize && (utf8String[i] & 0xC0) == 0x80)
                        i++;

                    continue; // next character
                }
                // Eat impossible UTF8 characters.
                else if ((utf8String[i] & 0xff) == 0xfe || (utf8String[i] & 0xff) == 0xff)
                {
                    // 0xFE and 0xFF never start a sequence, so each is dropped on its own.
                    i++; continue;
                }
                // Count the UTF8 bytes that follow the lead byte.
                long codePoint = 0;
                int j = 0;
                bytes = 0;
                
                if ((utf8String[i] & 0x80) == 0)
                {
                    // The sign bit is clear here, so the signed byte is already the value.
                    bytes = 0; codePoint = utf8String[i++];
                }
                else if ((utf8String[i] & 0xE0) == 0xC0)
                {
                    bytes = 1; codePoint = utf8String[i++] & 0x1F;
                }
                else if ((utf8String[i] & 0xF0) == 0xE0)
                {
                    bytes = 2; codePoint = utf8String[i++] & 0x0F;
                }
                else if ((utf8String[i] & 0xF8) == 0xF0)
                {
                    bytes = 3; codePoint = utf8String[i++] & 0x07;
                }
                else if ((utf8String[i] & 0xFC) == 0xF8)
                {
                    bytes = 4; codePoint = utf8String[i++] & 0x03;
                }
                else if ((utf8String[i] & 0xFE) == 0xFC)
                {
                    bytes = 5; codePoint = utf8String[i++] & 0x01;
                }
                    
                // Remainder of a multi-byte sequence.
                if (i + bytes > utf8StringSize)
                    break;
                for (j = 0; j < bytes; j++)
                    codePoint = codePoint << 6 | utf8String[i++] & 0x3F;

                // Values beyond the basic plane become a surrogate pair; values
                // beyond U+10FFFF become the replacement character.
                if (codePoint <= MAX_UCS2)
                {
                    if (utf16String != null) // pass 2
                    {
                        // Stops as soon as the array is full, so the result equals the characters
                        // stored, never more than its length.
                        if (work < utf16StringSize)
                            utf16String[work++] = (char)codePoint;
                        else
                            return work;
                    }
                    else // pass 1            
                        work++;
                }
                else if (codePoint > MAX_UTF16)
                {
                    if (utf16String != null) // pass 2
                    {
                        // Must be out of range so use the Unicode replacement character
                        if (work < utf16StringSize)
                            utf16String[work++] = (char)UNICODE_REPLACEMENT_CHAR;
                        else
                            return work;
                    }
                    else // pass 1            
                        work++;
                }
                else
                {
                    codePoint -= 0x10000L;
                    
                    if (utf16String != null) // pass 2
                    {
                        // A pair needs two free slots, so it is never split. With one slot left,
                        // the method returns without storing either half.
                        if (work < utf16StringSize - 1)
                        {
                            // For U+1F600, 0xF600 >> 10 is 0x3D, giving 0xD83D; 0xF600 & 0x3FF is
                            // 0x200, giving 0xDE00.
                            utf16String[work] = (char)(codePoint >> 10);
                            utf16String[work++] += UNICODE_SURROGATE_HIGH_START;
                            utf16String[work] = (char)(codePoint & 0x3FF);
                            utf16String[work++] += UNICODE_SURROGATE_LOW_START;                            
                        }
                        else
                            return work;
                    }
                    else // pass 1            
                        work += 2;
                }
            }

            // Pass 1 returns the length needed; pass 2 returns the number stored.
            return work;
        }

        return result;
    }
    
    /**
     * Convert the Java string into an equivalent array of UTF8 bytes.
     */
    public static byte[] StringToUtf8(String javaString)
    {
        if (javaString == null || javaString.equals(""))
            return (new byte[0]);
        else
        {
            // do NOT use s.getBytes() because it depends on the
            // platform's default encoding
            char[] chars = new char[javaString.length()];
            
            javaString.getChars(0, javaString.length(), chars, 0);
            
            // Pass 1 sizes the array exactly, so pass 2 fills it completely.
            byte[] ret = new byte[Utf16ToUtf8(chars,null)];
            
            Utf16ToUtf8(chars,ret);
            
            return (ret);
        }
    }
    
    /**
     * Convert UTF16 characters into UTF8 bytes. If 'utf8String' is null,
     * return the number of bytes required. Otherwise store as many complete
     * characters as fit in 'utf8String' and return the number of bytes stored.
     * Return -1 if 'utf16String' is null. An unpaired surrogate is encoded
     * as a 3-byte sequence.
     */
    public static int Utf16ToUtf8(char[] utf16String, byte[] utf8String)
    {
        int utf8StringSize, utf16StringSize;
        int work = 0;
        int i = 0;
        int result = -1;
        
        if (utf16String != null)
        {
            utf16StringSize = utf16String.length;
            
            // A size of 0 marks pass 1, where work counts bytes without storing any.
            utf8StringSize = utf8String == null ? 0 : utf8String.length;                    
            
            while (i < utf16StringSize)
            {
                // A zero result under mask 0xFF80 means a value below 0x80, written as one byte.
                if ((utf16String[i] & 0xFF80) == 0)
                {
                    if (utf8String != null)
                    {
                        // Each character is written whole or not at all; the return value is the
                        // byte count stored so far.
                        if (work + 1 > utf8StringSize) return work;
                        utf8String[work++] = (byte)utf16String[i++];
                    }
                    else
                    {
                        work++; i++;
                    }
                }
                else if ((utf16String[i] & 0xF800) == 0) 
                {
                    if (utf8String != null)
                    {
                        if (work + 2 > utf8StringSize) return work;

                        // Values 0x80 to 0x7FF take two bytes, so U+00E9 becomes C3 A9.
                        utf8String[work++] = (byte)(0xC0 | utf16String[i] >> 6);
                        utf8String[work++] = (byte)(0x80 | utf16String[i++] & 0x3F);
                    }
                    else
                    {
                        work += 2; i++;
                    }
                }
                else if ((utf16String[i] >= (UNICODE_SURROGATE_HIGH_START)) && 
                         (utf16String[i] <= (UNICODE_SURROGATE_HIGH_END)) && 
                         ((i + 2) <= utf16StringSize) && 
                         ((utf16String[i + 1] >= (UNICODE_SURROGATE_LOW_START) && 
                           (utf16String[i + 1] <= (UNICODE_SURROGATE_LOW_END)))))
                {
                                
                    // Build the surrogate pair.
                    long codePoint = 0x10000L + (((long)utf16String[i] - (long)(UNICODE_SURROGATE_HIGH_START)) << 10) + 
                                              ((long)utf16String[i + 1] - (long)(UNICODE_SURROGATE_LOW_START));
                                        
                    // A valid pair gives 0x10000 + (high - 0xD800) * 1024 + (low - 0xDC00); D83D
                    // DE00 gives 0x1F600.
                    if (codePoint < 0x200000L)
                    {
                        if (utf8String != null)
                        {
                            if (work + 4 > utf8StringSize) return work;
                            // 0x1F600 is written as F0 9F 98 80.
                            utf8String[work++] = (byte)(0xF0 | codePoint >> 18);
                            utf8String[work++] = (byte)(0x80 | codePoint >> 12 & 0x3FL);
                            utf8String[work++] = (byte)(0x80 | codePoint >> 6 & 0x3FL);
                            utf8String[work++] = (byte)(0x80 | codePoint & 0x3FL);
                        }
                        else
                            work += 4;
                    }
                    else if (codePoint < 0x4000000)
                    {
                        if (utf8String != null)
                        {
                            if (work + 5 > utf8StringSize) return work;
                            utf8String[work++] = (byte)(0xF8 | codePoint >> 24);
                            utf8String[work++] = (byte)(0x80 | codePoint >> 18 & 0x3FL);
                            utf8String[work++] = (byte)(0x80 | codePoint >> 12 & 0x3FL);
                            utf8String[work++] = (byte)(0x80 | codePoint >> 6 & 0x3FL);
                            utf8String[work++] = (byte)(0x80 | codePoint & 0x3FL);
                        }
                        else
                            work += 5;
                    }
                    else
                    {
                        if (utf8String != null)
                        {
                            if (work + 6 > utf8StringSize) return work;
                            utf8String[work++] = (byte)(0xFC | codePoint >> 30);
                            utf8String[work++] = (byte)(0x80 | codePoint >> 24 & 0x3FL);
                            utf8String[work++] = (byte)(0x80 | codePoint >> 18 & 0x3FL);
                            utf8String[work++] = (byte)(0x80 | codePoint >> 12 & 0x3FL);
                            utf8String[work++] = (byte)(0x80 | codePoint >> 6 & 0x3FL);
                            utf8String[work++] = (byte)(0x80 | codePoint & 0x3FL);
                        }
                        else                                
                            work += 6;
                    }
                                        
                    // Both halves of the pair are consumed.
                    i += 2; continue;
                }
                else
                {
                    // Values from 0x800 up, including a surrogate with no partner, take three
                    // bytes.
                    if (utf8String != null)
                    {
                        if (work + 3 > utf8StringSize) return work;
                        // U+20AC is written as E2 82 AC.
                        utf8String[work++] = (byte)(0xE0 | utf16String[i] >> 12);
                        utf8String[work++] = (byte)(0x80 | utf16String[i] >> 6 & 0x3F);
                        utf8String[work++] = (byte)(0x80 | utf16String[i++] & 0x3F);
                    }
                    else
                    {
                        work += 3; i++;
                    }
                        
                    continue;
                }
            }
            
            return work;
        }
        
        return result;
    }
} // UTF8
