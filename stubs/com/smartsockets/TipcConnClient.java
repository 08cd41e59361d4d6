package com.smartsockets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the client connection of a messaging middleware's Java client (com.smartsockets),
 * which no package registry serves. Written from its callers, com.caltalix.starteam.MPXMessageBroker
 * and MPXClient, with only the members they call.
 * <p>
 * It connects to the stand-in message broker (standin.MessageBroker) named by the option
 * ss.server_names, "tcp:host:port" or "host:port", several separated by commas and tried in turn,
 * and speaks that broker's framing: it sends 'S' or 'U' and a subject to subscribe or unsubscribe,
 * and reads each message as 'B' (binary) or 'T' (string), the subject, the length and the bytes.
 */
public class TipcConnClient implements TipcSrv
{
	private static final String OPTION_PREFIX = "ss.";
	private static final String NOT_CONNECTED = "not connected to a message server";

	private Hashtable m_options = new Hashtable();
	private Vector m_callbacks = new Vector();
	private Socket m_socket = null;
	private DataInputStream m_in = null;
	private DataOutputStream m_out = null;

	/**
	 * Sets a client option. Option names start with "ss."; any other name is not known.
	 */
	public void setOption(String name, String value) throws TipcNotFoundException
	{
		if (!name.startsWith(OPTION_PREFIX))
		{
			throw new TipcNotFoundException("unknown option: " + name);
		}
		m_options.put(name.substring(OPTION_PREFIX.length()), value);
	}

	/**
	 * Reads the messages that arrive within the timeout (in seconds) and hands each to the
	 * callbacks added for its subject. Without a connection it waits out the timeout and fails.
	 */
	public void mainLoop(double timeout) throws TipcException
	{
		long end = System.currentTimeMillis() + (long)(timeout * 1000);
		DataInputStream in = m_in;
		try
		{
			if (in == null)
			{
				Thread.sleep((long)(timeout * 1000));
				throw new TipcException(TipcException.ERR_NOT_CONNECTED, NOT_CONNECTED);
			}
			long left;
			while ((left = end - System.currentTimeMillis()) > 0)
			{
				int kind;
				m_socket.setSoTimeout((int)left);
				try
				{
					kind = in.read();
				}
				catch (SocketTimeoutException e)
				{
					return;
				}
				if (kind < 0)
				{
					throw new IOException("the message server closed the connection");
				}
				m_socket.setSoTimeout(0);
				String subject = in.readUTF();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				dispatch(subject, new Message(kind == 'B', data));
			}
		}
		catch (IOException e)
		{
			m_in = null;
			throw new TipcException(TipcException.ERR_NOT_CONNECTED, e.getMessage());
		}
		catch (InterruptedException e)
		{
			throw new TipcException(TipcException.ERR_NOT_CONNECTED, NOT_CONNECTED);
		}
	}

	/**
	 * Connects to the first message server of the ss.server_names option that accepts.
	 */
	public boolean create(int status) throws TipcException
	{
		String names = (String)m_options.get("server_names");
		String error = "no message server given in ss.server_names";
		String[] servers = names == null ? new String[0] : names.split(",");
		for (int i = 0; i < servers.length; i++)
		{
			String[] parts = servers[i].trim().split(":");
			try
			{
				if (parts.length < 2 || (parts.length == 3 && !parts[0].equals("tcp")))
				{
					throw new IOException("not a tcp:host:port server name: " + servers[i]);
				}
				Socket socket = new Socket();
				socket.connect(new InetSocketAddress(parts[parts.length - 2], Integer.parseInt(parts[parts.length - 1])));
				m_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				m_in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				m_socket = socket;
				return true;
			}
			catch (IOException | NumberFormatException e)
			{
				error = servers[i].trim() + ": " + e.getMessage();
			}
		}
		throw new TipcException(TipcException.ERR_CONNECT, error);
	}

	public void destroy(int status) throws TipcException
	{
		m_callbacks.removeAllElements();
		m_in = null;
		if (m_socket != null)
		{
			try
			{
				m_socket.close();
			}
			catch (IOException e)
			{
				throw new TipcException(TipcException.ERR_NOT_CONNECTED, e.getMessage());
			}
		}
	}

	public void setSubjectSubscribe(String subject, boolean subscribe) throws TipcException
	{
		if (m_in == null)
		{
			throw new TipcException(TipcException.ERR_NOT_CONNECTED, NOT_CONNECTED);
		}
		try
		{
			m_out.writeByte(subscribe ? 'S' : 'U');
			m_out.writeUTF(subject);
			m_out.flush();
		}
		catch (IOException e)
		{
			throw new TipcException(TipcException.ERR_NOT_CONNECTED, e.getMessage());
		}
	}

	public TipcCb addProcessCb(TipcProcessCb cb, String subject, Object arg)
	{
		TipcCb registration = new TipcCb(cb, subject, arg);
		m_callbacks.addElement(registration);
		return registration;
	}

	public boolean removeProcessCb(TipcCb cb)
	{
		return m_callbacks.removeElement(cb);
	}

	private void dispatch(String subject, Message msg)
	{
		Enumeration e = ((Vector)m_callbacks.clone()).elements();
		while (e.hasMoreElements())
		{
			TipcCb cb = (TipcCb)e.nextElement();
			if (cb.m_subject.equals(subject))
			{
				msg.m_read = false;
				cb.m_cb.process(msg, cb.m_arg);
			}
		}
	}

	/** A received message of one field. */
	private static class Message implements TipcMsg
	{
		final boolean m_binary;
		final byte[] m_data;
		boolean m_read = false;

		Message(boolean binary, byte[] data)
		{
			m_binary = binary;
			m_data = data;
		}

		public byte[] nextBinary() throws TipcException
		{
			next(true);
			return m_data;
		}

		public String nextStr() throws TipcException
		{
			next(false);
			return new String(m_data, java.nio.charset.StandardCharsets.UTF_8);
		}

		private void next(boolean binary) throws TipcException
		{
			if (m_read || m_binary != binary)
			{
				throw new TipcException(TipcException.ERR_NOT_FOUND, "the message has no further " + (binary ? "binary" : "string") + " field");
			}
			m_read = true;
		}
	}
}
