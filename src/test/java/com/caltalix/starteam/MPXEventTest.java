/*
 * Checks MPX pieces that need no server: parsing of a folder hierarchy event message, the order
 * and thread of work posted to an event queue, the parse error for a missing element, and a round
 * trip of client settings through a file.
 */
package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MPXEventTest
{
	/**
	 * Wraps the given Data content in a fixed header for a Folder/Hierarchy Modify event and
	 * encodes the whole as UTF-8.
	 */
	private static byte[] message(String data) throws Exception
	{
		return ("<Event><Header><Type>Folder</Type><Subtype>Hierarchy</Subtype><Verb>Modify</Verb>"
			+ "<ServerGuid>g</ServerGuid></Header><Data>" + data + "</Data></Event>").getBytes("UTF-8");
	}

	@Test
	public void parsedEventsRunInOrderOnTheQueueThread() throws Exception
	{
		// The ItemID text " 12 " still parses to 12, so spaces around the number are allowed.
		final MPXFolderHierarchyEvent event = new MPXFolderHierarchyEvent(message("<ItemID> 12 </ItemID><Time>38000.5</Time>"));
		assertEquals(12, event.getFolderID());
		assertEquals(38000.5, event.getTime().getDoubleValue(), 0.0);
		assertEquals("Folder/Hierarchy Modify (12)", event.toString());

		Server_CacheManager mgr = new Server_CacheManager(new Server("localhost", 1024));
		MPXEventQueue queue = new MPXEventQueue(mgr);
		queue.start();
		// Starting the queue registers it with the cache manager; stopping it removes it again,
		// leaving no queues.
		assertEquals(queue, mgr.getEventQueues()[0]);

		// A Vector, whose methods are synchronized, because the entries are added on the queue's
		// thread and read on this one.
		final Vector ran = new Vector();
		final CountDownLatch done = new CountDownLatch(3);
		for (int i = 0; i < 3; i++)
		{
			final int n = i;
			queue.postEvent(() -> { ran.addElement(n + ":" + event.getFolderID() + ":" + Thread.currentThread().getName()); done.countDown(); });
		}
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// All three tasks ran in the order they were posted, each on the thread named
		// MPXEventQueue.
		assertEquals("[0:12:MPXEventQueue, 1:12:MPXEventQueue, 2:12:MPXEventQueue]", ran.toString());

		queue.stop();
		assertEquals(0, mgr.getEventQueues().length);
	}

	@Test
	public void missingValueIsRejected() throws Exception
	{
		try
		{
			new MPXFolderHierarchyEvent(message("<ItemID>12</ItemID>"));
			fail();
		}
		catch (MPXException e)
		{
			// The message names the missing Time element.
			assertTrue(e.getMessage(), e.getMessage().indexOf("Time") >= 0);
		}
	}

	@Test
	public void settingsWrittenBySaveToAreReadBack() throws Exception
	{
		java.io.File file = java.io.File.createTempFile("mpx", ".xml");
		try
		{
			MPXClientSettings settings = new MPXClientSettings();
			// The profile name contains '&', which must survive the save and the load; the
			// "host:1024" key is read back by host and port given separately.
			settings.loadProfile("host:1024", "Fast & Small");
			settings.saveTo(file);

			MPXClientSettings read = new MPXClientSettings();
			read.loadFrom(file);
			MPXProfileInfo profile = read.getProfile("host", "1024");
			assertEquals("Fast & Small", profile.getProfileName());
		}
		finally
		{
			file.delete();
		}
	}
}
