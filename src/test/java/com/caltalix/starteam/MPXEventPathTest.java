package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Changes made through one Server reach the listeners of another through the stand-in server's
 * events and its message broker.
 */
public class MPXEventPathTest
{
	/**
	 * Gives each test its own working folder for project paths and local files, deleted after the
	 * test.
	 */
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	/**
	 * Filled by listener callbacks that may run on another thread, so the test thread waits on it
	 * instead of reading a plain list.
	 */
	private final BlockingQueue<String> m_events = new LinkedBlockingQueue<String>();

	private StandInServer m_standIn;

	@Before
	public void startServer() throws IOException
	{
		// The two accounts are given as "name:password", matching the logOn calls below; the tests
		// read the port back with getPort instead of assuming it.
		m_standIn = StandInServer.start(0, false, "Admin:secret", "Bob:pw");
	}

	@After
	public void stopServer() throws IOException
	{
		m_standIn.close();
	}

	private Server logOn(String user, String password)
	{
		Server server = new Server("localhost", m_standIn.getPort());
		server.connect();
		server.logOn(user, password);
		return server;
	}

	private void expect(String event) throws InterruptedException
	{
		// poll returns null after 20 seconds, so a missing event fails as a mismatch with null
		// instead of hanging the test.
		assertEquals(event, m_events.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void changesThroughOneServerReachTheListenersOfAnother() throws Exception
	{
		Server admin = logOn("Admin", "secret");
		// The project exists before Bob logs on, so Bob's getProjects()[0] below is this project.
		new Project(admin, "Events", m_dir.getRoot().getPath()).update();

		Server bob = logOn("Bob", "pw");
		assertTrue(bob.isMPXAvailable());
		// MPX is enabled before any listener is added, and only on Bob's logon; the changes below
		// are all made through Admin's.
		bob.enableMPX();
		bob.addProjectListener(new ProjectAdapter()
		{
			public void projectAdded(ProjectEvent e)
			{
				m_events.add("project added " + e.getProject().getName());
			}
		});
		View view = bob.getProjects()[0].getDefaultView();
		view.addFolderListener(new FolderAdapter()
		{
			public void folderAdded(FolderEvent e)
			{
				m_events.add("folder added " + e.getNewFolder().getName());
			}

			// Left empty, so a folder removal puts nothing on the queue and cannot shift the
			// expected order.
			public void folderRemoved(FolderEvent e)
			{
			}
		});
		view.addItemListener(new ItemAdapter()
		{
			public void itemAdded(ItemEvent e)
			{
				m_events.add("file added " + e.getNewItem());
			}

			public void itemChanged(ItemEvent e)
			{
				m_events.add("file changed " + e.getNewItem() + ", locker " + e.getNewItem().getLocker());
			}
		}, bob.typeForName(bob.getTypeNames().FILE));

		Folder root = admin.getProjects()[0].getDefaultView().getRootFolder();
		new Folder(root, "docs", "docs").update();
		expect("folder added docs");

		java.io.File local = m_dir.newFile("a.txt");
		Files.write(local.toPath(), "one\n".getBytes("UTF-8"));
		File file = new File(root);
		file.add(local, "a.txt", "", "", Item.LockType.UNCHANGED, true, false);
		expect("file added a.txt");
		file.lock();
		// The lock was taken through Admin's logon, so the locker Bob's listener sees is Admin's
		// user ID.
		expect("file changed a.txt, locker " + admin.getSession().getUserID());

		new Project(admin, "Other", m_dir.newFolder("other").getPath()).update();
		// A second project made through Admin reaches the project listener registered on Bob's
		// logon.
		expect("project added Other");

		// With the broker's port closed, enabling again fails with the SDK's connect error.
		bob.disableMPX();
		m_standIn.close();
		try
		{
			admin.enableMPX();
			fail();
		}
		catch (MPXException e)
		{
			assertEquals(MPXException.E_MPX_BASE + 3, e.getErrorCode());
		}
	}

	@Test
	public void aServerControlListenerHearsTheServerStopAndStartAgain() throws Exception
	{
		Server bob = logOn("Bob", "pw");
		bob.enableMPX();
		bob.addServerControlListener(new ServerControlAdapter()
		{
			public void serverStopped(ServerControlEvent e)
			{
				m_events.add("server stopped");
			}

			public void serverStarted(ServerControlEvent e)
			{
				m_events.add("server started");
			}
		});

		// Restarting, through a fresh Admin logon, must give Bob's listener a stop followed by a
		// start, in that order.
		logOn("Admin", "secret").getAdministration().restartServer();
		expect("server stopped");
		expect("server started");
		// A shutdown gives only the stop, with no start after it.
		logOn("Admin", "secret").getAdministration().shutdownServer();
		expect("server stopped");
		// A later stand-in on the same port shares the SDK's cache manager, enabled MPX and all.
		bob.disableMPX();
	}

	@Test
	public void aNotificationListenerHearsOfANewChangeRequestForItsUser() throws Exception
	{
		Server admin = logOn("Admin", "secret");
		new Project(admin, "Notes", m_dir.getRoot().getPath()).update();

		Server bob = logOn("Bob", "pw");
		bob.enableMPX();
		// The notification adapter is registered like an item listener, but only for the change
		// request type.
		bob.getProjects()[0].getDefaultView().addItemListener(new NotificationAdapter()
		{
			public void notify(NotificationEvent e)
			{
				m_events.add("new " + ((ChangeRequest)e.getItem()).getSynopsis());
			}
		}, bob.typeForName(bob.getTypeNames().CHANGEREQUEST));

		// The change request is created through Admin's logon; Bob's listener reads its synopsis
		// back from the event's item.
		ChangeRequest cr = new ChangeRequest(admin.getProjects()[0].getDefaultView().getRootFolder());
		cr.setSynopsis("Crashes on start");
		cr.update();
		expect("new Crashes on start");
		bob.disableMPX();
	}
}
