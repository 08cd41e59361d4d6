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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Message framing. A request is a 20-byte prefix (session tag, client time, flags, key ID, 0)
 * followed by packets; a response is packets only. Each packet has a 16-byte header (signature,
 * packet size, data size, flags) and at most 65536 bytes of payload; the last one carries
 * END_OF_DATA.
 * <p>
 * When the client compresses a command, its whole payload is one zlib stream split over the
 * packets, and the reply is compressed the same way. When it encrypts, each packet's payload is
 * encrypted on its own, after compression. Exception replies are neither.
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

	/**
	 * The client stops reading packets once it has inflated its fields, so the end of a compressed
	 * reply (last codes, end of block, checksum: under 16 bytes) must come in the packet with its
	 * last data, or the client finds data left over ("received more data than expected"). The
	 * last packet of a compressed reply therefore gets at least this many bytes.
	 */
	private static final int COMPRESSED_TAIL = 16;

	/** The raw parts of one request as read from the socket. */
	static final class RawRequest
	{
		int m_flags;
		int m_keyID;
		/** The packets' payloads as they came, and their flags. */
		final List<byte[]> m_packets = new ArrayList<byte[]>();
		final List<Integer> m_packetFlags = new ArrayList<Integer>();

		boolean isCompressed()
		{
			return (m_flags & PREFIX_COMPRESSED) != 0;
		}

		boolean isEncrypted()
		{
			return (m_flags & PREFIX_ENCRYPTED) != 0;
		}

		/**
		 * The request's data: each encrypted packet decrypted with the connection's encryption
		 * (null if there is none), then the whole inflated if the client compressed it.
		 */
		byte[] payload(Encryption encryption)
		{
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			for (int i = 0; i < m_packets.size(); i++)
			{
				byte[] packet = m_packets.get(i);
				if ((m_packetFlags.get(i).intValue() & FLAG_ENCRYPTED) != 0 && packet.length > 0)
				{
					if (encryption == null)
						throw StandInException.badRequest("An encrypted packet came without an agreed key.");
					packet = encryption.decrypt(packet);
				}
				data.write(packet, 0, packet.length);
			}
			return isCompressed() ? inflate(data.toByteArray()) : data.toByteArray();
		}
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
		r.readInt();
		r.readInt();
		request.m_flags = r.readInt();
		request.m_keyID = r.readInt();
		r.readInt();
		readPackets(in, request);
		return request;
	}

	private static void readPackets(InputStream in, RawRequest request) throws IOException
	{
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
			request.m_packets.add(data);
			request.m_packetFlags.add(Integer.valueOf(flags));
		}
		while ((flags & FLAG_END_OF_DATA) == 0);
	}

	/**
	 * Sends a payload as packets; the last one carries END_OF_DATA. An empty payload is one empty
	 * packet. Exception replies go out this way, plain.
	 */
	static void writeResponse(OutputStream out, byte[] payload, boolean exception) throws IOException
	{
		writePackets(out, payload, exception ? FLAG_EXCEPTION : 0, null);
	}

	/**
	 * Sends a reply compressed when the request was, and with each packet encrypted when an
	 * encryption is given. An empty reply stays one empty packet: the client reads nothing from it,
	 * so it would find a compressed stream's bytes left over.
	 */
	static void writeResponse(OutputStream out, byte[] payload, boolean compress, Encryption encryption) throws IOException
	{
		if (compress && payload.length > 0)
			writePackets(out, deflate(payload), FLAG_COMPACTED, encryption);
		else
			writePackets(out, payload, 0, encryption);
	}

	private static void writePackets(OutputStream out, byte[] data, int flags, Encryption encryption) throws IOException
	{
		int room = MAX_PAYLOAD - (encryption == null ? 0 : encryption.blockLength());
		int offset = 0;
		do
		{
			int n = Math.min(room, data.length - offset);
			int after = data.length - offset - n;
			if ((flags & FLAG_COMPACTED) != 0 && after > 0 && after < COMPRESSED_TAIL)
				n -= COMPRESSED_TAIL - after;
			boolean last = offset + n >= data.length;
			byte[] packet = Arrays.copyOfRange(data, offset, offset + n);
			int packetFlags = flags | (last ? FLAG_END_OF_DATA : 0);
			if (encryption != null && n > 0)
			{
				packet = encryption.encrypt(packet);
				packetFlags |= FLAG_ENCRYPTED;
			}
			WireWriter h = new WireWriter();
			h.writeInt(SIGNATURE);
			h.writeInt(packet.length);
			h.writeInt(n);
			h.writeInt(packetFlags);
			out.write(h.toByteArray());
			out.write(packet);
			offset += n;
		}
		while (offset < data.length);
		out.flush();
	}

	/** One zlib stream (with header and checksum), as the client's inflater expects. */
	private static byte[] deflate(byte[] data)
	{
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, false);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished())
			out.write(buffer, 0, deflater.deflate(buffer));
		deflater.end();
		return out.toByteArray();
	}

	private static byte[] inflate(byte[] data)
	{
		Inflater inflater = new Inflater(false);
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try
		{
			while (!inflater.finished())
			{
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					throw StandInException.badRequest("A compressed request ends before its compressed data does.");
				out.write(buffer, 0, n);
			}
		}
		catch (DataFormatException e)
		{
			throw StandInException.badRequest("A compressed request cannot be inflated: " + e.getMessage());
		}
		finally
		{
			inflater.end();
		}
		return out.toByteArray();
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
