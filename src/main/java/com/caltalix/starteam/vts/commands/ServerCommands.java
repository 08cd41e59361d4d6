/*
 * Declares integer codes that identify server commands, plus small option values that some of
 * those commands take. A second block holds a String constant beside each integer, giving a
 * readable name for it. The class has no methods, so nothing here sends a command or maps a code
 * to its name; callers must pair an int with its _NAME string themselves. Every field is a static
 * final primitive or String literal, so Java inlines each value into the code that uses it, and
 * changing a number here only takes effect once those callers are recompiled.
 */
package com.caltalix.starteam.vts.commands;

/**
 * The class is final, so it cannot be subclassed, and every member is a static constant read as
 * ServerCommands.NAME without any instance.
 */
public final class ServerCommands
{
  /**
   * Codes 1 to 5 form the lowest band and are declared first; the string names later in the class
   * follow the same order as these int declarations.
   */
  public static final int SRVR_CMD_GET_SESSION_TAG                  = 1;
  public static final int SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL    = 2;
  public static final int SRVR_CMD_GET_SERVER_PARAMS                = 3;
  public static final int SRVR_CMD_SERVER_CONNECT                   = 4;
  public static final int SRVR_CMD_SERVER_RECONNECT                 = 5;

  /**
   * Codes 10 to 14 form a consecutive band of login and key-exchange steps, and PHASE12 takes the
   * single code 12 between PHASE0 at 11 and PHASE3 at 13.
   */
  public static final int SRVR_CMD_BEGIN_LOGIN                      = 10;
  public static final int SRVR_CMD_KEY_EXCHANGE_PHASE0              = 11;
  public static final int SRVR_CMD_KEY_EXCHANGE_PHASE12             = 12;
  public static final int SRVR_CMD_KEY_EXCHANGE_PHASE3              = 13;
  public static final int SRVR_CMD_SERVER_LOGIN                     = 14;

  /**
   * The configuration get/set pair sits at 51 and 52, apart from the larger SERVER_CONFIG pair at
   * 2032 and 2033 further down.
   */
  public static final int SRVR_CMD_CONFIGURATION_GET                = 51;
  public static final int SRVR_CMD_CONFIGURATION_SET                = 52;

  /**
   * The 100-range codes use both SRVR_CMD_ and SRVR_COMMAND_ prefixes, so search for both
   * spellings when looking for a code in this band.
   */
  public static final int SRVR_CMD_GET_MAIL_AVAILABILITY            = 102;
  public static final int SRVR_COMMAND_GET_EVENT_HANDLER_PROPERTIES = 103;
  public static final int SRVR_COMMAND_SET_EVENT_HANDLER_PROPERTIES = 104;
  public static final int SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE    = 105;
  public static final int SRVR_COMMAND_SET_EVENT_HANDLER_PROFILE    = 106;
  public static final int SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE_NAMES = 107;
  public static final int SRVR_COMMAND_DELETE_EVENT_HANDLER_PROFILE = 108;
  public static final int SRVR_COMMAND_GET_EVENT_HANDLER_NAMES      = 109;

  /**
   * The hives get/set pair continues the 100-range band at 115 and 116; TEST_LDAP at 118 also
   * belongs to this band numerically, although it is declared further down beside the server
   * config codes.
   */
  public static final int SRVR_COMMAND_GET_HIVES                    = 115;
  public static final int SRVR_COMMAND_SET_HIVES                    = 116;

  /**
   * Codes 9034 to 9039 form a separate consecutive band, well above the 1000 and 2000 ranges used
   * by the project and user commands.
   */
  public static final int SRVR_CMD_VALIDATE_VSS_INI_PATH            = 9034;
  public static final int SRVR_CMD_VALIDATE_PVCS_CFG_PATH           = 9035;
  public static final int SRVR_CMD_GET_VSS_PROJECT_TREE             = 9036;
  public static final int SRVR_CMD_GET_ALL_PVCS_ARCHIVES            = 9037;
  public static final int SRVR_CMD_INITIALIZE_FOREIGN_ACCESS        = 9038;
  public static final int SRVR_CMD_SET_FOREIGN_PROJECT_PW           = 9039;

