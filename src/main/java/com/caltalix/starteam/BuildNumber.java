/*
 * Holds the version and build numbers as constants and builds several dotted version strings from
 * them once, when the class loads. The static getters return either the raw numbers or one of
 * these prebuilt strings. getDisplayString is the only method that builds a string on each call,
 * through a resource format. The private constructor means the class is used only through its
 * static members.
 */
package com.caltalix.starteam;

/**
 * Provides access to version/build numbers.
 */

public class BuildNumber
{
    private static final String PRODUCT_NAME     = "StarTeam SDK";

    private static final int    MAJOR_VERSION    = 7,
                                MINOR_VERSION    = 0,
                                DOT_VERSION      = 0,
                                BUILD_NUMBER     = 121;

    private static final String MAJORMINOR_STRING =
        new StringBuffer().append(MAJOR_VERSION)
                          .append(".")
                          .append(MINOR_VERSION)
                          .toString(),
                                MAJORMINORDOT_STRING =
        new StringBuffer().append(MAJORMINOR_STRING)
                          .append(".")
                          .append(DOT_VERSION)
                          .toString(),
                                USER_VERSION_STRING =
                                    DOT_VERSION == 0
                                        ? MAJORMINOR_STRING
                                        : MAJORMINORDOT_STRING,
                                FULL_VERSION_STRING =
        new StringBuffer().append(MAJORMINORDOT_STRING)
                          .append(".")
                          .append(BUILD_NUMBER)
                          .toString(),
                                PRODUCT_RELEASE  = MAJORMINOR_STRING,
                                CURRENT_BUILD    =
        new StringBuffer().append(MAJORMINOR_STRING)
                          .append(".")
                          .append(BUILD_NUMBER)
                          .toString();

    public static String getProductName()
    {
        return PRODUCT_NAME;
    }

    public static int    getMajorVersion()
    {
        return MAJOR_VERSION;
    }

    public static int    getMinorVersion()
    {
        return MINOR_VERSION;
    }

    public static int    getDotRelease()
    {
        return DOT_VERSION;
    }

    public static int    getBuildNumber()
    {
        return BUILD_NUMBER;
    }

    public static String getVersionString()
    {
        return USER_VERSION_STRING;
    }

    public static String getBuildString()
    {
        return FULL_VERSION_STRING;
    }

    public static String getDisplayString()
    {
        // The first format argument is the product name, a space and the user version string, such
        // as "... 7.0"; the build number goes in separately as an Integer for the
        // BUILD_NUMBER_DISPLAY_FMT resource format.
        String version = new StringBuffer().append(PRODUCT_NAME)
                                           .append(" ")
                                           .append(USER_VERSION_STRING)
                                           .toString();
        Integer build = new Integer(BUILD_NUMBER);
        return Res.formatKey(ResIDs.BUILD_NUMBER_DISPLAY_FMT, new Object[]
                             { version, build });
    }

    public static String currentBuild()
    {
        return CURRENT_BUILD;
    }

    public static String currentRelease()
    {
        return PRODUCT_RELEASE;
    }

    private BuildNumber()
    {
    };
}
