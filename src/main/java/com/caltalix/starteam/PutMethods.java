/*
 * Stores objects on the server. put(Server, Vector) walks the vector, and for each element
 * methodFor picks one PutMethod constant by instanceof tests; its execute builds one or more
 * server commands. Each command runs with the server connection, the session ID, the view session
 * ID and a component or class ID. Link storage is split across createNewLink, updateLink,
 * updateLinkComment and updateLinkPins. These read the link's update flags and clear them after
 * sending, then reload endpoints, comment and creation data from the parent's links. PROJECT and
 * VIEW send nothing and reach Assert.internalError.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Package of subclasses which impose interface uniformity on all the different methods used by the Server to store objects.
 * 
 */
class PutMethods
{
    /**
     * NIY.
     */
    private static final PutMethod PROJECT = new PutMethod()
                                               {
                                                   // Reaches Assert.internalError without sending any
                                                   // command for a project.
                                                   public void execute(Server server, Object object)
                                                   {
                                                       Assert.internalError("PutMethods.PROJECT.execute()");  //$NON-NLS-1$
                                                   }
                                               };
    /**
     * NIY.
     */
    private static final PutMethod VIEW = new PutMethod()
                                            {
                                                // Reaches Assert.internalError without sending any
                                                // command for a view.
                                                public void execute(Server server, Object object)
                                                {
                                                    Assert.internalError("PutMethods.VIEW.execute()");  //$NON-NLS-1$
                                                }
                                            };
    /**
     * Adds a new folder or stores the changed properties of an existing folder.
     */
    private static final PutMethod FOLDER = new PutMethod()
                                              {
                                                  public void execute(Server server, Object object)
                                                  {
                                                      Folder folder = (Folder)object;
                                                      
                                                      // A new folder is created with CmdAddFolders; an
                                                      // existing one sends only its dirty properties
                                                      // through CmdPutFolderData.
                                                      if(folder.isNew())
                                                      {
                                                          // A new folder without a default path fragment gets its name as one.
                                                          String defaultPath = folder.getDefaultPathFragment();
                                                          // Null and empty both count as no fragment, so the
                                                          // folder's name is used in either case before the
                                                          // add command runs.
                                                          if(defaultPath == null || defaultPath.length() == 0)
                                                          {
                                                              folder.setDefaultPathFragment(folder.getName());
                                                          }
                                                          // Folder commands use the PROJECT component ID,
                                                          // whereas items and tasks pass a class ID looked up
                                                          // by type name.
                                                          new CmdAddFolders(folder).execute(server.useConnection(), 
                                                                                            server.getSession().getID(), 
                                                                                            server.getViewSession(folder.getView()).getID(),
                                                                                            server.getComponentID(ServerComponentInfo.PROJECT));
                                                      }
                                                      else
                                                      {
                                                          new CmdPutFolderData(folder, folder.getDirtyProperties(), new TypedResource_Marshaler()).execute(server.useConnection(), 
                                                                                                                                                                    server.getSession().getID(),
                                                                                                                                                                    server.getViewSession(folder.getView()).getID(), 
                                                                                                                                                                    server.getComponentID(ServerComponentInfo.PROJECT));
                                                      }
                                                  }
                                              };
    /**
     * Stores the changed properties of an item, or only its revision comment.
     */
    private static final PutMethod ITEM = new PutMethod()
                                            {
                                                public void execute(Server server, Object object)
                                                {
                                                    Item item = (Item)object;
                                                    View view = item.getView();
                                                    
                                                    // The pending comment is taken and cleared before
                                                    // the dirty test, so it is used exactly once in
                                                    // either branch.
                                                    String comment = item.unsetDirtyComment();
                                                    // With dirty properties, the comment travels with
                                                    // CmdPutItemData; with none, only the revision
                                                    // comment is updated.
                                                    if(item.isDirty())
                                                    {
                                                        new CmdPutItemData(item, item.getDirtyProperties(), comment, new TypedResource_Marshaler()).execute(server.useConnection(), 
                                                                                                                                                            server.getSession().getID(),
                                                                                                                                                            server.getViewSession(view).getID(),
                                                                                                                                                            server.getClassID(item.getType().getName()));
                                                    }
                                                    else
                                                    {
                                                        item.updateRevisionComment(comment);
                                                    }
                                                }
                                            };

