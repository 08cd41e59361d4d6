/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/**
 * Variant type codes (on the wire before a value) and property type codes (in class
 * definitions), and the mapping between them.
 */
final class Variants
{
	// Variant type codes.
	static final int UNKNOWN = 0;
	static final int LONG = 1;
	static final int DOUBLE = 2;
	static final int TIME = 3;
	static final int TEXT = 4;
	static final int BINARY = 5;
	static final int IDARRAY = 6;

	// Property type codes.
	static final int P_INT32 = 1;
	static final int P_ENUMERATED = 2;
	static final int P_USER_ID = 3;
	static final int P_OBJECT_ID = 4;
	static final int P_COMMENT_ID = 5;
	static final int P_FLOAT64 = 6;
	static final int P_TIME = 7;
	static final int P_TEXT = 8;
	static final int P_BINARY = 9;
	static final int P_VIEW_ID = 10;
	static final int P_IDARRAY = 11;

	/** The variant type that carries values of a property type. */
	static int forPropertyType(int propertyType)
	{
		switch (propertyType)
		{
		case P_FLOAT64:
			return DOUBLE;
		case P_TIME:
			return TIME;
		case P_TEXT:
			return TEXT;
		case P_BINARY:
			return BINARY;
		case P_IDARRAY:
			return IDARRAY;
		default:
			return LONG;
		}
	}

	/** The value a property of the given type has when nothing was stored. */
	static Object emptyValue(int propertyType)
	{
		switch (forPropertyType(propertyType))
		{
		case DOUBLE:
		case TIME:
			return Double.valueOf(0.0);
		case TEXT:
			return "";
		case BINARY:
			return new byte[0];
		case IDARRAY:
			return new int[0];
		default:
			return Integer.valueOf(0);
		}
	}

	private Variants()
	{
	}
}