  /**
   * Project-level commands use the 1000 range, split into small groups by tens: 1001 to 1002, 1011
   * and 1013, 1021 to 1024, and 1051 to 1053.
   */
  public static final int SRVR_CMD_GET_PROJECT_LIST                 = 1001;
  public static final int SRVR_CMD_GET_PROJECT_VIEWS                = 1002;

  /**
   * LOGIN is 1011 and LOGOUT is 1013; no constant in this class takes 1012.
   */
  public static final int SRVR_CMD_PROJECT_LOGIN                    = 1011;
  public static final int SRVR_CMD_PROJECT_LOGOUT                   = 1013;

  /**
   * Codes 1021 to 1024 are consecutive, so each of the four has its own distinct value.
   */
  public static final int SRVR_CMD_RELEASE_CLIENT                   = 1021;
  public static final int SRVR_CMD_UPDATE_SERVER_INFO               = 1022;
  public static final int SRVR_CMD_GET_USAGE_DATA                   = 1023;
  public static final int SRVR_CMD_GET_LICENSE_INFO                 = 1024;

  /**
   * Create, open and close take the consecutive codes 1051, 1052 and 1053.
   */
  public static final int SRVR_CMD_PROJECT_CREATE                   = 1051;
  public static final int SRVR_CMD_PROJECT_OPEN                     = 1052;
  public static final int SRVR_CMD_PROJECT_CLOSE                    = 1053;

  /**
   * User, group and server administration commands occupy the 2000 range, which runs from 2001 up
   * to 2060 in this class.
   */
  public static final int SRVR_CMD_GET_USERS_AND_GROUPS             = 2001;
  /**
   * The three values that follow are option values used with GET_USERS_AND_GROUPS, not command
   * codes. They share numbers with command codes, so GET_USERSONLY and GET_SESSION_TAG are both 1
   * and cannot be told apart by value alone.
   */
  public static final int SRVR_CMD_GET_USERSONLY                    = 0x01;
  public static final int SRVR_CMD_GET_GROUPSONLY                   = 0x02;
  /**
   * The value 0x03 equals GET_USERSONLY | GET_GROUPSONLY, that is 0x01 | 0x02, so a caller can
   * build it with a bitwise OR or test each part with a bitwise AND.
   */
  public static final int SRVR_CMD_GET_BOTH_USERS_AND_GROUPS        = 0x03;

  /**
   * 2003 follows GET_USERS_AND_GROUPS at 2001, and 2011 to 2013 form the next group, giving
   * per-user get, set and password codes.
   */
  public static final int SRVR_CMD_GET_EMAIL_USERS                  = 2003;
  public static final int SRVR_CMD_GET_USER_PERSONAL_INFO           = 2011;
  public static final int SRVR_CMD_SET_USER_PERSONAL_INFO           = 2012;
  public static final int SRVR_CMD_SET_USER_PASSWORD                = 2013;

  /**
   * Group commands take 2021 to 2023, and the ADD and EDIT values between them are option values
   * used with ADD_EDIT_GROUP_INFO rather than command codes.
   */
  public static final int SRVR_CMD_GET_GROUP_INFO                   = 2021;
  public static final int SRVR_CMD_ADD_EDIT_GROUP_INFO              = 2022;
  /**
   * ADD is 1 and EDIT is 2 here, the same numbers that the user variant further down uses for its
   * own ADD and EDIT.
   */
  public static final int SRVR_CMD_ADD_EDIT_GROUP_INFO_ADD          = 1;
  public static final int SRVR_CMD_ADD_EDIT_GROUP_INFO_EDIT         = 2;
  public static final int SRVR_CMD_DROP_GROUP                       = 2023;
  
