package com.caltalix.starteam;

import java.io.IOException;

/**
 * An object that loads and saves ServerInfos from a persistent store
 */
interface IServerList
{
    /**
     * Loads the servers list
     */
    public ServerInfo[] load(java.io.File store) throws IOException;

    /**
     * Saves the servers list
     */
    public void save(ServerInfo[] si, java.io.File store) throws IOException;
}
