package com.caltalix.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class used to compute the MD5 digest of files, streams and buffers.
 *
 * This class retains the digest values it computes.  You can use those
 * to check for changes to a file.<p/>
 *
 * <b> File data with "<code>\r\n</code>" line terminators or "<code>\r</code>" line
 * terminators can yield different digests unless the file is read with a
 * Reader and translated to "<code>\n</code>" line terminators first.</b> Files
 * are read here in binary mode.
 *
 * <p>
 * Here's an example:
 *<pre>
 *{@code
 *
 *           ...
 * // Create the test file, based on the filename
 *    File testFile = new File(localFileName);
 *  MD5 md5 =  new MD5();
 *
 *  //open a buffered FileInputStream
 *  FileInputStream fis = new FileInputStream(testFile);
 *  BufferedInputStream bis  =
 *  new BufferedInputStream(fis);
 * // compute the MD5 digest
 * int bytesRead =  md5.computeStreamMD5(bis);
 *
 * // clean up
 * fis.close();
 *           ...
 *
 *}
 *</pre>
 *
 * @see #computeFileMD5
 * @see #computeStreamMD5
 * @see MD5Impl
 */
public class MD5 {

    /** The 16 byte MD5 digest. */
    private byte[] m_MD5Data = new byte[16];

    public int
    hashCode()
    {
        int result = 0;
        for ( int i = 0; i < 16; ++i )
        {
            // Bytes are signed, -128 to 127, and the sum wraps on overflow. It uses the same 16
            // bytes as equals, so equal digests hash alike.
            result = result*37 + m_MD5Data[i];
        }
        return result;
    }


    /**
     * Override of an inherited method that compares two MD5 digests.
     * @param o an MD5 to compare this class to
     * @return <code>true</code> if two Objects are equal. <code>false</code>
     * otherwise.
     */
    public boolean
    equals(Object o)
    {
        boolean status = false;
        if ( o instanceof MD5 )
        {
            status = true;

            MD5 toCompare = ( MD5)o;
            // null and other types fail the instanceof test and give false.
            byte[] compData = toCompare.getData();

            for ( int i=0; i<16; ++i )
                if ( compData[i] != m_MD5Data[i] )
                {
                    status = false;
                    break;
                }
        }

        return status;
    }

    /**
     * Compute the MD5 message digest of a data buffer.
     * <p>
     * When the algorithm is finished, the MD5 data can be accessed
     * with the |{@link #getData getData}| method.
     *
     * @param inbuf - the input buffer
     * @see #getData
     *
     */

    public void
    computeBufferMD5( byte[] inbuf )
    {
         MD5Impl impl = getDigestInstance();
        byte[] bytesOut = impl.digest(inbuf);
        setData(bytesOut);
    }


    /**
     * Returns a <code>String</code> version of the MD5 digest.
     * @return The MD5 digest as a <code>String</code>.
     */
    public String
    toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("[");
        for( int i=0; i< 16; i++)
        {
            // & 0xFF turns a negative byte into 0-255 before formatting. There is no zero padding,
            // so 0x0a prints as "0xa" and 0xff as "0xff".
            out.append("0x" + Integer.toHexString(((int)m_MD5Data[i])&0xFF));
            if (i != 16 - 1)
                out.append(" ");
        }
        out.append("]");
        return out.toString();

    }


    /**
     * Compute the MD5 digest from the data received from an
     * |{@link InputStream InputStream}|, read until end of stream.
     *
     * <b>NOTE:</b> When the algorithm is finished, the MD5 message digest
     * can be accessed with the |{@link #getData getData}| method.
     * @param in a |{@link InputStream InputStream}| to read the data.
     * @return the number of bytes read from <code>in</code>;
     * @exception java.io.IOException should one be thrown by the
     * <code>in.read()</code> method
     */
    public int
    computeStreamMD5(InputStream in)
    throws IOException
    {
        int totalRead = 0;
        int numRead = 0;
        int buffSize = 2048;

        byte[] inbuf = new byte[buffSize];

        MD5Impl impl = getDigestInstance();
        do {
            // A read of zero bytes simply loops again. Only -1 ends the digest.
            numRead = in.read(inbuf,0,buffSize);
            if(numRead != -1)
            {
                impl.update(inbuf,0,numRead);
                totalRead += numRead;
            }
        } while(numRead != -1);

        byte[] bytesOut = impl.digest();

        setData(bytesOut);
        return totalRead;
    }



    /**
     * Compute the MD5 digest for the specified file.  The algorithm
     * uses the computeStreamMD5() method.
     * <p>
     * <b>WARNING:</b> The file is read in binary mode, so its line
     * terminators are part of the digest.
     *
     * @param inFile the file to compute the digest of
     * @return the number of bytes read from the file
     * @exception java.io.IOException should one be thrown while
     * reading the file
     * @see #computeStreamMD5
     * @see #getData()

     */
    public int
    computeFileMD5(File inFile)
    throws IOException
    {
        // Open to read
        FileInputStream fis = new FileInputStream(inFile);

        InputStream bis  =
            new BufferedInputStream(fis);

        int totalRead = 0;
        try
        {
            totalRead = computeStreamMD5(bis);
        }
        finally
        {
            // Closing the buffered stream also closes fis, and closing a FileInputStream twice has
            // no further effect.
            bis.close();
            fis.close();
        }
        return totalRead;
    }//end method computeFileMD5

    /*
     * Access methods
     */

    /**
     * Returns the MD5 message digest last computed or set.
     *
     * @return the MD5 message digest
     */
    public byte[]
    getData()
    {
        // This returns the internal array itself, so changes made by the caller alter this digest.
        return  m_MD5Data;
    }


    /**
     * Set message digest.
     * The caller is responsible for making sure the bytes
     * are in fact the correct message digest.
     * @param data - the correct bytes for the message digest.
     */
    public void
    setData (byte[] data)
    {
        // Exactly 16 bytes are copied. A shorter array throws ArrayIndexOutOfBoundsException, and
        // bytes after the 16th are ignored.
        System.arraycopy(data,0,m_MD5Data,0,16);
    }



    /**
     * Get instance of an MD5 implementation.
     * @return A new instance of MD5Impl to hash MD5 data with.
     */
    private MD5Impl
    getDigestInstance()
    {
        // A fresh MD5Impl per computation means nothing carries over from an earlier digest.
        return new MD5Impl();
    }


    /**
     * Public constructor
     */
    public MD5() {}

    /**
     * Public constructor.
     * @param inData - the raw MD5 computed value
     */
    public MD5(byte[] inData)
    {
        setData(inData);
    }


    /**
     * Public constructor.
     * @param inData - the MD5 whose value is copied
     */
    public MD5(MD5 inData)
    {
        // The bytes are copied, so later changes to either object do not affect the other.
        setData(inData.getData());
    }

}//end class MD5