  /**
   * User commands continue at 2024 to 2030, straight after the group codes, and the option values
   * declared between them do not take part in that numbering.
   */
  public static final int SRVR_CMD_GET_USER_INFO                    = 2024;
  public static final int SRVR_CMD_ADD_EDIT_USER_INFO               = 2025;
  /**
   * The ADD value 1 and EDIT value 2 match the group variant, so code choosing between adding and
   * editing can use the same numbers for users and groups.
   */
  public static final int SRVR_CMD_ADD_EDIT_USER_INFO_ADD           = 1;
  public static final int SRVR_CMD_ADD_EDIT_USER_INFO_EDIT          = 2;
  public static final int SRVR_CMD_DROP_USER                        = 2026;
  public static final int SRVR_CMD_GET_MIN_PASSWORD_LENGTH          = 2027;
  /**
   * USER_ADMIN_OPERATION at 2028 carries one of the operation values declared below it as an
   * option.
   */
  public static final int SRVR_CMD_USER_ADMIN_OPERATION             = 2028;
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_UNLOCK      = 1;
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_REACTIVATE  = 2;
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_SUSPEND     = 3;
  /**
   * UNLOCK, REACTIVATE, SUSPEND and FORCE_PASSWORD_CHANGE are numbered 1 to 4 in order; the
   * declaration is split across two lines only for layout.
   */
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_FORCE_PASSWORD_CHANGE
                                                                       = 4;
  /**
   * FORCE_LOGOUT is 11 rather than 5, so these operation values are not contiguous and cannot be
   * treated as a range from 1 to 5.
   */
  public static final int SRVR_CMD_USER_ADMIN_OPERATION_FORCE_LOGOUT
                                                                       = 11;
  /**
   * ACCESS_CHECK and ACCESS_TEST take 2029 and 2030 and close the user block.
   */
  public static final int SRVR_CMD_ACCESS_CHECK                     = 2029;
  public static final int SRVR_CMD_ACCESS_TEST                      = 2030;
  
  /**
   * The main log command at 2031 is separate from GET_LOG at 2046, which takes the log, locale and
   * severity options declared beside it.
   */
  public static final int SRVR_CMD_GET_MAIN_LOG_LAST64K             = 2031;

  /**
   * GET_LOG's code 2046 is declared here, before 2032 to 2045, so codes in this class are not in
   * numeric order.
   */
  public static final int SRVR_CMD_GET_LOG                          = 2046;
  /**
   * LogMain and LocaleDefault are both 0, so a log selector and a locale selector share the same
   * number, and only their position in a request can separate them.
   */
  public static final int SRVR_CMD_GET_LOG_LogMain                  = 0;
  public static final int SRVR_CMD_GET_LOG_LocaleDefault            = 0;
  public static final int SRVR_CMD_GET_LOG_LocaleLocalized          = 1;
  /**
   * 0x0000000F is 15, the OR of the four severity bits below: 1 | 2 | 4 | 8 = 15.
   */
  public static final int SRVR_CMD_GET_LOG_SeverityAll              = 0x0000000F;
  /**
   * Each severity value is a single bit, so severities combine by OR; for example Warning | Error
   * gives 2 | 4 = 6, and 6 & SeverityAssert is 0, which excludes Assert.
   */
  public static final int SRVR_CMD_GET_LOG_SeverityMessage          = 1;
  public static final int SRVR_CMD_GET_LOG_SeverityWarning          = 2;
  public static final int SRVR_CMD_GET_LOG_SeverityError            = 4;
  public static final int SRVR_CMD_GET_LOG_SeverityAssert           = 8;
  /**
   * GET_LOG_SERVER is 0, the same value as LogMain and LocaleDefault.
   */
  public static final int SRVR_CMD_GET_LOG_SERVER                   = 0;
  
  /**
   * The two mode values 0 and 1 form their own option pair, and MODE_ALL shares its 0 with the
   * other zero-valued GET_LOG options above.
   */
  public static final int SRVR_CMD_GET_LOG_MODE_ALL                 = 0;
  public static final int SRVR_CMD_GET_LOG_MODE_ERRORS              = 1;

  /**
   * The server config pair at 2032 and 2033 resumes the 2000-range sequence after 2031.
   */
  public static final int SRVR_CMD_GET_SERVER_CONFIG                = 2032;
  public static final int SRVR_CMD_SET_SERVER_CONFIG                = 2033;
  /**
   * TEST_LDAP's value 118 lies in the 100-range band, not the 2000 range of its neighbours.
   */
  public static final int SRVR_COMMAND_TEST_LDAP                    = 118;

