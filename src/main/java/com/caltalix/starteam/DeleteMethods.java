/*
 * Deletes links, folders and items on the server by choosing a delete strategy for each object.
 * delete walks the vector and hands each element to methodFor, which picks the LINK, FOLDER or
 * ITEM strategy by type. Each strategy sends its delete command over the server's connection with
 * the session ID, the ID of the object's view session, and a class or component ID.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

class DeleteMethods
{
  private static final DeleteMethod ITEM = new DeleteMethod()
  {
    public void execute(Server server, Object object)
    {
      Item item = (Item)object;
      int itemID = item.getItemID();
      // An item is deleted by its item ID, with the class ID looked up from the name of the item's
      // type.
      new CmdDeleteItem(itemID).execute(server.useConnection(), server.getSession().getID(), server.getViewSession(item.getView()).getID(), server.getClassID(item.getType().getName()));
    }
  };
  private static final DeleteMethod FOLDER = new DeleteMethod()
  {
    public void execute(Server server, Object object)
    {
      Folder folder = (Folder)object;
      int itemID = folder.getItemID();
      int parentItemID = folder.getParentFolder().getItemID();
      // A folder delete sends both the folder's own item ID and its parent folder's item ID, under
      // the project component ID.
      new CmdDeleteFolder(itemID, parentItemID).execute(server.useConnection(), server.getSession().getID(), server.getViewSession(folder.getView()).getID(), server.getComponentID(ServerComponentInfo.PROJECT));
    }
  };
  private static final DeleteMethod LINK = new DeleteMethod()
  {
    public void execute(Server server, Object object)
    {
      Link link = (Link)object;
      new CmdDeleteLink(link).execute(server.useConnection(), server.getSession().getID(), server.getViewSession(link.getView()).getID(), server.getComponentID(ServerComponentInfo.PROJECT));
    }
  };

  static void delete(Server server, Vector objects)
  {
    // Objects are deleted one at a time in vector order; an exception from one delete stops the
    // rest.
    Enumeration elements = objects.elements();
    while (elements.hasMoreElements())
      delete(server, elements.nextElement());
  }

  private static void delete(Server server, Object object)
  {
    methodFor(object).execute(server, object);
  }

  private static DeleteMethod methodFor(Object object)
  {
    if (object == null)
      Assert.internalError("DeleteMethods.methodFor(), object == null");
    DeleteMethod method = null;
    // The first match wins, so an object that is an instance of more than one of these types gets
    // the earliest strategy in the order Link, Folder, Item.
    if ((object instanceof Link))
      method = LINK;
    else if ((object instanceof Folder))
      method = FOLDER;
    else if ((object instanceof Item))
      method = ITEM;
    // Any other type gets no strategy and is reported through Assert.internalError here.
    if (method == null)
      Assert.internalError("DeleteMethods.methodFor(), method == null");
    return method;
  }

  private static abstract interface DeleteMethod
  {
    public abstract void execute(Server server, Object object);
  }
}