    /**
     * Stores a task and its added, modified and deleted dependencies.
     */
    private static final PutMethod TASK = new PutMethod()
                                            {
                                                public void execute(Server server, Object object)
                                                {
                                                    Task task = (Task)object;
                                                    View view = task.getView();
                                                    
                                                    // Same comment handling as ITEM, but dirty
                                                    // properties go through CmdUpdateTask; the
                                                    // dependency passes below run whether or not the
                                                    // task was dirty.
                                                    String comment = task.unsetDirtyComment();
                                                    if(task.isDirty())
                                                    {
                                                        new CmdUpdateTask(task, task.getDirtyProperties(), comment, new TypedResource_Marshaler()).execute(server.useConnection(), 
                                                                                                                                                            server.getSession().getID(),
                                                                                                                                                            server.getViewSession(view).getID(), 
                                                                                                                                                            server.getClassID(task.getType().getName()));
                                                    }
                                                    else
                                                    {
                                                        task.updateRevisionComment(comment);
                                                    }
                                                    
                                                    // Dependency changes are sent in three passes:
                                                    // additions, then modifications, then deletions,
                                                    // each link as its own command against the TASK
                                                    // component.
                                                    TaskDependency[] predecessorLinks = task.getNewPredecessorLinks();
                                                    int nPredecessorLinks = predecessorLinks.length;
	    
                                                    if(nPredecessorLinks > 0)
                                                    {
                                                        for(int i = 0; i < nPredecessorLinks; i++)
                                                        {
                                                            TaskDependency link = predecessorLinks[i];
                                                            CmdAddTaskDependency cmd = new CmdAddTaskDependency(link);
                                                            
                                                            cmd.execute(server.useConnection(),
                                                                        server.getSession().getID(),
                                                                        server.getViewSession(view).getID(),
                                                                        server.getComponentID(ServerComponentInfo.TASK));
                                                            
                                                            // The server-assigned ID is read from the command
                                                            // after it executes and cached as the link's
                                                            // OBJECT_ID, so later updates or deletes can name
                                                            // it.
                                                            link.cacheValue(server.getPropertyNames().OBJECT_ID, new Integer(cmd.getID()));
                                                        }
                                                    }
                                                    
                                                    
                                                    
                                                    // Each modified dependency is sent with
                                                    // CmdUpdateTaskDependency; nothing is recorded back
                                                    // on the link afterwards.
                                                    TaskDependency[] modifiedDependencies = task.getModifiedDependencies();
                                                    int nModifiedDependencies = modifiedDependencies.length;
                                                    
                                                    if (nModifiedDependencies > 0) {
                                                    	for (int i = 0; i < nModifiedDependencies; ++i) {
                                                    		TaskDependency modifiedDependency = modifiedDependencies[i];
                                                    		CmdUpdateTaskDependency cmd = new CmdUpdateTaskDependency(modifiedDependency);
                                                    		    cmd.execute(server.useConnection(),
                                                                        server.getSession().getID(),
                                                                        server.getViewSession(view).getID(),
                                                                        server.getComponentID(ServerComponentInfo.TASK));
                                                    	}
                                                    }
                                                    
                                                    TaskDependency[] predLinksMarkedDeleted = task.getDeletedPredecessorLinks();
                                                    int nPredLinksMarkedDeleted = predLinksMarkedDeleted.length;
                                                    
                                                    if(nPredLinksMarkedDeleted > 0)
                                                    {
                                                        for(int i = 0; i < nPredLinksMarkedDeleted; i++)
                                                        {
                                                            // Deletion needs the dependency's OBJECT_ID value,
                                                            // such as the one cached after an earlier add.
                                                            int ID = ((Integer)predLinksMarkedDeleted[i].get(server.getPropertyNames().OBJECT_ID)).intValue();
                                                            new CmdDeleteTaskDependency(ID).execute(server.useConnection(), 
                                                                                                    server.getSession().getID(), 
                                                                                                    server.getViewSession(view).getID(), 
                                                                                                    server.getComponentID(ServerComponentInfo.TASK));
                                                        }
                                                    }
                                                }
                                            };
    /**
     * Creates a new link or updates an existing one.
     */
    private static final PutMethod LINK = new PutMethod()
                                            {
                                                public void execute(Server server, Object object)
                                                {
                                                    Link link = (Link)object;

                                                    // An ID of -1 marks a link not yet stored on the
                                                    // server; any other ID is treated as an existing
                                                    // link to update.
                                                    if(link.getID() == -1)
                                                    {
                                                        // A revision level of 83 or higher selects
                                                        // CmdPutLink2; for example, 82 takes the
                                                        // temporary-comment path. This call always passes
                                                        // false for bChangeRevision2.
                                                        createNewLink(link, server.getRevisionLevel() >= 83, false);
                                                    }
                                                    else
                                                    {
                                                        updateLink(link);
                                                    }
                                                }
                                            };
                                            