  /**
   * ACL get, drop and set take the consecutive codes 2034, 2035 and 2036.
   */
  public static final int SRVR_CMD_GET_SERVER_ACL                   = 2034;
  public static final int SRVR_CMD_DROP_SERVER_ACL                  = 2035;
  public static final int SRVR_CMD_SET_SERVER_ACL                   = 2036;
  
  /**
   * The system policy get/set pair takes 2037 and 2038.
   */
  public static final int SRVR_CMD_GET_SYSTEM_POLICY                = 2037;
  public static final int SRVR_CMD_SET_SYSTEM_POLICY                = 2038;
  
  /**
   * 2039 and the statistics code 2040 continue the sequence one code at a time.
   */
  public static final int SRVR_CMD_GET_SECURITY_LOG                 = 2039;
  
  /**
   * The statistics code 2040 is the last code before the command-mode group at 2041.
   */
  public static final int SRVR_CMD_GET_SERVER_COMMAND_STATS         = 2040;
  
  /**
   * SET_SERVER_COMMAND_MODE at 2041 takes one of the four mode values declared under it, numbered
   * 1 to 4.
   */
  public static final int SRVR_CMD_SET_SERVER_COMMAND_MODE          = 2041;
  public static final int SRVR_CMD_SET_SERVER_COMMAND_MODE_LOCK       = 1;
  public static final int SRVR_CMD_SET_SERVER_COMMAND_MODE_UNLOCK     = 2;
  public static final int SRVR_CMD_SET_SERVER_COMMAND_MODE_EXCLUSIVE  = 3;
  public static final int SRVR_CMD_SET_SERVER_COMMAND_MODE_BACKUP     = 4;
  
  /**
   * SHUTDOWN at 2042 and RESTART at 2043 take consecutive codes; no constant in this class takes
   * 2044.
   */
  public static final int SRVR_CMD_SHUTDOWN                         = 2042;
  
  public static final int SRVR_CMD_RESTART                          = 2043;
   
  /**
   * The GET mode values use the same number for the same name as the SET values above, LOCK 1
   * through BACKUP 4, so a value from one set compares equal to the same-named value in the other.
   */
  public static final int SRVR_CMD_GET_SERVER_COMMAND_MODE          = 2045;
  public static final int SRVR_CMD_GET_SERVER_COMMAND_MODE_LOCK       = 1;
  public static final int SRVR_CMD_GET_SERVER_COMMAND_MODE_UNLOCK     = 2;
  public static final int SRVR_CMD_GET_SERVER_COMMAND_MODE_EXCLUSIVE  = 3;
  public static final int SRVR_CMD_GET_SERVER_COMMAND_MODE_BACKUP     = 4;
  
  /**
   * GET_GROUP_MEMBERS is 2060 and is declared before GET_COMPONENT_LIST at 2050, another place
   * where declaration order differs from numeric order.
   */
  public static final int SRVR_CMD_GET_GROUP_MEMBERS                = 2060;
  
  /**
   * 2050 lies between GET_LOG at 2046 and GET_GROUP_MEMBERS at 2060.
   */
  public static final int SRVR_CMD_GET_COMPONENT_LIST               = 2050;

  /**
   * 65000 and 65001 sit far above every other code, so they cannot clash with the bands used
   * above.
   */
  public static final int SRVR_CMD_TEST_COMMAND_EXCEPTION_1         = 65000;
  public static final int SRVR_CMD_TEST_COMMAND_EXCEPTION_2         = 65001;


