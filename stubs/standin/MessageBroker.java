/*
 * Stand-in for the message broker (the server of the messaging middleware) that the version-control
 * server sends its event messages through and the SDK's MPX client receives them from. That
 * broker cannot be had here; this small one runs beside the stand-in server on localhost and
 * speaks a plain framing of its own with the stand-in client in stubs/com/smartsockets.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Takes subscriptions per subject from its clients and forwards each message published on a
 * subject to the clients subscribed to it, in the order they were published.
 * <p>
 * Framing, all in DataOutputStream form. A client sends 'S' or 'U' and a subject (writeUTF) to
 * subscribe to or unsubscribe from it. The broker sends each message as 'B' (a binary field) or
 * 'T' (a string field), the subject (writeUTF), the field's length (int) and its bytes (UTF-8 for
 * a string).
 */
final class MessageBroker implements Closeable
{
	static final byte SUBSCRIBE = 'S';
	static final byte UNSUBSCRIBE = 'U';
	static final byte BINARY = 'B';
	static final byte TEXT = 'T';

	/** A connected client and the subjects it is subscribed to. */
	private static final class Subscriber
	{
		final Socket m_socket;
		final DataOutputStream m_out;
		final Set<String> m_subjects = new HashSet<String>();

		Subscriber(Socket socket) throws IOException
		{
			m_socket = socket;
			m_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}
	}

	private final ServerSocket m_listener;
	private final List<Subscriber> m_subscribers = new CopyOnWriteArrayList<Subscriber>();
	/** Sends the published messages one after the other, so that no publisher waits on a client. */
	private final ExecutorService m_delivery = Executors.newSingleThreadExecutor(r -> daemon(r, "stand-in broker delivery"));

	/** Starts a broker on localhost, on the given port or on a free one for 0. */
	MessageBroker(int port) throws IOException
	{
		m_listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(this::accept, "stand-in broker " + getPort()).start();
	}

	int getPort()
	{
		return m_listener.getLocalPort();
	}

	/** Forwards a message to the clients subscribed to its subject. */
	void publish(String subject, boolean binary, byte[] data)
	{
		m_delivery.execute(() -> deliver(subject, binary, data));
	}

	/** Stops listening, delivers the messages already published and drops the connected clients. */
	public void close() throws IOException
	{
		m_listener.close();
		m_delivery.shutdown();
		try
		{
			m_delivery.awaitTermination(10, TimeUnit.SECONDS);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		for (Subscriber s : m_subscribers)
			s.m_socket.close();
	}

	private void deliver(String subject, boolean binary, byte[] data)
	{
		for (Subscriber s : m_subscribers)
		{
			synchronized (s.m_subjects)
			{
				if (!s.m_subjects.contains(subject))
					continue;
			}
			try
			{
				s.m_out.writeByte(binary ? BINARY : TEXT);
				s.m_out.writeUTF(subject);
				s.m_out.writeInt(data.length);
				s.m_out.write(data);
				s.m_out.flush();
			}
			catch (IOException e)
			{
				// The client is gone; its reader drops it.
			}
		}
	}

	private void accept()
	{
		while (!m_listener.isClosed())
		{
			try
			{
				Socket socket = m_listener.accept();
				Subscriber s = new Subscriber(socket);
				m_subscribers.add(s);
				daemon(() -> serve(s), "stand-in broker client " + socket.getPort()).start();
			}
			catch (IOException e)
			{
				// The listener was closed.
			}
		}
	}

	/** Reads a client's subscriptions until it closes the connection. */
	private void serve(Subscriber s)
	{
		try
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.m_socket.getInputStream()));
			while (true)
			{
				byte kind = in.readByte();
				String subject = in.readUTF();
				synchronized (s.m_subjects)
				{
					if (kind == SUBSCRIBE)
						s.m_subjects.add(subject);
					else
						s.m_subjects.remove(subject);
				}
			}
		}
		catch (IOException e)
		{
			// Closed by the client or the broker.
		}
		m_subscribers.remove(s);
		try
		{
			s.m_socket.close();
		}
		catch (IOException e)
		{
		}
	}

	private static Thread daemon(Runnable r, String name)
	{
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}
}
