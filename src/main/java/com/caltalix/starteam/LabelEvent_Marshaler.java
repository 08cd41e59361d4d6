package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An MPXEventMarshaler class to send label events to LabelListeners.
 */
class LabelEvent_Marshaler extends MPXEventMarshalerImpl implements MPXLabelEvent_Marshaler
{
    /**
     * Constructor.
     */
    public LabelEvent_Marshaler(View view)
    {
        super(view.getServer());
        m_view = view;
        m_source = m_view.getViewConfigCacheManager().getViewCacheManager().getLabelCache();

        // When the view is deleted, every listener is dropped so the label source no longer holds
        // this marshaler.
        m_view.addViewListener(new ViewAdapter()
        {
            public void viewDeleted(ViewEvent e)
            {
                // Make sure we're not listening to the MPX source anymore
                removeAll();
            }
        });
    }


    /**
     * Registers a label listener with this object.
     */
    public synchronized void addListener(LabelListener listener)
    {
        m_listeners.addElement(listener);
        // Only the first listener registers with the source and starts the event queue. Later
        // listeners just join the vector, and removal undoes this when the count returns to zero.
        if (m_listeners.size() == 1)
        {
            // Listen to the source of label events
            m_source.addMPXLabelEventMarshaler(this);
            getEventQueue().start();
        }
    }
    

    /**
     * Removes a label listener from this object.
     * A null argument removes no listener, but still stops listening
     * when no listeners remain.
     */
    public synchronized void removeListener(LabelListener listener)
    {
        // With no listeners the queue is already stopped and the source unregistered, so an extra
        // removal must not stop or unregister a second time.
        if (m_listeners.size() == 0)
            return;

        if (listener != null) 
            m_listeners.removeElement(listener);

        if (m_listeners.size() == 0)
        {
            // Stop listening to the source of label events
            getEventQueue().stop();
            m_source.removeMPXLabelEventMarshaler(this);
        }
    }
    

    /**
     * Removes all the label listeners from this object.
     */
    private synchronized void removeAll()
    {
        if (m_listeners.size() == 0)
            return;

        // The listeners are cleared, the queue stopped and the source unregistered, matching what
        // the last removeListener call does.
        m_listeners.setSize(0);
        getEventQueue().stop();
        m_source.removeMPXLabelEventMarshaler(this);
    }
    

    /**
     * handleMPXLabelEvent implements MPXEventMarshaler.
     */
    public synchronized void handleMPXLabelEvent(MPXObjectEvent fe, Label_Data data)
    {
        Server server = m_view.getServer();
        // Ignore events while disconnected or when nobody is listening.
        if (server.isConnected() == false  ||  m_listeners.size() == 0)
            return;

        Label label = new Label(m_view, data);
        LabelEvent le = new LabelEvent(label);

        // The label and event are built once and shared by all listeners; verbs other than "New",
        // "Modify" and "Delete" reach no listener.
        String verb = fe.getEventVerb();
        Enumeration en = m_listeners.elements();
        while (en.hasMoreElements())
        {
            LabelListener listener = (LabelListener)en.nextElement();
            try
            {
                // Each listener is wrapped separately so one failing handler does not stop
                // delivery to the rest. The outer catch receives only what the inner call to
                // onUncaughtEventHandlerException itself throws.
                try
                {
                    if (verb.equals("New"))
                        listener.labelAdded(le);
                    else
                    if (verb.equals("Modify"))
                        listener.labelChanged(le);
                    else
                    if (verb.equals("Delete"))
                        listener.labelDeleted(le);
                }
                catch(Throwable e)
                {
                    onUncaughtEventHandlerException(e);
                }
            }
            catch (Exception ex)
            {
                onUncaughtEventHandlerException(ex);
            }
        }
    }
    

    //--------------------------------------------------------------------------
    // private member data
    private Vector        m_listeners = new Vector();
    private MPXLabelEvent_Source m_source = null;
    private View          m_view = null;
}
