package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.OLEDate;

import java.io.IOException;

public class Label extends CacheRef
{
  // Methods: Utility
  public Label copy()
  {
    Label copy = new Label(m_view, (Label_Data)getData().copy());
    copy.setOwningProjectID(getOwningProjectID());
    copy.setOwningViewID(getOwningViewID());
    copy.m_cloneID      = m_cloneID;
    // The copy shares this proxy, but its data is a separate copy.
    copy.m_labelMethods = m_labelMethods; //share the same method proxy object
    return copy;
  }

  /**
   * Compares the full data plus the owner IDs and clone ID. equals() compares only the server and
   * the label ID.
   */
  public boolean isEqualTo(Label that)
  {
    if (that == null)
      return false;

    if (!getData().isEqualTo(that.getData()))
      return false;

    if (getOwningProjectID() != that.getOwningProjectID())
      return false;
    if (getOwningViewID() != that.getOwningViewID())
      return false;
    if (m_cloneID != that.m_cloneID)
      return false;

    return true;
  }

  /**
   * Obtain the View object with which this Label instance is associated.
   */
  public View getView()
  {
    return m_view;
  }

  /**
   * Returns the ID of this label.
   */
  public int getID()
  {
    return getData().getID();
  }

  /**
   * Returns the ID of the project that owns this label.
   */
  public int getOwningProjectID()
  {
    return m_owningProjectID;
  }

  /**
   * Returns the ID of the view that owns this label.
   */
  public int getOwningViewID()
  {
    return m_owningViewID;
  }

  public boolean isModified()
  {
    return getData().isModified();
  }

  public boolean isNew()
  {
    return getData().isNew();
  }

  /**
   * Returns the name associated with this instance of label.
   */
  public String getName()
  {
    return getData().getName();
  }

  /**
   * Changes the name of this instance of label.
   *
   * @param newName The new name of this label.
   */
  public void setName(String newName)
  {
    getNewData().setName(newName);
  }

  /**
   * Returns the description associated with this instance of label.
   */
  public String getDescription()
  {
    return getData().getDescription();
  }

  /**
   * Changes the description of this instance of label.
   *
   * @param newDescription The new description of this label.
   */
  public void setDescription(String newDescription)
  {
    getNewData().setDescription(newDescription);
  }

  /**
   * Returns true if this is a build label.
   */
  public boolean isBuildLabel()
  {
    return getData().isBuildLabel();
  }

  /**
   * Returns the time stamp associated with this instance of label.
   */
  public OLEDate getTime()
  {
    return getData().getTime();
  }

  /**
   * Changes the time stamp of this instance of label.
   */
  public void setTime(OLEDate newTime)
  {
    getNewData().setTime(newTime);
  }

  /**
   * Returns the revision time stamp associated with this instance of Label.
   */
  public OLEDate getRevisionTime()
  {
    return getData().getRevisionTime();
  }

  /**
   * Returns true if this Label is not a revision label.
   */
  public boolean isViewLabel()
  {
    return !isRevisionLabel();
  }

  /**
   * Returns true if this Label is a revision label.
   */
  public boolean isRevisionLabel()
  {
    return getData().isRevisionLabel();
  }

  public boolean isDeleted()
  {
    return getData().isDeleted();
  }

  public boolean isLocked()
  {
    return getData().isLocked();
  }

  /**
   * Lock or unlock this instance of label.
   */
  public void setLocked(boolean isLocked)
  {
    // The feature check runs before the pending data changes.
    m_view.getServer().getSupportedFeatures().verifyHasLabelLocking();
    getNewData().setLocked(isLocked);
  }

  //Methods: retrieve
  /**
   * Returns those of the given item IDs that are attached to this label.
   */
  public int[] getLabeledItemIDs(int[] itemIDs)
  {
    createIfNeeded();
    return getLabelMethods().getLabeledItems(getID(), itemIDs);
  }

