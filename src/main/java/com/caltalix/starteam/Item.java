package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.NetMonitor;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.starteam.vts.pickle.ItemConfig;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An Item is a versioned object in a StarTeam repository, such as a file or
 * change request. The type of an item is determined when it is created, and it
 * can not be changed.
 * 
 * <p>
 * <b>Model Data Overview</b>
 * </p>
 * 
 * <p>
 * An Item belongs to exactly one server and one <code>View</code>. If an
 * Item was obtained from, or belongs to, a Folder then the folder is accessible
 * with the Item.getParentFolder() method.
 * </p>
 * 
 * @see Type
 * @see ItemRevision
 */

public class Item extends com.caltalix.starteam.SimpleTypedResource implements
        com.caltalix.starteam.ISecurableObject
{
    /**
     * A cached empty string.
     */
    private static final String EMPTY_STRING = "";

    /**
     * The lock operation flag.
     * 
     * <ul>
     * <li><code>UNLOCKED</code></li>
     * <li><code>EXCLUSIVE</code></li>
     * <li><code>NONEXCLUSIVE</code></li>
     * <li><code>UNCHANGED</code></li>
     * <li><code>BREAK_FLAG</code></li>
     * </ul>
     * 
     * @see #putLock
     */
    public interface LockType
    {
        /**
         * Do not allow any locks.
         * 
         * @see #putLock
         */
        public static final int UNLOCKED = 0;
        /**
         * Use exclusive locking.
         * 
         * @see #putLock
         */
        public static final int EXCLUSIVE = 1;
        /**
         * Use non-exclusive locking.
         * 
         * @see #putLock
         */
        public static final int NONEXCLUSIVE = 2;
        /**
         * Take no action with the lock.
         * 
         * @see #putLock
         */
        public static final int UNCHANGED = 3;
        /**
         * Steal a lock owned by another user.
         * 
         * @see #putLock
         */
        public static final int BREAK_FLAG = 16;
    }

    /**
     * Gets the snapshot time stored with the cached item data.
     */
    OLEDate getSnapshotTime()
    {
        return ((Item_Data) getCachedObject()).getSnapshotTime();
    }

    /**
     * Sets the snapshot time stored with the cached item data.
     */
    void setSnapshotTime(OLEDate date)
    {
        ((Item_Data) getCachedObject()).setSnapshotTime(date);
    }

    public void getAttachment(int attachmentID, OutputStream os)
            throws IOException
    {
        // The class ID is looked up from the type name on this item's server.
        CmdGetAttachment cga = new CmdGetAttachment(attachmentID, os);
        cga.execute(getServer().useConnection(),
                getServer().getSession().getID(), 0,
                getServer().getClassID(getType().getName()));
    }

    public int createAttachment(String attachmentName, InputStream is)
            throws IOException
    {
        CmdCreateAttachment cca = new CmdCreateAttachment(attachmentName, is);
        cca.execute(getServer().useConnection(),
                getServer().getSession().getID(), 0,
                getServer().getClassID(getType().getName()));
        return cca.getAttachmentID();
    }

    /**
     * Gets the file attachment for this <code>Item</code> with the specified
     * attachment ID, and writes the data to the specified <code>File</code>.
     * 
     * @param attachmentID
     *            The ID of the attachment to get.
     * @param file
     *            The destination <code>File</code> for the attachment.
     * @throws IOException
     *             If the file cannot be written.
     */
    public void getAttachmentToFile(int attachmentID, java.io.File file)
            throws IOException
    {
        // The buffered stream is closed in the finally block even if the download fails. Closing
        // it also flushes the buffered data to the file.
        OutputStream os = new FileOutputStream(file);
        os = new BufferedOutputStream(os);
        // We need the finally clause to make sure the stream is closed.
        try
        {
            getAttachment(attachmentID, os);
        }
        finally
        {
            os.close();
        }
    }

    /**
     * Creates a new file attachment on this <code>Item</code> with the
     * specified name, and reads the data from the specified <code>File</code>.
     * 
     * @param attachmentName
     *            The name of the attachment to create.
     * @param file
     *            The source <code>File</code> for the attachment.
     * @return the ID of the newly created attachment, or -1 if creating it
     *         failed
     * @throws IOException
     *             If the file cannot be opened for read.
     */
    public int createAttachmentFromFile(String attachmentName, java.io.File file)
            throws IOException
    {
        // The input stream is closed whether or not the upload completes.
        InputStream is = new FileInputStream(file);
        is = new BufferedInputStream(is);
        int id = -1;
        // We need the finally clause to make sure the stream is closed.
        try
        {
            id = createAttachment(attachmentName, is);
        }
        finally
        {
            is.close();
            return id;
        }
    }

    /**
     * Gets the IDs of the file attachments on this item.
     */
    public int[] getAttachmentIDs()
    {
        return getIntArray(getPropertyNames().ATTACHMENT_COUNT,
                getPropertyNames().ATTACHMENT_IDS);
    }

    /**
     * Gets the names of the file attachments on this item.
     */
    public String[] getAttachmentNames()
    {
        return getStringArray(getPropertyNames().ATTACHMENT_COUNT,
                getPropertyNames().ATTACHMENT_NAMES, "\n", false);
    }

    /**
     * Appends the attached file name and ID to the Item object in cache.
     */
    public void addAttachment(String attachmentName, int newAttachmentID)
    {
        // Names are stored as one newline-joined string and split on "\n" by getAttachmentNames.
        // An embedded newline would break the list into extra names, so it is rejected.
        if (attachmentName.indexOf("\n") != -1)
        {
            throw new IllegalArgumentException(Res.getString(ResIDs.ATTACHMENT_NAME_CONTAIN_NEWLINE));
        }
        // The ID is appended before the name, and both are updated in the local cache only.
        addToIntArray(getPropertyNames().ATTACHMENT_COUNT,
                getPropertyNames().ATTACHMENT_IDS, newAttachmentID);
        String oldList = (String) get(getPropertyNames().ATTACHMENT_NAMES);
        if (oldList == null)
        {
            oldList = "";
        }
        String newAttachmentList;
        // An empty or missing list takes the name alone, so no leading newline is written.
        if (oldList.length() == 0)
        {
            newAttachmentList = attachmentName;
        } else
            newAttachmentList = oldList + "\n" + attachmentName;
        setCachedValue(getPropertyNames().ATTACHMENT_NAMES, newAttachmentList);
    }

    /**
     * Removes the attachment with the given ID from the cached attachment
     * lists.
     * 
     * @param attachmentID
     */
    public void removeAttachment(int attachmentID)
    {
        // index number that wil be deleted.
        int attachmentIndexToDelete = -1;
        // Attachment IDs and names are parallel lists, so the position of the ID selects the name
        // to drop. Only the first matching ID is used. An unknown ID is rejected before any cached
        // data changes.
        int[] attachmentIDs = getAttachmentIDs();
        int newNum = 0;
        for (int i = 0; i < attachmentIDs.length; i++)
        {
            if (attachmentIDs[i] == attachmentID)
            {
                attachmentIndexToDelete = i;
                break;
            }
        }
        // did not find the matching attachment id
        if (attachmentIndexToDelete == -1)
        {
            throw new IllegalArgumentException(Res.getString(ResIDs.ATTACHMENT_ID_MISSING));
        }

        // fetch the current list of attachment names
        String names = "";
        String[] attachmentList = getAttachmentNames();
        // Chk for OutOf Bounds
        if (attachmentIndexToDelete >= attachmentList.length)
        {
            Assert.internalError("Item.removeAttachment()");
        }
        for (int i = 0; i < attachmentList.length; i++)
        {
            // skip the attchment name that needs to be deleted.
            if (i == attachmentIndexToDelete)
            {
                continue;
            } else
            {
                // Rebuilds the newline-joined name list without the removed entry. For example,
                // "a\nb\nc" with index 1 removed gives "a\nc". Removing the only name gives "".
                if (newNum++ == 0)
                {
                    names = attachmentList[i];
                } else
                {
                    names += "\n" + attachmentList[i];
                }
            }
        }
        removeFromIntArray(getPropertyNames().ATTACHMENT_COUNT,
                getPropertyNames().ATTACHMENT_IDS, attachmentID);
        setCachedValue(getPropertyNames().ATTACHMENT_NAMES, names);
    }

    /**
     * Gets the value of a named property as an integer.
     * 
     * @param propertyName
     *            The name of the property whose value is to be returned.
     * @return The value of the named property.
     * @exception NoSuchPropertyException
     *                The named property does not exist.
     * @exception ClassCastException
     *                The named property exists, but its value cannot be
     *                returned as an integer.
     * @see #getInt(int)
     * @see Item#getInt(int)
     */
    public int getInt(String propertyName) throws NoSuchPropertyException,
            ClassCastException
    {
        return super.getInt(propertyName);
    }

    /**
     * Gets the value of a named property as a string.
     * 
     * @param propertyName
     *            The name of the property whose value is to be returned.
     * @return The value of the named property.
     * @exception NoSuchPropertyException
     *                The named property does not exist.
     * @exception ClassCastException
     *                The named property exists, but its value cannot be
     *                returned as a string.
     * @see #getString(int)
     * @see Item#getString(int)
     */
    public String getString(String propertyName) throws NoSuchPropertyException,
            ClassCastException
    {
        return super.getString(propertyName);
    }

    /**
     * Gets the value of a named property as a date.
     * 
     * @param propertyName
     *            The name of the property whose value is to be returned.
     * @return The value of the named property.
     * @exception NoSuchPropertyException
     *                The named property does not exist.
     * @exception ClassCastException
     *                The named property exists, but its value cannot be
     *                returned as a date.
     * @see #getOLEDate(int)
     * @see Item#getOLEDate(int)
     */
    public OLEDate getOLEDate(String propertyName)
            throws NoSuchPropertyException, ClassCastException
    {
        return super.getOLEDate(propertyName);
    }

    /**
     * Gets the value of a named property as a double precision floating point
     * number.
     * 
     * @param propertyName
     *            The name of the property whose value is to be returned.
     * @return The value of the named property.
     * @exception NoSuchPropertyException
     *                The named property does not exist.
     * @exception ClassCastException
     *                The named property exists, but its value cannot be
     *                returned as a double precision floating point number.
     * @see #getDouble(int)
     * @see Item#getDouble(int)
     */
    public double getDouble(String propertyName) throws NoSuchPropertyException,
            ClassCastException
    {
        return super.getDouble(propertyName);
    }

    /**
     * Gets the value of a named property as an array of bytes.
     * 
     * @param propertyName
     *            The name of the property whose value is to be returned.
     * @return The value of the named property.
     * @exception NoSuchPropertyException
     *                The named property does not exist.
     * @exception ClassCastException
     *                The named property exists, but its value cannot be
     *                returned as an array of bytes.
     * @see #getByteArray(int)
     * @see Item#getByteArray(int)
     */
    public byte[] getByteArray(String propertyName)
            throws NoSuchPropertyException, ClassCastException
    {
        return super.getByteArray(propertyName);
    }

    /**
     * Gets the value of a named property as an array of integer.
     * 
     * @param propertyName
     *            The name of the property whose value is to be returned.
     * @return The value of the named property.
     * @exception NoSuchPropertyException
     *                The named property does not exist.
     * @exception ClassCastException
     *                The named property exists, but its value cannot be
     *                returned as an array of integer.
     * @see #getIntArray(int)
     * @see Item#getIntArray(int)
     */
    public int[] getIntArray(String propertyName) throws NoSuchPropertyException,
            ClassCastException
    {
        return super.getIntArray(propertyName);
    }

    /**
     * Gets the object containing StarTeam property names.
     * 
     * @return The object containing StarTeam property names.
     */
    public PropertyNames getPropertyNames()
    {
        return super.getPropertyNames();
    }

    /**
     * Gets the object containing StarTeam type names.
     * 
     * @return The object containing StarTeam type names.
     */
    public TypeNames getTypeNames()
    {
        return super.getTypeNames();
    }

    /**
     * Returns a list of the valid enumerated values for the named property, if
     * any. If a list of valid values does not exist for the named property the
     * <code>NoSuchPropertyException</code> will be thrown. If no list of valid
     * values exists for the named property a array of length zero will be
     * returned.
     * 
     * @param propertyName
     *            The name of the property for which to return valid values.
     * @return An array of possible values for the named property.
     * @exception NoSuchPropertyException
     *                The property name could not be found in this type
     */
    public int[] getPossibleValues(String propertyName)
    {
        return super.getPossibleValues(propertyName);
    }

    /**
     * Returns a display name for an enumerated property.
     * 
     * @param propertyName
     *            The name of the property for which to return the display name.
     * @param numericValue
     *            The numeric ID of the constant for which to return the display
     *            name.
     * @return A string representing the display name for the enumerated value.
     * @exception ValueNotFoundException
     *                If <code>numericValue</code> is not defined in the
     *                property's enumeration, or if this is not an enumerated
     *                property.
     */
    public String getEnumDisplayName(String propertyName, int numericValue)
    {
        return super.getEnumDisplayName(propertyName, numericValue);
    }

    /**
     * Creates a new item.
     * 
     * @param typeName
     *            The name of the type for which an <code>Item</code> is to be
     *            created. <code>typeName</code> must refer to a type whose
     *            model is <code>Model.ITEM</code>.
     * @param folder
     *            The <code>Folder</code> needed for relocation.
     * @return The newly created <code>Item</code>.
     */
    public static Item createItem(String typeName, Folder folder)
    {
        // The folder must be non-null, because it supplies the server, the view and the new item's
        // parent.
        if (folder == null)
        {
            Assert.nullArgument("Folder");
        }

        Item newItem = folder.getServer().newItem(
                folder.getServer().typeForName(typeName), folder.getView());
        newItem.setParentFolder(folder);
        return newItem;
    }

    /**
     * Creates a copy of an item.
     * 
     * @return The newly created <code>Item</code>.
     */
    public Item copy()
    {
        // A ServerException from populate() is ignored. The copy is then made from whatever data
        // is already cached.
        try
        {
            populate();
        } catch (ServerException e)
        {
        }

        Item newItem = createItem(getType().getName(), m_parentFolder);
        copyInto(newItem);
        return newItem;
    }

    /**
     * Copies private member data to another <code>Item</code>. This does not
     * use populate().
     * 
     * @see #copy
     * @param newItem
     *            The <code>Item</code> to receive the data.
     */
    protected void copyInto(Item newItem)
    {
        super.copyInto(newItem);
        newItem.m_VMID = m_VMID;
        newItem.m_bIsNew = m_bIsNew;
        newItem.m_disembodied = m_disembodied;
        // The dirty flags are cloned so that later edits on either item do not mark the other one
        // dirty.
        newItem.m_dirtyProperties = (BitSet) m_dirtyProperties.clone();
    }

    /**
     * Determines whether this item is equal to another. This is different from
     * equals, which only compares by item ID.
     * 
     * @param item
     *            The <code>Item</code> to compare against.
     * @return True if the items are equal, false otherwise.
     */
    public boolean isEqualTo(Item item)
    {
        // Every field except cached property data is compared first. Both items must either have a
        // parent folder or lack one, and if both have one, the folder item IDs must match.
        if (item == null)
            return false;
        if (item.m_VMID != m_VMID)
            return false;

        if (item.m_view.getID() != m_view.getID())
            return false;
        if (item.m_bIsNew != m_bIsNew)
            return false;
        if (item.m_disembodied != m_disembodied)
            return false;
        if ((item.m_parentFolder == null) != (m_parentFolder == null))
            return false;

        if (m_parentFolder != null)
        {
            if (item.m_parentFolder.getItemID() != m_parentFolder.getItemID())
                return false;
        }

        // Both items are populated before the superclass compares their property data, so values
        // not yet fetched are included.
        populate();
        item.populate();

        // At this point, we know all members are equal except the cached
        // property data, which the superclass compares.
        return super.isEqualTo(item);
    }

    /**
     * Cache internal values in the Item.
     * 
     * @param prop
     *            The property to correlate the value with.
     * @param value
     *            The value to cache.
     */
    protected void initializeCachedProperty(Property prop, Object value)
    {
        initializeReplicaValue(prop, value);
    }

    /**
     * Gets the ID used to identify this <code>TypedResource</code> as the
     * referencing resource.
     * 
     * @return The reference ID of this resource.
     */
    protected int getRefID()
    {
        return getItemID();
    }

    /**
     * Gets a populated cached object, creating it if necessary.
     * 
     * @return The cached object.
     */
    Cacheable getCachedObject()
    {
        // The item data is created on first access, so this method does not return null.
        Cacheable obj = super.getCachedObject();
        if (obj == null)
        {
            obj = new Item_Data(getItemID(), getType().getData());
            setCachedObject(obj);
        }
        return obj;
    }

    /**
     * Sets the parent folder.
     * 
     * @param parent
     *            The <code>Folder</code> to be set as the parent.
     */
    void setParentFolder(Folder parent)
    {
        m_parentFolder = parent;
    }

    public Folder getParentFolder()
    {
        verifyNotDisembodied();

        // The parent folder is fetched from the server once and cached. Disembodied items throw
        // instead.
        if (m_parentFolder == null)
            m_parentFolder = getServer().getParentFolder(this);
        return m_parentFolder;
    }

    // For determining the parentage of items that are initially
    // not embodied in a folder (as happens in history lookups).
    Folder getParentFolderWithoutRetrieval()
    {
        // Never triggers a server lookup, so this may return null.
        return m_parentFolder;
    }

    /**
     * Moves this item to another folder. Provide a <code>Folder</code>
     * instance for the target folder. The item will be moved from its current
     * location to the specified folder.
     * 
     * @param target
     *            <code>Folder</code> representing the target folder.
     */
    public void move(Folder target)
    {
        verifyNotDisembodied();
        // Move from source to target directly through the Server
        Vector v = new Vector();
        v.addElement(this);
        // The connection and sessions come from the target's server, but the class ID comes from
        // this item's current server.
        CmdMoveItems cmd = new CmdMoveItems(v, target);
        cmd.execute(target.getServer().useConnection(), target.getServer()
                .getSession().getID(), target.getServer()
                .getViewSession(target.getView()).getID(), getServer()
                .getClassID(getType().getName()));

        // Relocate in our model (remove from folder, add to other folder)
        getParentFolder().removeItem(this);
        setParentFolder(target); // be able to handle the move when we relocate
        relocate(target.getServer(), target.getView());
        target.addItem(this);
    }

    /**
     * Removes the item from both the client and the server.
     */
    public void remove()
    {
        Item victim = this;

        // Phase 1, on server: delete the item
        Vector v = new Vector();
        v.addElement(victim);
        getServer().deleteItems(v);

        // Phase 2, on client: remove it from the parent folder
        if (!isDisembodied())
            getParentFolder().removeItem(victim);
    }

    public ItemReference[] getReferences()
    {
        verifyNotDisembodied();

        Server s = getServer();
        CmdGetItemReferences getItemReferences = new CmdGetItemReferences(
                s.typeForName(getTypeNames().ITEM_REFERENCE), getItemID(),
                getObjectID(), getRevisionNumber());

        getItemReferences.execute(s.useConnection(), s.getSession().getID(),
                s.getViewSession(getView()).getID(),
                s.getComponentID(ServerComponentInfo.PROJECT));

        Vector v = getItemReferences.getReferences();
        ItemReference[] results = new ItemReference[v.size()];
        v.copyInto(results);
        return results;
    }

    public ItemReference getReference(ViewConfiguration target)
    {
        verifyNotDisembodied();

        Server s = getServer();
        CmdGetItemReference getItemReference = new CmdGetItemReference(
                s.typeForName(getTypeNames().ITEM_REFERENCE), getItemID(),
                target);
        getItemReference.execute(s.useConnection(), s.getSession().getID(),
                s.getViewSession(getView()).getID(),
                s.getComponentID(ServerComponentInfo.PROJECT));

        return getItemReference.getItemReference();
    }

    public ItemRevision[] getItemRevisions()
    {
        verifyNotDisembodied();
        return CmdGetItemRevisions.getItemRevisions(this);
    }

    /**
     * Initialize the new <code>Item</code>.
     * 
     * @param typeName
     *            The name of the type for each of the <code>Item</code>'s
     *            properties.
     * @param view
     *            The <code>View</code> from which to initialize.
     * @param server
     *            The <code>Server</code> from which to initialize.
     */
    private void initialize(String typeName, View view, Server server)
    {
        initialize(server.typeForName(typeName), view, server);
    }

    /**
     * Initialize the new <code>Item</code>.
     * 
     * @param type
     *            The type of each of the <code>Item</code>'s properties.
     * @param view
     *            The <code>View</code> from which to initialize.
     * @param server
     *            The <code>Server</code> from which to initialize.
     */
    private void initialize(Type type, View view, Server server)
    {
        // An unsupported type fails before any state is set.
        if (!server.isTypeSupported(type.getName()))
        {
            throw new TypeNotFoundException(type.getName(), server);
        }
        // Use negative VMID to indicate new items (i.e. not VMID'd on server)
        setItemID(-1);
        setServer(server);
        setView(view);
        // markClean sizes the dirty-flag set by the type's cacheable property count, so this must
        // run after the type is known.
        markClean();
    }

    /**
     * Prepares the item for relocation to the given server and view.
     */
    void relocate(Server server, View view)
    {
        setServer(server);
        setView(view);
    }

    /**
     * Gets the internal Version-Manager ID (VMID) of this <code>Item</code>.
     * 
     * @return The VMID of this <code>Item</code>.
     */
    public int getItemID()
    {
        return m_VMID;
    }

    /**
     * Sets the VMID of this <code>Item</code> and of its cached data. Any ID
     * other than -1 marks the item as no longer new.
     * 
     * @param ID
     *            The Version Manager ID for this <code>Item</code>
     */
    void setItemID(int ID)
    {
        // -1 is the unsaved marker. It leaves the new flag as it is, while any other ID marks the
        // item as saved.
        if (ID != -1)
            setNew(false);
        m_VMID = ID;
        ((Item_Data) getCachedObject()).setItemID(ID);
    }

    /**
     * Gets the object ID of this <code>Item</code>.
     * 
     * @return The object ID of this <code>Item</code>.
     */
    public int getObjectID()
    {
        return ((Integer) getCachedValue(getPropertyNames().OBJECT_ID))
                .intValue();
    }

    /**
     * Tells whether this item is branchable.
     * 
     * @return true if this item is branchable, false otherwise.
     */
    public boolean isBranchable()
    {
        // An item is branchable exactly when its type defines ROOT_OBJECT_ID.
        return getType().hasPropertyForName(getPropertyNames().ROOT_OBJECT_ID);
    }

    /**
     * Gets the root object ID of this <code>Item</code>.
     * 
     * @return The root object ID of this <code>Item</code>.
     */
    public int getRootObjectID()
    {
        // For a non-branchable item, the object ID is the root object ID.
        if (!isBranchable())
            return getObjectID();
        return ((Integer) getCachedValue(getPropertyNames().ROOT_OBJECT_ID))
                .intValue();
    }

    /**
     * Gets the revision number of this <code>Item</code>.
     * 
     * @return The revision number of this <code>Item</code>.
     */
    public int getRevisionNumber()
    {
        return ((Integer) getCachedValue(getPropertyNames().REVISION_NUMBER))
                .intValue();
    }

    /**
     * Gets the revision number of the parent of this <code>Item</code>.
     * 
     * @return The revision number of the item's parent if the item is
     *         branchable, or 0 otherwise.
     */
    public int getParentRevision()
    {
        // Non-branchable items have no parent revision, so 0 is returned and view version
        // arithmetic still works.
        if (!isBranchable())
            return 0;
        return ((Integer) getCachedValue(getPropertyNames().PATH_REVISION))
                .intValue();
    }

    /**
     * Gets the lock ID of this <code>Item</code>.
     * 
     * @return The lock ID of this <code>Item</code>.
     */
    public int getLocker()
    {
        return ((Integer) getCachedValue(getPropertyNames().EXCLUSIVE_LOCKER))
                .intValue();
    }

    /**
     * Gets the comment of this <code>Item</code>.
     * 
     * @return The comment of this <code>Item</code>.
     */
    public String getComment()
    {
        return (String) getCachedValue(getPropertyNames().COMMENT);
    }

    public void setComment(String comment)
    {
        setCachedValue(getPropertyNames().COMMENT, comment);
    }

    /**
     * Gets the time when this <code>Item</code> was last changed.
     * 
     * @return The time when this <code>Item</code> was last changed in local
     *         time.
     */
    public OLEDate getModifiedTime()
    {
        return (OLEDate) getCachedValue(getPropertyNames().MODIFIED_TIME);
    }

    /**
     * Gets the ID of the user that last modified this <code>Item</code>.
     * 
     * @return The ID of the user that last modified this <code>Item</code>.
     */
    public int getModifiedBy()
    {
        return ((Integer) getCachedValue(getPropertyNames().MODIFIED_USER_ID))
                .intValue();
    }

    /**
     * Gets the time when this <code>Item</code> was created.
     * 
     * @return The time when this <code>Item</code> was created in local time.
     */
    public OLEDate getCreatedTime()
    {
        return (OLEDate) getCachedValue(getPropertyNames().CREATED_TIME);
    }

    /**
     * Gets the ID of the user that created this <code>Item</code>.
     * 
     * @return The ID of the user that created this <code>Item</code>.
     */
    public int getCreatedBy()
    {
        return ((Integer) getCachedValue(getPropertyNames().CREATED_USER_ID))
                .intValue();
    }

    /**
     * @return a dot-notation string representing the item branch point in the
     *         path.
     */
    public String getDotNotation()
    {
        return (String) getCachedValue(getPropertyNames().DOTNOTATION);
    }

    /**
     * Gets the view version of this item. This value is the parent revision
     * plus the revision number plus 1.
     * 
     * @see #getDotNotation()
     * @return This <code>Item</code>'s view version
     */
    public int getViewVersion()
    {
        // For example, a parent revision of 3 and a revision number of 4 give view version 8.
        // Non-branchable items have a parent revision of 0, so revision 4 gives 5.
        return getParentRevision() + getRevisionNumber() + 1;
    }

    /**
     * Returns the view version represented by a dot notation string.
     * 
     * @param dotNotation
     *            The dot-notation string to convert. This string is simply the
     *            result of a previously obtained dot-notation string.
     * @return An integer view version.
     */
    public static int getViewVersionFromDotNotation(String dotNotation)
    {
        int viewVersion = 0;
        StringTokenizer tokenizer = new StringTokenizer(dotNotation, ".");
        while (tokenizer.hasMoreTokens())
        {
            // With our dot notation, we always know the each component
            // represents the parent view version
            tokenizer.nextToken();
            // The next component is always the derivation revision
            viewVersion += 1 + Integer.parseInt(tokenizer.nextToken());
        }
        return viewVersion;
    }

    /**
     * Gets the branch point revision represented by a dot notation string.
     * 
     * @param dotNotation
     *            The dot-notation string to convert. This string is simply the
     *            result of a previously obtained dot-notation string.
     * @return An integer revision number.
     */
    public static int getBranchRevisionFromDotNotation(String dotNotation)
    {
        int lastDot = dotNotation.lastIndexOf(".");
        int length = dotNotation.length();
        if (lastDot == -1 || lastDot == length - 1)
        {
            throw new IllegalArgumentException(ResIDs.INVALID_DOT_NOTATION);
        }
        return Integer.parseInt(dotNotation.substring(lastDot + 1));
    }

    /**
     * Gets the server for this <code>Item</code>.
     * 
     * @return the server for this <code>Item</code>.
     */
    public Server getServer()
    {
        return m_server;
    }

    /**
     * Sets the server for this <code>Item</code>.
     * 
     * @param server
     *            The <code>Server</code>.
     */
    protected void setServer(Server server)
    {
        m_server = server;
    }

    /**
     * Gets the view for this <code>Item</code>.
     * 
     * @return The view for this <code>Item</code>.
     */
    public View getView()
    {
        return m_view;
    }

    /**
     * Sets the view for this <code>Item</code>.
     * 
     * @param view
     *            The <code>View</code>.
     */
    void setView(View view)
    {
        m_view = view;
    }

    /**
     * Sets an exclusive lock on this item.
     * 
     * @exception ServerException
     *                On failure to lock the item.
     */
    public void lock()
    {
        putLock(LockType.EXCLUSIVE, false);
    }

    /**
     * Removes any lock on this item.
     * 
     * @exception ServerException
     *                On failure to unlock the item.
     */
    public void unlock()
    {
        putLock(LockType.UNLOCKED, false);
    }

    /**
     * Performs current lock operation on this item.
     * 
     * @see LockType
     * @param lockType
     *            The <code>LockType</code>.
     * @param force
     *            Force lock if true, otherwise a non-forced lock attempt.
     * @exception ServerException
     *                On failure to lock or unlock the item.
     */
    public void putLock(int lockType, boolean force)
    {
        CmdLockItem getLocks = new CmdLockItem(getItemID(), lockType, force);
        getLocks.execute(getServer().useConnection(), getServer().getSession()
                .getID(), getServer().getViewSession(getView()).getID(),
                getType().getClassID());

        // The lock result is stored as replicated data rather than as a local edit, so it does not
        // make the item dirty. The non-exclusive lockers are stored as a comma-separated list of
        // user names.
        int exclusiveID = getLocks.getExclusiveID();
        initializeReplicaValue(getPropertyNames().EXCLUSIVE_LOCKER,
                new Integer(exclusiveID));
        initializeReplicaValue(getPropertyNames().NON_EXCLUSIVE_LOCKERS,
                getNonExclusiveLockers(getLocks.getNonExclusiveIDs()));
    }

    // Builds a comma-separated list of the names of the non-exclusive lockers
    private String getNonExclusiveLockers(int[] ids)
    {
        // A user ID that is not in the catalog causes a single catalog refresh before the lookup.
        // Names are joined with ", ", so two lockers named A and B give "A, B". An empty ID array
        // gives an empty string.
        Type userType = getServer().typeForName(getServer().getTypeNames().USER);
        Catalog catalog = userType.getCatalog();
        String str = EMPTY_STRING;
        for (int i = 0; i < ids.length; i++)
        {
            int id = ids[i];
            if (catalog.getPrimaryDescriptor(id) == null)
                catalog.refresh();

            if (!str.equals(EMPTY_STRING))
            {
                str = new StringBuffer().append(str).append(", ").toString();
            }
            str = new StringBuffer().append(str).append(
                    catalog.getPrimaryDescriptor(id).toString()).toString();
        }
        return str;
    }

    /**
     * Gets the entire revision history of this <code>Item</code>.
     * 
     * @return The revision history of this <code>Item</code>.
     */
    public Item[] getHistory()
    {
        // Disembodied items have no folder cache, so their history is looked up through the view
        // instead of by a query.
        if (isDisembodied())
        {
            return getView().getHistoryForItemID(getItemID(), getType());
        }

        Query query = Query.newQueryVersionsOf(this);
        Vector result = getServer().getItems(query);
        Item[] history = new Item[result.size()];
        result.copyInto(history);
        return history;
    }

    /**
     * Does the work for retrieving item history via one of the overloaded
     * getFromHistoryByXXXX() methods.
     */
    private Item getFromHistory(ItemConfig config, String[] userBranchesToSkip)
    {
        Item result = null;
        Server s = getServer();

        // Create a new item object that keeps the item ID of this item
        Item newItem = s.newItem(getType(), getView());
        newItem.setItemID(getItemID());
        newItem.setParentFolder(getParentFolder());
        CommandMacro imc = new CmdGetItemFromHistory(newItem, userBranchesToSkip,
                config);
        try
        {
            imc.execute(s.useConnection(), s.getSession().getID(), s
                    .getViewSession(getView()).getID(), s.getClassID(getType()
                    .getName()));
            result = newItem;
        } catch (ServerException e)
        {
        }

        return result;
    }

    public Item getFromHistoryByVersion(int viewVersion)
    {
        synchronized (this)
        {
            // This is a linear scan of the full history. It returns the first revision whose view
            // version matches, or null if none does.
            Item historyItem = null;
            Item[] itemHistory = getHistory();

            for (int i = 0; i < itemHistory.length; i++)
            {
                Item item = itemHistory[i];
                if (item.getViewVersion() == viewVersion)
                {
                    historyItem = item;
                    break;
                }
            }
            return historyItem;
        }
    }

    public Item getFromHistoryByLabelID(int labelByID)
    {
        ItemConfig config = new ItemConfig();
        config.setLabel(labelByID);
        return getFromHistory(config, null);
    }

    public Item getFromHistoryByDate(OLEDate historyDate)
    {
        ItemConfig config = new ItemConfig();
        config.setTime(historyDate.getDoubleValue());
        return getFromHistory(config, null);
    }

    /**
     * Method to get a list of Labels that are attached to this item.
     */

    public Label[] getAttachedLabels()
    {
        verifyNotDisembodied();
        Label[] atts = null;

        synchronized (this)
        {
            atts = new LabelMethods(getView()).getLabelsOld(this.getItemID(),
                    true, true, false);
        }

        return atts;
    }

    /**
     * Method to get a list of Labels that are attached to this item without
     * regard to whether the label is a promotion label or not.
     * 
     */
    public Label[] getAllLabels()
    {
        verifyNotDisembodied();
        Label[] atts = null;

        synchronized (this)
        {
            atts = new LabelMethods(getView()).getLabelsOld(this.getItemID(),
                    true, true, true);
        }
        return atts;
    }

    /**
     * This method overrides the default equals in Object. This is needed to
     * ensure reliability when placing this item in collections.
     */
    public boolean equals(Object other)
    {
        // Equality and hashCode use only the item ID. All unsaved items carry -1, so they compare
        // equal and share a hash code. The hash code also changes once setItemID assigns a real
        // ID.
        boolean result = false;

        if (other != null && other instanceof Item)
        {
            // The ITEM IDs (not object ids) must be the same for equality.
            result = getItemID() == ((Item) other).getItemID();
        }

        return result;
    }

    /**
     * This method overrides the default hashCode in Object. This is needed to
     * ensure reliability when placing this item in collections that require
     * this.
     */
    public int hashCode()
    {
        return getItemID();
    }

    /**
     * Returns a string containing all information required for identifying an
     * item. Currently it is just the item ID (VM ID), not its name. That's
     * because the name could change, and the ID won't, i.e. it serves as a
     * unique identifier.
     */
    public String toString()
    {
        return String.valueOf(getItemID());
    }

    /**
     * Updates this item on the server if it has changed.
     */
    public void update()
    {
        // this function might be called on items that are disembodied and
        // haven't been
        // populated so return if nothing is dirty.

        boolean wasNew = isNew();
        if (wasNew)
            verifyNotDisembodied();

        if (!isDirty())
        {
            return;
        }

        // The cached object is flagged dirty before the put so that the save carries this item's
        // data.
        getCachedObject().setDirty(true);
        Vector v = new Vector();
        v.addElement(this);
        getServer().putItems(v);

        if (wasNew)
        {
            getParentFolder().addItem(this);
        }
        // Local edits and dirty flags are reset only after putItems returns. If the save throws,
        // they remain for a retry.
        markClean();
        // On servers where status is not client-managed, the cached data is dropped so the next
        // read fetches values the server may have changed.
        if (!SystemRevisionNumbers.isClientManagedStatus(getServer()
                .getRevisionLevel()))
            setCachedObject(null);
    }

    /**
     * Returns a string containing the status of the internal item data. This
     * is used for debug purposes only.
     */
    public String toDebugString()
    {
        StringBuffer buf = new StringBuffer(200);
        String newLine = System.getProperty("line.separator");
        buf.append(getType());
        buf.append(new StringBuffer(" item").append(newLine).toString());
        Property[] props = getType().getProperties();
        for (int i = 0; i < props.length; i++)
        {
            String propertyName = props[i].getName();
            buf.append(propertyName);
            buf.append(": ");
            int index = indexForName(propertyName);
            // hasValue guards the read so that printing does not trigger a server fetch for
            // uncached values.
            if (hasValue(index))
            {
                buf.append(get(propertyName));
            } else
            {
                buf.append("[not cached]");
            }

            buf.append(newLine);
        }
        return buf.toString();
    }

    public boolean hasPermission(int permission)
    {
        verifyNotDisembodied();
        return SecurityAccess.itemAccessTest(getServer(), getView(),
                getItemID(), permission);
    }

    public AclEntry[] getACL()
    {
        verifyNotDisembodied();
        return SecurityAccess.getItemACL(getServer(), getView(), getItemID());
    }

    public void setACL(AclEntry[] acl)
    {
        verifyNotDisembodied();
        SecurityAccess.setItemACL(getServer(), getView(), getItemID(), acl);
    }

    /**
     * Returns the display value of the given property for this item.
     */
    public String getDisplayValue(Property p)
    {
        return p.getDisplayValue(getByProperty(p));
    }

    /**
     * Returns recently modified flag.
     */
    public int getReadStatus()
    {
        // At revision level 72 and above, read status is per user: the item is unread when the
        // current user's ID is in the list. Below that level, the stored property is returned as
        // it is.
        if (getServer().getRevisionLevel() >= 72)
        {
            int ids[] = (int[]) get(getPropertyNames().READ_STATUS_USER_LIST);
            int userID = getServer().getSession().getUserID();

            for (int i = 0; i < ids.length; i++)
            {
                if (ids[i] == userID)
                {
                    return getServer().getPropertyEnums().READ_STATUS_UNREAD;
                }
            }
            return getServer().getPropertyEnums().READ_STATUS_READ;
        } else
            return getInt(getPropertyNames().READ_STATUS);
    }

    public void modifyReadStatusForUser(boolean isUnread)
    {
        int id = getItemID();
        CmdListSetRead macro = new CmdListSetRead(id, isUnread);
        macro.execute(getServer().useConnection(), getServer().getSession()
                .getID(), getServer().getViewSession(getView()).getID(),
                getType().getClassID());
    }

    /**
     * Returns a list of the valid enumerated values for this property, if any.
     * If a list of valid values does not exist for this property the
     * <code>NoSuchPropertyException</code> will be thrown. If no list of
     * valid values exists for this property a array of length zero will be
     * returned.
     */
    public int[] getPossibleReadStatus()
    {
        return getPossibleValues(getPropertyNames().READ_STATUS);
    }

    public String getReadStatusDisplayName(int numericID)
    {
        return getEnumDisplayName(getPropertyNames().READ_STATUS, numericID);
    }

    /**
     * Gets bookmark flag.
     */
    public int getFlag()
    {
        // At revision level 72 and above, the bookmark is per user: the item is flagged when the
        // current user's ID is in the list. Below that level, the stored property is returned.
        if (getServer().getRevisionLevel() >= 72)
        {
            int ids[] = (int[]) get(getPropertyNames().FLAG_USER_LIST);
            int userID = getServer().getSession().getUserID();

            for (int i = 0; i < ids.length; i++)
            {
                if (ids[i] == userID)
                {
                    return getServer().getPropertyEnums().FLAG_YES;
                }
            }
            return getServer().getPropertyEnums().FLAG_NO;
        } else
            return getInt(getPropertyNames().FLAG);
    }

    public void modifyFlagForUser(boolean isBookmarked)
    {
        int id = getItemID();
        CmdSetBookmark macro = new CmdSetBookmark(id, isBookmarked);
        macro.execute(getServer().useConnection(), getServer().getSession()
                .getID(), getServer().getViewSession(getView()).getID(),
                getType().getClassID());
    }

    /**
     * Returns a list of the valid enumerated values for this property, if any.
     * If a list of valid values does not exist for this property the
     * <code>NoSuchPropertyException</code> will be thrown. If no list of
     * valid values exists for this property a array of length zero will be
     * returned.
     */
    public int[] getPossibleFlag()
    {
        return getPossibleValues(getPropertyNames().FLAG);
    }

    public String getFlagDisplayName(int numericID)
    {
        return getEnumDisplayName(getPropertyNames().FLAG, numericID);
    }

    public void discard()
    {
        // Disembodied items have no folder cache to clear. Local edits and dirty flags are dropped
        // in both cases.
        if (!isDisembodied())
        {
            getCache().discard(getItemID());
        }
        setCachedObject(null);
        markClean();
    };

    public void populate()
    {
        Vector items = new Vector();
        items.addElement(this);
        final String[] selectedPropertyNames = null;
        // Embodied items go through the folder's item cache. Disembodied ones are populated
        // straight from the server.
        if (!isDisembodied())
        {
            getCache().populate(getView(), items, selectedPropertyNames);
        } else
        {
            // Disembodied items are populated directly, without the cache
            getServer().populateValues(items, selectedPropertyNames);
        }
    }

    public boolean isRefreshRequired()
    {
        // A disembodied item always reports that a refresh is needed.
        if (!isDisembodied())
        {
            Vector items = new Vector();
            items.addElement(this);
            return (getCache().isRefreshRequired(items, (String[]) null));
        } else
            return true;
    }

    public void refresh()
    {
        if (isRefreshRequired())
        {
            if (!isDisembodied())
            {
                Vector items = new Vector();
                items.addElement(this);
                getCache().refresh(getView(), items, (String[]) null);
            } else
            {
                // For disembodied items, refreshing discards local edits and refetches all values.
                discard();
                populate();
            }
        }
    }

    /**
     * Returns the latest revision shared by the histories of this item and
     * the given item, or null if there is none.
     */
    public Item getCommonAncestor(Item other)
    {
        // Both items must have the same class ID. Only this item is checked for being branchable.
        if (getType().getClassID() != other.getType().getClassID())
        {
            throw new IllegalArgumentException(Res.getString(ResIDs.ITEMS_DIFFERENT_TYPES));
        }
        if (!isBranchable())
        {
            throw new IllegalArgumentException(Res.getString(ResIDs.ITEM_NOT_BRANCHABLE));
        }
        synchronized (this)
        {
            // Both histories run from the oldest revision to each item's own revision. The walk
            // keeps the last pair that matches, so the result is the newest shared revision. For
            // example, [r1, r2, r3] and [r1, r2, r4] give r2. If the oldest entries already
            // differ, the result is null.
            Vector myHistory = getTruncatedHistory(this);
            Vector otherHistory = getTruncatedHistory(other);
            Enumeration myEnum = myHistory.elements();
            Enumeration otherEnum = otherHistory.elements();
            Item ancestor = null;
            // Walk both histories from the oldest revision while they match
            while (myEnum.hasMoreElements() && otherEnum.hasMoreElements())
            {
                Item mine = (Item) myEnum.nextElement();
                if (!sameRevisions(mine, (Item) otherEnum.nextElement()))
                {
                    break;
                }
                ancestor = mine;
            }
            return ancestor;
        }
    }

    /**
     * Returns the history of the given item starting at its own revision,
     * ordered from the oldest revision to the newest.
     */
    private static Vector getTruncatedHistory(Item item)
    {
        // Entries before the first one matching the item's own revision are skipped, and the rest
        // are inserted at the front, which reverses them. For example, a history of [v5, v4, v3,
        // v2] for an item at v4 gives [v2, v3, v4]. If no entry matches, the result is empty.
        synchronized (item)
        {
            Item[] history = item.getHistory();
            Vector result = new Vector();
            boolean found = false;
            for (int i = 0; i < history.length; i++)
            {
                Item revision = history[i];
                if (!found && sameRevisions(item, revision))
                {
                    found = true;
                }
                if (found)
                {
                    result.insertElementAt(revision, 0);
                }
            }
            return result;
        }
    }

    /**
     * Two revisions match only when both the object ID and the view version are equal.
     */
    private static boolean sameRevisions(Item first, Item second)
    {
        return first.getObjectID() == second.getObjectID()
                && first.getViewVersion() == second.getViewVersion();
    }

    public String getNewRevisionComment()
    {
        return EMPTY_STRING;
    }

    /**
     * Returns an int defining the Lock Status this user has on this item. The
     * result will be one of 0 (Unlocked), 1 (Exclusive Lock), or 2
     * (Non-Exclusive Lock)
     * 
     * @return
     * @see LockType
     */
    public int getMyLock()
    {
        // The exclusive lock is matched by user ID. The non-exclusive lock is matched by searching
        // the current user's name in the comma-separated list built by getNonExclusiveLockers.
        int exclusiveLockID = getInt(getPropertyNames().EXCLUSIVE_LOCKER);
        int myID = getServer().getSession().getUserID();

        if (exclusiveLockID == myID)
        {
            return LockType.EXCLUSIVE;
        }

        String myName = getMyUserName(myID);
        String nonExclusiveLockers = getString(getPropertyNames().NON_EXCLUSIVE_LOCKERS);

        if ((", " + nonExclusiveLockers + ", ").indexOf(", " + myName + ", ") != -1)
        {
            return LockType.NONEXCLUSIVE;
        }

        return LockType.UNLOCKED;
    }

    private String getMyUserName(int id)
    {
        Type userType = getServer().typeForName(getServer().getTypeNames().USER);
        Catalog catalog = userType.getCatalog();
        // The catalog is refreshed once if the ID is unknown, then looked up again.
        if (catalog.getPrimaryDescriptor(id) == null)
            catalog.refresh();
        return catalog.getPrimaryDescriptor(id).toString();
    }

    /**
     * Unlike most commands here, this passes the project component ID rather than the item's class
     * ID.
     */
    private void executeCommand(CommandMacro cmd)
    {
        cmd.execute(getServer().useConnection(), getServer().getSession()
                .getID(), getServer().getViewSession(getView()).getID(),
                getServer().getComponentID(ServerComponentInfo.PROJECT));
    }

    /**
     * Returns the config information associates with this item. The config will
     * be a numeric indicator of the floating configuration or branch if the
     * item is configured for branching.
     */
    public ItemBehavior getBehavior()
    {
        verifyNotDisembodied();

        CmdGetItemBehavior getCmd = new CmdGetItemBehavior(getItemID());
        executeCommand(getCmd);
        return getCmd.getItemBehavior();
    }

    /**
     * Configures the item to always float to the latest version in the default
     * configuration. This method is only useful on an item that is configured
     * (see {@link #getBehavior()}).
     */
    public void setFloatingConfig()
    {
        verifyNotDisembodied();
        executeCommand(new CmdSetItemBehavior(getItemID(), null));
    }

    /**
     * Configures the item to use a specified configuration. This method is
     * only useful on an item that is configured (see {@link #getBehavior()}).
     * 
     * @param target
     *            The <code>ViewConfiguration</code> object specifying the
     *            view.
     */
    public void setFixedConfig(ViewConfiguration target)
    {
        verifyNotDisembodied();
        executeCommand(new CmdSetItemBehavior(getItemID(), target));
    }

    /**
     * Configures or reverts a non-branchable item to branch on change (see
     * {@link #getBehavior()}).
     * 
     * @param branchOnChange
     *            true to allow the item to branch on change, false to return to
     *            a floating non-branching configuration.
     */
    public void setBranchOnChange(boolean branchOnChange)
    {
        verifyNotDisembodied();
        executeCommand(new CmdSetItemBehavior(getItemID(), branchOnChange));
    }

    public void updateRevisionComment(String newComment)
    {
        // The comment must be non-null, and the item must already be saved; an item with ID -1 is
        // rejected.
        if (newComment == null)
        {
            Assert.nullArgument("String");
        }

        int itemID = getItemID();
        if (itemID == -1)
        {
            throw new IllegalStateException(Res.getString(ResIDs.NEW_ITEM_UPDATE_REVISION_COMMENT));
        }

        int objectID = getObjectID();
        int revisionNumber = getRevisionNumber();
        CmdUpdateRevisionComment macro = new CmdUpdateRevisionComment(itemID, objectID,
                revisionNumber, newComment);
        macro.execute(getServer().useConnection(), getServer().getSession()
                .getID(), getServer().getViewSession(getView()).getID(),
                getServer().getClassID(getType().getName()));
        Property p = getType().propertyForName(getPropertyNames().COMMENT);

        // the old comment will be removed so when it is next fetched it will
        // get the new one.
        removeCachedServerCalculatedProperty(p);
    }

    /**
     * The property must be server-calculated and not locally dirty, otherwise an internal error is
     * reported. The value is removed from both the replica and the local edits, and the dirty flag
     * is cleared.
     */
    protected void removeCachedServerCalculatedProperty(Property p)
    {
        // test expectations
        if (!p.isServerCalculated())
        {
            Assert.internalError("Item.removeCachedServerCalculatedProperty(), !prop.isServerCalculated()");
        }
        int ix = p.getCacheIndex();
        if (isDirty(ix))
        {
            Assert.internalError("Item.removeCachedServerCalculatedProperty(), isDirty( index )");
        }
        discardCachedValue(ix);
        // The field is checked directly so that no empty new data is allocated just to remove from
        // it.
        if (m_newData != null)
            getNewData().remove(ix);
        setDirty(ix, false);
    }

    /**
     * Sets whether this item is disembodied from a folder.
     */
    void setDisembodied(boolean val)
    {
        m_disembodied = val;
    }

    /**
     * Clears the dirty flag of the 'Comment' property and returns its value
     * if it was dirty, otherwise an empty string.
     */
    protected String unsetDirtyComment()
    {
        // Returns the dirty comment and clears its dirty flag, so the comment is not sent as an
        // ordinary property change. A null comment becomes an empty string. A type with no Comment
        // property yields an empty string.
        String result;
        try
        {
            String commentName = getServer().getPropertyNames().COMMENT;
            if (isDirty(commentName))
            {
                result = getString(commentName);
                if (result == null)
                {
                    result = EMPTY_STRING;
                }
                setDirty(commentName, false);
            } else
            {
                // The comment has no dirty state.
                result = EMPTY_STRING;
            }
        } catch (NoSuchPropertyException e)
        {
            // If 'Comment', the standard name, doesn't exist, it won't get
            // preserved.
            result = EMPTY_STRING;
        }

        return result;
    }

    /**
     * Returns whether or not this <code>Item</code> is disembodied from a
     * <code>Folder</code>. Disembodied items don't reside in a
     * <code>Folder</code> and thus have limited functionality.
     */
    public boolean isDisembodied()
    {
        return m_disembodied;
    }

    /**
     * @throws com.caltalix.starteam.DisembodiedItemException
     */
    protected void verifyNotDisembodied()
    {
        if (isDisembodied())
        {
            throw new DisembodiedItemException(getDisembodiedMessage(), this);
        }
    }

    /**
     * @return the message used when an operation is not supported for a
     *         disembodied item
     */
    protected String getDisembodiedMessage()
    {
        return Res.getString(ResIDs.DISEMBODIED_ITEM_OPERATION);
    }

    /**
     * Returns the name of the folder in which the Item resides. If the Item
     * does not reside in a folder, an empty string is returned.
     * 
     * @return The Name of the folder.
     */
    public String getParentFolderName()
    {
        return isDisembodied() ? EMPTY_STRING : getParentFolder().getName();
    }

    /**
     * Returns the path of the folder in which the Item resides. If the Item
     * does not reside in a folder, an empty string is returned.
     * 
     * @return The path of the folder.
     */
    public String getParentFolderPath()
    {
        return isDisembodied() ? EMPTY_STRING : getParentFolder().getPath();
    }

    /**
     * Returns the folder hierarchy of the folder in which the Item resides. If
     * the Item does not reside in a folder, an empty string is returned.
     * 
     * @return The folder hierarchy of the folder.
     */
    public String getParentFolderHierarchy()
    {
        return isDisembodied() ? EMPTY_STRING : getParentFolder()
                .getFolderHierarchy();
    }

    void makeEmbodied(Folder parent)
    {
        setParentFolder(parent);
        if (parent != null)
            m_disembodied = false;
        // otherwise the disembodied state is left unchanged
    }

    /**
     * Gets the type referenced by this <code>Item</code>.
     * 
     * @return The type referenced by this <code>Item</code>.
     */
    public Type getType()
    {
        return super.getType();
    }

    /**
     * Gets a named property of this <code>Item</code>, demand-fetching its
     * data if necessary.
     * 
     * @param propertyName
     *            The name of the desired property.
     * @return The property's data.
     * @exception NoSuchPropertyException
     *                The <code>Item</code>'s type has no such property.
     * @see #getByPropertyID
     */
    public Object get(String propertyName) throws NoSuchPropertyException
    {
        Property p = getType().propertyForName(propertyName);
        // Client-calculated properties are computed on every call and never cached.
        return p.isClientCalculated() ? p.calculate(this) : getCachedValue(p);
    }

    /**
     * Gets a property of this item, demand-fetching its data if necessary.
     * 
     * @param propertyID
     *            The PID of the desired property.
     * @return The <code>Property</code>'s data.
     * @exception NoSuchPropertyException
     *                The <code>Item</code>'s type has no such
     *                <code>Property</code>.
     * @see #get
     */
    public Object getByPropertyID(int propertyID) throws NoSuchPropertyException
    {
        Property p = getType().propertyForPID(propertyID);
        return p.isClientCalculated() ? p.calculate(this) : getCachedValue(p);
    }

    /**
     * Gets a property of this item, demand-fetching its data if necessary.
     * 
     * @param p
     *            The <code>Property</code> to get
     * @return The <code>Property</code>'s data.
     * @exception NoSuchPropertyException
     *                The <code>Item</code>'s type has no such
     *                <code>Property</code>.
     * @see #get
     */
    public Object getByProperty(Property p) throws NoSuchPropertyException
    {
        return p.isClientCalculated() ? p.calculate(this) : getCachedValue(p);
    }

    /**
     * Sets a named property of this item to a new value. The old value is
     * replaced, and this <code>Item</code> will subsequently be marked as
     * &quot;dirty&quot;. If the property has not yet been fetched, it will
     * first be retrieved so that its current replicated value will be known.
     * 
     * @param propertyName
     *            The name of the desired property.
     * @param newValue
     *            The desired new value for the property.
     * @return The property's old value, or <code>null</code> if the property
     *         did not already exist or if no previous value was assigned.
     * @exception ClassCastException
     *                if <code>newValue</code> cannot be converted to the
     *                appropriate form for the given property.
     * @exception NoSuchPropertyException
     *                The <code>Item</code>'s type has no such property.
     * @see #getInt(String)
     * @see TypedResource#getInt(int)
     */
    public Object put(String propertyName, Object newValue)
            throws ClassCastException, NoSuchPropertyException
    {
        // The order is validation, then date adjustment, then caching, so unwritable properties
        // fail before any value is coerced.
        Property p = getType().propertyForName(propertyName);
        validateForPut(propertyName, p);
        return setCachedValue(p, adjustDateOnlyValue(p, newValue));
    }

    // Date-only properties are stored at noon UTC
    private Object adjustDateOnlyValue(Property p, Object newValue)
    {
        // Only type code 7 properties marked as time-truncated are adjusted. The
        // CURRENT_SERVER_TIME marker passes through unchanged.
        if (p.getTypeCode() == Property.Types.TIME && p.isTimeTruncated()
                && (!OLEDate.CURRENT_SERVER_TIME.equals(newValue)))
        {
            return ((OLEDate) p.coerce(newValue)).getUTCNoon();
        }
        return newValue;
    }

    /**
     * Indicates if this item has values for the properties whose names are
     * specified.
     * 
     * @param propertyNames
     *            An array of property names. If null or zero length, tests all
     *            cacheable properties.
     * @return True if all the given properties are represented in the item's
     *         cache, otherwise false.
     * @exception NoSuchPropertyException
     *                The property name could not be found in this type.
     */
    public boolean hasValues(String[] propertyNames)
    {
        if ((propertyNames == null) || (propertyNames.length == 0))
        {
            return hasAllValues();
        }

        for (int i = 0; i < propertyNames.length; i++)
        {
            Property p = getType().propertyForName(propertyNames[i]);
            // The index may be negative if this is a calculated property.
            int ix = p.getCacheIndex();
            // Calculated properties have a negative index and are counted as present here. A null
            // or empty name array tests all cacheable properties.
            if ((ix < 0) || hasValue(ix))
            {
                continue;
            }
            return false;
        }
        return true; // all values present
    }

    /**
     * Indicates if this item is &quot;dirty.&quot; For discussion of, and
     * information about, caching and change detection with
     * <code>TypedResource</code> objects.
     * 
     * @return True if this item is dirty, otherwise false.
     */
    public boolean isDirty()
    {
        // A new item is always dirty, even with no changed properties, so update() will save it.
        if (isNew())
            return true;
        int limit = getType().getCacheablePropertyCount();
        for (int i = 0; i < limit; ++i)
            if (isDirty(i))
                return true;
        return false;
    }

    /**
     * Indicates if this <code>Item</code> was created locally and is &quot;dirty.&quot;
     * For discussion of, and information about, caching and change detection
     * with <code>TypedResource</code> objects.
     * 
     * @return True if this <code>Item</code> was created locally, otherwise
     *         false.
     */
    public boolean isNew()
    {
        return m_bIsNew;
    }

    /**
     * Gets the item cache of the collection that contains this object.
     * 
     * @return The item cache containing this item.
     */
    protected Item_Cache getCache()
    {
        // The cache belongs to the parent folder's item collection for this type. A disembodied
        // item or one without a parent folder is an internal error.
        if (isDisembodied())
        {
            Assert.internalError("Item.getCache(), isDisembodied()=true");
        }
        if (m_parentFolder == null)
        {
            Assert.internalError("Item.getCache(), m_parentFolder=null");
        }
        return m_parentFolder.getItemCollection(getType().getName()).m_mgr
                .getItemCache();
    }

    /**
     * Returns an array of cached property names.
     */
    private String[] getCachedPropertyNames()
    {
        // The array is sized by the cacheable property count, so the enumeration must not yield
        // more names than that.
        Enumeration penum = m_type.getCachedPropertyNames();
        String[] props = new String[m_type.getCacheablePropertyCount()];
        int i = 0;
        while (penum.hasMoreElements())
        {
            props[i++] = (String) penum.nextElement();
        }
        return props;
    }

    /**
     * Sets the data holding local modifications.
     */
    protected void setNewData(TypedResource_Data newData)
    {
        m_newData = newData;
    }

    /**
     * Makes this object &quot;clean&quot; after it has been refreshed with new
     * data from the parent collection. Properties are considered from this
     * point to be clean until they are changed locally.
     */
    protected void markClean()
    {
        setNewData(null);
        m_dirtyProperties = new BitSet(getType().getCacheablePropertyCount());
    }

    /**
     * Gets the data holding local modifications, allocating it on first
     * access.
     */
    protected TypedResource_Data getNewData()
    {
        if (m_newData == null)
        {
            m_newData = new TypedResource_Data(m_type.getData());
        }
        return m_newData;
    }

    /**
     * Gets the replica, updating its type data (and that of the new data, if
     * any) when the type definition has changed.
     */
    protected TypedResource_Data getReplica()
    {
        // The replica, and the new data if any, are rebuilt against the current type data when its
        // timestamp differs. This keeps cache indexes in step with a changed type definition.
        Type_Data typeDataNow = getType().getData();
        TypedResource_Data replica = getCacheData();
        if (!replica.m_typeData.sameTimestamp(typeDataNow))
        {
            replica.replaceTypeData(typeDataNow);
        }
        if (m_newData != null)
        {
            TypedResource_Data newData = getNewData();
            if (!newData.m_typeData.sameTimestamp(typeDataNow))
            {
                newData.replaceTypeData(typeDataNow);
            }
        }
        return replica;
    }

    /**
     * Initializes a cache value into the replica and marks the item as not
     * new.
     */
    void initializeReplicaValue(String propertyName, Object value)
    {
        // Writes straight into the replica, so dirty flags and local edits are untouched. Any
        // server-supplied value also marks the item as no longer new.
        int ix = indexForName(propertyName);
        getReplica().put(ix, value);
        setNew(false);
    }

    /**
     * Initializes a cache value into the replica and marks the item as not
     * new.
     */
    void initializeReplicaValue(Property p, Object value)
    {
        int index = p.getCacheIndex();
        getReplica().put(index, value);
        setNew(false);
    }

    protected void validateForPut(String propertyName, Property p)
            throws ClassCastException, NoSuchPropertyException
    {
        // Client-calculated properties can never be written. Comment is the only server-calculated
        // property that can be, and its name is matched case-insensitively.
        if (p.isClientCalculated())
        {
            throw new NotWritableException(Res.formatKey(ResIDs.CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT,
                    new Object[]
                    { propertyName, p.getDisplayName() }));
        }
        if (p.isServerCalculated()
                && !propertyName.equalsIgnoreCase(getPropertyNames().COMMENT))
        {
            throw new NotWritableException(Res.formatKey(ResIDs.CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT,
                    new Object[]
                    { propertyName, p.getDisplayName() }));
        }
    }

    /**
     * A new item reports every value as present, because missing ones are filled from defaults. A
     * negative index, used for calculated properties, reports no value.
     */
    protected boolean hasValue(int index)
    {
        if (isNew())
            return true;
        if (index < 0)
            return false;
        return hasReplicatedValue(index) || hasNewValue(index);
    }

    protected boolean hasNewValue(int index)
    {
        return (m_newData == null) ? false : getNewData().hasValue(index);
    }

    protected boolean hasReplicatedValue(int index)
    {
        return (getCachedObject() == null) ? false : getReplica().hasValue(
                index);
    }

    /**
     * Test whether the property with the given name is dirty.
     * 
     * @param propName
     *            The name of the property to test.
     * @return True if the named property is dirty, otherwise false.
     */
    boolean isDirty(String propName)
    {
        return isDirty(indexForName(propName));
    }

    /**
     * Tests whether the property with the given index is dirty.
     * 
     * @param index
     *            The index of the property to test.
     * @return True if the indexed property is dirty, otherwise false.
     * @see #indexForName
     */
    protected boolean isDirty(int index)
    {
        return m_dirtyProperties.get(index);
    }

    /**
     * Sets (or resets) the dirty flag for the given property.
     * 
     * @param propName
     *            The name of the property to change.
     * @param dirty
     *            The new dirty state of the property.
     */
    protected void setDirty(String propName, boolean dirty)
    {
        setDirty(indexForName(propName), dirty);
    }

    /**
     * Sets (or resets) the dirty flag for the given property.
     * 
     * @param index
     *            The index of the property to change.
     * @param dirty
     *            The new dirty state of the property.
     * @see #indexForName
     */
    protected void setDirty(int index, boolean dirty)
    {
        if (dirty)
            m_dirtyProperties.set(index);
        else
            m_dirtyProperties.clear(index);
    }

    protected void setNew(boolean bIsNew)
    {
        m_bIsNew = bIsNew;
    }

    /**
     * Gets the index for the named property or throws NoSuchPropertyException.
     * 
     * @param propertyName
     *            The name of the desired property
     * @return The cache index for the named property.
     * @throws NoSuchPropertyException
     */
    int indexForName(String propertyName) throws NoSuchPropertyException
    {
        Property p = getType().propertyForName(propertyName);
        return p.getCacheIndex();
    }

    protected void discardCachedValue(int index)
    {
        if (getCachedObject() != null)
        {
            getReplica().remove(index);
        }
    }

    protected Object getCachedValue(String propertyName)
            throws NoSuchPropertyException
    {
        Property p = getType().propertyForName(propertyName);
        return getCachedValue(p);
    }

    /**
     * A missing replica value is handled two ways. A new item has nothing on the server, so the
     * property default is stored into the replica. An existing item fetches its replicated data
     * from the server, and this demand fetch is logged to the NetMonitor.
     */
    protected Object getReplicaValue(Property p)
    {
        int index = p.getCacheIndex();
        if (!getReplica().hasValue(index))
        {
            if (isNew())
            { // New items start with the property's default value
                getReplica().put(index, p.getDefaultValue());
            } else
            {
                String propertyNames = getType().getName() + ".get(\"" //$NON-NLS-1$
                        + p.getName() + "\")"; //$NON-NLS-1$
                NetMonitor.println(Res.formatKey(ResIDs.FETCH_TRIGGERED_NET_MONITOR_MSG_FMT,
                        new Object[]
                        { propertyNames }));
                retrieveReplicatedData();
            }
        }
        return getReplica().get(index);
    }

    /**
     * Local modifications in the new data take precedence over the replica.
     */
    protected Object getCachedValue(Property p)
    {
        // Local modifications take precedence over the replica.
        int index = p.getCacheIndex();
        if (hasNewValue(index))
        {
            return getNewData().get(index);
        }
        return getReplicaValue(p);
    }

    Property[] getDirtyProperties()
    {
        Property[] suspects = getType().getProperties();
        int limit = suspects.length;
        Vector vector = new Vector();
        for (int i = 0; i < limit; ++i)
        {
            Property p = suspects[i];
            // Calculated properties are left out even when flagged, so they are never sent to the
            // server.
            if (p.isClientCalculated() || p.isServerCalculated())
            {
                // the user error is caught as he tries to put to it
                continue;
            }
            int index = p.getCacheIndex();
            if (isDirty(index))
            {
                vector.addElement(p);
            }
        }
        Property[] dirty = new Property[vector.size()];
        vector.copyInto(dirty);
        return dirty;
    }

    protected void retrieveReplicatedData()
    {
        Vector items = new Vector();
        items.addElement(this);
        final String[] selectedPropertyNames = null;
        getServer().populateValues(items, selectedPropertyNames);
    }

    protected Object setCachedValue(String propertyName, Object newValue)
    {
        Property p = getType().propertyForName(propertyName);
        return setCachedValue(p, newValue);
    }

    /**
     * Reads the replica value first, which can trigger a server fetch, so that the dirty flag
     * compares against the value the server holds. Setting a property back to its replicated value
     * clears the flag, but the local copy stays in the new data. For example, with a replica value
     * of "a", putting "b" marks the property dirty, and putting "a" again leaves it clean. The
     * return value is the previous local value, not the replica value.
     */
    protected Object setCachedValue(Property p, Object newValue)
    {
        Object replicatedValue = getReplicaValue(p);
        Object cacheableValue = p.coerce(newValue);
        // Coercion must yield a non-null value, so a null or uncoercible new value goes to the
        // null-argument assertion.
        if (cacheableValue == null)
        {
            Assert.nullArgument("Object");
        }
        int index = p.getCacheIndex();
        Object replacedValue = getNewData().put(index, cacheableValue);
        setDirty(index, !Property.areValuesEqual(cacheableValue,
                replicatedValue));
        return replacedValue;
    }

    // ------ private methods ---------
    private boolean hasAllValues()
    {
        for (int ix = 0; ix < getType().getCacheablePropertyCount(); ++ix)
        {
            if (hasValue(ix))
                continue;
            return false;
        }
        return true; // all values present
    }

    /**
     * Returns the User ID of the Item's owner.
     */
    public int getOwner()
    {
        return SecurityAccess.getItemOwner(m_server, getView(), getItemID());
    }

    /**
     * Changes item ownership so that the current user becomes the Owner.
     */
    public void acquireOwnership()
    {
        SecurityAccess.acquireItemOwnership(m_server, getView(), getItemID());
    }

    /**
     * Returns the parent folder.
     */
    public com.caltalix.starteam.ISecurableContainer getParentContainer()
    {
        return (com.caltalix.starteam.ISecurableContainer) getParentFolder();
    }

    // ------- constructor --------
    /**
     * Creates a new, uninitialized <code>Item</code> with a type named
     * <code>typeName</code>.
     * 
     * @param typeName
     *            The name of the type for which an <code>Item</code> is to be
     *            created.
     * @param server
     *            The server within which <code>typeName</code> is defined.
     */
    Item(String typeName, Server server, View v)
    {
        super(server.typeForName(typeName));
        initialize(typeName, v, server);
    }

    /**
     * Creates a new <code>Item</code> with a type named
     * <code>typeName</code>.
     * 
     * @param typeName
     *            The name of the type for which an <code>Item</code> is to be
     *            created.
     * @param server
     *            The server within which <code>typeName</code> is defined.
     * @param VMID
     *            The VMID of the existing <code>Item</code> to reference.
     */
    Item(String typeName, Server server, View v, int VMID)
    {
        // setNew(false) is needed because setItemID leaves the new flag unchanged when VMID is -1.
        super(server.typeForName(typeName));
        initialize(typeName, v, server);
        setItemID(VMID);
        setNew(false);
    }

    /**
     * Creates a new, uninitialized <code>Item</code> of the given type.
     * 
     * @param type
     *            The type used to initialize the <code>Item</code>.
     * @param server
     *            The server within which <code>typeName</code> is defined.
     */
    Item(Type type, Server server, View v)
    {
        super(type);
        initialize(type, v, server);
    }

    /**
     * Creates a new <code>Item</code> of the given type.
     * 
     * @param type
     *            The type used to initialize the <code>Item</code>.
     * @param server
     *            The server within which <code>typeName</code> is defined.
     * @param VMID
     *            The VMID of the existing <code>Item</code> to reference.
     */
    Item(Type type, Server server, View v, int VMID)
    {
        super(type);
        initialize(type, v, server);
        setItemID(VMID);
        setNew(false);
    }

    public MergePoint resolveMergePoint(Item fromItem)
    {
        // Merge support is checked before any command is sent.
        checkForMergeService(this.getServer());
        verifySameTypeAndServer(fromItem);

        RevisionID fromRevisionID = new RevisionID(fromItem.getObjectID(),
                fromItem.getRevisionNumber());
        RevisionID toRevisionID = new RevisionID(this.getObjectID(),
                this.getRevisionNumber());

        CmdMergeResolve cmd = new CmdMergeResolve(this.getType().getClassID(),
                fromRevisionID, toRevisionID);

        try
        {
            // The merge call runs on the server session, and its CommandMacro result supplies the
            // merge point from fromItem's revision to this item's revision.
            cmd.execute(this.getServer().useConnection(), this.getServer()
                    .getSession().getID(), 0, 65535);
        }

        catch (ServerException e)
        {
            checkForMergeService(e);
            throw e;
        }

        return cmd.getMergePoint();
    }

    public void recordMergePoint(Item fromItem)
    {
        checkForMergeService(this.getServer());
        verifySameTypeAndServer(fromItem);

        MergePoint mergePoint = new MergePoint(new RevisionID(fromItem
                .getObjectID(), fromItem.getRevisionNumber()), new RevisionID(
                this.getObjectID(), this.getRevisionNumber()));

        CommandMacro cmd = new CmdMergeRecord(this.getType().getClassID(), mergePoint);

        try
        {
            cmd.execute(this.getServer().useConnection(), this.getServer()
                    .getSession().getID(), 0, 65535);
        }

        catch (ServerException e)
        {
            checkForMergeService(e);
            throw e;
        }
    }

    public void deleteMergePoint(MergePoint mergePoint)
    {
        checkForMergeService(this.getServer());

        CommandMacro cmd = new CmdMergeDelete(this.getType().getClassID(), mergePoint);

        try
        {
            cmd.execute(this.getServer().useConnection(), this.getServer()
                    .getSession().getID(), 0, 65535);
        }

        catch (ServerException e)
        {
            checkForMergeService(e);
            throw e;
        }
    }

    public MergePoint[] getMergeHistory()
    {
        checkForMergeService(this.getServer());
        return CmdMergeHistory.getMergeHistory(this);
    }

    private void verifySameTypeAndServer(Item item)
    {
        if (item == null)
            Assert.nullArgument("Item");

        // Items must come from the same repository ID and have the same type name.
        if (!this.getServer().getRepositoryID().equals(
                item.getServer().getRepositoryID()))
            throw new IllegalArgumentException(Res.getString(ResIDs.ITEMS_FROM_DIFFERENT_SERVERS));

        if (!(this.getType().getName().equals(item.getType().getName())))
            throw new IllegalArgumentException(Res.getString(ResIDs.ITEMS_DIFFERENT_TYPES));
    }

    private void checkForMergeService(Server server)
    {
        server.getSupportedFeatures().verifyHasMergeService();
    }

    private void checkForMergeService(ServerException e)
    {
        // A ServerException of class "Unknown" with code -1 is reported as a missing merge
        // service. Any other error is rethrown unchanged.
        if (e.getClassName().equals("Unknown") && e.getErrorCode() == -1)
            getServer().getSupportedFeatures().throwUnsupportedException(
                    ResIDs.SERVER_NO_MERGE_SERVICE);
    }

    // -------- member variables ----------

    private int m_VMID;
    private View m_view;
    private Server m_server;
    private BitSet m_dirtyProperties;
    /**
     * Items start out as new until a server-supplied ID or value arrives.
     */
    private boolean m_bIsNew = true;
    private Folder m_parentFolder;
    /**
     * Items start out embodied. Only setDisembodied and makeEmbodied change this.
     */
    private boolean m_disembodied = false;
}
