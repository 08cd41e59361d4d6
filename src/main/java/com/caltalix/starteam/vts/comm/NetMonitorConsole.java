/*
 * Console delegate for NetMonitor: prints each message to standard output and flushes at once;
 * showVM and destroy do nothing.
 */
package com.caltalix.starteam.vts.comm;

class NetMonitorConsole implements NetMonitorImpl
{
    NetMonitorConsole()
    {
    }

    public void display(String type)
    {
        System.out.print(type);
        System.out.flush();
    }

    public void destroy()
    {
    }

    public void showVM() { }
}
