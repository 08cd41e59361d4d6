/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Commands of the File component on files of the open view: checking out a revision's content,
 * and finding the revision a working file's content matches.
 */
final class FileCommands
{
	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 10104, "FILE_CMD_CHECKOUT", FileCommands::checkOut);
		t.register(CommandTable.SERVER, 10121, "FILE_CMD_RESYNC_FILE", FileCommands::resyncFile);
	}

	/**
	 * 10104: item ID, item configuration (see ItemCommands.revision), the lock to
	 * leave, verify-status and deltas flags (both false), whether keyword values are wanted, and
	 * an accelerate-lock flag. Reply: [keyword values, history, user names, view names], storage
	 * type 1 and the content, then the content time, the user's lock, the exclusive locker, the
	 * revision, the content's MD5 and the executable flag.
	 */
	private static void checkOut(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		FileState file = ItemCommands.file(vs, c.m_in.readInt());
		Revision r = ItemCommands.revision(c, vs, file);
		int lockStatus = c.m_in.readInt();
		boolean verifyStatus = c.m_in.readBoolean();
		boolean deltas = c.m_in.readBoolean();
		if (verifyStatus || deltas)
			throw StandInException.badRequest("The stand-in server sends whole contents only; it does not verify status or send deltas.");
		boolean keywords = c.m_in.readBoolean();
		c.m_in.readBoolean();
		UserAccount user = c.user();
		c.m_repository.setLock(file, user, lockStatus);

		WireWriter w = c.m_out;
		if (keywords)
		{
			ItemCommands.writeKeywordValues(c, file, r);
			List<UserAccount> users = c.m_repository.users();
			w.writeInt(users.size());
			for (UserAccount u : users)
			{
				w.writeInt(u.m_id);
				w.writeString(u.m_name);
			}
			List<ViewState> views = vs.m_view.m_project.views();
			w.writeInt(views.size());
			for (ViewState v : views)
			{
				w.writeInt(v.m_id);
				w.writeString(v.m_name);
			}
		}
		w.writeInt(1);
		w.writeLong(r.m_content.length);
		w.writeRaw(r.m_content);
		w.writeDouble(((Number)r.get("Modified")).doubleValue());
		w.writeInt(file.lockOf(user));
		w.writeInt(file.m_exclusiveLocker == null ? -1 : file.m_exclusiveLocker.m_id);
		ItemCommands.writeFileRevisionID(w, file, r);
		w.writeBlob((byte[])r.get("MD5"));
		w.writeBoolean(r.getInt("Executable") != 0);
	}

	/**
	 * 10121: item ID, the MD5 and size of the working file's content. Reply: the newest revision
	 * with that content, or an empty revision ID if none has it.
	 */
	private static void resyncFile(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		FileState file = ItemCommands.file(vs, c.m_in.readInt());
		byte[] md5 = c.m_in.readBlob();
		int size = c.m_in.readInt();
		for (Revision r : file.m_object.history(ItemCommands.revisionFor(vs, file)))
		{
			if (r.getInt("FileSize") == size && Arrays.equals((byte[])r.get("MD5"), md5))
			{
				ItemCommands.writeFileRevisionID(c.m_out, file, r);
				return;
			}
		}
		c.m_out.writeInt(-1);
		c.m_out.writeInt(-1);
		c.m_out.writeInt(-1);
		c.m_out.writeString("");
		c.m_out.writeInt(-1);
	}

	private FileCommands()
	{
	}
}
