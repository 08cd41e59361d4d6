package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.ItemRevision;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Vector;

class GetMethods implements Query.ParameterKeys
{
    private interface GetMethod
    {
        Vector execute(Server server, Query query);
    }

    /**
     * Entry point for running a query; the result is never null, because a null from the chosen
     * method is reported as an internal error.
     */
    static Vector get(Server server, Query query)
    {
        if(server == null)
            Assert.internalError("GetMethods.get(), server=null");
        if(query == null)
            Assert.internalError("GetMethods.get(), query=null");
        GetMethod getmethod = methodFor(query, server);
        Vector vector = getmethod.execute(server, query);
        if(vector == null)
            Assert.internalError("GetMethods.get(), v=null");
        return vector;
    }

    /**
     * Chooses the fetch strategy from the query type and its parameters. Any combination not
     * listed here leaves the method null and is reported as an internal error, including an empty
     * container list.
     */
    private static GetMethod methodFor(Query query, Server server)
    {
        if(query == null)
            Assert.internalError("GetMethods.methodFor(), query=null");
        GetMethod getmethod = null;
        if(query.getType().equals(Query.Types.BULK_CONTAINED_BY))
        {
            Vector vector = (Vector)query.getParameter(Query.ParameterKeys.CONTAINER_LIST);
            if(vector == null)
                Assert.internalError("GetMethods.methodFor(), containers=null");
            // Only the first container is inspected. The whole list goes to ITEMS_IN_FOLDER only
            // if that first element is a Folder whose type name is FOLDER.
            if(vector.size() > 0 && vector.elementAt(0) instanceof Folder)
            {
                Item item = (Item)vector.elementAt(0);
                com.caltalix.starteam.Type type = item.getType();
                String s = type.getName();
                if(s.equals(server.getTypeNames().FOLDER))
                    getmethod = ITEMS_IN_FOLDER;
            }
        } else
        if(query.getType().equals(Query.Types.CONTAINED_BY))
        {
            // Both the TYPE name and the runtime class of the container must match. For example, a
            // LINK query whose container is not an Item gets no method.
            String s1 = (String)query.getParameter(Query.ParameterKeys.TYPE);
            Object obj = query.getParameter(Query.ParameterKeys.CONTAINER);
            if(s1.equals(server.getTypeNames().LABEL) && (obj instanceof View))
                getmethod = LABELS_IN_VIEW;
            else
            if(s1.equals(server.getTypeNames().PROMOTIONMODEL) && (obj instanceof View))
                getmethod = PROMOTIONMODEL_IN_VIEW;
            else
            if(s1.equals(server.getTypeNames().LINK) && (obj instanceof Item))
                getmethod = LINKS_FOR_ITEM;
            else
            if(s1.equals(server.getTypeNames().FOLDER) && (obj instanceof View))
                getmethod = FOLDERS_IN_VIEW;
            else
            if(s1.equals(server.getTypeNames().WORKRECORD) && (obj instanceof Task))
                getmethod = WORKRECORDS_FOR_TASK;
            else
            if(s1.equals(server.getTypeNames().TASKDEPENDENCY) && (obj instanceof Task))
                getmethod = DEPENDENCIES_OF_TASK;
        } else
        if(query.getType().equals(Query.Types.ALL_OF_TYPE))
        {
            String s2 = (String)query.getParameter(Query.ParameterKeys.TYPE);
            if(s2.equals(server.getTypeNames().TYPE))
                getmethod = ALL_SCHEMAS;
            else
            if(s2.equals(server.getTypeNames().USER))
                getmethod = ALL_USERS;
        } else
        if(query.getType().equals(Query.Types.VERSIONS_OF))
        {
            // A non-Item versioned object is reported, but VERSIONS is still chosen afterwards.
            Object item1 = query.getParameter(Query.ParameterKeys.VERSIONED_OBJECT);
            if(!(item1 instanceof Item))
                Assert.internalError("GetMethods.methodFor(), !instance(item)");
            getmethod = VERSIONS;
        }
        if(getmethod == null)
            Assert.internalError("GetMethods.methodFor(), method=null");
        return getmethod;
    }

    /**
     * Returns true when this item's type defines VIEW_ID, so per-revision view IDs can be stored
     * on it.
     */
    private static boolean hasViewIDProperty(Item item)
    {
        Type type = item.getType();
        return type.hasPropertyForName(item.getPropertyNames().VIEW_ID);
    }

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
                // The view is taken from the first folder, and every element of the list is cast
                // to Folder.
                String s = (String)query.getParameter(Query.ParameterKeys.TYPE);
                Vector vector = (Vector)query.getParameter(Query.ParameterKeys.CONTAINER_LIST);
                com.caltalix.starteam.View view = ((Folder)vector.elementAt(0)).getView();

                Vector vector1 = new Vector();
                for(int i = 0; i < vector.size(); i++)
                {
                    com.caltalix.starteam.Folder folder1 = (Folder)vector.elementAt(i);
                    vector1.addElement(folder1.getItemCollection(s));
                }

