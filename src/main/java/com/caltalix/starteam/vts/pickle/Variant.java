/*
 * Holds one value of a small set of wire types (int, double, OLEDate, String, byte array, int
 * array), tagged by an int type code, and moves it to and from a Command. Reading goes from read
 * to readGuts to readData, which decodes according to the code. Writing goes from writeGuts to
 * writeType and then writeValue, so the code is sent before the value and the pair can be read
 * back. Typed getters check the code before casting, and compare, equals and hashCode branch on
 * the same code. Copying duplicates arrays, while the value constructors keep the caller's object.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;

// ************************************************************************
// Variant
// Common encapsulation for the variant data types.
public class Variant
{
    /**
     * These codes are the ints that writeType sends and readGuts reads back; UNKNOWN marks an
     * empty Variant whose data is null.
     */
    public static final int UNKNOWN = 0;
    public static final int LONG = 1;
    public static final int DOUBLE = 2;
    public static final int TIME = 3;
    public static final int TEXT = 4;
    public static final int BINARY = 5;
    public static final int IDARRAY = 6;

    /**
     * The static compare(Object, Object, ...) matches these exact classes by comparing getClass
     * results, not by instanceof.
     */
    private static final Class LONG_CLASS = new Integer(0).getClass();
    private static final Class DOUBLE_CLASS = new Double(0.0).getClass();
    private static final Class TIME_CLASS = new OLEDate().getClass();
    private static final Class TEXT_CLASS = new String("").getClass();
    private static final Class BINARY_CLASS = new byte[0].getClass();
    private static final Class IDARRAY_CLASS = new int[0].getClass();

    // Shared instances for values that are read often
    private final static IntegerFactory m_Integers = new IntegerFactory(512, -1);
    /**
     * readData returns these for every zero double or zero time it reads, so all such reads yield
     * the same object.
     */
    private final static OLEDate m_zeroDate = new OLEDate(0.0);
    private final static Double m_zeroDouble = new Double(0.0);

    /**
     * m_eType decides which class the getters cast m_data to; every constructor, both copy paths
     * and readGuts set the two together.
     */
    private int m_eType = UNKNOWN;
    private Object m_data = null;

    /**
     * Creates and returns a new Variant object whose value and type are
     * initialized with those of the specified Object parameter. The
     * incoming Object must be of one of the supported VTS types, or a
     * IllegalArgumentException is thrown.
     * @param obj the source for the new Variant object's value and type.
     * Null values are legal.
     */
    public static Variant createVariant(Object obj)
    {
        // A null object gives an UNKNOWN Variant rather than an exception.
        if (obj == null)
        {
            return new Variant();
        }
        // Integer and Double are unboxed, so the Variant holds its own wrapper; OLEDate, String
        // and the arrays are kept by reference through their constructors.
        if (obj instanceof Integer)
        {
            return new Variant(((Integer) obj).intValue());
        }
        if (obj instanceof Double)
        {
            return new Variant(((Double) obj).doubleValue());
        }
        if (obj instanceof OLEDate)
        {
            return new Variant((OLEDate) obj);
        }
        if (obj instanceof String)
        {
            return new Variant((String) obj);
        }
        if (obj instanceof byte[])
        {
            return new Variant((byte[]) obj);
        }
        if (obj instanceof int[])
        {
            return new Variant((int[]) obj);
        }
        // A Variant argument goes through the copy constructor, which duplicates array contents.
        if (obj instanceof Variant)
        {
            return new Variant((Variant) obj);
        }

        // Any other class, such as Long or Float, is rejected with an IllegalArgumentException
        // that names the class.
        String cname = obj.getClass().getName();
        throw new IllegalArgumentException(Res.formatKey(ResIDs.TYPE_NOT_SUPPORTED_FMT, new Object [] { cname }));
    }

    // ********************************************************************
    // copy
    // Creates a duplicate of this Variant.
    public Variant copy()
    {
        // The copy constructor gives byte and int arrays new backing arrays, so changing the
        // copy's array leaves this one intact.
        return new Variant(this);
    }

    // ********************************************************************
    // getData
    // Retrieval of the Variant value.
    public Object getData()
    {
        return m_data;
    }

    // ********************************************************************
    // copy
    public void copy(Variant original)
    {
        // Overwrites this Variant in place with the original's type and value, putting arrays into
        // new ones.
        m_eType = original.getType();
        switch (m_eType)
        {
            case LONG:
                m_data = new Integer(original.getLong());
                break;
            case DOUBLE:
                m_data = new Double(original.getDouble());
                break;
            case TIME:
                m_data = new OLEDate(original.getTime());
                break;
            case TEXT:
                // Strings are immutable, so sharing the reference is enough.
                m_data = original.getString();
                break;
            case BINARY:
                {
                    byte[] byteData = original.getBytes();
                    m_data = new byte[byteData.length];
                    // Makes a new array with the same length and contents, e.g. {1,2} becomes a
                    // separate {1,2}.
                    System.arraycopy(byteData, 0, m_data, 0, byteData.length);
                }
                break;
            case IDARRAY:
                {
                    int[] intData = original.getIDArray();
                    m_data = new int[intData.length];
                    System.arraycopy(intData, 0, m_data, 0, intData.length);
                }
                break;
            default:
                // No value, so the data is cleared.
                m_data = null;
        }
    }

    // ********************************************************************
    // compare
    public int compare(Variant value, boolean ignoreTimeDifferences,
        boolean ignoreCase)
    {
        // Both Variants must carry the same type code; mixing, say, LONG and TEXT throws a
        // RuntimeException instead of ordering them.
        if (value.m_eType != m_eType)
        {
            throw new RuntimeException(Res.getString(ResIDs.COMPARE_DIFFERENT_TYPES));
        }

        switch (m_eType)
        {
            case LONG:
                // The result of subtracting two ints might not fit in an int, so compare directly
                return Integer.compare(getLong(), value.getLong());

            case DOUBLE:
                {
                    double diff;

                    // The sign of the difference decides the result; if either value is NaN the
                    // difference is NaN, which is neither above nor equal to zero, so -1 is
                    // returned.
                    diff = getDouble() - value.getDouble();
                    return (diff > 0.0) ? 1 : ((diff == 0.0) ? 0 : -1);
                }
            case TIME:
                {
                    double diff = 0.0;

                    // With ignoreTimeDifferences both doubles are truncated toward zero before
                    // subtracting, so only their whole parts count: 100.25 and 100.75 both become
                    // 100 and compare equal.
                    if (ignoreTimeDifferences)
                    {
                        diff = (long) getTime().getDoubleValue()
                            - (long) value.getTime().getDoubleValue();
                    }
                    else
                    {
                        diff = getTime().getDoubleValue()
                            - value.getTime().getDoubleValue();
                    }
                    return (diff > 0.0) ? 1 : ((diff == 0.0) ? 0 : -1);
                }

            case TEXT:
                // Case-insensitive mode lowercases both strings with the default locale before
                // compareTo; otherwise they compare by UTF-16 char values.
                return ignoreCase ? getString().toLowerCase().compareTo(
                    value.getString().toLowerCase()) : getString().compareTo(
                    value.getString());

            case BINARY:
                return compare(getBytes(), value.getBytes());

            case IDARRAY:
                return compare(getIDArray(), value.getIDArray());
        }
        // Reached when both Variants share a code that has no case above, such as UNKNOWN or an
        // unrecognised code set by readGuts; 0 is returned if the internal-error call comes back.
        Assert.internalError("Variant.compare(), m_eType=" + m_eType);
        return 0;
    }

    // ********************************************************************
    // compare
    private static int compare(byte[] oneBinary, byte[] twoBinary)
    {
        // Arrays of different lengths order by length alone, shorter first; equal lengths order by
        // the first differing element.
        if (oneBinary.length == twoBinary.length)
        {
            for (int i = 0, length = oneBinary.length; i < length; i++)
            {
                // Bytes are signed, so 0x80 counts as -128 and sorts before 0x01; the difference
                // of two bytes always fits in an int.
                int diff = oneBinary[i] - twoBinary[i];
                if (diff != 0)
                {
                    return diff;
                }
            }
            return 0;
        }
        return oneBinary.length - twoBinary.length;
    }

    // ********************************************************************
    // compare
    private static int compare(int[] oneIDArray, int[] twoIDArray)
    {
        if (oneIDArray.length == twoIDArray.length)
        {
            for (int i = 0, length = oneIDArray.length; i < length; i++)
            {
                // Follows the same length-then-elements rule as the byte version and returns the
                // raw difference at the first unequal position, e.g. {1,5} against {1,9} gives -4.
                int diff = oneIDArray[i] - twoIDArray[i];
                if (diff != 0)
                {
                    return diff;
                }
            }
            return 0;
        }
        return oneIDArray.length - twoIDArray.length;
    }

    // ********************************************************************
    // compare
    public static int compare(Object one, Object two, boolean ignoreCase, boolean truncateTime)
    {
        // Both arguments must be non-null and of exactly the same class: a null argument fails on
        // getClass with a NullPointerException, and different classes throw a RuntimeException.
        if (one.getClass() != two.getClass())
        {
            throw new RuntimeException(Res.getString(ResIDs.COMPARE_DIFFERENT_TYPES));
        }

        Class clazz = one.getClass();
        if (clazz == LONG_CLASS)
        {
            return Integer.compare(((Integer) one).intValue(), ((Integer) two).intValue());
        }
        if (clazz == DOUBLE_CLASS)
        {
            double diff = ((Double) one).doubleValue() - ((Double) two).doubleValue();
            return (diff == 0.0) ? 0 : ((diff > 0.0) ? 1 : -1);
        }
        if (clazz == TIME_CLASS)
        {
            double delta = 0.0;
            double diff = 0.0;

            // truncateTime drops the fractional parts as the Variant comparison does, so 7.9 and
            // 7.1 compare equal while 7.9 and 8.0 do not.
            if (truncateTime)
            {
                diff = (long) ((OLEDate) one).getDoubleValue() - (long) ((OLEDate) two).getDoubleValue();
            }
            else
            {
                diff = ((OLEDate) one).getDoubleValue() - ((OLEDate) two).getDoubleValue();
            }

            return (diff == 0.0) ? 0 : ((diff > 0.0) ? 1 : -1);
        }
        if (clazz == TEXT_CLASS)
        {
            return ignoreCase ? ((String) one).toLowerCase().
                compareTo(((String) two).toLowerCase()) :
                ((String) one).compareTo((String) two);
        }
        if (clazz == BINARY_CLASS)
        {
            return compare((byte[]) one, (byte[]) two);
        }
        if (clazz == IDARRAY_CLASS)
        {
            return compare((int[]) one, (int[]) two);
        }
        
        // Matching classes outside the six supported ones, such as two Longs, end here with an
        // IllegalArgumentException.
        String cname = clazz.getName();
        throw new IllegalArgumentException(Res.formatKey(ResIDs.TYPE_NOT_SUPPORTED_FMT, new Object [] { cname }));
    }

    // ********************************************************************
    // getType
    public int getType()
    {
        return m_eType;
    }

    // ********************************************************************
    // equals
    public boolean equals(Object object)
    {
        // Non-Variants, including null, are never equal.
        if ((object instanceof Variant) == false)
        {
            return false;
        }
        // Compares case-sensitively and with full time precision; because compare throws on
        // differing type codes, Variants of different types raise a RuntimeException rather than
        // returning false.
        return compare((Variant) object, false, false) == 0;
    }

    // ********************************************************************
    // hashCode
    public int hashCode()
    {
        // Starts from the type code and mixes in one part taken from the value, e.g. LONG 5 gives
        // 1*37+5 = 42, and UNKNOWN gives 0.
        int hash = m_eType;
        switch (m_eType)
        {
            case LONG:
                hash = hash * 37 + getLong();
                break;
            case DOUBLE:
                // The double is cast to int, so 2.2 and 2.9 share a hash, which still keeps equal
                // values hashing alike.
                hash = hash * 37 + (int) getDouble();
                break;
            case TIME:
                hash = hash * 37 + (int) getTime().getLongValue();
                break;
            case TEXT:
                hash = hash * 37 + getString().hashCode();
                break;
            case BINARY:
                // Arrays contribute only their length, so equal arrays hash alike while different
                // arrays of the same length collide.
                hash = hash * 37 + getBytes().length;
                break;
            case IDARRAY:
                hash = hash * 37 + getIDArray().length;
                break;
            default:
                break;
        }
        return hash;
    }

    // ********************************************************************
    // getLong
    public int getLong()
    {
        // Each getter checks the type code first and throws ClassCastException naming the expected
        // type when it differs, e.g. getLong on a TEXT Variant.
        validateType(LONG, "Integer");
        return ((Integer) m_data).intValue();
    }

    // ********************************************************************
    // getDouble
    public double getDouble()
    {
        validateType(DOUBLE, "Double");
        return ((Double) m_data).doubleValue();
    }

    // ********************************************************************
    // getString
    public String getString()
    {
        validateType(TEXT, "String");
        return (String) m_data;
    }

    // ********************************************************************
    // getTime
    public OLEDate getTime()
    {
        validateType(TIME, "OLEDate");
        return (OLEDate) m_data;
    }

    // ********************************************************************
    // getBytes
    public byte[] getBytes()
    {
        validateType(BINARY, "byte[]");
        return (byte[]) m_data;
    }

    // ********************************************************************
    // getIDArray
    public int[] getIDArray()
    {
        validateType(IDARRAY, "int[]");
        return (int[]) m_data;
    }

    // ********************************************************************
    // validateType
    private void validateType(int eType, String type)
    {
        if (m_eType != eType)
        {
            // The message comes from the resource key, with the expected type's name filled in.
            throw new ClassCastException(Res.formatKey(ResIDs.CLASS_CAST_EXCEPTION_FMT, new Object [] { type }));
        }
    }

    // ********************************************************************
    // toString
    public String toString()
    {
        // Arrays are listed element by element; every other type, including UNKNOWN, goes through
        // String.valueOf, which yields "null" for an empty Variant.
        if ((m_eType == BINARY) || (m_eType == IDARRAY))
        {
            StringBuffer buffer = new StringBuffer();

            if (m_eType == BINARY)
            {
                byte[] bData = getBytes();
                int count = bData.length;
                buffer.append(count == 0 ? "[]" : "[");
                for (int i = 0; i < count; i++)
                {
                    // Each byte is masked to 0..255 and printed as unpadded hex, so {1, -1}
                    // becomes [0x1,0xff].
                    buffer.append("0x" + Integer.toHexString((bData[i] & 0xff)));
                    // The last element closes the bracket and the others get a comma; an empty
                    // array was already written as [] before the loop.
                    if (i == (count - 1))
                    {
                        buffer.append("]");
                    }
                    else
                    {
                        buffer.append(",");
                    }
                }
            }
            else
            // eType == IDARRAY
            {
                int[] iData = getIDArray();
                int count = iData.length;
                buffer.append(count == 0 ? "[]" : "[");
                for (int i = 0; i < count; i++)
                {
                    // IDs are printed in decimal, e.g. {3,7} becomes [3,7].
                    buffer.append(iData[i]);
                    if (i == (count - 1))
                    {
                        buffer.append("]");
                    }
                    else
                    {
                        buffer.append(",");
                    }
                }
            }
            return buffer.toString();
        }
        else
        {
            return String.valueOf(m_data);
        }
    }

    // ********************************************************************
    // read
    /**
     * Reads a Variant from the Command
     * @param command  Command to use for I/O
     * @return created Variant for the value that was read
     */
    public static Variant read(Command command) throws IOException
    {
        // Read a variant type from the received command.
        Variant result = new Variant();
        // Fills a fresh UNKNOWN Variant, so the result's type is whatever code the stream
        // supplies.
        result.readGuts(command);
        return result;
    }

    // ********************************************************************
    // readGuts
    public void readGuts(Command command) throws IOException
    {
        // The type code must be read first because it selects which value readData consumes next;
        // an unrecognised code leaves m_data null and keeps that code.
        m_eType = command.readInt();
        m_data = readData(command, m_eType);
    }

    // ********************************************************************
    // readData
    /**
     * Create an object equivalent to a Variant by reading the type/data
     * pairs as they come off the wire.
     * @param command command to read data from
     * @param type variant type
     * @return Object whose type and value have been restored.
     */
    static public Object readData(Command command, int type) throws IOException
    {
        switch (type)
        {
            case LONG:
                // Ints come from the shared IntegerFactory rather than a new wrapper each time.
                return m_Integers.get(command.readInt());
            case DOUBLE:
                {
                    // The zero test is also true for -0.0, so a negative zero comes back as the
                    // shared positive zero.
                    double dval = command.readDouble();
                    // Zero is returned as a shared instance
                    return (dval == 0.0) ? m_zeroDouble : new Double(dval);
                }
            case TIME:
                {
                    double dval = command.readTime();
                    // Zero is returned as a shared instance
                    return (dval == 0.0) ? m_zeroDate : new OLEDate(dval);
                }
            case TEXT:
                return command.readString();

            case BINARY:
                return command.readVariantBytes();

            case IDARRAY:
                return command.readVariantIDs();
        }
        // Unrecognised codes, including UNKNOWN, consume nothing and give null, which matches
        // writeValue writing no value for them.
        return null;
    }

    // ********************************************************************
    // gobbleType
    public static void gobbleType(Command command, int type) throws IOException
    {
        // Reads and discards a value of the given type, moving the
        // command's position past it without creating objects.
        switch (type)
        {
            // Each case must consume exactly what readData consumes for that code, or every later
            // field would be read out of step.
            case LONG:
                command.readInt();
                break;

            case DOUBLE:
                command.readDouble();
                break;

            case TIME:
                command.readTime();
                break;

            case TEXT:
                command.readString();
                break;

            case BINARY:
                command.readVariantBytes();
                break;

            case IDARRAY:
                command.readVariantIDs();
                break;

            default:
                // An unknown code reports an internal error and reads nothing, whereas readData
                // returns null for it.
                Assert.internalError("Variant.gobbleType(), type=" + type);
        }
    }

    // ********************************************************************
    // writeGuts
    /**
     * Writes a Variant onto the specified Command. This method is used by
     * other objects to send Variants over the wire.
     * @param command the Command to use for I/O.
     */
    public void writeGuts(Command command) throws IOException
    {
        // Type before value is the order readGuts expects; swapping them would make the reader
        // take value bytes as a type code.
        writeType(command);
        writeValue(command);
    }

    // ********************************************************************
    // writeValue
    /**
     * Writes a Variant's value onto the specified Command, but not its
     * type.
     * @param command the Command to use for I/O.
     */
    public void writeValue(Command command) throws IOException
    {
        // UNKNOWN and any other unlisted code write nothing, so writeGuts on an empty Variant
        // sends only the code 0.
        switch (m_eType)
        {
            case LONG:
                command.writeInt(getLong());
                break;
            case DOUBLE:
                command.writeDouble(getDouble());
                break;
            case TIME:
                command.writeTime(getTime().getDoubleValue());
                break;
            case TEXT:
                command.writeString(getString());
                break;
            case BINARY:
                command.writeVariantBytes(getBytes());
                break;
            case IDARRAY:
                command.writeVariantIDs(getIDArray());
                break;
        }
    }

    // ********************************************************************
    // writeType
    /**
     * Writes a Variant's type onto the specified Command, but not its
     * value.
     * @param command the Command to use for I/O.
     */
    public void writeType(Command command) throws IOException
    {
        // Sent as a plain int, the same form that readGuts reads with readInt.
        command.writeInt(m_eType);
    }

    public Variant()
    {
        m_eType = UNKNOWN;
        m_data = null;
    }

    public Variant(int ivalue)
    {
        m_eType = LONG;
        m_data = new Integer(ivalue);
    }

    public Variant(double dvalue)
    {
        m_eType = DOUBLE;
        m_data = new Double(dvalue);
    }

    public Variant(OLEDate tvalue)
    {
        m_eType = TIME;
        // The OLEDate is kept by reference, not copied.
        m_data = tvalue;
    }

    public Variant(String svalue)
    {
        m_eType = TEXT;
        m_data = svalue;
    }

    public Variant(byte[] bvalue)
    {
        m_eType = BINARY;
        // The caller's array is kept, so later changes to it show through this Variant; the
        // Variant copy constructor gives an independent array.
        m_data = bvalue;
    }

    public Variant(int[] ivalue)
    {
        m_eType = IDARRAY;
        m_data = ivalue;
    }

    /**
     * Gives arrays new backing storage and rebuilds the time as a new OLEDate from the source's,
     * so later changes to the original's arrays do not reach this Variant.
     */
    public Variant(Variant variant)
    {
        m_eType = variant.getType();
        switch (m_eType)
        {
            case LONG:
                m_data = new Integer(variant.getLong());
                break;
            case DOUBLE:
                m_data = new Double(variant.getDouble());
                break;
            case TIME:
                m_data = new OLEDate(variant.getTime());
                break;
            case TEXT:
                m_data = variant.getString();
                break;
            case BINARY:
                {
                    byte[] byteData = variant.getBytes();
                    m_data = new byte[byteData.length];
                    System.arraycopy(byteData, 0, m_data, 0, byteData.length);
                }
                break;
            case IDARRAY:
                {
                    int[] intData = variant.getIDArray();
                    m_data = new int[intData.length];
                    System.arraycopy(intData, 0, m_data, 0, intData.length);
                }
                break;
            default:
                // Do nothing, the data stays null.
        }
    }
}
