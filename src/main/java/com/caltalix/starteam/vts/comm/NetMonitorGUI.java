/*
 * Shows monitor output in an AWT window: a text area collects messages, and a field below it holds
 * the memory line from NetMonitor.getVMEM, refreshed on each showVM. The window opens in the
 * constructor, and destroy hides and disposes it.
 */
package com.caltalix.starteam.vts.comm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

class NetMonitorGUI implements NetMonitorImpl
{
    private TextArea	m_Text = null;
    private Frame		m_Frame = null;
    private TextField	m_vmuse = null;
    private boolean		m_UIstarted = false;

    private void initGUI()
    {
        // m_UIstarted stops a second call from building another window.
        if(!m_UIstarted)
        {
            m_UIstarted = true;
            m_Text = new TextArea(10, 80);
            m_vmuse = new TextField(NetMonitor.getVMEM());

            m_Frame = new Frame();

            Panel    panel = new Panel(new BorderLayout());

            panel.add(m_Text, BorderLayout.CENTER);
            panel.add(m_vmuse, BorderLayout.SOUTH);

            m_Frame.add(panel, BorderLayout.CENTER);
            m_Frame.setSize(700, 300);
            m_Frame.show();
        }
    }

    public void display(String type)
    {
        m_Text.append(type);
    }

    public void showVM()
    {
        m_vmuse.setText(NetMonitor.getVMEM());
    }

    public void destroy()
    {
        if(m_Frame != null)
        {
            m_Frame.setVisible(false);
            m_Frame.dispose();
            m_Frame = null;
        }
    }

    NetMonitorGUI()
    {
        initGUI();
    }
}