    private static final PutMethod PROMOTIONMODEL = new PutMethod()
                                            {
                                                // Sends the promotion model with
                                                // CmdUpdatePromotionModel, then issues
                                                // CmdRefreshPromotionModel. Both use the same view
                                                // session and PROJECT component, and the refresh is
                                                // sent only after the update has executed.
                                                public void execute(Server server, Object object)
                                                {
                                                    PromotionModel promModel = (PromotionModel)object;

                                                    CmdUpdatePromotionModel cmdUpdatePromModel = new CmdUpdatePromotionModel(promModel);
                                                    cmdUpdatePromModel.execute(server.useConnection(), 
                                                                               server.getSession().getID(), 
                                                                               server.getViewSession(promModel.getView()).getID(), 
                                                                               server.getComponentID(ServerComponentInfo.PROJECT));
                                                    CmdRefreshPromotionModel cmdRefreshPromModel = new CmdRefreshPromotionModel(promModel);
                                                    cmdRefreshPromModel.execute(server.useConnection(), 
                                                                                server.getSession().getID(), 
                                                                                server.getViewSession(promModel.getView()).getID(), 
                                                                                server.getComponentID(ServerComponentInfo.PROJECT));
                                            }
                                            };

    /**
     * Bulk updates a group.
     *
     * @param server The server to update.
     * @param things The vector of things to update.
     */
    protected static void put(Server server, Vector things)
    {
        // Objects are stored one at a time in vector order; an exception from one execute stops
        // the loop, so later elements are not sent.
        Enumeration enumly = things.elements();
        while(enumly.hasMoreElements())
        {
            put(server, enumly.nextElement());
        }
    }

    /**
     * Updates a single object.
     *
     * @param server The server to update.
     * @param object The thing to update.
     */
    private static void put(Server server, Object object)
    {
        // Dispatch and execution happen together, so an object with no matching method stops at
        // methodFor before any command is sent.
        methodFor(object).execute(server, object);
    }

    /**
     * Look up and return the put method for the given object type.
     *
     * @param object The object for which the put method is sought.
     * @return The put method for the object.
     */
    private static PutMethod methodFor(Object object)
    {
        // A null object fails every instanceof test below, so it would also leave method null.
        if(object == null)
        {
            Assert.internalError("PutMethods.methodFor(), object=null");  //$NON-NLS-1$
        }
        PutMethod method = null;
        // The first matching test wins, so an object that is an instance of several listed types
        // gets the earliest one; for example, a Folder never reaches the Item test.
        if(object instanceof Folder)
        {
            method = FOLDER;
        }
        else if(object instanceof Link)
        {
            method = LINK;
        }
        else if(object instanceof Project)
        {
            method = PROJECT;
        }
        else if(object instanceof Task)
        {
            method = TASK;
        }
        else if(object instanceof View)
        {
            method = VIEW;
        }
        else if(object instanceof Item)
        {
            method = ITEM;
        }
        else if(object instanceof PromotionModel)
        {
            method = PROMOTIONMODEL;
        }
        // Any type not listed above, such as a plain String, reaches this internal error.
        if(method == null)
        {
            Assert.internalError("PutMethods.methodFor(), method=null");  //$NON-NLS-1$
        }
        return(method);
    }


    /**
     * Creates a new link.
     *
     * @param link The object to store.
     */
    static void createNewLink(Link link, boolean supportsPutLink2, boolean bChangeRevision2)
    {
        // The server is taken from the child item, and the command runs in the child item's view
        // session.
        Server server = link.m_childItem.getServer();

        // Without CmdPutLink2, the link is stored under a temporary comment made from a freshly
        // created GUID. That lets the new link be found among the parent's links and its ID
        // learned; the real comment is then restored through updateLink.
        if(!supportsPutLink2)
        {
            /*
             * Without CmdPutLink2, store the link with a temporary unique
             * comment so it can be found among the parent's links, then
             * restore the original comment through an update.
             */
            String comment = link.getComment();
            GUID tempCommentGUID = new GUID();
            tempCommentGUID.create();
            String tempComment = tempCommentGUID.byteString();
            link.setComment(tempComment);
            new CmdPutLink(link).execute(server.useConnection(), 
                                         server.getSession().getID(), 
                                         server.getViewSession(link.m_childItem.getView()).getID(), 
                                         server.getComponentID(ServerComponentInfo.PROJECT));
            // If no stored link carries the temporary comment, the loop ends with the link's ID
            // unchanged and its comment still set to the temporary string.
            Link[] links = link.getServer().findLinks(link.m_parentItem);
            for(int i = 0; i < links.length; i++)
            {
                if(links[i].getComment().equals(tempComment))
                {
                    link.setID(links[i].getID());
                    link.setComment(comment);  // Restore original comment.
                    updateLink(link);
                    break;
                }
            }
        }
        else
        {
            // The newer command takes the change-revision flag directly and needs no lookup
            // afterwards.
            new CmdPutLink2(link, bChangeRevision2).execute(server.useConnection(), 
                                                         server.getSession().getID(), 
                                         server.getViewSession(link.m_childItem.getView()).getID(), 
                                         server.getComponentID(ServerComponentInfo.PROJECT));
        }
    }


