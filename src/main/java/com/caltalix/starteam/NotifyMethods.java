package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;

/** Class responsible for executing all of the	
 *  commands that have to do with NOTIFICATION events
 *  between the client and the server.
 */
class NotifyMethods
{
	private View m_view = null;
	
	NotifyMethods(View view)
	{
		m_view = view;
	}
	
	/** Set the read state for each item identified by
	    the provided notification item IDs.
	    <p><b>Note:</b> A Notification item's ID is the same as the
	    item to which the notification refers, not the notification itself.
	    @param items       the IDs of items whose notifications are to be set read
	    @param isRead      true to mark as read, false to mark as unread
	    @param type        the type of item
	 */
    void listSetRead
    (
        final int[]       items     ,
        final boolean     isRead	,
        final Type	      type
    )
    {
        // A null array is reported through Assert.internalError before any command is built.
        if(items == null)
        { Assert.internalError("NotifyMethods.listSetRead()"); }

        NotifyCommand command =
            new NotifyCommand(type)
            {
                protected boolean isRetrySupported()
                { return true; }

                protected void push(Command cmd) throws IOException
                {
                    // Write order, the ID array first and then the flag, is the request layout for
                    // command 1014.
                    cmd.writeIntArray(items);
                    cmd.writeBoolean(isRead);
                }

                protected void pop(Command cmd) throws IOException
                {
                }

                public int getCommandID()
                { return 1014; }

                public String getCommandName()
                { return "PROJ_CMD_LIST_SET_READ"; }
            };
        command.invokeCommand();
    }

    boolean listAnyNewItems(final Type type)
    {
        // The one-element array lets the anonymous command's pop hand its result back to this
        // method.
        final boolean[] result = new boolean[1];
        NotifyCommand cmd = new NotifyCommand(type)
        {
            protected boolean isRetrySupported()
            { return true; }

            protected void push(Command cmd) throws IOException
            { }

            protected void pop(Command cmd) throws IOException
            {
                result[0] = cmd.readBoolean();
            }

            public int getCommandID()
            { return 1020; }

            public String getCommandName()
            { return "PROJ_CMD_LIST_ANY_NEWITEMS"; }
        };
        cmd.invokeCommand();
        return result[0];
    }

    NotificationItem[] listGetNewItems(final Type type)
    {
        final NotificationItem[][] result = new NotificationItem[1][];
        NotifyCommand cmd = new NotifyCommand(type)
        {
            // Retry here depends on isRetrySupportedForEditCommand, while the other two commands
            // always allow retry.
            protected boolean isRetrySupported()
            { return isRetrySupportedForEditCommand(); }

            protected void push(Command cmd) throws IOException
            { }

            protected void pop(Command cmd) throws IOException
            {
                // Three parallel arrays are read in order: item IDs, folder IDs, object IDs. The
                // result length comes from the item IDs, so a shorter folder or object array
                // throws ArrayIndexOutOfBoundsException.
                int[] itemIDs = cmd.readIntArray();
                int[] folderIDs = cmd.readIntArray();
                int[] objectIDs = cmd.readIntArray();
                NotificationItem[] items = new NotificationItem[itemIDs.length];
                for(int i = 0; i < items.length; i++)
                    items[i] = new NotificationItem(m_view, getType(), itemIDs[i], folderIDs[i], objectIDs[i]);

                result[0] = items;
            }

            public int getCommandID()
            { return 1021; }

            public String getCommandName()
            { return "PROJ_CMD_LIST_GET_NEWITEMS"; }
        };
        cmd.invokeCommand();
        return result[0];
    }

      /***
    	*** Private inner classes
    	***/
      private abstract class NotifyCommand extends CommandMacro
      {
          protected Type getType()
          { return m_type; }
  
          /**
           * Every command sends the connection, session ID, view session ID and the class ID of
           * its own type.
           */
          public void invokeCommand()
          {
              execute(m_view.getServer().useConnection(), m_view.getServer().getSession().getID(), m_view.getServer().getViewSession(m_view).getID(),
                      m_type.getClassID());
          }
  
          protected void push(Command command)
              throws IOException
          { }
  
          protected void pop(Command command)
              throws IOException
          { }
  
          protected abstract int getCommandID();
  
          protected abstract String getCommandName();
  
          /**
           * Only the command ID and name vary; the other route values are the same for every
           * notify command.
           */
          protected CommandRoute getCommandRoute()
          { return new CommandRoute(0x80000000, 0x10000, getCommandID(), getCommandName()); }
  
          public NotifyCommand(Type type)
          {
              m_type = null;
              m_type = type;
          }
  
          /**
           * Kept per command so pop can build items with getType().
           */
          private Type m_type = null;
    	}

	/** The <code>private</code> default constructor */
    private NotifyMethods()
    {
    }

}
