/*
 * Output target contract for NetMonitor: show text, refresh the memory readout, release resources.
 */
package com.caltalix.starteam.vts.comm;

interface NetMonitorImpl
{
    void display(String type);

    void showVM();

    void destroy();
}
