/*
 * Parses StarTeam URLs of the form user:password@host:port/project/path and checks each part:
 * percent escapes kept as written, null for any part left out, and folder names that skip empty
 * elements.
 */
package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StarTeamURLTest
{
	/**
	 * Collections.list drains the enumeration into a list, so each call uses the enumeration up.
	 */
	private static List folders(StarTeamURL url)
	{
		return Collections.list(url.getFolders());
	}

	@Test
	public void fullProjectSpecWithEncodedParts()
	{
		StarTeamURL url = new StarTeamURL("j%40e:p%3Aw@localhost:49201/My%20Proj/Main:Dev/src/");
		// The escapes are not decoded: %40 and %3A are returned as written.
		assertEquals("j%40e", url.getUserName());
		assertEquals("p%3Aw", url.getPassword());
		assertEquals("localhost", url.getHostName());
		assertEquals("49201", url.getPort());
		assertEquals("My%20Proj", url.getProjectName());
		// The ':' of a view chain belongs to the path, not to the server part.
		assertEquals(Arrays.asList("Main:Dev", "src"), folders(url));
	}

	@Test
	public void serverOnlySpecHasNoProjectOrPath()
	{
		StarTeamURL url = new StarTeamURL("joe:secret@localhost:49201");
		assertEquals("49201", url.getPort());
		assertNull(url.getProjectName());
		// With nothing after host:port, both the project name and the path are null.
		assertNull(url.getPath());
		assertFalse(url.getFolders().hasMoreElements());
	}

	@Test
	public void missingPortAndPasswordAreNull()
	{
		StarTeamURL url = new StarTeamURL("joe@localhost/Proj");
		assertEquals("joe", url.getUserName());
		assertNull(url.getPassword());
		assertEquals("localhost", url.getHostName());
		assertNull(url.getPort());
		assertEquals("Proj", url.getProjectName());
	}

	@Test
	public void foldersSkipEmptyElementsAndRestartOnEachCall()
	{
		// The folders leave out the project name "Proj" and drop the empty elements from "//" and
		// the trailing "/"; a second call gives the same list, so every call starts a new
		// enumeration.
		StarTeamURL url = new StarTeamURL("localhost:1024/Proj/View/a//b/");
		assertEquals(Arrays.asList("View", "a", "b"), folders(url));
		assertEquals(Arrays.asList("View", "a", "b"), folders(url));
	}
}