  /**
   * Ensures that changed Label data is committed back to the Server.
   */
  public void update()
  {
    LabelMethods labelMethods = getLabelMethods();
    if (isNew())
    {
      Label_Data newData = getData();
      // m_cloneID is -1 unless the label was built from a template label.
      int newLabelID = labelMethods.createLabel(m_cloneID, newData.getName(), newData.getDescription(), newData.isBuildLabel(), newData.getTime().getDoubleValue(), newData.isRevisionLabel(), newData.isLocked());
      // Dropping pending data makes getData() return the cached object, so the new ID is set
      // there.
      m_newData = null;
      // Cleared after creation, so a later update() never clones again.
      m_cloneID = -1;
      getData().setID(newLabelID);
      m_view.registerLabel(this);
    }
    else if (isModified())
    {
      labelMethods.modifyLabel(this);
      // The ID is read before pending data is discarded and then written into a fresh pending
      // copy.
      int id = getID();
      m_newData = null;
      setID(id);
    }
    // Runs after create and after modify alike, to refresh this object from the server.
    labelMethods.getLabelInfo(this);

  }

  /**
   * Attach the given revision of an Item to this Label. The object ID and time must match the item's.
   */
  public void attachItem(Item item, int revision2, OLEDate rev2Time, boolean attachContents)
  {
    // The revision must equal the item's object ID, and the time must match its modified time
    // exactly, or an IllegalArgumentException is thrown.
    if (revision2 != item.getObjectID())
    {
      throw new IllegalArgumentException(Res.formatKey(ResIDs.MISMATCH_OBJECT_IDS_FMT,
                                                       new Object[] { new Integer(revision2),
                                                                      new Integer(item.getObjectID())}));
    }

    if (rev2Time.getDoubleValue() != item.getModifiedTime().getDoubleValue())
    {
      throw new IllegalArgumentException(Res.formatKey(ResIDs.MISMATCH_REVISION_TIME_FMT,
                                                       new Object[] { rev2Time,
                                                                      item.getModifiedTime()}));
    }

    createIfNeeded();
    if (item instanceof Folder)
      attachToFolderRevision((Folder)item, revision2, rev2Time, attachContents ? 2 : 0);
    else
      attachToItemRevision(item, revision2, rev2Time);
  }

  public void attachItem(Item item, boolean attachContents)
  {
    createIfNeeded();
    int scope = attachContents ? 2 : 0;

    getLabelMethods().attachLabel(getID(), item.getItemID(), item.getObjectID(), item.getModifiedTime(), scope);
  }

  public void attachToItem(Item item)
  {
    createIfNeeded();
    getLabelMethods().attachLabel(getID(), item.getItemID(), item.getObjectID(), item.getModifiedTime(), 0);
  }

  public void attachToItems(int[] itemIDs, ViewConfiguration viewCfg)
  {
    createIfNeeded();
    getLabelMethods().attachToItems(getID(), itemIDs, viewCfg);
  }

  public void detachFromItems(int[] itemIDs)
  {
    getLabelMethods().detachFromItems(getID(), itemIDs);
  }

  public void attachToFolder(Folder item, int scope)
  {
    createIfNeeded();
    // Servers below revision level 53 take the older call, whose boolean is true for any nonzero
    // scope. So scopes 1 and 2 act the same there.
    if (m_view.getServer().getRevisionLevel() < 53)
      getLabelMethods().attachLabelOld(getID(), item.getItemID(), item.getObjectID(), item.getModifiedTime(), scope!=0);
    else
      getLabelMethods().attachLabel(getID(), item.getItemID(), item.getObjectID(), item.getModifiedTime(), scope);
  }

  private void attachToFolderRevision(Folder item, int revision, OLEDate rev2Time, int scope)
  {
    createIfNeeded();
    if (m_view.getServer().getRevisionLevel() < 53)
      getLabelMethods().attachLabelOld(getID(), item.getItemID(), revision, rev2Time, scope!=0);
    else
      getLabelMethods().attachLabel(getID(), item.getItemID(), revision, rev2Time, scope);
  }

