/*
 * Supplies the default English text for the library's message IDs as a list resource bundle, which
 * the platform reads through getContents to answer key lookups. Each entry pairs a ResIDs key with
 * its message. Texts that hold {0} or {1} are patterns whose arguments callers fill in at format
 * time.
 */
package com.caltalix.util;

import java.util.ListResourceBundle;

/**
 * Defines default text for all StarTeam SDK resource strings.
 */
public class Resources extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this when it builds its key lookup. Every inner array must be
     * exactly a key followed by its text, and a null key or null text makes that build fail with a
     * NullPointerException.
     */
    public Object[][] getContents()
    {
        // Returns the one shared static array on every call, not a copy.
        return m_impl;
    }

    /**
     * Entry order does not matter, because lookup goes by key. Texts with {0} or {1} are meant for
     * a formatter such as java.text.MessageFormat. For example, NULL_NAMED_ARGUMENT_FMT with
     * arguments String and name gives "The String parameter "name" was null." In that syntax a
     * single quote starts a quoted section, so adding an apostrophe to a pattern would change its
     * output. The trailing comma after the last entry is legal in a Java array initializer.
     */
    private static final Object[][] m_impl =
    {
        { ResIDs.ASSERTION_ERROR,                   "Assertion Error" },
        { ResIDs.BUFFER_SIZE_LE_0,                  "Buffer size must be greater than zero." },
        { ResIDs.CAN_ONLY_MATCH,                    "Only the pattern \"*\" is currently supported." },
        { ResIDs.CANNOT_READ_OPTIONS_FILE_FMT,      "An error occurred while reading the options file: \"{0}\"." },
        { ResIDs.CANNOT_WRITE_TO_OPTIONS_FILE_FMT,  "An error occurred while writing the options file: \"{0}\"." },
        { ResIDs.COMMAND_DESCRIPTION_FMT,           "\"{0}\" command: {1}" },
        { ResIDs.COMMAND_INTERRUPTED_FMT,           "A command was interrupted while executing: {0}" },
        { ResIDs.ERROR_GETTING_MODIFIED_TIME_FMT,   "An error occurred while getting the modified time for file: \"{0}\"." },
        { ResIDs.ERROR_IN_BASE64_DECODE_FMT,        "An error occurred while decoding the Base64 string: \"{0}\"." },
        { ResIDs.ERROR_LITERAL_FMT,                 "An error ({0}) occurred while executing {1}" },
        { ResIDs.ERROR_RETURN_CODE_FMT,             "An error (return code {0}) occurred while executing {1}" },
        { ResIDs.FILE_TOO_LARGE_FMT,                "File is too large for the StarTeam repository: {0} bytes." },
        { ResIDs.GUID_SIZE_MUST_BE_16_FMT,          "Cannot create a GUID whose size is {0} bytes; expected 16 bytes." },
        { ResIDs.INTERNAL_ERROR_FMT,                "An unexpected internal error occurred in: {0}. Please contact Example Vendor technical support." },
        { ResIDs.INVALID_BASE64_CHARACTER_FMT,      "String contains an invalid Base64 character: {0}." },
        { ResIDs.INVALID_BASE64_ENCODING,           "String is not properly Base64 encoded." },
        { ResIDs.INVALID_DATE_STYLE_FMT,            "Date style {0} is not supported." },
        { ResIDs.INVALID_ISO8601_FORMAT,            "String is not a date in proper ISO8601 format." },
        { ResIDs.INVALID_TIME_STYLE_FMT,            "Time style {0} is not supported." },
        { ResIDs.LEVELS_LT_ZERO,                    "Indent levels must be greater than or equal to zero: {0}." },
        { ResIDs.NATIVE_LIBRARY_NOT_FOUND_FMT,      "The native library \"{0}.dll\" was not found. Please verify that the StarTeam SDK is properly installed." },
        { ResIDs.NON_TEXT_CHARACTERS,               "The stream contains characters outside of the legal 8859-1 (ASCII) range." },
        { ResIDs.NULL_ARGUMENT_FMT,                 "The specified {0} parameter was null." },
        { ResIDs.NULL_NAMED_ARGUMENT_FMT,           "The {0} parameter \"{1}\" was null." },
        { ResIDs.OPTION_NOT_DEFINED_IN_FILE_FMT,    "Option \"{0}\" is not defined in file: {1}." },
        { ResIDs.OPTION_NOT_SETTABLE_FMT,           "Option \"{0}\" is a read-only option, and cannot be set." },
        { ResIDs.POSTCONDITION_VIOLATED,            "A postcondition was violated." },
        { ResIDs.PRECONDITION_VIOLATED,             "A precondition was violated." },
        { ResIDs.READ_AHEAD_LIMIT_LT_0,             "Read-ahead limit must be greater than or equal to zero.." },
        { ResIDs.STREAM_CLOSED,                     "The input stream is closed." },
        { ResIDs.STREAM_IS_NOT_MARKED,              "The input stream is not marked." },
        { ResIDs.STREAM_MARK_IS_INVALID,            "The input stream has been marked, but the mark is no longer valid." },
        { ResIDs.SYSTEM_PROPERTY_NOT_SET_FMT,       "The java system property \"{0}\" is not set." },
        { ResIDs.TIME_VALUE_TOO_LARGE_FMT,          "Time value {0} is too large; maximum allowed value is {1}." },
        { ResIDs.UNABLE_TO_FIND_WRAP_FMT,           "Unable to find Win32 COM implementation of the java class: {0}." },
        { ResIDs.UNKNOWN,                           "details unavailable" },
        { ResIDs.USING_INI_FILE_FMT,                "Using ini file: {0}" },
        { ResIDs.USING_OPTION_FILE_FMT,             "Using option file: {0}" },
    };
}