    /**
     * Updates an existing link.
     *
     * @param link The link to store.
     */
    private static void updateLink(Link link)
    {
        // The comment is sent before the pins, and each is sent only when its flag is set; a link
        // with no flags set sends no commands but is still reloaded below.
        if(link.m_bUpdateComment)
        {
            updateLinkComment(link);
        }
        if(link.m_bUpdateParentPin || link.m_bUpdateChildPin)
        {
            updateLinkPins(link);
        }

        /*
         * Updating a link doesn't change its ID, but we may need to
         * re-initialize endpoint and comment fields inside the in-memory
         * Link object.
         */
        Link[] links = link.getServer().findLinks(link.m_parentItem);
        // The in-memory link is matched by ID among the parent's links; if none matches, its
        // endpoints, comment and creation data stay as they were.
        for(int i = 0; i < links.length; i++)
        {
            if(links[i].getID() == link.getID())
            {
                link.setParentEndpoint(links[i].getParentEndpoint());
                link.setChildEndpoint(links[i].getChildEndpoint());
                link.setComment(links[i].getComment());
                
                // Comment was just overwritten from the server copy; clear flag to prevent further update.
                link.m_createdUserID = links[i].m_createdUserID;
                link.m_createdTime = links[i].m_createdTime;
                link.m_bUpdateComment = false;
                break;
            }
        }
    }


   /**
     * Updates a link's comment property.
     *
     * @param link The link to update.
     */
    private static void updateLinkComment(Link link)
    {
        // The command carries both endpoint item IDs along with the current comment.
        CmdUpdateLinkProperties cmd = new CmdUpdateLinkProperties(link, 
                                                                link.getParentEndpoint().getItemID(), 
                                                                link.getChildEndpoint().getItemID(), 
                                                                link.getComment());
        cmd.execute(link.getServer().useConnection(), 
                    link.getServer().getSession().getID(), 
                    link.getServer().getViewSession(link.getView()).getID(), 
                    link.getServer().getComponentID(ServerComponentInfo.PROJECT));
                    
        // Clearing the flag after the command stops a later put from sending the same comment
        // again.
        link.m_bUpdateComment = false;
    }


    /**
     * Updates a link's pins.
     *
     * @param link The link to update.
     */
    private static void updateLinkPins(Link link)
    {
        // Each pin is built as a RevisionID of the endpoint's object ID and revision number. Both
        // are always built, and the two flags tell the command which ones to apply.
        RevisionID parentPinRev = new RevisionID(link.getParentEndpoint().getObjectID(),
                                                 link.getParentEndpoint().getRevisionNumber());
        RevisionID childPinRev = new RevisionID(link.getChildEndpoint().getObjectID(),
                                                link.getChildEndpoint().getRevisionNumber());
        CmdUpdateLinkPins cmd = new CmdUpdateLinkPins(link, 
                                                      parentPinRev, 
                                                      link.m_bUpdateParentPin, 
                                                      childPinRev, 
                                                      link.m_bUpdateChildPin);
        cmd.execute(link.getServer().useConnection(), 
                    link.getServer().getSession().getID(), 
                    link.getServer().getViewSession(link.getView()).getID(), 
                    link.getServer().getComponentID(ServerComponentInfo.PROJECT));
                    
        // Both pin flags are cleared together once the command has run, whichever of them was set.
        link.m_bUpdateParentPin = false;
        link.m_bUpdateChildPin = false;
    }


    /**
     * The PutMethod subclasses (above) are used to conform otherwise non-uniform
     * sub-procedures for storing objects to a common interface.
     */
    private interface PutMethod
    {
        /**
         * Every store routine takes the server and the object as a plain Object, and casts it to
         * the type that methodFor matched.
         */
        public abstract void execute(Server server, Object object);
    }
}