  private void attachToItemRevision(Item item, int rdev2, OLEDate rev2Time)
  {
    createIfNeeded();
    if (m_view.getServer().getRevisionLevel() < 53)
      getLabelMethods().attachLabelOld(getID(), item.getItemID(), rdev2, rev2Time, false);
    else
      getLabelMethods().attachLabel(getID(), item.getItemID(), rdev2, rev2Time, 0);
  }

  /**
   * Move this label on an Item to the given revision.
   *
   */
  public void moveItem (Item item, int revision, OLEDate time)
  {
    createIfNeeded();
    if (m_view.getServer().getRevisionLevel() < 53)
      getLabelMethods().moveLabelOld(getID(), item.getItemID(), revision, time);
    else
      getLabelMethods().attachLabel(getID(), item.getItemID(), revision, time, 0);
  }

  public void moveItem (Item item)
  {
    createIfNeeded();
    if (m_view.getServer().getRevisionLevel() < 53)
      getLabelMethods().moveLabelOld(getID(), item.getItemID(), item.getObjectID(), item.getModifiedTime());
    else
      getLabelMethods().attachLabel(getID(), item.getItemID(), item.getObjectID(), item.getModifiedTime(), 0);
  }

  /**
  * Detach an Item using its itemID.
  *
  */
  public void detachItem(Item item)
  {
    if (m_view.getServer().getRevisionLevel() < 53)
      getLabelMethods().detachLabelOld(getID(), item.getItemID(), false);
    else
      getLabelMethods().detachLabel(getID(), item.getItemID(), 0);
  }

  public void detachFromFolder(Folder item, int scope)
  {
    if (m_view.getServer().getRevisionLevel() < 53)
      getLabelMethods().detachLabelOld(getID(), item.getItemID(), scope!=0);
    else
      getLabelMethods().detachLabel(getID(), item.getItemID(), scope);
  }

  public String toDebugString()
  {
    StringBuffer sb   = new StringBuffer();
    String       nl   = System.getProperty("line.separator");

    sb.append("Label: ");
    sb.append(getName());
    sb.append(" id: ");
    sb.append(getID());

    sb.append(nl);
    sb.append("Desc: ");
    sb.append(getDescription());

    sb.append(nl);
    sb.append("Workflow: ");
    // Prints the build-label flag under the name "Workflow".
    sb.append(isBuildLabel());

    sb.append(nl);
    sb.append("Revision Label: ");
    sb.append(isRevisionLabel());

    sb.append(nl);
    sb.append("Time: ");
    sb.append(new OLEDate(getTime()).localString(1, 1));

    sb.append(nl);
    sb.append("Revision Time: ");
    sb.append(new OLEDate(getRevisionTime()).localString(1, 1));

    sb.append(nl);
    sb.append("Locked: ");
    sb.append(isLocked());

    sb.append(nl);
    sb.append("Owning ProjectID: ");
    sb.append(m_owningProjectID);

    sb.append(nl);
    sb.append("Owning ViewID   : ");
    sb.append(m_owningViewID);

    sb.append(nl);
    sb.append("View Context ID: ");
    sb.append(m_view.getID());

    sb.append(nl);

    return sb.toString();
  }

  /**
   * Returns a string representation of the instance of label.
   */
  public String toString()
  {
    return getName();
  }

  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;

    if (obj instanceof Label)
    {
      Label that = (Label)obj;
      return this.getView().getServer() == that.getView().getServer() && this.getID() == that.getID();
    }

