/*
 * Base for cache managers. It keeps a reference count and a last-referenced time, which
 * CacheManagerCollection uses to evict idle managers. It hands out increasing timestamps and owns
 * an optional MPXClient whose running state decides whether caches rely on their dirty flags.
 * enableMPX creates the client through the subclass, starts it and marks everything dirty;
 * disableMPX and discard stop the client and drop it.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

/**
 * Base class for managers of caches.
 */

abstract class CacheManager
{
	private int m_referenceCount = 0;
	private long m_lastReferenced = 0L;

	private long m_timestamp = 0L;
	private Object m_timestampLock = new Object();

	protected MPXClient m_MPXClient = null;

	public CacheManager(Server server)
	{
	}

	protected abstract MPXClient newMPXClient(Server server, 
		EventHandlerProfile ehp)
			throws MPXException;

	public boolean useMPX(Cache o)
	{
		return isMPXRunning();
	}

	public boolean useMPX(long timestampLength)
	{
		return isMPXRunning();
	}

	/**
	 * The lock makes every call return a distinct value, counting 1, 2, 3 and so on.
	 */
	public long getTimestamp()
	{
		synchronized (m_timestampLock)
		{
			return ++m_timestamp;
		}
	}

	public int addRef()
	{
		return ++m_referenceCount;
	}

	public int release()
	{
		m_referenceCount--;
		if (m_referenceCount < 0)
			Assert.internalError("CacheManager.release()");
		return m_referenceCount;
	}

	public int getReferenceCount()
	{
		return m_referenceCount;
	}

	public void setLastReferenced(long t)
	{
		m_lastReferenced = t;
	}

	public long getLastReferenced()
	{
		return m_lastReferenced;
	}

	public void discard()
	{
		disableMPX();
	}

	public void enableMPX(Server server, EventHandlerProfile ehp)
		throws MPXException
	{
		if (!isMPXEnabled())
		{
			if (m_MPXClient == null)
			{
				synchronized (this)
				{
					// The second null check stops two threads that both saw null from each
					// creating a client.
					if (m_MPXClient == null)
					{
						m_MPXClient = newMPXClient(server, ehp);
					}
				}
			}
			m_MPXClient.start();
			// Marking every entry dirty after start makes the next reads refetch them.
			setAllDirty();
		}
	}

	public abstract void setAllDirty();

	public boolean isMPXEnabled()
	{
		MPXClient mpxClient = m_MPXClient;
		return (mpxClient != null && mpxClient.isStarted());
	}

	public boolean isMPXRunning()
	{
		MPXClient mpxClient = m_MPXClient;
		return (mpxClient != null && mpxClient.isRunning());
	}

	public void pingMPXServer()
		throws MPXException
	{
		MPXClient mpxClient = m_MPXClient;
		if (mpxClient != null)
			mpxClient.ping();
		else
			MPXException.throwNotConnectedException();
	}

	public void disableMPX()
	{
		MPXClient mpxClient = m_MPXClient;
		if (mpxClient != null)
		{
			try
			{
				mpxClient.stop();
			}
			catch (MPXException ignoreIt)
			{ // ignore errors
			}
			m_MPXClient = null;
		}
	}
}
