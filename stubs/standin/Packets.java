/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Message framing. A request is a 20-byte prefix (session tag, client time, flags, key ID, 0)
 * followed by packets; a response is packets only. Each packet has a 16-byte header (signature,
 * packet size, data size, flags) and at most 65536 bytes of payload; the last one carries
 * END_OF_DATA.
 */
final class Packets
{
	static final int SIGNATURE = 0x6E616C41;
	static final int MAX_PAYLOAD = 0x10000;

	static final int FLAG_COMPACTED = 1;
	static final int FLAG_ENCRYPTED = 2;
	static final int FLAG_END_OF_DATA = 8;
	static final int FLAG_EXCEPTION = 0x10000000;

	/** Prefix flag bits the client sets when it compresses or encrypts a command. */
	static final int PREFIX_COMPRESSED = 1;
	static final int PREFIX_ENCRYPTED = 2;

	/** The raw parts of one request as read from the socket. */
	static final class RawRequest
	{
		int m_sessionTag;
		int m_clientTime;
		int m_flags;
		int m_keyID;
		byte[] m_payload;
		/** Packet flags seen (ORed), for the compression and encryption checks. */
		int m_packetFlags;
	}

	/**
	 * Reads one request, or returns null when the client closed the connection before a new
	 * request began.
	 */
	static RawRequest readRequest(InputStream in) throws IOException
	{
		byte[] prefix = new byte[20];
		if (!readFully(in, prefix, true))
			return null;
		RawRequest request = new RawRequest();
		WireReader r = new WireReader(prefix);
		request.m_sessionTag = r.readInt();
		request.m_clientTime = r.readInt();
		request.m_flags = r.readInt();
		request.m_keyID = r.readInt();
		r.readInt();
		request.m_payload = readPackets(in, request);
		return request;
	}

	private static byte[] readPackets(InputStream in, RawRequest request) throws IOException
	{
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		byte[] header = new byte[16];
		int flags = 0;
		do
		{
			readFully(in, header, false);
			WireReader r = new WireReader(header);
			int signature = r.readInt();
			int packetSize = r.readInt();
			r.readInt();
			flags = r.readInt();
			if (signature != SIGNATURE || packetSize < 0 || packetSize > MAX_PAYLOAD)
				throw new IOException("bad packet header: signature " + Integer.toHexString(signature) + ", size " + packetSize);
			byte[] data = new byte[packetSize];
			readFully(in, data, false);
			payload.write(data, 0, packetSize);
			request.m_packetFlags |= flags;
		}
		while ((flags & FLAG_END_OF_DATA) == 0);
		return payload.toByteArray();
	}

	/**
	 * Sends a payload as packets; the last one carries END_OF_DATA. An empty payload is one empty
	 * packet.
	 */
	static void writeResponse(OutputStream out, byte[] payload, boolean exception) throws IOException
	{
		int extra = exception ? FLAG_EXCEPTION : 0;
		int offset = 0;
		do
		{
			int n = Math.min(MAX_PAYLOAD, payload.length - offset);
			boolean last = offset + n >= payload.length;
			WireWriter h = new WireWriter();
			h.writeInt(SIGNATURE);
			h.writeInt(n);
			h.writeInt(n);
			h.writeInt(extra | (last ? FLAG_END_OF_DATA : 0));
			out.write(h.toByteArray());
			out.write(payload, offset, n);
			offset += n;
		}
		while (offset < payload.length);
		out.flush();
	}

	private static boolean readFully(InputStream in, byte[] buffer, boolean eofAllowedAtStart) throws IOException
	{
		int done = 0;
		while (done < buffer.length)
		{
			int n = in.read(buffer, done, buffer.length - done);
			if (n < 0)
			{
				if (done == 0 && eofAllowedAtStart)
					return false;
				throw new EOFException("connection closed inside a message");
			}
			done += n;
		}
		return true;
	}

	private Packets()
	{
	}
}
