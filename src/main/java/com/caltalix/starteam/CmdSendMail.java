package com.caltalix.starteam;

import java.io.InputStream;

/**
 * Sends mail to recipient lists given as int arrays. The request carries the subject, the text
 * and, on newer servers, attachments. The reply is empty.
 */
class CmdSendMail extends com.caltalix.starteam.vts.comm.CommandMacro
{
	private int[] m_to; // recipients of the email's "to" header field
	private int[] m_cc; // recipients of the email's "cc" header field
	private int[] m_bcc; // recipients of the email's "bcc" header field   
	private String m_subject;
	private String m_text;
	private EmailAttachment[] m_attachments;

	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
	Integer.MIN_VALUE,
		458752,
		1018,
		"PROJ_CMD_MAIL_LIST_ITEMS");

	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	protected void push(com.caltalix.starteam.vts.comm.Command cmd) throws java.io.IOException
	{
		cmd.writeIntArray(m_to);
		cmd.writeIntArray(m_cc);
		cmd.writeIntArray(m_bcc);
		// individual email flag: always off
		cmd.writeBoolean(false);
		// no recipients without email
		cmd.writeIntArray(new int[] {});
		cmd.writeString(m_subject);
		cmd.writeString(m_text);
		// Attachments are sent only at revision level 74 or higher. For older servers they are
		// left out without error.
		if (cmd.getRevisionLevel() >= 74)
		{
			int attachmentsLength = m_attachments.length;
			// The flag alone marks "no attachments". The count and entries follow only when there
			// is at least one.
			cmd.writeBoolean(attachmentsLength != 0);
			if (attachmentsLength > 0)
			{
				cmd.writeInt(attachmentsLength);

				for (int i = 0; i < attachmentsLength; ++i)
				{
					EmailAttachment a = m_attachments[i];
					cmd.writeString(a.getContentType());
					cmd.writeString(a.getName());
					InputStream stream = a.getInputStream();
					try
					{
						cmd.writeStream(stream);
					}
					finally
					{
						// This command closes each attachment's stream once it has been written.
						stream.close();
					}
				}
			}
		}
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command cmd) throws java.io.IOException
	{
		// <no output data>
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}   

	/** Construct a CmdSendMail command; a null attachment array counts as none.
	 */
	public CmdSendMail(int[] to, int[] cc, int[] bcc, String subject,
		String text, EmailAttachment[] attachments)
	{
		super();
		m_to = to;
		m_cc = cc;
		m_bcc = bcc;
		m_subject = subject;
		m_text = text;
		m_attachments = attachments == null ? new EmailAttachment[0] : attachments;
	}
}