    return false;
  }

  public int hashCode()
  {
    // Uses only the ID, which matches equals(). Labels with equal IDs on different servers share a
    // hash.
    return getID();
  }

  // Methods: Miscellaneous
  /**
   * Solicits that this Label be deleted.
   */
  public void remove()
  {
    // Deleted on the server first, then marked deleted in the pending data.
    getLabelMethods().deleteLabel(getID());
    setDeleted(true);
  }

  /**
   * Calls that need a server-side ID create the label first. The detach calls and remove() do not.
   */
  private void createIfNeeded()
  {
    if (isNew())
      update();
  }

  //Supporting Methods
  public static final int SCOPE_ITEM_ONLY        = 0;
  public static final int SCOPE_ITEM_AND_CONTENTS= 1;
  public static final int SCOPE_ITEM_TREE        = 2;

  public static final int NEXT_BUILD_ID          = -2;

  void setDeleted(boolean isDeleted)
  {
    getNewData().setDeleted(isDeleted);
  }

  void setID(int labelID)
  {
    getNewData().setID(labelID);
  }

  void setOwningProjectID(int owningProjectID)
  {
    m_owningProjectID = owningProjectID;
  }

  void setOwningViewID(int owningViewID)
  {
    m_owningViewID = owningViewID;
  }

  void setBuildLabel(boolean isWorkflowBoundary)
  {
    getNewData().setBuildLabel(isWorkflowBoundary);
  }

  void setRevisionLabel(boolean isRevisionLabel)
  {
    getNewData().setRevisionLabel(isRevisionLabel);
  }

  // Methods: internal methods
  void readGuts(Command infoCmd) throws IOException
  {
    getData().readGuts(infoCmd);
  }

  void writeGuts(Command infoCmd) throws IOException
  {
    getData().writeGuts(infoCmd);
  }

  /**
   * Pending edits in m_newData take precedence over the cached object until update() clears them.
   */
  private Label_Data getData()
  {
    return (m_newData == null) ? (Label_Data)getCachedObject() : m_newData;
  }

  private Label_Data getNewData()
  {
    // Copy on first write, so the cached data stays untouched until the edit is committed.
    if (m_newData == null)
      m_newData = (Label_Data)getData().copy();

    return m_newData;
  }

  private LabelMethods getLabelMethods()
  {
    if (m_labelMethods == null)
      m_labelMethods = new LabelMethods(m_view);
    return m_labelMethods;
  }

  // Constructors
  Label(View view, Label_Data data)
  {
    super(data);
    m_view = view;
    setOwningProjectID(view.getProject().getID());
    setOwningViewID(view.getID());
  }

  Label(View view, String name, String description, OLEDate time, boolean isBuildLabel, boolean revision)
  {
    this(view, new Label_Data());
    setName(name);
    setDescription(description);
    setTime(time);
    setBuildLabel(isBuildLabel);
    setRevisionLabel(revision);
    return;
  }

  public Label(View view, String name, String description, OLEDate time, boolean isBuildLabel)
  {
    this(view, name, description, time, isBuildLabel, false);
  }

  public Label(View view, String name, String description, boolean isBuildLabel)
  {
    this(view, name, description, new OLEDate(0.0), isBuildLabel);
  }

  /**
   * Create a new revision Label instance with the specified values.
   */
  public Label(View view, String name, String description)
  {
    // Passes true for the revision flag, so this constructor always makes a revision label.
    this(view, name, description, new OLEDate(0.0), false, true);
  }

  /**
   * Create a new Label instance with the specified values and label type copied from the specified template Label.
   *
   * @param view  The view into which this Label will be added.
   * @param name        The name of this label.
   * @param description The description of this label.
   * @param cloneLabel  The template label from which relevant attributes will be copied.
   */
  public Label(View view, String name, String description, Label cloneLabel)
  {
    this(view, name, description, new OLEDate(0.0), cloneLabel.isBuildLabel(), cloneLabel.isRevisionLabel());
    // The check follows this(...), because Java requires that call first.
    view.getServer().getSupportedFeatures().verifyHasLabelCopy();
    m_cloneID = cloneLabel.getID();
  }

  Label(View view)
  {
    this(view, new Label_Data());
  }

  // Fields
  private View          m_view;
  private int           m_owningProjectID;
  private int           m_owningViewID;
  private int           m_cloneID;
  private LabelMethods  m_labelMethods;
  private Label_Data    m_newData;

  {
    m_view            = null;
    m_owningProjectID = -1;
    m_owningViewID    = -1;
    m_cloneID         = -1;
    m_labelMethods    = null;
    m_newData         = null;
  }
}