                // One Item_Cmd_GetVMIDs call covers all collections, and their m_refs are read
                // only after it returns. The result joins the refs in the order of the folder
                // list.
                Item_Cmd_GetVMIDs.execute(server, view, s, vector1);
                Vector vector2 = new Vector();
                for(int j = 0; j < vector1.size(); j++)
                {
                    Item_CacheRefCollection item_cacherefcollection = (Item_CacheRefCollection)vector1.elementAt(j);
                    Vector vector3 = item_cacherefcollection.m_refs;
                    for(int k = 0; k < vector3.size(); k++)
                        vector2.addElement(vector3.elementAt(k));

                }

                return vector2;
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
                // Always returns a one-element vector holding a new PromotionModel refreshed from
                // the server for this view.
                View view = (View)query.getParameter(Query.ParameterKeys.CONTAINER);
                PromotionModel promotionmodel = new PromotionModel(view);
                CmdRefreshPromotionModel cmdrefreshpromotionmodel = new CmdRefreshPromotionModel(promotionmodel);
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
                // The parent folder's OBJECT_ID is read and the value discarded. An item with no
                // parent folder skips this step.
                Item item1 = item.getParentFolder();
                if(item1 != null)
                {
                    item1.get(server.getPropertyNames().OBJECT_ID);
                }
                LinkReader linkreader = new LinkReader(item);
                CmdGetLinks cmdgetlinks = new CmdGetLinks(linkreader);
                cmdgetlinks.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(item.getView()).getID(), server.getComponentID(ServerComponentInfo.PROJECT));
                Vector vector = cmdgetlinks.getLinks();
                return vector;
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
                // Checked once for the type, because every revision item shares that type.
                boolean flag = GetMethods.hasViewIDProperty(item);
                // Revisions are fetched with the item's class ID, looked up by type name, rather
                // than a component ID.
                CmdGetHistory cmdgethistory = new CmdGetHistory(item.getItemID(), 0.0D);
                cmdgethistory.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(item.getView()).getID(), server.getClassID(item.getType().getName()));
                ItemRevision aitemrevision[] = cmdgethistory.getHistory();
                for(int i = 0; i < aitemrevision.length; i++)
                {
                    ItemRevision itemrevision = aitemrevision[i];
                    Object property = null;
                    PropertyNames propertynames = server.getPropertyNames();
                    // Each revision becomes a new item. It shares the original's item ID, view and
                    // parent folder, and carries that revision's values as replica values.
                    Item item1 = server.newItem(item.getType(), item.getView());
                    item1.setItemID(item.getItemID());
                    item1.setParentFolder(item.getParentFolder());
                    item1.initializeReplicaValue(propertynames.REVISION_NUMBER, new Integer(itemrevision.m_revisionID.getRevision()));
                    item1.initializeReplicaValue(propertynames.OBJECT_ID, new Integer(itemrevision.m_revisionID.getObjectID()));
                    item1.initializeReplicaValue(propertynames.MODIFIED_TIME, new OLEDate(itemrevision.m_time));
                    item1.initializeReplicaValue(propertynames.DOTNOTATION, itemrevision.m_dotNotation);
                    item1.initializeReplicaValue(propertynames.COMMENT, itemrevision.m_comment);
                    item1.initializeReplicaValue(propertynames.MODIFIED_USER_ID, new Integer(itemrevision.m_userID));
                    // The stored value is m_pathRevision minus the revision number minus 1. For
                    // example, path revision 10 at revision 3 gives 6.
                    if(item1.isBranchable())
                        item1.initializeReplicaValue(propertynames.PATH_REVISION, new Integer(itemrevision.m_pathRevision - itemrevision.m_revisionID.getRevision() - 1));
                    if(flag)
                        item1.initializeReplicaValue(propertynames.VIEW_ID, new Integer(itemrevision.m_viewID));
                    vector.addElement(item1);
                }

                return vector;
            }

        };
        WORKRECORDS_FOR_TASK = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Task task = (Task)query.getParameter(Query.ParameterKeys.CONTAINER);
                CmdGetWorkRecords cmdgetworkrecords = new CmdGetWorkRecords(task);
                cmdgetworkrecords.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(task.getView()).getID(), server.getComponentID(ServerComponentInfo.TASK));
                return cmdgetworkrecords.getRecords();
            }

        };
        DEPENDENCIES_OF_TASK = new GetMethod() {

            public Vector execute(Server server, Query query)
            {
                Vector vector = new Vector();
                Task task = (Task)query.getParameter(Query.ParameterKeys.CONTAINER);
                // A new task returns an empty vector without contacting the server.
                if(!task.isNew())
                {
                    Object obj = null;
                    // Two queries are made, with arguments 0 and 1. The results of the second are
                    // appended to the vector returned by the first, so the first query's entries
                    // come first.
                    CmdGetTaskDependencies cmdgettaskdependencies = new CmdGetTaskDependencies(task, 0);
                    cmdgettaskdependencies.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(task.getView()).getID(), server.getComponentID(ServerComponentInfo.TASK));
                    vector = cmdgettaskdependencies.getDependencies();
                    cmdgettaskdependencies = new CmdGetTaskDependencies(task, 1);
                    cmdgettaskdependencies.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(task.getView()).getID(), server.getComponentID(ServerComponentInfo.TASK));
                    Vector vector1 = cmdgettaskdependencies.getDependencies();
                    for(int i = 0; i < vector1.size(); i++)
                        vector.addElement(vector1.elementAt(i));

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
