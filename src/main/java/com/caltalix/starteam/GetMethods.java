/*
 * Chooses and runs the server fetch that answers a Query. get checks its arguments, methodFor
 * picks one of the GetMethod strategies held in the static final fields by the query's type, its
 * TYPE name and the class of its container, and the chosen strategy's execute issues server
 * commands and returns a Vector of results. The strategies are built once in the static
 * initializer and share no state beyond the Server and Query passed to them. Type names are
 * compared against server.getTypeNames(), so selection depends on the names that server reports.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.ItemRevision;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Vector;

class GetMethods implements Query.ParameterKeys
{
    /**
     * One fetch strategy; execute receives the same server and query that selected it and returns
     * its results as a Vector.
     */
    private interface GetMethod
    {
        Vector execute(Server server, Query query);
    }

    /**
     * Validates both arguments, dispatches through methodFor and checks that the strategy produced
     * a non-null Vector; an empty Vector is accepted.
     */
    static Vector get(Server server, Query query)
    {
        if(server == null)
            Assert.internalError("GetMethods.get(), server=null");
        if(query == null)
            Assert.internalError("GetMethods.get(), query=null");
        GetMethod method = methodFor(query, server);
        Vector vector = method.execute(server, query);
        if(vector == null)
            Assert.internalError("GetMethods.get(), v=null");
        return vector;
    }

    /**
     * Tests the query type against each Query.Types constant in turn; any combination that matches
     * no branch leaves method null and is reported as an internal error at the end.
     */
    private static GetMethod methodFor(Query query, Server server)
    {
        if(query == null)
            Assert.internalError("GetMethods.methodFor(), query=null");
        GetMethod method = null;
        if(query.getType().equals(Query.Types.BULK_CONTAINED_BY))
        {
            Vector containers = (Vector)query.getParameter(Query.ParameterKeys.CONTAINER_LIST);
            if(containers == null)
                Assert.internalError("GetMethods.methodFor(), containers=null");
            // Only the first container decides the strategy: an empty list, or a first element
            // that is not a Folder of the server's FOLDER type, selects nothing. Later elements
            // are not checked here but are cast to Folder by ITEMS_IN_FOLDER.
            if(containers.size() > 0 && containers.elementAt(0) instanceof Folder)
            {
                Item item = (Item)containers.elementAt(0);
                com.caltalix.starteam.Type type = item.getType();
                String typeName = type.getName();
                if(typeName.equals(server.getTypeNames().FOLDER))
                    method = ITEMS_IN_FOLDER;
            }
        } else
        if(query.getType().equals(Query.Types.CONTAINED_BY))
        {
            // The TYPE parameter is dereferenced directly, so a CONTAINED_BY query must carry one;
            // each branch also needs the container's class to match, e.g. LABEL with a View, LINK
            // with any Item, WORKRECORD with a Task.
            String typeName = (String)query.getParameter(Query.ParameterKeys.TYPE);
            Object container = query.getParameter(Query.ParameterKeys.CONTAINER);
            if(typeName.equals(server.getTypeNames().LABEL) && (container instanceof View))
                method = LABELS_IN_VIEW;
            else
            if(typeName.equals(server.getTypeNames().PROMOTIONMODEL) && (container instanceof View))
                method = PROMOTIONMODEL_IN_VIEW;
            else
            if(typeName.equals(server.getTypeNames().LINK) && (container instanceof Item))
                method = LINKS_FOR_ITEM;
            else
            if(typeName.equals(server.getTypeNames().FOLDER) && (container instanceof View))
                method = FOLDERS_IN_VIEW;
            else
            if(typeName.equals(server.getTypeNames().WORKRECORD) && (container instanceof Task))
                method = WORKRECORDS_FOR_TASK;
            else
            if(typeName.equals(server.getTypeNames().TASKDEPENDENCY) && (container instanceof Task))
                method = DEPENDENCIES_OF_TASK;
        } else
        if(query.getType().equals(Query.Types.ALL_OF_TYPE))
        {
            // ALL_OF_TYPE is matched only for the TYPE and USER type names.
            String typeName = (String)query.getParameter(Query.ParameterKeys.TYPE);
            if(typeName.equals(server.getTypeNames().TYPE))
                method = ALL_SCHEMAS;
            else
            if(typeName.equals(server.getTypeNames().USER))
                method = ALL_USERS;
        } else
        if(query.getType().equals(Query.Types.VERSIONS_OF))
        {
            Object versionedObject = query.getParameter(Query.ParameterKeys.VERSIONED_OBJECT);
            // VERSIONS later casts this parameter to Item, so its class is checked here first.
            if(!(versionedObject instanceof Item))
                Assert.internalError("GetMethods.methodFor(), !instance(item)");
            method = VERSIONS;
        }
        if(method == null)
            Assert.internalError("GetMethods.methodFor(), method=null");
        return method;
    }

    /**
     * True when the item's type defines the VIEW_ID property; VERSIONS uses it to decide whether
     * each revision gets a view ID.
     */
    private static boolean hasViewIDProperty(Item item)
    {
        Type type = item.getType();
        return type.hasPropertyForName(item.getPropertyNames().VIEW_ID);
    }

    /**
     * Builds every strategy once at class load, so the final fields below are set before methodFor
     * can return any of them.
     */
    static 
    {
        ALL_SCHEMAS = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Assert.internalError("GetMethods.ALL_SCHEMAS.execute()");
                return null;
            }

        };
        ITEMS_IN_FOLDER = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                String typeName = (String)query.getParameter(Query.ParameterKeys.TYPE);
                Vector folders = (Vector)query.getParameter(Query.ParameterKeys.CONTAINER_LIST);
                // The view comes from the first folder alone and is used for all folders in the
                // one command below.
                com.caltalix.starteam.View view = ((Folder)folders.elementAt(0)).getView();

                Vector collections = new Vector();
                for(int i = 0; i < folders.size(); i++)
                {
                    com.caltalix.starteam.Folder folder = (Folder)folders.elementAt(i);
                    collections.addElement(folder.getItemCollection(typeName));
                }

                // A single command fills every folder's collection; the collections stay in folder
                // order so their refs can be gathered below.
                Item_Cmd_GetVMIDs.execute(server, view, typeName, collections);
                Vector refs = new Vector();
                // Flattens each collection's m_refs in folder order, e.g. folders holding 2 and 3
                // refs give a 5-element Vector with the first folder's refs first.
                for(int j = 0; j < collections.size(); j++)
                {
                    Item_CacheRefCollection collection = (Item_CacheRefCollection)collections.elementAt(j);
                    Vector folderRefs = collection.m_refs;
                    for(int k = 0; k < folderRefs.size(); k++)
                        refs.addElement(folderRefs.elementAt(k));

                }

                return refs;
            }

        };
        LABELS_IN_VIEW = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Assert.internalError("GetMethods.LABELS_IN_VIEW.execute()");
                return null;
            }

        };
        PROMOTIONMODEL_IN_VIEW = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                View view = (View)query.getParameter(Query.ParameterKeys.CONTAINER);
                // A fresh model for the view is filled by the refresh command and returned as the
                // only element.
                PromotionModel promotionmodel = new PromotionModel(view);
                CmdRefreshPromotionModel cmdrefreshpromotionmodel = new CmdRefreshPromotionModel(promotionmodel);
                // Each command runs with the connection, the session ID, the view's session ID and
                // a component or class ID; here the PROJECT component.
                cmdrefreshpromotionmodel.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.PROJECT));
                Vector vector = new Vector();
                vector.addElement(promotionmodel);
                return vector;
            }

        };
        LINKS_FOR_ITEM = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Item item = (Item)query.getParameter(Query.ParameterKeys.CONTAINER);
                // Reads the parent folder's OBJECT_ID before the links command runs; the value is
                // not kept. An item with no parent folder skips this.
                Item parentFolder = item.getParentFolder();
                if(parentFolder != null)
                {
                    parentFolder.get(server.getPropertyNames().OBJECT_ID);
                }
                LinkReader linkreader = new LinkReader(item);
                CmdGetLinks cmdgetlinks = new CmdGetLinks(linkreader);
                cmdgetlinks.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(item.getView()).getID(), server.getComponentID(ServerComponentInfo.PROJECT));
                // Returns the Vector the command produced.
                return cmdgetlinks.getLinks();
            }

        };
        FOLDERS_IN_VIEW = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Assert.internalError("GetMethods.FOLDERS_IN_VIEW.execute()");
                return null;
            }

        };
        ALL_USERS = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Assert.internalError("GetMethods.ALL_USERS.execute()");
                return null;
            }

        };
        VERSIONS = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Vector vector = new Vector();
                Item item = (Item)query.getParameter(Query.ParameterKeys.VERSIONED_OBJECT);
                // Computed once outside the loop because every revision shares the original item's
                // type.
                boolean hasViewID = GetMethods.hasViewIDProperty(item);
                // History is requested by the item's ID and run under the class ID for the item's
                // type name rather than a component ID.
                CmdGetHistory cmdgethistory = new CmdGetHistory(item.getItemID(), 0.0D);
                cmdgethistory.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(item.getView()).getID(), server.getClassID(item.getType().getName()));
                ItemRevision revisions[] = cmdgethistory.getHistory();
                for(int i = 0; i < revisions.length; i++)
                {
                    ItemRevision itemrevision = revisions[i];
                    Object property = null;
                    PropertyNames propertynames = server.getPropertyNames();
                    // Each revision becomes a new item of the same type and view, sharing the
                    // original's item ID and parent folder, with revision data set through
                    // initializeReplicaValue.
                    Item revisionItem = server.newItem(item.getType(), item.getView());
                    revisionItem.setItemID(item.getItemID());
                    revisionItem.setParentFolder(item.getParentFolder());
                    revisionItem.initializeReplicaValue(propertynames.REVISION_NUMBER, new Integer(itemrevision.m_revisionID.getRevision()));
                    revisionItem.initializeReplicaValue(propertynames.OBJECT_ID, new Integer(itemrevision.m_revisionID.getObjectID()));
                    revisionItem.initializeReplicaValue(propertynames.MODIFIED_TIME, new OLEDate(itemrevision.m_time));
                    revisionItem.initializeReplicaValue(propertynames.DOTNOTATION, itemrevision.m_dotNotation);
                    revisionItem.initializeReplicaValue(propertynames.COMMENT, itemrevision.m_comment);
                    revisionItem.initializeReplicaValue(propertynames.MODIFIED_USER_ID, new Integer(itemrevision.m_userID));
                    // Branchable items get PATH_REVISION = m_pathRevision - revision - 1; e.g. a
                    // path revision of 10 and revision 3 give 6.
                    if(revisionItem.isBranchable())
                        revisionItem.initializeReplicaValue(propertynames.PATH_REVISION, new Integer(itemrevision.m_pathRevision - itemrevision.m_revisionID.getRevision() - 1));
                    if(hasViewID)
                        revisionItem.initializeReplicaValue(propertynames.VIEW_ID, new Integer(itemrevision.m_viewID));
                    // Revisions are appended in the order getHistory returns them.
                    vector.addElement(revisionItem);
                }

                return vector;
            }

        };
        WORKRECORDS_FOR_TASK = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Task task = (Task)query.getParameter(Query.ParameterKeys.CONTAINER);
                CmdGetWorkRecords cmdgetworkrecords = new CmdGetWorkRecords(task);
                // Work records are fetched under the TASK component, as are dependencies below.
                cmdgetworkrecords.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(task.getView()).getID(), server.getComponentID(ServerComponentInfo.TASK));
                return cmdgetworkrecords.getRecords();
            }

        };
        DEPENDENCIES_OF_TASK = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Vector vector = new Vector();
                Task task = (Task)query.getParameter(Query.ParameterKeys.CONTAINER);
                // A new task gets an empty Vector without contacting the server.
                if(!task.isNew())
                {
                    Object obj = null;
                    CmdGetTaskDependencies cmdgettaskdependencies = new CmdGetTaskDependencies(task, CmdGetTaskDependencies.PREDECESSORS);
                    cmdgettaskdependencies.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(task.getView()).getID(), server.getComponentID(ServerComponentInfo.TASK));
                    // Predecessors come first; successors are appended to this same Vector
                    // returned by the first command, so the result holds both lists in that order.
                    vector = cmdgettaskdependencies.getDependencies();
                    // A second command object is built for the SUCCESSORS direction.
                    cmdgettaskdependencies = new CmdGetTaskDependencies(task, CmdGetTaskDependencies.SUCCESSORS);
                    cmdgettaskdependencies.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(task.getView()).getID(), server.getComponentID(ServerComponentInfo.TASK));
                    Vector successors = cmdgettaskdependencies.getDependencies();
                    for(int i = 0; i < successors.size(); i++)
                        vector.addElement(successors.elementAt(i));

                }
                return vector;
            }

        };
    }

    private static final GetMethod ITEMS_IN_FOLDER;
    private static final GetMethod LABELS_IN_VIEW;
    private static final GetMethod LINKS_FOR_ITEM;
    private static final GetMethod PROMOTIONMODEL_IN_VIEW;
    private static final GetMethod FOLDERS_IN_VIEW;
    private static final GetMethod ALL_SCHEMAS;
    private static final GetMethod ALL_USERS;
    private static final GetMethod VERSIONS;
    private static final GetMethod WORKRECORDS_FOR_TASK;
    private static final GetMethod DEPENDENCIES_OF_TASK;
}
