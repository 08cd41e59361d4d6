/*
 * Holds the message keys as string constants. Each value spells the same text as its constant's
 * name, so the matching bundle entry can be found directly. Of these keys, INVALID_DATE_STYLE_FMT,
 * INVALID_TIME_STYLE_FMT and NATIVE_LIBRARY_NOT_FOUND_FMT are passed by the date formatters to
 * Res.formatKey, each with one parameter.
 */
package com.caltalix.util;

/**
 * Keys into the com.caltalix.util.Resources bundle. Each value must exactly match a key in that
 * bundle. Res extends this class, so the keys are also reachable as Res.X.
 */
class ResIDs
{
    /**
     * The constructor is package-private so that Res can extend this class while code outside the
     * package cannot.
     */
    ResIDs() {}

    /**
     * new String creates a distinct object, so these constants are not the interned literals and
     * must be compared with equals rather than ==. They are also not compile-time constants, so
     * they are not inlined into other classes and cannot serve as switch case labels.
     */
    public static final String ASSERTION_ERROR                      = new String("ASSERTION_ERROR");
    public static final String BUFFER_SIZE_LE_0                     = new String("BUFFER_SIZE_LE_0");
    public static final String CAN_ONLY_MATCH                       = new String("CAN_ONLY_MATCH");
    public static final String CANNOT_READ_OPTIONS_FILE_FMT         = new String("CANNOT_READ_OPTIONS_FILE_FMT");
    public static final String CANNOT_WRITE_TO_OPTIONS_FILE_FMT     = new String("CANNOT_WRITE_TO_OPTIONS_FILE_FMT");
    public static final String COMMAND_DESCRIPTION_FMT               = new String("COMMAND_DESCRIPTION_FMT");
    public static final String COMMAND_INTERRUPTED_FMT               = new String("COMMAND_INTERRUPTED_FMT");
    public static final String ERROR_GETTING_MODIFIED_TIME_FMT      = new String("ERROR_GETTING_MODIFIED_TIME_FMT");
    public static final String ERROR_IN_BASE64_DECODE_FMT           = new String("ERROR_IN_BASE64_DECODE_FMT");
    public static final String ERROR_LITERAL_FMT                    = new String("ERROR_LITERAL_FMT");
    public static final String ERROR_RETURN_CODE_FMT                = new String("ERROR_RETURN_CODE_FMT");
    public static final String FILE_TOO_LARGE_FMT                   = new String("FILE_TOO_LARGE_FMT");
    public static final String GUID_SIZE_MUST_BE_16_FMT             = new String("GUID_SIZE_MUST_BE_16_FMT");
    public static final String INTERNAL_ERROR_FMT                   = new String("INTERNAL_ERROR_FMT");
    public static final String INVALID_BASE64_CHARACTER_FMT         = new String("INVALID_BASE64_CHARACTER_FMT");
    public static final String INVALID_BASE64_ENCODING              = new String("INVALID_BASE64_ENCODING");
    /**
     * OLEDateFormat formats this key with the rejected date style as its only parameter.
     */
    public static final String INVALID_DATE_STYLE_FMT               = new String("INVALID_DATE_STYLE_FMT");
    public static final String INVALID_ISO8601_FORMAT               = new String("INVALID_ISO8601_FORMAT");
    /**
     * OLEDateFormat formats this key with the rejected time style as its only parameter.
     */
    public static final String INVALID_TIME_STYLE_FMT               = new String("INVALID_TIME_STYLE_FMT");
    public static final String LEVELS_LT_ZERO                       = new String("LEVELS_LT_ZERO");
    /**
     * OLEDateFormatNative formats this key with the library name when System.loadLibrary fails.
     */
    public static final String NATIVE_LIBRARY_NOT_FOUND_FMT         = new String("NATIVE_LIBRARY_NOT_FOUND_FMT");
    public static final String NON_TEXT_CHARACTERS                  = new String("NON_TEXT_CHARACTERS");
    public static final String NULL_ARGUMENT_FMT                    = new String("NULL_ARGUMENT_FMT");
    public static final String NULL_NAMED_ARGUMENT_FMT              = new String("NULL_NAMED_ARGUMENT_FMT");
    public static final String OPTION_NOT_DEFINED_IN_FILE_FMT       = new String("OPTION_NOT_DEFINED_IN_FILE_FMT");
    public static final String OPTION_NOT_SETTABLE_FMT              = new String("OPTION_NOT_SETTABLE_FMT");
    public static final String POSTCONDITION_VIOLATED               = new String("POSTCONDITION_VIOLATED");
    public static final String PRECONDITION_VIOLATED                = new String("PRECONDITION_VIOLATED");
    public static final String READ_AHEAD_LIMIT_LT_0                = new String("READ_AHEAD_LIMIT_LT_0");
    public static final String STREAM_CLOSED                        = new String("STREAM_CLOSED");
    public static final String STREAM_IS_NOT_MARKED                 = new String("STREAM_IS_NOT_MARKED");
    public static final String STREAM_MARK_IS_INVALID               = new String("STREAM_MARK_IS_INVALID");
    public static final String SYSTEM_PROPERTY_NOT_SET_FMT          = new String("SYSTEM_PROPERTY_NOT_SET_FMT");
    public static final String TIME_VALUE_TOO_LARGE_FMT             = new String("TIME_VALUE_TOO_LARGE_FMT");
    public static final String UNABLE_TO_FIND_WRAP_FMT              = new String("UNABLE_TO_FIND_WRAP_FMT");
    public static final String UNKNOWN                              = new String("UNKNOWN");
    public static final String USING_INI_FILE_FMT                   = new String("USING_INI_FILE_FMT");
    public static final String USING_OPTION_FILE_FMT                = new String("USING_OPTION_FILE_FMT");
}
