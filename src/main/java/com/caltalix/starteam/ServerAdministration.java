/*
 * Exposes server-wide administration for a connected Server: custom field definitions on Types,
 * logs, configuration, policy, locks, licensing, access control and the cached user and group
 * accounts. Most operations build a command object and execute it on the server's connection and
 * session. Field changes always work on a copy of the property's PropertyInfo2 and send the new
 * and old copies together. Account data is lazily loaded into two CacheRefCollections, then linked
 * by rebuildAccounts into the group array. The m_cachedAccounts and m_userAccountException fields
 * remember the outcome of the first load for later calls.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.PropertyInfo2;
import com.caltalix.starteam.vts.pickle.TranslationCache;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ServerAdministration {

  //*********************************************************************************************
  // Server lock states
  //*********************************************************************************************

  /** Server lock state is unknown */
  public static final int    UNKNOWN = -1;

  /** Server is locked */
  public static final int    SERVER_LOCKED = 1;

  /** Server is unlocked */
  public static final int    SERVER_UNLOCKED = 2;

  /** There is an exclusive lock on the server */
  public static final int    SERVER_LOCKED_EXCLUSIVELY = 3;

  //*********************************************************************************************
  // Log types
  //*********************************************************************************************

  /** Normal log type */
  public static final int    LOG_TYPE_SERVER = 0;

  /** Show only error entries */
  public static final int LOG_MODE_ERRORS   = 1;

  /** Show all log entries */
  public static final int LOG_MODE_ALL      = 0;
  
  //*********************************************************************************************
  // Special log levels.
  //*********************************************************************************************

  public static final int    LOG_ALL             = 65535; // all entries
  public static final int    LOG_MESSAGES        = 4097;  // normal plus L0 messages
  public static final int    LOG_WARNINGS        = 4098;  // normal plus L1 warnings
  public static final int    LOG_EXCEPTIONS      = 4100;  // normal plus L2 exceptions
  public static final int    LOG_ASSERTIONS      = 4104;  // normal plus L3 assertions

  /**
   * Owning server; supplies the connection, session ID, cache manager and feature checks used by
   * every command here.
   */
  private Server             m_server = null;
  /**
   * Created on the first getHiveManager call and reused after that.
   */
  private HiveManager        m_hiveManager = null;
  /**
   * Created lazily by getUserAccountCacheRefCollection over the server's user account cache; never
   * read directly elsewhere in this class.
   */
  private CacheRefCollection m_userAccountCollection = null;
  /**
   * Created lazily by getGroupAccountCacheRefCollection over the server's group account cache.
   */
  private CacheRefCollection m_groupAccountCollection = null;

  /**
   * Starts empty and is replaced with a new array only at the end of rebuildAccounts, or reset to
   * empty by discardAccounts.
   */
  private GroupAccount       m_groups[] = new GroupAccount[0];
  /**
   * Set once populateAccounts has run its load, so later calls skip the server round trips until
   * discardAccounts clears it.
   */
  private boolean            m_cachedAccounts = false;
  /**
   * Failure from the last user account load that was tolerated; rethrown to callers that need
   * complete user data.
   */
  private ServerException    m_userAccountException = null;

  Server getServer() { return m_server; }

  /**
   * Gates how account load failures are handled in populateAccounts: below revision 69 both user
   * and group failures propagate.
   */
  private boolean isGroupInfoPublic() {
    return m_server.getRevisionLevel() >= 69;
  }

  /**
   * Adds the account to the lazily created user collection.
   */
  void addUserAccount(UserAccount ua) {
    getUserAccountCacheRefCollection().add(ua);
  }
  
  private CacheRefCollection getUserAccountCacheRefCollection() {
    // The collection is bound to the server's shared user account cache and to this object, so it
    // must be created after m_server is set.
    if (m_userAccountCollection == null)
      m_userAccountCollection = new CacheRefCollection(m_server.getServerCacheManager().getUserAccountCache(), this);
    return m_userAccountCollection;
  }
  void addGroupAccount(GroupAccount ga) {
    getGroupAccountCacheRefCollection().add(ga);
  }
  
  private CacheRefCollection getGroupAccountCacheRefCollection() {
    // Same lazy creation as the user collection, but over the group account cache.
    if (m_groupAccountCollection == null)
      m_groupAccountCollection = new CacheRefCollection(m_server.getServerCacheManager().getGroupAccountCache(), this);
    return m_groupAccountCollection;
  }

  // --- Type certified methods ---

  public void addTextField(Type type, String descr, String name, int maxLength) {
    // Each add method marks the Type dirty first and then sends one CmdAddCustomField with the
    // type's class ID, a translation cache for the display name, the property type, flags and the
    // default or length Variant.
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(name), Property.Types.TEXT, 0, new Variant(maxLength), null).execute();
  }

  public void addTextFieldEx(Type type, String descr, Translations n, int maxLength) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(n), Property.Types.TEXT, 0, new Variant(maxLength), null).execute();
  }

  public void addRequiredTextField(Type type, String descr, String name, int maxLength) {
    type.setDirty();
    // Flags value 256 is the same 0x100 bit that setFieldRequired sets for a required field; the
    // non-required variants pass 0.
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(name), Property.Types.TEXT, 256, new Variant(maxLength), null).execute();
  }

  public void addRequiredTextFieldEx(Type type, String descr, Translations n, int maxLength) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(n), Property.Types.TEXT, 256, new Variant(maxLength), null).execute();
  }

  public void addTimeField(Type type, String descr, String name, OLEDate defaultValue) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(name), Property.Types.TIME, 0, new Variant(defaultValue), null).execute();
  }

  public void addTimeFieldEx(Type type, String descr, Translations n, OLEDate defaultValue) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(n), Property.Types.TIME, 0, new Variant(defaultValue), null).execute();
  }

  public void addIntegerField(Type type, String descr, String name, int defaultValue) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(name), Property.Types.INT32, 0, new Variant(defaultValue), null).execute();
  }

  public void addIntegerFieldEx(Type type, String descr, Translations n, int defaultValue) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(n), Property.Types.INT32, 0, new Variant(defaultValue), null).execute();
  }

  public void addDoubleField(Type type, String descr, String name, double defaultValue) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(name), Property.Types.FLOAT64, 0, new Variant(defaultValue), null).execute();
  }

  public void addDoubleFieldEx(Type type, String descr, Translations n, double defaultValue) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(n), Property.Types.FLOAT64, 0, new Variant(defaultValue), null).execute();
  }

  public void addUserField(Type type, String descr, String name) {
    type.setDirty();
    // User fields carry a Variant of 0 as their value; the required variant below differs only in
    // the 256 flag.
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(name), Property.Types.USER_ID, 0, new Variant(0), null).execute();
  }

  public void addUserFieldEx(Type type, String descr, Translations n) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(n), Property.Types.USER_ID, 0, new Variant(0), null).execute();
  }

  public void addRequiredUserField(Type type, String descr, String name) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(name), Property.Types.USER_ID, 256, new Variant(0), null).execute();
  }

  public void addRequiredUserFieldEx(Type type, String descr, Translations n) {
    type.setDirty();
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(n), Property.Types.USER_ID, 256, new Variant(0), null).execute();
  }

  public void addEnumeratedField(
    Type type, String descr, String name, EnumeratedValue[] enumerations, int defaultValue)
  {
    type.setDirty();
    // Converts the caller's values into new raw enums; throws IllegalArgumentException before
    // anything is sent if any value is disabled.
    com.caltalix.starteam.vts.pickle.Enum rawEnums[] = makeNewEnums(enumerations);
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(name), Property.Types.ENUMERATED, 0, new Variant(defaultValue), rawEnums).execute();
  }

  public void addEnumeratedFieldEx(
    Type type, String descr, Translations n, EnumeratedValue[] enumerations, int defaultValue)
  {
    type.setDirty();
    com.caltalix.starteam.vts.pickle.Enum rawEnums[] = makeNewEnums(enumerations);
    new CmdAddCustomField(m_server, type.getClassID(), descr, new TranslationCache(n), Property.Types.ENUMERATED, 0, new Variant(defaultValue), rawEnums).execute();
  }

  public void modifyTextField(Type type, Property prop, boolean enabled, String descr) {
    // Every modify method funnels into one of the private modifyField overloads, which copy the
    // property definition and send the change.
    modifyField(type, prop, enabled, descr, new Variant(255), null);
  }

  public void modifyTextFieldEx(Type type, Property prop, boolean enabled, Translations n) {
    modifyField(type, prop, enabled, n, new Variant(255), null);
  }

  public void modifyIntegerField(Type type, Property prop, boolean enabled,
    String descr, int defaultValue)
  {
    modifyField(type, prop, enabled, descr, new Variant(defaultValue), null);
  }

  public void modifyIntegerFieldEx(Type type, Property prop, boolean enabled,
    Translations n, int defaultValue)
  {
    modifyField(type, prop, enabled, n, new Variant(defaultValue), null);
  }

  public void modifyDoubleField(Type type, Property prop, boolean enabled,
    String descr, double defaultValue)
  {
    modifyField(type, prop, enabled, descr, new Variant(defaultValue), null);
  }

  public void modifyDoubleFieldEx(Type type, Property prop, boolean enabled,
    Translations n, double defaultValue)
  {
    modifyField(type, prop, enabled, n, new Variant(defaultValue), null);
  }

  public void modifyTimeField(Type type, Property prop, boolean enabled,
    String descr, OLEDate defaultValue)
  {
    modifyField(type, prop, enabled, descr, new Variant(defaultValue), null);
  }

  public void modifyTimeFieldEx(Type type, Property prop, boolean enabled,
    Translations n, OLEDate defaultValue)
  {
    modifyField(type, prop, enabled, n, new Variant(defaultValue), null);
  }

  public void modifyUserField(Type type, Property prop, boolean enabled, String descr) {
    // User fields are modified with a Variant of -1 as the default value.
    modifyField(type, prop, enabled, descr, new Variant(-1), null);
  }

  public void modifyUserFieldEx(Type type, Property prop, boolean enabled, Translations n) {
    modifyField(type, prop, enabled, n, new Variant(-1), null);
  }

  public void modifyEnumeratedField(
    Type type,
    Property prop,
    boolean enabled,
    String descr,
    EnumeratedValue[] enumerations,
    int defaultValue)
  {
    // Only the enumerated modify methods pass a value list; the others pass null, which
    // modifyField never reads because it only merges enums for ENUMERATED properties.
    modifyField(type, prop, enabled, descr, new Variant(defaultValue), enumerations);
  }
  
  public void modifyEnumeratedFieldEx(
    Type type,
    Property prop,
    boolean enabled,
    Translations n,
    EnumeratedValue[] enumerations,
    int defaultValue)
  {
    modifyField(type, prop, enabled, n, new Variant(defaultValue), enumerations);
  }

  public void setFieldRequired(Property prop, boolean required) {
    Type type = prop.getType();
    // Works on a copy so the property's own definition is left as is and can be sent as the old
    // state alongside the new one.
    PropertyInfo2 oldFields = prop.getRawImplementation();
    PropertyInfo2 newFields = oldFields.copy();
    // Only the 0x100 bit changes; all other flag bits are carried over from the copy.
    if(required)
      newFields.m_flags |= 0x100;
    else
      newFields.m_flags &= ~0x100;
    type.setDirty();
    new CmdModifyField(m_server, type.getClassID(), newFields, oldFields).execute();
  }

  public void enableProperty(Property prop, boolean enabled) {
    PropertyInfo2 oldFields = prop.getRawImplementation();
    PropertyInfo2 newFields = oldFields.copy();
    // Enabling clears the 0x20000000 bit and disabling sets it; no other part of the definition
    // changes here.
    if(enabled)
      newFields.m_flags &= ~0x20000000;
    else
      newFields.m_flags |= 0x20000000;
    // The property's Type is marked dirty before the modify command is sent, matching the order
    // used by the add methods.
    prop.getType().setDirty();
    new CmdModifyField(m_server, prop.getType().getClassID(), newFields, oldFields).execute();
  }
  
  /**
   * String-name entry point: keeps the existing translations and replaces only the entry for the
   * JVM default locale with the given name.
   */
  private void modifyField(
    Type type, Property prop,
    boolean enabled,
    String name,
    Variant defaultValue,
    EnumeratedValue[] enumerations)
  {
    // Translations are loaded for the property first so the existing cache read on the next line
    // is populated before it is copied.
    type.cacheTranslationsIfNeeded(prop);
    TranslationCache old = prop.getRawImplementation().getTranslationCache();
    TranslationCache n = old.copyForModify(Locale.getDefault(), name);
    modifyField(type, prop, enabled, n, defaultValue, enumerations);
  }
  
  /**
   * Translations entry point: the given set replaces the property's whole translation cache rather
   * than merging into it.
   */
  private void modifyField(
    Type type, Property prop,
    boolean enabled,
    Translations n,
    Variant defaultValue,
    EnumeratedValue[] enumerations)
  {
    type.cacheTranslationsIfNeeded(prop);
    modifyField(type, prop, enabled, new TranslationCache(n), defaultValue, enumerations);
  }
  
  /**
   * Common path for every modify: copy the definition, set the translations, default value and
   * enabled bit, merge enums when the type is ENUMERATED, then send new and old definitions.
   */
  private void modifyField(
    Type type, Property prop,
    boolean enabled,
    TranslationCache n,
    Variant defaultValue,
    EnumeratedValue[] enumerations)
  {
    type.cacheTranslationsIfNeeded(prop);
    PropertyInfo2 oldFields = prop.getRawImplementation();
    PropertyInfo2 newFields = oldFields.copy();
    newFields.setTranslationCache(n);
    // The default Variant is replaced in full; callers always supply one, even the text and user
    // variants with fixed values.
    newFields.m_default = defaultValue;
    if (enabled)
      newFields.m_flags &= ~0x20000000;
    else
      newFields.m_flags |= 0x20000000;
    // For enumerated fields the list is merged with the existing raw enums rather than replaced,
    // so codes already stored on the server keep their IDs.
    if (newFields.m_eType == Property.Types.ENUMERATED)
      newFields.m_rawEnums = makeEnums(newFields.m_rawEnums, enumerations);
    type.setDirty();
    new CmdModifyField(m_server, type.getClassID(), newFields, oldFields).execute();

  }

  /**
   * Builds raw enums for a brand new field, one per input value in the same order, each with ID 0
   * and no flags.
   */
  private com.caltalix.starteam.vts.pickle.Enum[] makeNewEnums(
    EnumeratedValue[] enumerations)
  {
    int count = enumerations.length;
    com.caltalix.starteam.vts.pickle.Enum newRawEnums[] = new com.caltalix.starteam.vts.pickle.Enum[count];
    for(int ri = 0; ri < count; ++ri) {
      EnumeratedValue ev = enumerations[ri];
      // A new field cannot start with a disabled value; the whole add fails at the first disabled
      // entry and no command is sent.
      if (!ev.getEnabled())
        throw new IllegalArgumentException(ResIDs.ENUMERATED_VALUE_DISABLED);
      Translations n = ev.getTranslations();
      // Values without translations fall back to a single translation built from their
      // description.
      if (n == null)
        n = new Translations(ev.getDescription());
      newRawEnums[ri] = new com.caltalix.starteam.vts.pickle.Enum(
        0, ev.getCode(), new TranslationCache(n), 0);
    }
    return newRawEnums;
  }

  /**
   * Merges caller values into the existing raw enums by code: existing codes keep their ID and
   * position, unmatched existing codes are kept but marked inactive, and codes not yet stored are
   * appended with ID -1. Example: stored codes 1, 2, 3 and input values 2 (enabled) and 4
   * (enabled) give 1 inactive, 2 updated and active, 3 inactive, then 4 new with flags 0.
   */
  private com.caltalix.starteam.vts.pickle.Enum[] makeEnums(
    com.caltalix.starteam.vts.pickle.Enum oldRawEnums[],
    EnumeratedValue[] enumerations)
  {
    Vector rawEnums = new Vector();
    for(int ri = 0; ri < oldRawEnums.length; ++ri) {
      com.caltalix.starteam.vts.pickle.Enum re = oldRawEnums[ri];
      // Linear lookup by code; if the input holds the same code twice, only the first match is
      // used.
      EnumeratedValue ev_ = find(re.m_code, enumerations);
      com.caltalix.starteam.vts.pickle.Enum newRe = null;
      if (ev_ != null) {
        TranslationCache rt = null;
        // Old-style values carry only a description, so the stored translations are kept and only
        // the default locale entry is replaced; otherwise the value's translations replace them
        // all.
        if (ev_.isOldStyle()) {
          TranslationCache oldt = re.getTranslationCache();
          rt = oldt.copyForModify(Locale.getDefault(), ev_.getDescription());
        }
        else
          rt = new TranslationCache(ev_.getTranslations());
        // 0x10000 marks an enum value as inactive
        if (ev_.getEnabled())
          newRe = new com.caltalix.starteam.vts.pickle.Enum(
            re.m_id, re.m_code, rt, re.m_flags & ~0x10000);
        else
          newRe = new com.caltalix.starteam.vts.pickle.Enum(
            re.m_id, re.m_code, rt, re.m_flags | 0x10000);
      }
      else {
        // Existing codes left out of the input are never removed: they keep their translations and
        // are only marked inactive.
        newRe = new com.caltalix.starteam.vts.pickle.Enum(
          re.m_id, re.m_code, re.getTranslationCache(), re.m_flags | 0x10000);
      }
      rawEnums.addElement(newRe);
    }
    for(int evi = 0; evi < enumerations.length; ++evi) {
      EnumeratedValue ev = enumerations[evi];
      // Only codes absent from the stored list are appended; this loop runs after the first so new
      // values always come after existing ones.
      if (find(ev.getCode(), oldRawEnums) == null) {
        // A value being added for the first time may not be disabled; this throws after the first
        // loop has run but before any command is sent.
        if (!ev.getEnabled())
          throw new IllegalArgumentException(ResIDs.ENUMERATED_VALUE_DISABLED);
        Translations n = ev.getTranslations();
        if (n == null)
          n = new Translations(ev.getDescription());
        rawEnums.addElement(new com.caltalix.starteam.vts.pickle.Enum(
          -1, ev.getCode(), new TranslationCache(n), 0));
      }
    }
    com.caltalix.starteam.vts.pickle.Enum newRawEnums[] = new com.caltalix.starteam.vts.pickle.Enum[rawEnums.size()];
    rawEnums.copyInto(newRawEnums);
    return newRawEnums;
  }

  /**
   * Returns the first value with a matching code, or null; an empty array always gives null.
   */
  private EnumeratedValue find(int code, EnumeratedValue[] enumerations) {
    int count = enumerations.length;
    for(int ei = 0; ei < count; ++ei)
      if (enumerations[ei].getCode() == code)
        return enumerations[ei];
    return null;
  }

  /**
   * Same lookup over raw enums, matching on m_code.
   */
  private com.caltalix.starteam.vts.pickle.Enum find(int code, com.caltalix.starteam.vts.pickle.Enum[] enums) {
    int count = enums.length;
    for(int i = 0; i < count; ++i)
      if (enums[i].m_code == code)
        return enums[i];
    return null;
  }

  // --- End field stuff ---
  public String getLog() {
    CmdGetServerLog cmd = new CmdGetServerLog();
    // Offsets of 0 and 0 are passed on every command run through execute with the connection and
    // session ID in this class.
    cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
    return cmd.getLog();
  }

  public void writeLogFile(File file, int logType, int logMode) throws IOException {
    // Assert.nullArgument reports the null argument as a runtime error instead of an IOException.
    if(file == null)
      Assert.nullArgument("File"); // O.K. as an RTE

    File f = file;
    // A bare relative name such as new File("log.txt") has no parent, so it is rejected here with
    // an IOException naming the path.
    if(f.getParent() == null)
      throw new IOException(Res.formatKey(ResIDs.CANNOT_WRITE_TO_FILE_FMT, new Object[] { f.getPath() }));

    File dir = new File(f.getParent());
    // Missing parent directories are created; the result of mkdirs is not checked, so a failure
    // surfaces when the stream is opened.
    if(!dir.exists())
      dir.mkdirs();

    // Must ensure we can open it for writing
    if(f.exists() && !Platform.getFileWritable(f))
      Platform.setFileWritable(f, true);

    // Opening the stream truncates any existing file before the log is fetched.
    FileOutputStream fos = new FileOutputStream(f);
    try {
      // The command streams the log straight into the file rather than returning it as a string
      // like getLog.
      CmdGetLog cmd = new CmdGetLog(m_server, logType, 0, logMode, fos);
      cmd.execute();
    }
    finally {
      // The stream is closed once the command has run, whether or not it wrote the whole log.
      fos.close();
    }
  }

  public SecurityLogEntry[] getSecurityLog(int pageSize) {
    // The page size is passed through to SecurityLog unchanged.
    return SecurityLog.getSecurityLog(m_server, pageSize);
  }

  public ServerLicenseInfo getLicenseInformation() {
    CmdGetLicenseInfo cmd = new CmdGetLicenseInfo();
    cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
    return cmd.getInfo();
  }

  /**
   * Gets the <code>HiveManager</code> object for administering
   * hives associated with the server.
   *
   * @return the <code>HiveManager</code>
   */
  public HiveManager getHiveManager() {
    // Lazily created on first call; later calls return the same instance.
    if (m_hiveManager == null) {
      m_hiveManager = new HiveManager(getServer());
    }
    return m_hiveManager;
  }

  public boolean testDirectoryServiceSettings(
    String host, int port, boolean useSecureConnection)
  {
    // Without the secure directory service feature, this returns false without contacting the
    // server, so false can mean either an unsupported server or a failed test.
    if (m_server.getSupportedFeatures().hasSecureDirectoryService()) {
      CmdTestLDAP cmd = new CmdTestLDAP(getServer(), host, port, useSecureConnection);
      cmd.execute();
      return cmd.getSuccess();
    }

    return false;
  }

  public ServerConfiguration getConfiguration() {
    CmdGetServerConfig cmd = new CmdGetServerConfig();
    cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
    ServerConfiguration config = cmd.getConfig();
    // The returned configuration keeps a back reference to this object and records whether named
    // options are supported, using the same version test as setConfiguration.
    config.m_serverAdmin = this;
    config.m_supportsNamedOptions = m_server.supports((short) 100, "1.12");
    return config;
  }

  public void setConfiguration(ServerConfiguration config) {
    // The base configuration is always sent; named options follow only when supported and changed.
    new CmdSetServerConfig(config).execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
    if (m_server.supports((short) 100, "1.12")) {
      if (config.m_bNamedOptionsModified) {
        setNamedConfigOptions(config.m_namedOptions);
        // Clearing the modified flag after sending means a second setConfiguration with the same
        // object does not resend the named options.
        config.m_bNamedOptionsModified = false;
      }
    }
  }

  public SystemPolicy getPolicy() {
    CmdGetSystemPolicy cmd = new CmdGetSystemPolicy();
    cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
    return cmd.getPolicy();
  }

  public void setPolicy(SystemPolicy policy) {
    new CmdSetSystemPolicy(policy).execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
  }

  public void getServerCommandStats(OutputStream os) throws IOException {
    // check if the server supports this call
    getServer().getSupportedFeatures().verifyHasServerCommandStats();
    CmdGetServerCommandStats cmd = new CmdGetServerCommandStats(os);
    // Output goes to the caller's stream; this method neither flushes nor closes it.
    cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
  }

  public void writeServerCommandStats(File file) throws IOException {
    OutputStream os = null;
    try {
      // Buffered so the command's writes are batched; the explicit flush pushes the remaining
      // bytes before close.
      os = new BufferedOutputStream(new FileOutputStream(file));
      getServerCommandStats(os);
      os.flush();
    }
    finally {
      // Null when the FileOutputStream could not be opened, in which case there is nothing to
      // close and the exception propagates.
      if (os != null)
        os.close();
    }
  }

  /* * * * * * *
  * Server Lock State
  *
  */
  public int getServerLockStatus() {
    // check if the server supports this feature
    getServer().getSupportedFeatures().verifyHasServerLockStatus();

    // execute the command and get the status
    CmdGetServerLock cmd = new CmdGetServerLock();
    // The returned value is expected to be one of the lock state constants declared at the top of
    // this class.
    cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
    return cmd.getLockStatus();
  }

  public void lockServer() {
    // Unlike lockServerExclusively, the plain lock and unlock calls perform no feature check
    // before sending.
    new CmdSetServerLock(SERVER_LOCKED).execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
  }
  
  public void lockServerExclusively() {
    getServer().getSupportedFeatures().verifyHasServerExclusiveLock();
    new CmdSetServerLock(SERVER_LOCKED_EXCLUSIVELY).execute(
      m_server.useConnection(),
      m_server.getSession().getID(),
      0,
      0);
  }

  public void unlockServer() {
    new CmdSetServerLock(SERVER_UNLOCKED).execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
  }

  public void shutdownServer() {
    getServer().getSupportedFeatures().verifyHasServerShutdown();
    new CmdShutdownServer().execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
  }

  public void restartServer() {
    // Restart uses the same feature check as shutdown.
    getServer().getSupportedFeatures().verifyHasServerShutdown();
    new CmdRestartServer().execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
  }

  public boolean hasPermission(int permission) {
    // Tests the given permission against the server's access rights.
    return SecurityAccess.accessTest(m_server, permission);
  }
  
  public AclEntry[] getACL() {
    return SecurityAccess.getServerACL(m_server);
  }
  public void setACL(AclEntry[] aes) {
    SecurityAccess.setServerACL(m_server, aes);
  }

  public void discardAccounts() {
    // Discarding both collections and resetting the flag forces the next populateAccounts to
    // reload from the server.
    getUserAccountCacheRefCollection().discard();
    getGroupAccountCacheRefCollection().discard();
    // Replaced with an empty array so getGroupAccounts never sees stale groups after a discard.
    m_groups = new GroupAccount[0];
    m_cachedAccounts = false;
  }

  public boolean isRefreshAccountsRequired() {
    // True when either collection reports that a refresh is needed.
    return getUserAccountCacheRefCollection().isRefreshRequired() ||
      getGroupAccountCacheRefCollection().isRefreshRequired();
  }
  
  public void populateAccounts() {
    populateAccounts(false);
  }

  /**
   * Loads both account collections once and records the outcome. A user load failure is tolerated
   * only when the caller allows incomplete data and group info is public. A group load failure is
   * swallowed only when group info is public. Once loaded, later calls make no server calls but
   * still rethrow a stored user failure to callers that need complete user data.
   */
  void populateAccounts(boolean incompleteUserAccountOK) {
    if (!m_cachedAccounts) {
      // On servers below the group info revision a partial user list is never accepted, whatever
      // the caller passed.
      if (!isGroupInfoPublic())
        incompleteUserAccountOK = false;
      try {
        getUserAccountCacheRefCollection().populate();
        m_userAccountException = null;
      }
      catch (ServerException e) {
        if (!incompleteUserAccountOK)
          throw e;
        m_userAccountException = e;
      }
      try {
        getGroupAccountCacheRefCollection().populate();
      }
      catch (ServerException e) {
        if (!isGroupInfoPublic())
          throw e;
      }
      // Groups are linked and attached to users even when one of the loads failed and was
      // tolerated, so the cache is marked loaded either way.
      rebuildAccounts();
      m_cachedAccounts = true;
    }
    else if (!incompleteUserAccountOK) {
      if (m_userAccountException != null)
        throw m_userAccountException;
    }
  }
  
  /**
   * Indexes groups by ID, links each group to its parent, attaches the groups to each user, and
   * finally publishes the surviving groups as m_groups.
   */
  private void rebuildAccounts() {

    // build groups first

    Vector collection = getGroupAccountCacheRefCollection().getRefs();
    Hashtable groups = new Hashtable(); // ID --> GroupAccount
    int size = collection.size();
    for (int i = 0; i < size; ++i) {
      GroupAccount ga = (GroupAccount)collection.elementAt(i);
      groups.put(new Integer(ga.getID()), ga);
    }

    // A parent ID of -1 marks a root, giving a null parent; any other parent ID that is not in the
    // table causes the group to be dropped from the result.
    for (int i = 0; i < size; ++i) {
      GroupAccount ga = (GroupAccount)collection.elementAt(i);
      int parentID = ga.getParentID();
      GroupAccount ga_ = (GroupAccount)groups.get(new Integer(parentID));
      if (ga_ == null && parentID != -1) {
        groups.remove(new Integer(ga.getID()));
      }
      else {
        ga.setParent(ga_);
      }
    }

    // patch groups to users
    UserAccount[] uas = _getUserAccounts();
    if (uas != null) {
      for (int i = 0; i < uas.length; ++i) {
        // Each user resolves its group list against the table of groups that survived the parent
        // check.
        uas[i].fixGroupList(groups);
      }
    }
    // wait as long as possible to assign this thing
    m_groups = new GroupAccount[groups.size()];
    int i = 0;
    Enumeration e = groups.elements();
    while (e.hasMoreElements()) {
      m_groups[i++] = (GroupAccount)e.nextElement();
    }
  }

  public void refreshAccounts() {
    // Both collections are refreshed and the groups rebuilt only when at least one of them reports
    // a refresh is needed; otherwise this does nothing.
    if (isRefreshAccountsRequired()) {
      getUserAccountCacheRefCollection().refresh();
      getGroupAccountCacheRefCollection().refresh();
      rebuildAccounts();
    }
  }

  /**
   * Copies the current user collection into an array without loading it; the array is empty when
   * nothing has been populated.
   */
  private UserAccount[] _getUserAccounts() {
    Vector collection = getUserAccountCacheRefCollection().getRefs();
    UserAccount[] rc = new UserAccount[collection.size()];
    int i = 0;
    Enumeration e = collection.elements();
    while (e.hasMoreElements())
      rc[i++] = (UserAccount)e.nextElement();
    return rc;
  }

  public UserAccount[] getUserAccounts() {
    populateAccounts();
    UserAccount[] rc = _getUserAccounts();
    // An empty user list after a successful load is reported as an internal error instead of being
    // returned.
    if (rc.length == 0)
      Assert.internalError("ServerAdministration.getUserAccounts(), length=0");
    return rc;
  }

  public GroupAccount[] getGroupAccounts() {
    // Passes true, so a failed user load does not stop group lookup when group info is public.
    populateAccounts(true);
    return m_groups;
  }

  public UserAccount findUserAccount(int id) {
    // Loads accounts if needed, then looks the ID up in the user collection.
    populateAccounts();
    return (UserAccount)getUserAccountCacheRefCollection().getByID(id);
  }

  public GroupAccount findGroupAccount(int id) {
    // Linear scan over the cached groups; returns null when no group has the ID, including when
    // the list is empty.
    GroupAccount[] gas = getGroupAccounts();
    int count = gas.length;
    for(int i = 0; i < count; ++i)
      if (id == gas[i].getID())
        return gas[i];
    return null;
  }

  public LicenseUsage getLicenseUsage() {
    CmdGetLicenseUsage cmd = new CmdGetLicenseUsage();
    cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
    // The usage object pairs the readable form with the encrypted form returned by the same
    // command.
    return new LicenseUsage(cmd.getFormattedInfo(), cmd.getEncrytpedInfo());
  }

  public void updateLicenseUsage(String id, ServerInfo[] info) {
    new CmdUpdateServerInfo(id, info).execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
  }

  public String[] getNamedConfigOptions(String[] optionNames) {
    // Requires the same version check as the configuration methods; on older servers an empty
    // array is returned whatever names were asked for.
    if (m_server.supports((short) 100, "1.12")) {
      // array -> hashtable, hashtable -> array
      Cmd_ServerCfgNamedOptionsGet cmd = new Cmd_ServerCfgNamedOptionsGet(m_server, optionNames);
      cmd.execute();
      Hashtable ht = cmd.getOptions();
      String[] rc = new String[optionNames.length];
      for (int i = 0; i < optionNames.length; ++i) {
        // Results are aligned with the requested names; a name the server did not return gives
        // null at that index.
        rc[i] = (String)ht.get(optionNames[i]);
      }
      return rc;
    }
    return new String[0];
  }

  public void setNamedConfigOptions(String[] optionNames, String[] optionValues) {
    // On servers without named option support the call does nothing and does not check the arrays.
    if (m_server.supports((short) 100, "1.12")) {
      // array -> hashtable, hashtable -> array
      if (optionNames.length != optionValues.length)
        throw new IllegalArgumentException(ResIDs.ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH);
      Hashtable ht = new Hashtable();
      // A repeated name keeps only its last value, since later puts overwrite earlier ones in the
      // table.
      for (int i = 0; i < optionNames.length; ++i)
        ht.put(optionNames[i], optionValues[i]);
      setNamedConfigOptions(ht);
    }
  }

  public void setNamedConfigOptions(Hashtable namedOptions) {
    // Sends the table as is, with no version check; the public array overload and setConfiguration
    // check support before calling this.
    new Cmd_ServerCfgNamedOptionsSet(m_server, namedOptions).execute();
  }

  ServerAdministration(Server server) {
    // Only the server reference is set here; collections and the hive manager are created on first
    // use.
    m_server = server;
  }
}
