/*
 * Checks how Status works out a file's status from its sync record and the tip revision, either
 * from size and modified time or from an MD5 digest, and how it compares dot notations.
 */
package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltalix.util.MD5;
import com.caltalix.util.Platform;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StatusTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sixteen bytes, the length of an MD5 digest; every record made by rev carries this digest.
	 */
	private static final byte[] DIGEST = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };

	/** A sync record, or a revision, of object 7 in the given root object. */
	private static SimpleSyncRecord rev(int root, int version, int content, String dot, long size, double time)
	{
		// The item is always 7, so records made with a different root describe another item.
		return new SimpleSyncRecord("repo", root, 7, version, content, dot, size, time, DIGEST);
	}

	@Test
	public void timeRuleCombinesChangeAndTip() throws Exception
	{
		java.io.File file = tmp.newFile("a.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 'a', 'b', 'c' });
		out.close();
		// The sync record takes the file's own modified time and size 3, matching the three bytes
		// written, so the file counts as unchanged.
		double time = Platform.getFileLastModified(file);

		SimpleSyncRecord sync = rev(5, 3, 3, "1.3", 3, time);
		SimpleSyncRecord tip = rev(5, 3, 3, "1.3", 0, 0);
		SimpleSyncRecord newer = rev(5, 4, 4, "1.4", 0, 0);

		assertEquals(Status.CURRENT, Status.getStatusByTime(file, sync, tip));
		// Same unchanged file, but the tip has moved to version 4 with new content, so it is out
		// of date.
		assertEquals(Status.OUT_OF_DATE, Status.getStatusByTime(file, sync, newer));
		// Size 4 against the recorded 3 means a local change while the tip is unchanged.
		assertEquals(Status.MODIFIED, Status.getStatusByTime(4, time, sync, tip));
		// Size matches but the time is later, and the tip is newer too: both sides changed, so a
		// merge.
		assertEquals(Status.MERGE, Status.getStatusByTime(3, time + 1, sync, newer));
	}

	@Test
	public void propertyOnlyRevisionKeepsFileCurrent()
	{
		SimpleSyncRecord sync = rev(5, 3, 3, "1.3", 3, 100.0);
		// The tip's version is 4 but its content revision is still 3, so the file stays current.
		assertEquals(Status.CURRENT, Status.getStatusByTime(3, 100.0, sync, rev(5, 4, 3, "1.4", 0, 0)));
	}

	@Test
	public void noSyncOrAnotherItemIsUnknown()
	{
		SimpleSyncRecord tip = rev(5, 3, 3, "1.3", 0, 0);
		assertEquals(Status.UNKNOWN, Status.getStatusByTime(3, 100.0, null, tip));
		// The sync record has root 6 while the tip has root 5, so the two records do not describe
		// the same item.
		assertEquals(Status.UNKNOWN, Status.getLastKnownStatus(rev(6, 3, 3, "1.3", 3, 100.0), tip));
	}

	@Test
	public void md5RuleIgnoresSizeAndTime()
	{
		SimpleSyncRecord sync = rev(5, 3, 3, "1.3", 3, 100.0);
		// A digest equal to DIGEST with a newer tip gives out of date; an MD5 made with no
		// arguments differs from DIGEST, so the same tip gives modified.
		assertEquals(Status.OUT_OF_DATE, Status.getStatusByMD5(new MD5(DIGEST), sync, rev(5, 4, 4, "1.4", 0, 0)));
		assertEquals(Status.MODIFIED, Status.getStatusByMD5(new MD5(), sync, rev(5, 3, 3, "1.3", 0, 0)));
	}

	@Test
	public void commonAncestorOfDotNotations()
	{
		assertEquals("1.2.1.3", Status.findCommonAncestor("1.2.1.5", "1.2.1.3"));
		assertEquals("1.2", Status.findCommonAncestor("1.5", "1.2.1.3"));
		assertEquals("1.2", Status.findCommonAncestor("1.2.1.3", "1.2.2.4"));
		assertNull(Status.findCommonAncestor("1.2", "2.2"));
	}

	@Test
	public void syncOnPathToRoot()
	{
		assertTrue(Status.getSyncOnPathToRoot("1.2", "1.2.1.3"));
		assertFalse(Status.getSyncOnPathToRoot("1.3", "1.2.1.3"));
	}

	@Test
	public void nameOfBadCodeThrows()
	{
		try
		{
			Status.name(7);
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// An unknown code throws with the code in the message.
			assertEquals("Invalid status code: 7.", e.getMessage());
		}
	}
}
