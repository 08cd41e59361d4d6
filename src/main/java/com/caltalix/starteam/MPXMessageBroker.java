package com.caltalix.starteam;

import com.smartsockets.TipcConnClient;
import com.smartsockets.TipcException;
import com.smartsockets.TipcNotFoundException;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Connection to the SmartSockets broker. One instance is shared by all clients whose profiles are
 * equal, and it is reference counted per client.
 */
class MPXMessageBroker {
    /**
     * Brokers currently connected, searched by profile in connect.
     */
    private static Vector m_brokers = new Vector();

    /*
     * The following data is state data and it represents that state
     * of the event listening code.
     */
    private EventHandlerProfile m_profile = null;
    private TipcSrv m_server = null;
    private Thread m_thread = null;
    private Vector m_References = new Vector();

    /*
     * m_sync protects the following data.
     */
    private Object m_sync = new Object();
    private int m_syncState = SYNC_FREE;
    private int m_syncPending = SYNC_FREE;

    /*
     * Here is the description of the state protecting with m_sync.
     */
    private static final int SYNC_FREE = 0;
    private static final int SYNC_RUNNING = 1;
    private static final int SYNC_CHANGING = 2;

    /**
     * Reuses a broker with an equal profile, otherwise creates one. A client added twice is held
     * twice, so each connect needs its own disconnect.
     */
    public synchronized static MPXMessageBroker connect(
        MPXClient mpxClient, EventHandlerProfile profile)
        throws
            MPXException
    {
        MPXMessageBroker broker = null;
        Enumeration e = m_brokers.elements();
        while (e.hasMoreElements()) {
            MPXMessageBroker msgBroker = (MPXMessageBroker) e.nextElement();
            if (profile.isEqualTo(msgBroker.m_profile)) {
                broker = msgBroker;
                break;
            }
        }
        if (broker == null) {
            TipcSrv server = TipcSvc.createSrv();
            broker = new MPXMessageBroker(server);
            // The broker is registered only after create succeeds. If create throws, it is never
            // added to m_brokers.
            broker.create(profile);
            m_brokers.addElement(broker);
        }
        broker.addRef(mpxClient);
        return broker;
    }

    /**
     * Checks only local fields; no request is sent to the broker.
     */
    public void ping() throws MPXException {
        if (m_server == null) {
            MPXException.throwNotConnectedException();
        }
        if (m_thread == null) {
            MPXException.throwMessageThreadException();
        }
    }

    /**
     * When the last reference goes, the broker leaves the registry, so the next connect with that
     * profile builds a new one.
     */
    public void disconnect(MPXClient mpxClient) {
        synchronized (MPXMessageBroker.class) {
            if (release(mpxClient) == 0) {
                m_brokers.removeElement(this);
            }
        }
    }

    public TipcSrv getServer() {
        return m_server;
    }

    protected synchronized void addRef(MPXClient mpxClient) {
        m_References.addElement(mpxClient);
    }

    /**
     * Clearing m_server before destroying it is what lets the message thread see null and exit.
     * Destroy errors are ignored. Returns the number of references left.
     */
    protected synchronized int release(MPXClient mpxClient) {
        m_References.removeElement(mpxClient);
        if (m_References.size() == 0) {
            if (m_server != null) {
                TipcSrv server = m_server;
                m_server = null;
                try {
                    server.destroy(2);
                }
                catch (TipcException e) {
                }
            }
            m_profile = null;
        }
        return m_References.size();
    }

