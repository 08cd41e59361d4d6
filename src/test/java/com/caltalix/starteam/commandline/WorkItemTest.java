/*
 * Checks work items (change requests, tasks, topics, requirements) and links between items through
 * the SDK classes, and the process-item options -cr, -task, -active and -mark of the ci and add
 * jobs. Each test creates its items over one connection from logOn, then reads them back over a
 * second connection so the checks see what the server stored. The root and only helpers find a
 * project's root folder and the single item of a type in it, failing the test when either is
 * missing.
 */
package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Topic;

/**
 * Change requests, tasks, topics and requirements through the SDK against the stand-in server,
 * links between items, and the process-item options of ci and add.
 */
public class WorkItemTest extends StandInTest
{
	/** A new connection as Admin, so that what it reads comes from the server. */
	private Server logOn()
	{
		// The port is the text after the last colon of server(), so a value ending ":49152"
		// connects to port 49152 on localhost.
		Server server = new Server("localhost", Integer.parseInt(server().substring(server().lastIndexOf(':') + 1)));
		server.logOn("Admin", "secret");
		return server;
	}

	/**
	 * Scans every project for an exact name match and returns the root folder of its default view.
	 */
	private static Folder root(Server server, String project)
	{
		Project[] projects = server.getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			if (projects[i].getName().equals(project))
				return projects[i].getDefaultView().getRootFolder();
		}
		// Throwing AssertionError fails the test with the missing project's name as the message.
		throw new AssertionError(project);
	}

	private static ChangeRequest changeRequest(Folder folder, String synopsis)
	{
		// The synopsis is set before update(), so the change request is saved with it on creation.
		ChangeRequest cr = new ChangeRequest(folder);
		cr.setSynopsis(synopsis);
		cr.update();
		return cr;
	}

	private static Item only(Folder folder, String type)
	{
		Item[] items = folder.getItems(type);
		// More or fewer than one item of the type fails the test, so callers can cast items[0]
		// without checking.
		assertEquals(1, items.length);
		return items[0];
	}

	@Test
	public void workItemsAreNumberedEditedListedWithHistoryAndRemoved() throws IOException
	{
		newProject("Items");
		Server server = logOn();
		Folder root = root(server, "Items");
		PropertyEnums enums = server.getPropertyEnums();
		// Crash is created before Slow, so the numbers are expected to be consecutive, Slow's
		// being one higher.
		ChangeRequest crash = changeRequest(root, "Crash");
		ChangeRequest slow = changeRequest(root, "Slow");
		Task task = new Task(root);
		task.setName("Parser");
		task.update();
		Topic topic = new Topic(root);
		topic.setTitle("Plan");
		topic.update();
		crash.setStatus(enums.CR_STATUS_OPEN);
		crash.update();
		// Slow is removed after being numbered, so the new connection must see only Crash as a
		// change request.
		slow.remove();

		Folder seen = root(logOn(), "Items");
		ChangeRequest cr = (ChangeRequest)only(seen, "ChangeRequest");
		assertEquals(crash.getNumber(), cr.getNumber());
		assertEquals(crash.getNumber() + 1, slow.getNumber());
		assertEquals("Crash", cr.getSynopsis());
		assertEquals("Open", cr.getStatusDisplayName(cr.getStatus()));
		assertEquals("Parser", ((Task)only(seen, "Task")).getName());
		assertEquals(topic.getNumber(), ((Topic)only(seen, "Topic")).getNumber());
		// Two revisions are expected: the one from creation and the one from the status change.
		// History is taken newest first, so index 1 is the creation revision, still at New.
		Item[] history = cr.getHistory();
		assertEquals(2, history.length);
		assertEquals(enums.CR_STATUS_NEW, ((ChangeRequest)history[1]).getStatus());
	}

	@Test
	public void childOfASharedTopicIsCountedUnderIt() throws IOException
	{
		newProject("Topics");
		Folder root = root(logOn(), "Topics");
		Folder notes = new Folder(root, "Notes", "Notes");
		notes.update();
		Topic plan = new Topic(root);
		plan.setTitle("Plan");
		plan.update();
		// add shares the topic into Notes and returns the shared copy, and the child topic is then
		// created under that copy.
		Topic shared = (Topic)notes.add(plan);
		Topic step = new Topic(shared);
		step.setTitle("Step");
		step.update();
		// The child made under the share is expected to be counted by the shared topic itself.
		assertEquals(1, shared.getChildrenCount());
	}

	@Test
	public void linkIsFoundFromBothEndsWithItsCommentAndPin() throws IOException
	{
		project("Links");
		Server server = logOn();
		Folder root = root(server, "Links");
		ChangeRequest cr = changeRequest(root, "Crash");
		com.caltalix.starteam.File file = (com.caltalix.starteam.File)only(root, "File");
		Link link = new Link(cr, file);
		link.setComment("fixed here");
		link.update();
		// The pin is a change to the saved link, so a second update() is needed to store it.
		link.pinChild(file);
		link.update();

		Server other = logOn();
		Folder seen = root(other, "Links");
		Item seenFile = only(seen, "File");
		Link[] fromFile = other.findLinks(seenFile);
		assertEquals(1, fromFile.length);
		// Seen from the file, the link is expected to report the change request as its child
		// endpoint and the file's pinned revision, 1.0, as its parent endpoint.
		assertEquals(cr.getItemID(), fromFile[0].getChildEndpoint().getItemID());
		assertEquals("fixed here", fromFile[0].getComment());
		assertEquals("1.0", fromFile[0].getParentEndpoint().getDotNotation());
		Link[] fromCR = other.findLinks(only(seen, "ChangeRequest"));
		assertEquals(file.getItemID(), fromCR[0].getChildEndpoint().getItemID());
		// Deleting the link from the change request's side must also remove it from the file's
		// side.
		fromCR[0].delete();
		assertEquals(0, other.findLinks(seenFile).length);
	}

	@Test
	public void checkInWithChangeRequestLinksTheFileAndMarksItFixed() throws IOException
	{
		File root = project("Fix");
		// The change request is numbered by the server, and the -cr value is the project name, a
		// slash and that number, such as "Fix/1".
		int number = changeRequest(root(logOn(), "Fix"), "Crash").getNumber();
		checkIn("Fix", root, "fixed\n", "fix", "-cr", "Fix/" + number, "-mark");
		assertTrue(m_output, m_output.contains("a.txt: linked to Change Request " + number));

		Server server = logOn();
		ChangeRequest cr = (ChangeRequest)only(root(server, "Fix"), "ChangeRequest");
		assertEquals(server.getPropertyEnums().CR_STATUS_FIXED, cr.getStatus());
		Link[] links = server.findLinks(cr);
		assertEquals(1, links.length);
		// The check-in makes revision 1.1 of a.txt, and the link is expected to point at that
		// revision.
		assertEquals("1.1", links[0].getChildEndpoint().getDotNotation());
	}

	@Test
	public void changeRequestPathNamingNoChangeRequestOrNoNumberIsRefused() throws IOException
	{
		File root = project("NoCR");
		write(new File(root, "a.txt"), "changed\n");
		// The project has no change request, so the well-formed path NoCR/1 finds nothing, and
		// both ci and add must end with return code 1.
		assertEquals(1, in("Admin:secret", "NoCR", root, "ci", "-cr", "NoCR/1", "a.txt"));
		assertTrue(m_output, m_output.contains("The process item specified could not be found"));
		write(new File(root, "b.txt"), "b\n");
		assertEquals(1, in("Admin:secret", "NoCR", root, "add", "-cr", "NoCR/1", "b.txt"));
		assertTrue(m_output, m_output.contains("The process item specified could not be found"));
		// "one" is not a number, so the path is refused for its form before any lookup, with a
		// different message.
		assertEquals(1, in("Admin:secret", "NoCR", root, "add", "-cr", "NoCR/one", "b.txt"));
		assertTrue(m_output, m_output.contains("Bad process item ID value"));
	}

	@Test
	public void addWithTaskLinksTheNewFileAndFinishesTheTask() throws IOException
	{
		File root = newProject("Tasks");
		Task task = new Task(root(logOn(), "Tasks"));
		task.setName("Parser");
		task.update();
		write(new File(root, "b.txt"), "b\n");
		// With -mark, the task is expected to become Finished and to gain one link, to the new
		// file.
		ok("Tasks", root, "add", "-task", "Tasks/" + task.getNumber(), "-mark", "b.txt");

		Server server = logOn();
		Task seen = (Task)only(root(server, "Tasks"), "Task");
		assertEquals(server.getPropertyEnums().TASK_STATUS_FINISHED, seen.getStatus());
		assertEquals(1, server.findLinks(seen).length);
	}

	@Test
	public void checkInWithTheActiveRequirementMarksItComplete() throws IOException
	{
		File root = project("Reqs");
		// Requirements have no class of their own here, so the item is made by type name and its
		// fields are set through put.
		Item requirement = Item.createItem("Requirement", root(logOn(), "Reqs"));
		requirement.put("Name", "Fast start");
		requirement.update();
		StarTeamClientOptions options = StarTeamClientOptions.getDefault();
		// Saving the requirement as the process item in the default client options is what -active
		// then reads.
		options.setProcessItem(requirement);
		options.save();
		checkIn("Reqs", root, "fast\n", "faster", "-active", "-mark");
		assertTrue(m_output, m_output.contains("a.txt: linked to Requirement " + requirement.getInt("RequirementNumber")));

		Item seen = only(root(logOn(), "Reqs"), "Requirement");
		assertEquals(ProcessItem.REQ_STATUS_COMPLETE, seen.getInt("Status"));
	}
}