  /**
   * Each int constant above has a matching String here, declared in the same order, with the _NAME
   * suffix added to the field name. Nothing links an int to its string, so a code added above
   * needs its own name added here by hand.
   */
  public static final String SRVR_CMD_GET_SESSION_TAG_NAME                   = "SRVR_CMD_GET_SESSION_TAG";
  public static final String SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL_NAME     = "SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL";
  public static final String SRVR_CMD_GET_SERVER_PARAMS_NAME                 = "SRVR_CMD_GET_SERVER_PARAMS";
  public static final String SRVR_CMD_SERVER_CONNECT_NAME                    = "SRVR_CMD_SERVER_CONNECT";
  public static final String SRVR_CMD_SERVER_RECONNECT_NAME                  = "SRVR_CMD_SERVER_RECONNECT";
  public static final String SRVR_CMD_BEGIN_LOGIN_NAME                       = "SRVR_CMD_BEGIN_LOGIN";
  public static final String SRVR_CMD_KEY_EXCHANGE_PHASE0_NAME               = "SRVR_CMD_KEY_EXCHANGE_PHASE0";
  public static final String SRVR_CMD_KEY_EXCHANGE_PHASE12_NAME              = "SRVR_CMD_KEY_EXCHANGE_PHASE12";
  public static final String SRVR_CMD_KEY_EXCHANGE_PHASE3_NAME               = "SRVR_CMD_KEY_EXCHANGE_PHASE3";
  public static final String SRVR_CMD_SERVER_LOGIN_NAME                      = "SRVR_CMD_SERVER_LOGIN";
  public static final String SRVR_CMD_CONFIGURATION_GET_NAME                 = "SRVR_CMD_CONFIGURATION_GET";
  public static final String SRVR_CMD_CONFIGURATION_SET_NAME                 = "SRVR_CMD_CONFIGURATION_SET";
  public static final String SRVR_CMD_GET_MAIL_AVAILABILITY_NAME             = "SRVR_CMD_GET_MAIL_AVAILABILITY";
  public static final String SRVR_COMMAND_GET_EVENT_HANDLER_PROPERTIES_NAME  = "SRVR_COMMAND_GET_EVENT_HANDLER_PROPERTIES";
  public static final String SRVR_COMMAND_SET_EVENT_HANDLER_PROPERTIES_NAME  = "SRVR_COMMAND_SET_EVENT_HANDLER_PROPERTIES";
  public static final String SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE_NAME     = "SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE";
  public static final String SRVR_COMMAND_SET_EVENT_HANDLER_PROFILE_NAME     = "SRVR_COMMAND_SET_EVENT_HANDLER_PROFILE";
  public static final String SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE_NAMES_NAME = "SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE_NAMES";
  public static final String SRVR_COMMAND_DELETE_EVENT_HANDLER_PROFILE_NAME  = "SRVR_COMMAND_DELETE_EVENT_HANDLER_PROFILE";
  public static final String SRVR_COMMAND_GET_EVENT_HANDLER_NAMES_NAME       = "SRVR_COMMAND_GET_EVENT_HANDLER_NAMES";
  public static final String SRVR_COMMAND_GET_HIVES_NAME                     = "SRVR_COMMAND_GET_HIVES";
  public static final String SRVR_COMMAND_SET_HIVES_NAME                     = "SRVR_COMMAND_SET_HIVES";
  public static final String SRVR_CMD_VALIDATE_VSS_INI_PATH_NAME             = "SRVR_CMD_VALIDATE_VSS_INI_PATH";
  public static final String SRVR_CMD_VALIDATE_PVCS_CFG_PATH_NAME            = "SRVR_CMD_VALIDATE_PVCS_CFG_PATH";
  public static final String SRVR_CMD_GET_VSS_PROJECT_TREE_NAME              = "SRVR_CMD_GET_VSS_PROJECT_TREE";
  public static final String SRVR_CMD_GET_ALL_PVCS_ARCHIVES_NAME             = "SRVR_CMD_GET_ALL_PVCS_ARCHIVES";
  public static final String SRVR_CMD_INITIALIZE_FOREIGN_ACCESS_NAME         = "SRVR_CMD_INITIALIZE_FOREIGN_ACCESS";
  public static final String SRVR_CMD_SET_FOREIGN_PROJECT_PW_NAME            = "SRVR_CMD_SET_FOREIGN_PROJECT_PW";
  public static final String SRVR_CMD_GET_PROJECT_LIST_NAME                  = "SRVR_CMD_GET_PROJECT_LIST";
  public static final String SRVR_CMD_GET_PROJECT_VIEWS_NAME                 = "SRVR_CMD_GET_PROJECT_VIEWS";
  public static final String SRVR_CMD_PROJECT_LOGIN_NAME                     = "SRVR_CMD_PROJECT_LOGIN";
  public static final String SRVR_CMD_PROJECT_LOGOUT_NAME                    = "SRVR_CMD_PROJECT_LOGOUT";
  public static final String SRVR_CMD_RELEASE_CLIENT_NAME                    = "SRVR_CMD_RELEASE_CLIENT";
  public static final String SRVR_CMD_UPDATE_SERVER_INFO_NAME                = "SRVR_CMD_UPDATE_SERVER_INFO";
  public static final String SRVR_CMD_GET_USAGE_DATA_NAME                    = "SRVR_CMD_GET_USAGE_DATA";
  public static final String SRVR_CMD_GET_LICENSE_INFO_NAME                  = "SRVR_CMD_GET_LICENSE_INFO";
  public static final String SRVR_CMD_PROJECT_CREATE_NAME                    = "SRVR_CMD_PROJECT_CREATE";
  public static final String SRVR_CMD_PROJECT_OPEN_NAME                      = "SRVR_CMD_PROJECT_OPEN";
  public static final String SRVR_CMD_PROJECT_CLOSE_NAME                     = "SRVR_CMD_PROJECT_CLOSE";
  public static final String SRVR_CMD_GET_USERS_AND_GROUPS_NAME              = "SRVR_CMD_GET_USERS_AND_GROUPS";
  /**
   * The names for option values such as GET_USERSONLY follow in the same order as their int
   * declarations; code that turns a number back into one of these names must already know which
   * command the number belongs to.
   */
  public static final String SRVR_CMD_GET_USERSONLY_NAME                     = "SRVR_CMD_GET_USERSONLY";
  public static final String SRVR_CMD_GET_GROUPSONLY_NAME                    = "SRVR_CMD_GET_GROUPSONLY";
  public static final String SRVR_CMD_GET_BOTH_USERS_AND_GROUPS_NAME         = "SRVR_CMD_GET_BOTH_USERS_AND_GROUPS";
  public static final String SRVR_CMD_GET_EMAIL_USERS_NAME                   = "SRVR_CMD_GET_EMAIL_USERS";
  public static final String SRVR_CMD_GET_USER_PERSONAL_INFO_NAME            = "SRVR_CMD_GET_USER_PERSONAL_INFO";
  public static final String SRVR_CMD_SET_USER_PERSONAL_INFO_NAME            = "SRVR_CMD_SET_USER_PERSONAL_INFO";
  public static final String SRVR_CMD_SET_USER_PASSWORD_NAME                 = "SRVR_CMD_SET_USER_PASSWORD";
  public static final String SRVR_CMD_GET_GROUP_INFO_NAME                    = "SRVR_CMD_GET_GROUP_INFO";
  public static final String SRVR_CMD_ADD_EDIT_GROUP_INFO_NAME               = "SRVR_CMD_ADD_EDIT_GROUP_INFO";
  public static final String SRVR_CMD_ADD_EDIT_GROUP_INFO_ADD_NAME           = "SRVR_CMD_ADD_EDIT_GROUP_INFO_ADD";
  public static final String SRVR_CMD_ADD_EDIT_GROUP_INFO_EDIT_NAME          = "SRVR_CMD_ADD_EDIT_GROUP_INFO_EDIT";
  public static final String SRVR_CMD_DROP_GROUP_NAME                        = "SRVR_CMD_DROP_GROUP";
  public static final String SRVR_CMD_GET_USER_INFO_NAME                     = "SRVR_CMD_GET_USER_INFO";
  public static final String SRVR_CMD_ADD_EDIT_USER_INFO_NAME                = "SRVR_CMD_ADD_EDIT_USER_INFO";
  public static final String SRVR_CMD_ADD_EDIT_USER_INFO_ADD_NAME            = "SRVR_CMD_ADD_EDIT_USER_INFO_ADD";
  public static final String SRVR_CMD_ADD_EDIT_USER_INFO_EDIT_NAME           = "SRVR_CMD_ADD_EDIT_USER_INFO_EDIT";
  public static final String SRVR_CMD_DROP_USER_NAME                         = "SRVR_CMD_DROP_USER";
  public static final String SRVR_CMD_GET_MIN_PASSWORD_LENGTH_NAME           = "SRVR_CMD_GET_MIN_PASSWORD_LENGTH";
  public static final String SRVR_CMD_USER_ADMIN_OPERATION_NAME              = "SRVR_CMD_USER_ADMIN_OPERATION";
  public static final String SRVR_CMD_USER_ADMIN_OPERATION_UNLOCK_NAME       = "SRVR_CMD_USER_ADMIN_OPERATION_UNLOCK";
  public static final String SRVR_CMD_USER_ADMIN_OPERATION_REACTIVATE_NAME   = "SRVR_CMD_USER_ADMIN_OPERATION_REACTIVATE";
  public static final String SRVR_CMD_USER_ADMIN_OPERATION_SUSPEND_NAME      = "SRVR_CMD_USER_ADMIN_OPERATION_SUSPEND";
  /**
   * The long name for FORCE_PASSWORD_CHANGE fits on one line here, while its int declaration above
   * is split across two lines.
   */
  public static final String SRVR_CMD_USER_ADMIN_OPERATION_FORCE_PASSWORD_CHANGE_NAME = "SRVR_CMD_USER_ADMIN_OPERATION_FORCE_PASSWORD_CHANGE";
  public static final String SRVR_CMD_USER_ADMIN_OPERATION_FORCE_LOGOUT_NAME = "SRVR_CMD_USER_ADMIN_OPERATION_FORCE_LOGOUT";
  public static final String SRVR_CMD_ACCESS_CHECK_NAME                      = "SRVR_CMD_ACCESS_CHECK";
  public static final String SRVR_CMD_ACCESS_TEST_NAME                       = "SRVR_CMD_ACCESS_TEST";
  public static final String SRVR_CMD_GET_MAIN_LOG_LAST64K_NAME              = "SRVR_CMD_GET_MAIN_LOG_LAST64K";
  public static final String SRVR_CMD_GET_LOG_NAME                           = "SRVR_CMD_GET_LOG";
  public static final String SRVR_CMD_GET_LOG_LogMain_NAME                   = "SRVR_CMD_GET_LOG_LogMain";
  public static final String SRVR_CMD_GET_LOG_LocaleDefault_NAME             = "SRVR_CMD_GET_LOG_LocaleDefault";
  public static final String SRVR_CMD_GET_LOG_LocaleLocalized_NAME           = "SRVR_CMD_GET_LOG_LocaleLocalized";
  /**
   * These names mirror the GET_LOG option values; because several of those values are 0, a value
   * alone does not pick one of these strings.
   */
  public static final String SRVR_CMD_GET_LOG_SeverityAll_NAME               = "SRVR_CMD_GET_LOG_SeverityAll";
  public static final String SRVR_CMD_GET_LOG_SeverityMessage_NAME           = "SRVR_CMD_GET_LOG_SeverityMessage";
  public static final String SRVR_CMD_GET_LOG_SeverityWarning_NAME           = "SRVR_CMD_GET_LOG_SeverityWarning";
  public static final String SRVR_CMD_GET_LOG_SeverityError_NAME             = "SRVR_CMD_GET_LOG_SeverityError";
  public static final String SRVR_CMD_GET_LOG_SeverityAssert_NAME            = "SRVR_CMD_GET_LOG_SeverityAssert";
  public static final String SRVR_CMD_GET_LOG_SERVER_NAME                    = "SRVR_CMD_GET_LOG_SERVER";
  public static final String SRVR_CMD_GET_LOG_MODE_ALL_NAME                  = "SRVR_CMD_GET_LOG_MODE_ALL";
  public static final String SRVR_CMD_GET_LOG_MODE_ERRORS_NAME               = "SRVR_CMD_GET_LOG_MODE_ERRORS";
  public static final String SRVR_CMD_GET_SERVER_CONFIG_NAME                 = "SRVR_CMD_GET_SERVER_CONFIG";
  public static final String SRVR_CMD_SET_SERVER_CONFIG_NAME                 = "SRVR_CMD_SET_SERVER_CONFIG";
  public static final String SRVR_COMMAND_TEST_LDAP_NAME                     = "SRVR_CMD_TEST_LDAP";
  public static final String SRVR_CMD_GET_SERVER_ACL_NAME                    = "SRVR_CMD_GET_SERVER_ACL";
  public static final String SRVR_CMD_DROP_SERVER_ACL_NAME                   = "SRVR_CMD_DROP_SERVER_ACL";
  public static final String SRVR_CMD_SET_SERVER_ACL_NAME                    = "SRVR_CMD_SET_SERVER_ACL";
  public static final String SRVR_CMD_GET_SYSTEM_POLICY_NAME                 = "SRVR_CMD_GET_SYSTEM_POLICY";
  public static final String SRVR_CMD_SET_SYSTEM_POLICY_NAME                 = "SRVR_CMD_SET_SYSTEM_POLICY";
  public static final String SRVR_CMD_GET_SECURITY_LOG_NAME                  = "SRVR_CMD_GET_SECURITY_LOG";
  public static final String SRVR_CMD_GET_SERVER_COMMAND_STATS_NAME          = "SRVR_CMD_GET_SERVER_COMMAND_STATS";
  public static final String SRVR_CMD_SET_SERVER_COMMAND_MODE_NAME           = "SRVR_CMD_SET_SERVER_COMMAND_MODE";
  public static final String SRVR_CMD_SET_SERVER_COMMAND_MODE_LOCK_NAME        = "SRVR_CMD_SET_SERVER_COMMAND_MODE_LOCK";
  public static final String SRVR_CMD_SET_SERVER_COMMAND_MODE_UNLOCK_NAME      = "SRVR_CMD_SET_SERVER_COMMAND_MODE_UNLOCK";
  public static final String SRVR_CMD_SET_SERVER_COMMAND_MODE_EXCLUSIVE_NAME   = "SRVR_CMD_SET_SERVER_COMMAND_MODE_EXCLUSIVE";
  public static final String SRVR_CMD_SET_SERVER_COMMAND_MODE_BACKUP_NAME      = "SRVR_CMD_SET_SERVER_COMMAND_MODE_BACKUP";
  public static final String SRVR_CMD_SHUTDOWN_NAME                          = "SRVR_CMD_SHUTDOWN";
  public static final String SRVR_CMD_RESTART_NAME                           = "SRVR_CMD_RESTART";
  public static final String SRVR_CMD_GET_SERVER_COMMAND_MODE_NAME           = "SRVR_CMD_GET_SERVER_COMMAND_MODE";
  public static final String SRVR_CMD_GET_SERVER_COMMAND_MODE_LOCK_NAME        = "SRVR_CMD_GET_SERVER_COMMAND_MODE_LOCK";
  public static final String SRVR_CMD_GET_SERVER_COMMAND_MODE_UNLOCK_NAME      = "SRVR_CMD_GET_SERVER_COMMAND_MODE_UNLOCK";
  public static final String SRVR_CMD_GET_SERVER_COMMAND_MODE_EXCLUSIVE_NAME   = "SRVR_CMD_GET_SERVER_COMMAND_MODE_EXCLUSIVE";
  public static final String SRVR_CMD_GET_SERVER_COMMAND_MODE_BACKUP_NAME      = "SRVR_CMD_GET_SERVER_COMMAND_MODE_BACKUP";
  public static final String SRVR_CMD_GET_GROUP_MEMBERS_NAME                 = "SRVR_CMD_GET_GROUP_MEMBERS";
  public static final String SRVR_CMD_GET_COMPONENT_LIST_NAME                = "SRVR_CMD_GET_COMPONENT_LIST";
  /**
   * The two names for 65000 and 65001 are the last constants in the class and pair with the last
   * two int codes.
   */
  public static final String SRVR_CMD_TEST_COMMAND_EXCEPTION_1_NAME          = "SRVR_CMD_TEST_COMMAND_EXCEPTION_1";
  public static final String SRVR_CMD_TEST_COMMAND_EXCEPTION_2_NAME          = "SRVR_CMD_TEST_COMMAND_EXCEPTION_2";
}
