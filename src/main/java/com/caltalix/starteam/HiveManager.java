package com.caltalix.starteam;

/**
	<p>This class allows you to manage information about vaults on the server.</p>
*/

public class HiveManager
{
	/**
		<p>Gets information about all vaults defined on the server.</p>
		
		@return A <code>HiveInfo</code> array that contains information about all vaults that are defined in a server,
				or <code>null</code> if the server does not support NativeII vaults.
	*/
	public HiveInfo[] getHiveInfo()
	{
		// Returns null when the server lacks NativeII vault support, so callers must check for
		// null before use.
		if (!m_server.getSupportedFeatures().hasNativeIIVault())
			return null;

		CmdGetHives cmd = new CmdGetHives(m_server);
		cmd.execute();
		return cmd.getHiveInfos();
	}

	/**
		<p>Sets the properties of vaults on the server.</p>
		
		@param  hiveInfoArray	A <code>HiveInfo</code> array of objects.
		
		@return Whether the server requires a restart (<code>true</code>) or not (<code>false</code>).
	*/

	public boolean setHiveInfo(HiveInfo[] hiveInfoArray)
	{
		// An unsupported server also returns false, which looks the same as "no restart needed".
		if (!m_server.getSupportedFeatures().hasNativeIIVault())
			return false;

		CmdSetHives cmd = new CmdSetHives(m_server, hiveInfoArray);
		cmd.execute();
		return cmd.getRestartNeeded();
	}

	// ---------------------------------------

	Server m_server = null;
		
	public HiveManager(Server server)
	{
		// Not checked for null; the first call would fail on dereference.
		m_server = server;
	}
}