    /**
     * Each profile property becomes the option "ss." plus its name, and options unknown to the
     * server are skipped. A server_names value starting with "pgm:" marks the connection as
     * multicast.
     */
    private void create(EventHandlerProfile profile)
        throws
            MPXException
    {
        boolean bMulticast = false;
        try {
            m_profile = profile;
            String[] propNames = profile.getPropertyNames();
            for (int i = 0; i < propNames.length; i++) {
                String name = propNames[i];
                Object value = profile.getProperty(name);
                try {
                    ((TipcConnClient)m_server).setOption("ss." + name, value.toString());
                }
                catch (TipcNotFoundException e) {
                }
                if (name.equals("server_names") && value.toString().startsWith("pgm:")) {
                    bMulticast = true;
                }
            }
            // do the following to create the server
            if (!m_server.create(2)) {
                MPXException.throwConnectException();
            }
            // Holds SYNC_RUNNING around each mainLoop pass of at most one second. The loop ends
            // only when m_server becomes null, and it then clears m_thread so ping reports the
            // thread as gone.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        MPXMessageBroker.this.setRunning(true);
                        try {
                            TipcConnClient srv = (TipcConnClient)m_server;
                            if (srv == null) {
                                break;
                            }
                            // Errors from mainLoop are swallowed, and the loop simply tries again.
                            try {
                                // one second timeout
                                srv.mainLoop(1.0);
                            }
                            catch (TipcException e) {
                            }
                        }
                        finally {
                            MPXMessageBroker.this.setRunning(false);
                        }
                    }
                    m_thread = null;
                }
            });

            // set the MPX message thread to be a daemon thread that
            // runs at a priority one higher than the application's
            // priority.  make sure that the new priority does not
            // exceed the maximum allowed priority for the group.
            t.setDaemon(true);
            // Priority example: a caller at 5 gives 6, but if the group maximum is 5 the thread
            // runs at 5.
            Thread mainThread = Thread.currentThread();
            int newPriority = mainThread.getPriority() + 1;
            int maxPriority = mainThread.getThreadGroup().getMaxPriority();
            if (newPriority > maxPriority) {
                newPriority = maxPriority;
            }
            t.setPriority(newPriority);
            t.start();
            m_thread = t;
        }
        catch (TipcException e) {
            // With multicast configured, any SmartSockets error is reported as multicast not
            // supported, not with its own error number.
            m_thread = null;
            if (bMulticast) {
                MPXException.throwMulticastNotSupportedException();
            }
            else {
                MPXException.throwConnectException(e.getErrNum(), e.getMessage());
            }
        }
    }

    /**
     * Constructs an instance of a MPXMessageBroker with the
     * specified SmartSockets TipcSrv.
     *
     * @param server The server to which this client is connected.
     */
    private MPXMessageBroker(TipcSrv server) {
        m_server = server;
    }

    /**
     * setChanging
     *
     * This method can be called to notify any waiting threads that the
     * message broker is changing its state so no events will be delivered
     * until further notice.
     *
     *      <code>bChanging</code> is a boolean flag that indicates whether or
     * not the Event Transmitter is in a state in which messages will
     * be delivered to the listening application
     */
    public void setChanging(boolean bChanging) {
        // Passing true waits until no other state is held; passing false must match a held
        // CHANGING state.
        setSyncState(SYNC_CHANGING, bChanging);
    }

    /**
     * setRunning
     *
     * This method can be called to notify any threads waiting for this
     * callback queue to be running that it has been started.  This also
     * allows these threads to check that this callback queue's thread is
     * running if required.
     *
     * @param bRunning
     *      <code>bRunning</code> is a boolean flag that indicates whether or
     * not the Event Transmitter is running
     */
    private void setRunning(boolean bRunning) {
        setSyncState(SYNC_RUNNING, bRunning);
    }

    /**
     * setSyncState
     *
     * This method updates the state for the event queue.  A state is only
     * set if the previous state was free; otherwise the caller waits.
     */
    private void setSyncState(int state, boolean set) {
        // A set waits until the state is free and no different state is pending. The first blocked
        // setter records itself as pending, so the running loop cannot keep taking the state ahead
        // of it. A clear that does not match the held state raises an internal error and still
        // frees the state. Waiters poll every 100 ms and ignore interrupts.
        while (true) {
            synchronized (m_sync) {
                if (set) {
                    if (m_syncState == SYNC_FREE &&
                        (m_syncPending == SYNC_FREE || m_syncPending == state)) {
                        m_syncState = state;
                        m_syncPending = SYNC_FREE;
                        break;
                    }
                }
                else {
                    if (m_syncState != state) {
                        Assert.internalError("MPXMessageBroker.setSyncState(), " +
                            state + " != " + m_syncState);
                    }
                    m_syncState = SYNC_FREE;
                    break;
                }
                if (set && m_syncPending == SYNC_FREE) {
                    m_syncPending = state;
                }
            }
            try {
                Thread.currentThread().sleep(100);
            }
            catch (InterruptedException e) {
            }
        }
    }
}
