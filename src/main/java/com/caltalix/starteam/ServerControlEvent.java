package com.caltalix.starteam;

import java.util.EventObject;

/**
 * The class used with ServerControlListener to indicate an auto-restart-able
 *  server has started or stopped (or this clients connection to it was severed)
 */

public class ServerControlEvent extends EventObject {
    
/**
 * Get the Server that stopped, or that was stopped 
 */
public Server getServer()
{ return ( Server ) getSource(); }

/**
 * Print out an abbreviated description of this class.
 */
public String toString()
{
	return "ServerControlEvent()";
}

/**
 * Only created within this package, always with a Server source, so getServer's cast holds.
 */
ServerControlEvent( Server server )
{
	super( server );
}

}
