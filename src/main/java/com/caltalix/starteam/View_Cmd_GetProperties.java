package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.PropertyInfo;

import java.io.IOException;
import java.util.Hashtable;

/**
 *  The command used to load the View metadata data type definitions.<br><br>
 *  <b>Typical usage:</b><br><pre>
 *    View_Cmd_GetProperties.execute(server, view);</pre>
 *
 */
class View_Cmd_GetProperties extends CmdMacroProjectSpecificCommand
{
    /**
     * This function executes the ViewCommand command.
     *
     * @param server          The server used to execute the command.
     * @param view            The view whose properties are to be loaded.
     */
    public static void execute(Server server, View view)
    {
        View_Cmd_GetProperties cmd = new View_Cmd_GetProperties(server, view);
        cmd.execute();
    }

    /**
     * Access the dynamic properties of the view.
     */
    public PropertyInfo[] getProperties()
    {
        return m_propertyInfos;
    }

	protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
    }

    protected void pop(Command ack) throws IOException
    {
        // Retrieve the property metadata first.
        m_propertyInfos = PropertyInfo.readPropertyList(ack);
        // Then read the property values into the view's data.
		Hashtable properties = new Hashtable();
		properties.put(new Integer(m_view.getID()), m_view.getData());
        VariantMatrix_Reader.read(ack, new TypedResource_VariantMatrix_Marshaler(m_view.getType(), properties));
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Command route for this command.
     */
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0,
            10093, "PROJ_CMD_GET_VIEW_PROPERTIES");

    /**
     * Construct a new GetProperties object with the given parameters.
     */
    public View_Cmd_GetProperties(Server server, View view)
    {
        super(server, view);
        m_view = view;
    }

	/**
	 * The list of PropertyInfos
	 */
    private PropertyInfo[] m_propertyInfos = null;

	/**
	 * The view.
	 */
	private View m_view = null;

}
