/*
 * Encodes and decodes typed values for one command exchange over a socket. Each write pushes bytes
 * and each read pops them with a type tag through the Command base class. Most scalar methods go
 * through the shared m_aBuf scratch buffer, so each read decodes it before the next call
 * overwrites it. Strings, blobs, variant bytes and ID arrays change their wire layout with the
 * revision level, so reader and writer must use the same level. Streams use int-length chunks
 * ended by -1. resetForNewCommand prepares flags, compaction and encryption, and terminatePop
 * turns a server error into a thrown ServerException through popException.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;
import com.caltalix.util.UTF8;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class BinaryCommand extends Command
{
    private static final String m_emptyString = "";
    /**
     * Returned by readIntArray and readVariantBytes for a zero count, so every empty result is the
     * same instance.
     */
    private static final int[]  m_emptyIntArray = new int[]{};
    private static final byte[] m_emptyByteArray = new byte[]{};

    /**
     * The chunk stream reads its header while being built, so call this only when the payload is
     * next in the input. The 8192-byte buffer cannot read past the payload, because the chunk
     * stream returns -1 at its end.
     */
    public InputStream getChunkStream () throws IOException
    {
        return new BufferedInputStream(new BinaryChunkInputStream(this),
                8192);
    }


    public final void writeTime (double val) throws IOException
    {
        writeDouble(val);
    }

    /**
     * Dates are converted from epoch milliseconds through OLEDate.doubleFromLong and then sent as
     * the same double that writeTime(double) sends.
     */
    public final void writeTime (Date val) throws IOException
    {
        writeDouble(OLEDate.doubleFromLong(val.getTime()));
    }

    public final double readTime () throws IOException
    {
        return readDouble();
    }

    public final void writeShort (short val) throws IOException
    {
        ByteOrder.writeShort(m_aBuf, val);
        push(m_aBuf, 0, 2, PARAM_TYPE_SHORT);
    }

    public final short readShort () throws IOException
    {
        pop(m_aBuf, 2, PARAM_TYPE_SHORT);
        return ByteOrder.readShort(m_aBuf);
    }

    public final void writeUShort (short val) throws IOException
    {
        ByteOrder.writeShort(m_aBuf, val);
        push(m_aBuf, 0, 2, PARAM_TYPE_USHORT);
    }

    /**
     * The unsigned variants send the same bytes as the signed ones and differ only in the type
     * tag, so a wire value of 0xFFFF comes back as the short -1.
     */
    public final short readUShort () throws IOException
    {
        pop(m_aBuf, 2, PARAM_TYPE_USHORT);
        return ByteOrder.readShort(m_aBuf);
    }

    public final void writeInt (int val) throws IOException
    {
        ByteOrder.writeInt(m_aBuf, val);
        push(m_aBuf, 0, 4, PARAM_TYPE_INT);
    }

    public final int readInt () throws IOException
    {
        pop(m_aBuf, 4, PARAM_TYPE_INT);
        return ByteOrder.readInt(m_aBuf);
    }

    public final void writeUInt (int val) throws IOException
    {
        ByteOrder.writeInt(m_aBuf, val);
        push(m_aBuf, 0, 4, PARAM_TYPE_UINT);
    }

    public final int readUInt () throws IOException
    {
        pop(m_aBuf, 4, PARAM_TYPE_UINT);
        return ByteOrder.readInt(m_aBuf);
    }

    public final void writeLong (long val) throws IOException
    {
        ByteOrder.writeLong(m_aBuf, val);
        push(m_aBuf, 0, 8, PARAM_TYPE_INT64);
    }

    public final long readLong () throws IOException
    {
        pop(m_aBuf, 8, PARAM_TYPE_INT64);
        return ByteOrder.readLong(m_aBuf);
    }

    public final void writeDouble (double val) throws IOException
    {
        ByteOrder.writeDouble(m_aBuf, val);
        push(m_aBuf, 0, 8, PARAM_TYPE_DOUBLE);
    }

    public final double readDouble () throws IOException
    {
        pop(m_aBuf, 8, PARAM_TYPE_DOUBLE);
        return ByteOrder.readDouble(m_aBuf);
    }

    /**
     * Below revision 67 each char keeps only its low 8 bits and the length counts chars; e.g.
     * U+00E9 is sent as 0xE9 but U+20AC as 0xAC. From 67 on the length counts UTF-8 bytes, so "é"
     * is sent with length 2. An empty string sends only the zero length.
     */
    public final void writeString (String val) throws IOException
    {
        int length, i;
        byte[] bytes;
        if (getRevisionLevel() < 67)
        {
            length = val.length();
            ByteOrder.writeInt(m_aBuf, length);
            push(m_aBuf, 0, 4, PARAM_TYPE_INT);
            bytes = new byte[length];
            for (i = 0; i < length; i++)
            {
                bytes[i] = (byte) (val.charAt(i) & 0xff);
            }
            if (length > 0)
            {
                push(bytes, 0, length, PARAM_TYPE_RAW);
            }
        }
        else
        {
            bytes = UTF8.StringToUtf8(val);
            length = bytes.length;
            ByteOrder.writeInt(m_aBuf, length);
            push(m_aBuf, 0, 4, PARAM_TYPE_INT);
            if (length > 0)
            {
                push(bytes, 0, length, PARAM_TYPE_RAW);
            }
        }
    }

    public final String readString () throws IOException
    {
        int length;
        pop(m_aBuf, 4, PARAM_TYPE_INT);
        // Any length of zero or less yields the shared empty string and pops nothing more.
        if ((length = ByteOrder.readInt(m_aBuf)) > 0)
        {
            byte[] bytes = new byte[length];
            pop(bytes, length, PARAM_TYPE_RAW);
            if (getRevisionLevel() >= 67)
            {
                return UTF8.Utf8ToString(bytes);
            }
            else
            {
                // Old revisions widen each byte to a char in 0..255, the inverse of the low-byte
                // truncation in writeString.
                char[] str = new char[length];
                for (int i = 0; i < length; i++)
                {
                    str[i] = (char) (bytes[i] & 0xff);
                }
                return (new String(str));
            }
        }
        else
        {
            return m_emptyString;
        }
    }

    public final void writePassword (String val) throws IOException
    {
        writeString(val);
    }

    public final void writePassword (byte[] val) throws IOException
    {
        writeBlob(val);
    }

    /**
     * Login info is one int returned as its decimal text; readRawLoginInfo returns the same 4
     * bytes undecoded.
     */
    public final String readLoginInfo () throws IOException
    {
        return String.valueOf(readInt());
    }

    public final byte[] readRawLoginInfo () throws IOException
    {
        return readRaw(4);
    }

    public final void writeStringArray (String[] val) throws IOException
    {
        int size = val.length;
        ByteOrder.writeInt(m_aBuf, size);
        push(m_aBuf, 0, 4, PARAM_TYPE_INT);
        for (int i = 0; i < size; i++)
        {
            writeString(val[i]);
        }
    }

    /**
     * The count read here sizes the array directly, so a negative count throws
     * NegativeArraySizeException before any string is read.
     */
    public final String[] readStringArray () throws IOException
    {
        pop(m_aBuf, 4, PARAM_TYPE_INT);
        int size = ByteOrder.readInt(m_aBuf);
        String[] val = new String[size];
        for (int i = 0; i < size; i++)
        {
            val[i] = readString();
        }
        return val;
    }

    public final void writeIntArray (int[] val) throws IOException
    {
        int items = val.length;
        writeInt(items);
        for (int i = 0; i < items; i++)
        {
            writeInt(val[i]);
        }
    }

    public final int[] readIntArray () throws IOException
    {
        int items = readInt();
        int val[];
        if( items == 0 )
        	val =  m_emptyIntArray;
        else
        {
	        val = new int[items];
	        for (int i = 0; i < items; i++)
	        {
	            val[i] = readInt();
	        }
        }
        return val;
    }

    /**
     * Below revision 67 an empty array is sent as length 1 followed by the single byte 0xFF
     * instead of length 0; otherwise the length is followed by the bytes, with none pushed when
     * the array is empty.
     */
    public final void writeVariantBytes (byte[] val) throws IOException
    {
        if (val.length == 0 && getRevisionLevel() < 67)
        {
            writeInt(1);
            byte[] bytes =
            { (byte) (-1) };
            push(bytes, 0, bytes.length, PARAM_TYPE_RAW);
        }
        else
        {
            writeInt(val.length);
            if (val.length > 0)
            {
                push(val, 0, val.length, PARAM_TYPE_RAW);
            }
        }
    }

    public final byte[] readVariantBytes () throws IOException
    {
        int size = readInt();
        byte[] val;
        if( size == 0 )
        	val = m_emptyByteArray;
        else
        	val = new byte[size];
        // Below revision 67 pop is called even when the size is zero.
        if (size > 0 || getRevisionLevel() < 67)
        {
            pop(val, size, PARAM_TYPE_RAW);
        }
        return val;
    }

    public final void writeVariantIDs (int[] anVarIDs) throws IOException
    {
        // From REV_IDARRAY_STREAMED_AS_INTARRAY on, IDs go as a counted int array; earlier they
        // are packed into bytes by ByteOrder and sent as variant bytes, so readVariantIDs must
        // make the same revision choice.
        if (getRevisionLevel() >= SystemRevisionNumbers.REV_IDARRAY_STREAMED_AS_INTARRAY)
        {
            writeIntArray(anVarIDs);
        }
        else
        {
            byte[] byteArray = ByteOrder.intArrayToByteArray(anVarIDs);
            writeVariantBytes(byteArray);
        }
    }

    public final int[] readVariantIDs () throws IOException
    {
        int[] nRet = null;

        if (getRevisionLevel() >= SystemRevisionNumbers.REV_IDARRAY_STREAMED_AS_INTARRAY)
        {
            nRet = readIntArray();
        }
        else
        {
            byte[] byteArray = readVariantBytes();
            nRet = ByteOrder.byteArrayToIntArray(byteArray);
        }
        return nRet;
    }

    public final void writeBlob (byte[] val) throws IOException
    {
        int nLeft, nChunk, nOffset;
        
        // Old revisions split the blob into 1024-byte chunks, each with its own length, and end
        // with -1; e.g. 2500 bytes go as 1024, 1024, 452, then -1, and an empty blob is just -1.
        if (getRevisionLevel() < 67)
        {
            nOffset = 0;
            nChunk  = 1024;
            nLeft   = val.length;
            while (nLeft > 0)
            {
                if (nLeft < nChunk)
                {
                    nChunk = nLeft;
                }
                writeInt(nChunk);
                push(val, nOffset, nChunk, PARAM_TYPE_RAW);
                nOffset += nChunk;
                nLeft   -= nChunk;
            }
            if (nLeft != 0)
            {
                Assert.internalError("BinaryCommand.writeBlob(), nLeft=" + nLeft);
            }
            writeInt(-1);
        }
        else
        {
            // Newer revisions send one length and all bytes in a single push, which readBlob
            // mirrors.
            nLeft = val.length;
            writeInt(nLeft);
            push(val, 0, nLeft, PARAM_TYPE_RAW);
        }
    }

    public final byte[] readBlob () throws IOException
    {
        if (getRevisionLevel() >= 67)
        {
            int nLeft;
            byte[] aField;

            nLeft = readInt();
            aField = new byte[nLeft];
            pop(aField, nLeft, PARAM_TYPE_RAW);
            return aField;
        }
        else
        {
            int nChunk, nLeft;
            byte aChunk[];
            ByteArrayOutputStream arr;

            arr = new ByteArrayOutputStream(1024);
            nLeft = 0;
            // Chunks are appended until the -1 terminator; nLeft only carries the last length read
            // to stop the loop.
            while (nLeft != -1)
            {
                nChunk = readInt();
                if (nChunk != -1)
                {
                    aChunk = new byte[nChunk];
                    pop(aChunk, nChunk, PARAM_TYPE_RAW);
                    arr.write(aChunk, 0, nChunk);
                }
                nLeft = nChunk;
            }
            return arr.toByteArray();
        }
    }

    public final int writeFileStream (InputStream src) throws IOException
    {
        return writeStream(src, true);
    }

    public final int writeStream (InputStream src) throws IOException
    {
        return writeStream(src, false);
    }

    /**
     * The leading long -1 matches BinaryChunkInputStream, which treats a -1 length as a switch to
     * ordinary chunks, so both entry points end up with the chunk layout below.
     */
    private int writeStream(InputStream src, boolean bUseSingleBlockFileStreaming) throws IOException
    {
    	if(bUseSingleBlockFileStreaming && supportsSingleBlockFileStreaming())
    	{
    		// -1 tells the receiver that ordinary chunks follow
    		writeLong(-1);
    	}
    	
        int nBytesToTransfer = 0;
        int nBytes, nBlock;
        byte buffer[];

        nBlock = 32768;
        BufferedInputStream bufferedStream = new BufferedInputStream(src, nBlock);
        buffer = new byte[nBlock];
        nBytes = 0;
        // Each chunk is as large as one read of up to 32768 bytes happened to return, so chunk
        // sizes vary with the source; -1 is written once the source ends, and the total is counted
        // in an int.
        while (nBytes != -1)
        {
            nBytes = bufferedStream.read(buffer, 0, nBlock);
            if (nBytes != -1)
            {
                nBytesToTransfer += nBytes;
                writeInt(nBytes);
                push(buffer, 0, nBytes, PARAM_TYPE_RAW);
            }
        }
        writeInt(-1);
        
        return (nBytesToTransfer);
    }

    /**
     * Each incoming chunk is copied in slices of at most 64 KiB, e.g. a 150,000-byte chunk as
     * 65,536, 65,536 and 18,928. The wrapper is flushed but dest is not closed, and the total is
     * kept in an int.
     */
    public final long readStream (OutputStream dest) throws IOException
    {
        int nTotal = 0;
        int nLength, nLeft, nRead;
        final int nMAX = 64*1024;
        byte[] buffer = new byte[nMAX];

        BufferedOutputStream bufferedStream = new BufferedOutputStream(dest);

        nLength = readInt();
        while (nLength != -1)
        {
            nLeft = nLength;
            while (nLeft != 0)
            {
                nRead = (nMAX > nLeft) ? nLeft : nMAX;
                pop(buffer, nRead, PARAM_TYPE_RAW);
                bufferedStream.write(buffer, 0, nRead);
                nLeft -= nRead;
            }

            nTotal += nLength;
            nLength = readInt();
        }

        bufferedStream.flush();

        return nTotal;
    }

    
    /**
     * The digest goes as an int length followed by its bytes, the layout readMD5 reads back into a
     * new MD5.
     */
    public void writeMD5(MD5 x) throws IOException
    {
        byte b[] = x.getData();
        
        writeInt(b.length);
        push(b, 0, b.length, PARAM_TYPE_RAW);
        return;
    }

    public MD5 readMD5() throws IOException
    {
        MD5 cRet;
        byte abData[];
        
        cRet = new MD5();
        int nLength = readInt();
        abData = new byte[nLength];
        pop(abData, nLength, PARAM_TYPE_RAW);
        cRet.setData(abData);
        
        return cRet;
    }

    public void writeGUID (GUID g) throws IOException
    {
        byte[] raw = g.getData();

        // The first four GUID bytes are assembled least-significant first, e.g. bytes 01 02 03 04
        // give 0x04030201, then sent as a UInt in ByteOrder's layout; the next two pairs become
        // UShorts the same way, and the last eight bytes go unchanged.
        writeUInt((raw[0] & 0xff)
                + ((raw[1] & 0xff) << (byte) 8)
                + ((raw[2] & 0xff) << (byte) 16)
                + ((raw[3] & 0xff) << (byte) 24));

        writeUShort((short) ((short) (raw[4] & 0xff) + ((short) (raw[5] & 0xff) << (short) 8)));

        writeUShort((short) ((short) (raw[6] & 0xff) + ((short) (raw[7] & 0xff) << (short) 8)));

        byte[] rawEnd = new byte[8];
        for (int i = 8; i < 16; i++)
            rawEnd[i - 8] = raw[i];
        writeRaw(rawEnd);
    }

    public GUID readGUID () throws IOException
    {
        byte[] raw = new byte[16];

        int uInt = readUInt();
        // Reverses writeGUID: the UInt and both UShorts are split back into bytes
        // least-significant first, and the last eight bytes are copied as read.
        raw[0] = (byte) (uInt & 0xff);
        raw[1] = (byte) ((uInt >>> 8) & 0xff);
        raw[2] = (byte) ((uInt >>> 16) & 0xff);
        raw[3] = (byte) ((uInt >>> 24) & 0xff);

        short uShort = readUShort();
        raw[4] = (byte) (uShort & 0xff);
        raw[5] = (byte) ((uShort >>> 8) & 0xff);

        uShort = readUShort();
        raw[6] = (byte) (uShort & 0xff);
        raw[7] = (byte) ((uShort >>> 8) & 0xff);

        byte[] rawMid = readRaw(8);
        for (int i = 8; i < 16; i++)
            raw[i] = rawMid[i - 8];

        return new GUID(raw);
    }

    public final void writeByte (byte b) throws IOException
    {
        m_aBuf[0] = b;
        push(m_aBuf, 0, 1, PARAM_TYPE_RAW);
    }

    public final byte readByte () throws IOException
    {
        pop(m_aBuf, 1, PARAM_TYPE_RAW);
        return m_aBuf[0];
    }

    public final void writeRaw (byte[] val) throws IOException
    {
        push(val, 0, val.length, PARAM_TYPE_RAW);
    }

    public final byte[] readRaw (int size) throws IOException
    {
        byte[] value = new byte[size];
        pop(value, size, PARAM_TYPE_RAW);
        return value;
    }

    /**
     * Unlike readRaw(int), the size comes from a leading int on the wire.
     */
    public final byte[] readRaw () throws IOException
    {
        int size = readInt();
        byte[] value = new byte[size];
        pop(value, size, PARAM_TYPE_RAW);
        return value;
    }

    public final void writeBoolean (boolean val) throws IOException
    {
        writeInt((val ? 1 : 0));
    }

    /**
     * Any non-zero int counts as true; writeBoolean only sends 0 or 1.
     */
    public final boolean readBoolean () throws IOException
    {
        int i = readInt();
        if (i != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * A Locale is three strings in language, country, variant order, matching writeLocale.
     */
    public final Locale readLocale () throws IOException
    {
        String language = readString();
        String country = readString();
        String variant = readString();
        return new Locale(language, country, variant);
    }

    public final void writeLocale (Locale l) throws IOException
    {
        writeString(l.getLanguage());
        writeString(l.getCountry());
        writeString(l.getVariant());
    }

    public final GUID[] readGUIDArray () throws IOException
    {
        int size = readInt();
        GUID[] val = new GUID[size];
        for (int i = 0; i < size; i++)
        {
            val[i] = readGUID();
        }
        return val;
    }

    public int readBuffer (byte[] b, int maxLen) throws IOException
    {
        return -1;
    }

    
    /**
     * Clears the push and pop states, stores the routing and session values, and resets both
     * command files before compaction and encryption are applied from nFlags. A client timestamp
     * of 0 is replaced by a generated one.
     */
    void resetForNewCommand (int nSessionTag, int nClientTimeStamp, int nFlags,
            int nKeyID, int nCompressionLevel, Cipher pCS,
            Cipher pSC, int nCommandID, GUID commandTag, int nConnectionID,
            int nAPIComponentID, double nCommandTime, int nCommandUserID)
            throws IOException
    {
        m_bPopping = false;
        m_bPushing = false;
        m_ClientID = commandTag;
        m_nConnectID = nConnectionID;
        m_nComponentID = nAPIComponentID;
        m_nCommandID = nCommandID;
        m_nCommandUserID = nCommandUserID;
        m_commandTime = nCommandTime;
        m_nSessionTag = nSessionTag;
        m_nClientTimestamp = nClientTimeStamp != 0 ? nClientTimeStamp : generateClientTimestamp();

        m_nFlags = nFlags;
        // Parameter checking is added only to the stored flags; the compaction and encryption
        // tests below read the caller's nFlags.
        if (m_checkingParameters)
        {
            m_nFlags |= CMDFLAG_CHECKPARAMETERS;
        }
        m_nKeyID = nKeyID;
        m_aSendFile.reset();
        m_aReceiveFile.reset();
        if ((nFlags & CMDFLAG_COMPACTED) != 0)
        {
            enableCompaction(nCompressionLevel);
        }
        if ((nFlags & CMDFLAG_ENCRYPTED) != 0)
        {
            enableEncryption(nKeyID, pCS, pSC);
        }
    }

    /**
     * A compression level of 0 configures neither file and adds no flag.
     */
    void enableCompaction (int nCompressionLevel)
    {
        if (nCompressionLevel != 0)
        {
            m_nFlags |= CMDFLAG_COMPACTED;
            m_aSendFile.setCompaction(nCompressionLevel);
            m_aReceiveFile.setCompaction(nCompressionLevel);
        }
    }

    void enableEncryption (int nKeyID, Cipher pCS, Cipher pSC)
    {
        m_nFlags |= CMDFLAG_ENCRYPTED;
        m_aSendFile.setCipher(pCS);
        m_aReceiveFile.setCipher(pSC);
    }

    /**
     * If closing the send file throws, the pushing state stays set.
     */
    void terminatePush () throws IOException
    {
        getSendFile().close();
        m_bPushing = false;
    }

    /**
     * CommandExceptionDetected from the close or endCommand means the remaining input holds a
     * server error, which popException reads and rethrows as a ServerException.
     */
    void terminatePop () throws IOException
    {
        try
        {
        	getReceiveFile().close();
            m_bPopping = false;
            endCommand();
        }
        catch (CommandExceptionDetected e)
        {
            popException();
        }
    }
    
    /**
     * Reads the error fields in fixed order: category, message, code, recoverable flag, detail
     * code, time, details, then a count of name and Variant pairs gathered into extensions. It
     * never returns normally, since it ends by throwing what ServerException.forError builds.
     */
    void popException() throws IOException
    {
        String category   = readString();
        String message    = readString();
        int    code       = readInt();
        boolean recoverable = readBoolean();
        int    detailCode = readInt();
        
        double dblTime    = readTime();
        String details    = readString();
        
        Hashtable extensions = new Hashtable();
        int extensionCount = readInt();
        for (int x = 0; x < extensionCount; x++)
        {
            String name = readString();
            Variant value = Variant.read(this);
            extensions.put(name, value.getData());
        }
        throw ServerException.forError(getServer(), category, message, code,
            details, recoverable, dblTime, detailCode, extensions);
    }

    /**
     * Both socket directions are buffered: output with the default BufferedOutputStream size,
     * input with 8192 bytes.
     */
    BinaryCommand (Server server, Socket channel) throws IOException
    {
        m_server = server;
        m_aSendFile = new SendCommandFile(this, new BufferedOutputStream(channel.getOutputStream()));
        m_aReceiveFile = new ReceiveCommandFile(this, new BufferedInputStream(channel.getInputStream(), 8192));
    }
}
