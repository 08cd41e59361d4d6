/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * E-mail. No mail server can be had here, so the server keeps each mail it is asked to send
 * (see ItemExtras.Mail) and logs it with -verbose instead of handing it on.
 */
final class MailCommands
{
	static final int MAIL = 0x70000;

	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 102, "SRVR_CMD_GET_MAIL_AVAILABILITY", MailCommands::mailAvailable);
		t.register(CommandTable.SERVER, 2003, "SRVR_CMD_GET_EMAIL_USERS", MailCommands::emailUsers);
		t.register(MAIL, 1018, "PROJ_CMD_MAIL_LIST_ITEMS", MailCommands::sendMail);
	}

	/** 102. Reply: whether mail can be sent: the configuration's mail switch. */
	private static void mailAvailable(Call c)
	{
		c.m_out.writeBoolean(c.m_repository.m_administration.mailEnabled());
	}

	/** The account with the given ID that can receive mail: it has an e-mail address. */
	private static UserAccount recipient(Call c, int userID)
	{
		UserAccount user = c.m_repository.user(userID);
		if (user == null || user.m_deleted || user.m_personal[1].length() == 0)
			throw StandInException.notFound("There is no user with ID " + userID + " and an e-mail address.");
		return user;
	}

	/** 2003. Reply: the IDs and names of the users with an e-mail address. */
	private static void emailUsers(Call c)
	{
		List<UserAccount> users = new ArrayList<UserAccount>();
		for (UserAccount u : c.m_repository.users())
		{
			if (!u.m_deleted && u.m_personal[1].length() != 0)
				users.add(u);
		}
		int[] ids = new int[users.size()];
		String[] names = new String[users.size()];
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = users.get(i).m_id;
			names[i] = users.get(i).m_name;
		}
		c.m_out.writeIntArray(ids);
		c.m_out.writeStringArray(names);
	}

	/** Recipients as the log shows them: "Bob <bob@example.com>, ...". */
	private static String names(Call c, int[] userIDs)
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < userIDs.length; i++)
		{
			UserAccount u = recipient(c, userIDs[i]);
			s.append(i == 0 ? "" : ", ").append(u.m_name).append(" <").append(u.m_personal[1]).append('>');
		}
		return s.toString();
	}

	/**
	 * 1018: to, cc and bcc user IDs, a flag and the IDs of the items the mail lists, subject,
	 * text, whether attachments follow, then their count and each content type, name and content.
	 * Keeps the mail and logs it, if the configuration's mail switch is on.
	 */
	private static void sendMail(Call c) throws IOException
	{
		int[] to = c.m_in.readIntArray();
		int[] cc = c.m_in.readIntArray();
		int[] bcc = c.m_in.readIntArray();
		c.m_in.readBoolean();
		int[] itemIDs = c.m_in.readIntArray();
		ItemExtras.Mail mail = new ItemExtras.Mail(c.userID(), to, cc, bcc, itemIDs, c.m_in.readString(), c.m_in.readString());
		if (c.m_in.readBoolean())
		{
			for (int n = c.m_in.readInt(); n > 0; n--)
			{
				c.m_in.readString();
				mail.m_attachments.add(new ItemExtras.Attachment(c.m_in.readString(), ItemExtraCommands.readStream(c.m_in)));
			}
		}
		if (!c.m_repository.m_administration.mailEnabled())
			throw StandInException.badRequest("Mail is off in the server's configuration.");
		if (to.length + cc.length + bcc.length == 0)
			throw StandInException.badRequest("A mail needs a recipient.");
		String text = "mail from " + c.user().m_name + " to " + names(c, to) + (cc.length == 0 ? "" : ", cc " + names(c, cc)) + (bcc.length == 0 ? "" : ", bcc " + names(c, bcc)) + ": \"" + mail.m_subject + "\", " + mail.m_body.length() + " characters";
		if (itemIDs.length != 0)
			text += ", items " + java.util.Arrays.toString(itemIDs);
		for (ItemExtras.Attachment a : mail.m_attachments)
			text += ", attached " + a.m_name + " (" + a.m_content.length + " bytes)";
		c.m_repository.m_extras.m_mails.add(mail);
		c.m_connection.log(text);
	}

	private MailCommands()
	{
	}
}
