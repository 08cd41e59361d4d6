/*
 * Exposes a change request's fields as typed getters and setters over the property store inherited
 * from Item. Each accessor resolves a property name through getPropertyNames(). It reads the value
 * with getCachedValue or getInt, or writes it with put. Enumerated fields also have getPossible...
 * and ...DisplayName helpers, which pass the same property name to getPossibleValues and
 * getEnumDisplayName. The constructors pick the CHANGEREQUEST type name from the server or folder;
 * the folder form also records that folder as the parent.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

public class ChangeRequest extends Item
{
  public String getExternalReference()
  {
    return (String)getCachedValue(getPropertyNames().CR_EXTERNAL_REFERENCE);
  }

  public void setExternalReference(String value)
  {
    put(getPropertyNames().CR_EXTERNAL_REFERENCE, value);
  }

  /**
   * Unboxes the cached Integer directly, so a null cached value throws NullPointerException here
   * rather than returning a default.
   */
  public int getNumber()
  {
    return ((Integer)getCachedValue(getPropertyNames().CR_CHANGE_NUMBER)).intValue();
  }

  /**
   * Package-private. The string is parsed with new Integer, so a value such as "12" stores 12,
   * while "abc" throws NumberFormatException and nothing is stored.
   */
  void setNumber(String value)
  {
    put(getPropertyNames().CR_CHANGE_NUMBER, new Integer(value));
  }

  public String getSynopsis()
  {
    return (String)getCachedValue(getPropertyNames().CR_SYNOPSIS);
  }

  public void setSynopsis(String value)
  {
    put(getPropertyNames().CR_SYNOPSIS, value);
  }

  /**
   * Enumerated field: valid codes come from getPossibleRequestType, and getRequestTypeDisplayName
   * gives the label for a code.
   */
  public int getRequestType()
  {
    return ((Integer)getCachedValue(getPropertyNames().CR_TYPE)).intValue();
  }

  public void setRequestType(int value)
  {
    put(getPropertyNames().CR_TYPE, new Integer(value));
  }

  public int[] getPossibleRequestType()
  {
    return getPossibleValues(getPropertyNames().CR_TYPE);
  }

  public String getRequestTypeDisplayName(int value)
  {
    return getEnumDisplayName(getPropertyNames().CR_TYPE, value);
  }

  /**
   * Enumerated like the request type; getPossibleStatus and getStatusDisplayName work off the same
   * CR_STATUS property.
   */
  public int getStatus()
  {
    return ((Integer)getCachedValue(getPropertyNames().CR_STATUS)).intValue();
  }

  public void setStatus(int value)
  {
    put(getPropertyNames().CR_STATUS, new Integer(value));
  }

  public int[] getPossibleStatus()
  {
    return getPossibleValues(getPropertyNames().CR_STATUS);
  }

  public String getStatusDisplayName(int value)
  {
    return getEnumDisplayName(getPropertyNames().CR_STATUS, value);
  }

  public int getSeverity()
  {
    return ((Integer)getCachedValue(getPropertyNames().CR_SEVERITY)).intValue();
  }

  public void setSeverity(int value)
  {
    put(getPropertyNames().CR_SEVERITY, new Integer(value));
  }

  public int[] getPossibleSeverity()
  {
    return getPossibleValues(getPropertyNames().CR_SEVERITY);
  }

  public String getSeverityDisplayName(int value)
  {
    return getEnumDisplayName(getPropertyNames().CR_SEVERITY, value);
  }

  /**
   * Plain integer fields from here through responsibility have no possible-value or display-name
   * helpers.
   */
  public int getAddressedIn()
  {
    return ((Integer)getCachedValue(getPropertyNames().CR_ADDRESSED_IN)).intValue();
  }

  public void setAddressedIn(int value)
  {
    put(getPropertyNames().CR_ADDRESSED_IN, new Integer(value));
  }

  public int getAddressedBy()
  {
    return ((Integer)getCachedValue(getPropertyNames().CR_ADDRESSED_BY)).intValue();
  }

  public void setAddressedBy(int value)
  {
    put(getPropertyNames().CR_ADDRESSED_BY, new Integer(value));
  }

  public int getAddressedInView()
  {
    return ((Integer)getCachedValue(getPropertyNames().CR_ADDRESSED_IN_VIEW)).intValue();
  }

  public void setAddressedInView(int value)
  {
    put(getPropertyNames().CR_ADDRESSED_IN_VIEW, new Integer(value));
  }

  public int getLastBuildTested()
  {
    return ((Integer)getCachedValue(getPropertyNames().CR_LAST_BUILD_TESTED)).intValue();
  }

  public void setLastBuildTested(int value)
  {
    put(getPropertyNames().CR_LAST_BUILD_TESTED, new Integer(value));
  }

  public int getResponsibility()
  {
    return ((Integer)getCachedValue(getPropertyNames().CR_RESPONSIBILITY)).intValue();
  }

  public void setResponsibility(int value)
  {
    put(getPropertyNames().CR_RESPONSIBILITY, new Integer(value));
  }

  /**
   * Read through getInt instead of by unboxing getCachedValue.
   */
  public int getPriority()
  {
    return getInt(getPropertyNames().CR_PRIORITY);
  }

  public void setPriority(int value)
  {
    put(getPropertyNames().CR_PRIORITY, new Integer(value));
  }

  public int[] getPossiblePriority()
  {
    return getPossibleValues(getPropertyNames().CR_PRIORITY);
  }

  public String getPriorityDisplayName(int value)
  {
    return getEnumDisplayName(getPropertyNames().CR_PRIORITY, value);
  }

  public String getDescription()
  {
    return (String)getCachedValue(getPropertyNames().CR_DESCRIPTION);
  }

  public void setDescription(String value)
  {
    put(getPropertyNames().CR_DESCRIPTION, value);
  }

  /**
   * Read through getInt, the same way as getPriority.
   */
  public int getPlatform()
  {
    return getInt(getPropertyNames().CR_PLATFORM);
  }

  public void setPlatform(int value)
  {
    put(getPropertyNames().CR_PLATFORM, new Integer(value));
  }

  public int[] getPossiblePlatform()
  {
    return getPossibleValues(getPropertyNames().CR_PLATFORM);
  }

  public String getPlatformDisplayName(int value)
  {
    return getEnumDisplayName(getPropertyNames().CR_PLATFORM, value);
  }

  public String getCategory()
  {
    return (String)getCachedValue(getPropertyNames().CR_CATEGORY);
  }

  public void setCategory(String value)
  {
    put(getPropertyNames().CR_CATEGORY, value);
  }

  public String getComponent()
  {
    return (String)getCachedValue(getPropertyNames().CR_COMPONENT);
  }

  public void setComponent(String value)
  {
    put(getPropertyNames().CR_COMPONENT, value);
  }

  public String getTestCommand()
  {
    return (String)getCachedValue(getPropertyNames().CR_TEST_COMMAND);
  }

  public void setTestCommand(String value)
  {
    put(getPropertyNames().CR_TEST_COMMAND, value);
  }

  public String getWorkAround()
  {
    return (String)getCachedValue(getPropertyNames().CR_WORK_AROUND);
  }

  public void setWorkAround(String value)
  {
    put(getPropertyNames().CR_WORK_AROUND, value);
  }

  public String getFix()
  {
    return (String)getCachedValue(getPropertyNames().CR_FIX);
  }

  public void setFix(String value)
  {
    put(getPropertyNames().CR_FIX, value);
  }

  /**
   * The three date fields have only getters in this class.
   */
  public OLEDate getClosedOn()
  {
    return (OLEDate)getCachedValue(getPropertyNames().CR_CLOSED_ON);
  }

  public OLEDate getVerifiedOn()
  {
    return (OLEDate)getCachedValue(getPropertyNames().CR_VERIFIED_ON);
  }

  public OLEDate getResolvedOn()
  {
    return (OLEDate)getCachedValue(getPropertyNames().CR_RESOLVED_ON);
  }

  /**
   * Declared public here and delegates unchanged to Item.
   */
  public int getReadStatus()
  {
    return super.getReadStatus();
  }

  public void update()
  {
    super.update();
  }

  /**
   * The result is exactly the inherited text; the buffer starts with room for 200 characters.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(200);

    sb.append(super.toString());

    return sb.toString();
  }

  /**
   * Creates a new change request in the view without setting a parent folder.
   */
  ChangeRequest(Server server, View view)
  {
    super(server.getTypeNames().CHANGEREQUEST, server, view);
  }

  /**
   * Binds to an existing object with the given ID in the view.
   */
  ChangeRequest(Server server, View view, int objectID)
  {
    super(server.getTypeNames().CHANGEREQUEST, server, view, objectID);
  }

  /**
   * Takes the server and view from the folder, then sets that folder as the parent.
   */
  public ChangeRequest(Folder folder)
  {
    super(folder.getTypeNames().CHANGEREQUEST, folder.getServer(), folder.getView());
    setParentFolder(folder);
  }
}
