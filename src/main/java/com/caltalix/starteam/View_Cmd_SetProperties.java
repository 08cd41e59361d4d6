package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Vector;

/**
 *  The command used to store the View property values.<br><br>
 *  <b>Typical usage:</b><br><pre>
 *    View_Cmd_SetProperties.execute(server, project, view);</pre>
 *
 */
class View_Cmd_SetProperties extends CmdMacroProjectSpecificCommand
{
    /**
     * This function executes the ViewCommand command.
     *
     * @param server          The server used to execute the command.
     * @param project         The project whose View properties are to be modified.
     * @param view            The view whose properties are to be modified.
     */
    public static void execute(Server server, Project project, View view)
    {
        View_Cmd_SetProperties cmd = new View_Cmd_SetProperties(server, project, view);
        cmd.execute();
    }

	protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        Property[] props = m_view.getType().getProperties();

		/*
		 * Only send the properties that have a value set on the view.
		 */
        Vector propsVector = new Vector();

        for (int i = 0; i < props.length; i++)
        {
			if (m_view.hasValue(props[i].getName()))
			{
				propsVector.addElement(props[i]);
			}
        }

		Property[] propsToSend = new Property[propsVector.size()];
		propsVector.copyInto(propsToSend);

		TypedResource_Marshaler marshaler  = new TypedResource_Marshaler();
        marshaler.writeItem(cmd, m_view, propsToSend);
    }

	protected void pop(Command ack) throws IOException
     {
     }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Command route for this command.
     */
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0,
            10094, "PROJ_CMD_SET_VIEW_PROPERTIES");

    /**
     * Construct a new SetProperties object with the given parameters.
     */
    public View_Cmd_SetProperties(Server server, Project project, View view)
    {
        super(server, view);
        m_view = view;
    }

	/**
	 * The view.
	 */
	private View m_view = null;

}
