/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One client connection on a TCP listener. It reads MQTT 3.1 and 3.1.1 packets on a thread of
 * its own and hands them to the broker's messaging; it writes the packets the broker sends.
 */
class MqttConnection implements Runnable {

	private static final int CONNECT = 1, CONNACK = 2, PUBLISH = 3, PUBACK = 4, PUBREC = 5, PUBREL = 6,
			PUBCOMP = 7, SUBSCRIBE = 8, SUBACK = 9, UNSUBSCRIBE = 10, UNSUBACK = 11, PINGREQ = 12,
			PINGRESP = 13, DISCONNECT = 14;

	private final Socket socket;
	private final Listener listener;
	private final Messaging messaging;
	private final OutputStream out;
	private Session session = null;

	MqttConnection(Socket socket, Listener listener, Messaging messaging) throws IOException {
		this.socket = socket;
		this.listener = listener;
		this.messaging = messaging;
		this.out = socket.getOutputStream();
	}

	Listener getListener() {
		return listener;
	}

	/**
	 * Reads packets until the client disconnects or the connection fails.
	 */
	public void run() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			socket.setSoTimeout(10000);
			Packet connect = Packet.read(in);
			if (connect != null && connect.type == CONNECT && connect(connect)) {
				for (Packet packet = Packet.read(in); packet != null && handle(packet); packet = Packet.read(in)) {
					messaging.touch(session);
				}
			}
		} catch (IOException e) {
			// the connection ends
		} finally {
			close();
			listener.channels.closed(this);
			messaging.disconnected(this, session);
			listener.removeConnection(this);
		}
	}

	/**
	 * Reads the CONNECT packet and opens the session. Returns false when the connection is
	 * refused.
	 */
	private boolean connect(Packet packet) throws IOException {
		String protocol = packet.readString();
		int level = packet.readByte();
		int flags = packet.readByte();
		int keepAlive = packet.readShort();
		String clientId = packet.readString();
		String version = "MQIsdp".equals(protocol) && level == 3 ? "3.1" : "MQTT".equals(protocol) && level == 4 ? "3.1.1" : null;
		boolean clean = (flags & 0x02) != 0;
		if (version == null) {
			send(CONNACK << 4, new byte[] {0, 1});
			return false;
		}
		if (clientId.length() == 0) {
			if (!clean || level == 3) {
				send(CONNACK << 4, new byte[] {0, 2});
				return false;
			}
			clientId = messaging.newClientId();
		}
		socket.setSoTimeout(keepAlive * 1500);
		session = messaging.connect(this, clientId, version, !clean);
		return true;
	}

	/**
	 * Handles a packet after CONNECT. Returns false when the client disconnects.
	 */
	private boolean handle(Packet packet) throws IOException {
		int packetId = packet.type != PUBLISH && packet.hasMore() ? packet.readShort() : 0;
		switch (packet.type) {
		case PUBLISH:
			int qos = (packet.flags >> 1) & 3;
			String topic = packet.readString();
			packetId = qos > 0 ? packet.readShort() : 0;
			Message message = new Message(topic, packet.rest(), qos, (packet.flags & 1) != 0);
			if (qos == 2) {
				messaging.receivedInDoubt(session, packetId, message);
				send(PUBREC << 4, packetId);
			} else {
				if (!listener.channels.handle(this, message)) {
					messaging.publish(session, message);
				}
				if (qos == 1) {
					send(PUBACK << 4, packetId);
				}
			}
			return true;
		case PUBREL:
			messaging.released(session, packetId);
			send(PUBCOMP << 4, packetId);
			return true;
		case PUBACK:
		case PUBCOMP:
			messaging.acknowledged(session, packetId);
			return true;
		case PUBREC:
			send((PUBREL << 4) | 2, packetId);
			return true;
		case SUBSCRIBE:
			List filters = new ArrayList();
			List qoss = new ArrayList();
			while (packet.hasMore()) {
				filters.add(packet.readString());
				qoss.add(Integer.valueOf(packet.readByte() & 3));
			}
			messaging.subscribe(session, packetId, filters, qoss);
			return true;
		case UNSUBSCRIBE:
			List topics = new ArrayList();
			while (packet.hasMore()) {
				topics.add(packet.readString());
			}
			messaging.unsubscribe(session, topics);
			send(UNSUBACK << 4, packetId);
			return true;
		case PINGREQ:
			send(PINGRESP << 4, new byte[0]);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Sends CONNACK; the session is present when a durable session was resumed.
	 */
	void sendConnack(boolean sessionPresent) {
		send(CONNACK << 4, new byte[] {(byte)(sessionPresent ? 1 : 0), 0});
	}

	/**
	 * Sends SUBACK with the granted quality of service of each filter.
	 */
	void sendSuback(int packetId, List granted) {
		byte[] body = new byte[2 + granted.size()];
		body[0] = (byte)(packetId >> 8);
		body[1] = (byte)packetId;
		for (int i = 0; i < granted.size(); i++) {
			body[2 + i] = ((Integer)granted.get(i)).byteValue();
		}
		send(SUBACK << 4, body);
	}

	/**
	 * Sends a publication; packetId is used at QoS 1 and 2.
	 */
	void sendPublish(Message message, int packetId) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Packet.writeString(body, message.topic);
		if (message.qos > 0) {
			body.write(packetId >> 8);
			body.write(packetId);
		}
		body.write(message.payload, 0, message.payload.length);
		send((PUBLISH << 4) | (message.qos << 1) | (message.retained ? 1 : 0), body.toByteArray());
	}

	private void send(int header, int packetId) {
		send(header, new byte[] {(byte)(packetId >> 8), (byte)packetId});
	}

	/**
	 * Writes a packet; a failed write closes the connection.
	 */
	private synchronized void send(int header, byte[] body) {
		try {
			out.write(Packet.header(header, body.length));
			out.write(body);
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	/**
	 * Waits until the connection is closed, at most the given time.
	 */
	void awaitClose(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!socket.isClosed() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}

	/**
	 * Closes the socket; the reading thread then ends the session's connection.
	 */
	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/**
	 * An MQTT packet: its type, flags and the bytes after the fixed header, read in order.
	 */
	static class Packet {
		int type;
		int flags;
		private byte[] body;
		private int position = 0;

		/**
		 * Reads the next packet, or returns null at the end of the stream.
		 */
		static Packet read(DataInputStream in) throws IOException {
			int header = in.read();
			if (header < 0) {
				return null;
			}
			int length = 0;
			int digit;
			int shift = 0;
			do {
				digit = in.readUnsignedByte();
				length |= (digit & 0x7F) << shift;
				shift += 7;
			} while ((digit & 0x80) != 0 && shift < 28);
			Packet packet = new Packet();
			packet.type = header >> 4;
			packet.flags = header & 0x0F;
			packet.body = new byte[length];
			in.readFully(packet.body);
			return packet;
		}

		/**
		 * Returns the fixed header for a packet whose body has this length.
		 */
		static byte[] header(int header, int length) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bytes.write(header);
			do {
				int digit = length & 0x7F;
				length >>>= 7;
				bytes.write(length > 0 ? digit | 0x80 : digit);
			} while (length > 0);
			return bytes.toByteArray();
		}

		static void writeString(ByteArrayOutputStream bytes, String value) {
			byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
			bytes.write(utf8.length >> 8);
			bytes.write(utf8.length);
			bytes.write(utf8, 0, utf8.length);
		}

		boolean hasMore() {
			return position < body.length;
		}

		int readByte() throws IOException {
			if (position >= body.length) {
				throw new EOFException("Packet too short");
			}
			return body[position++] & 0xFF;
		}

		int readShort() throws IOException {
			return (readByte() << 8) | readByte();
		}

		String readString() throws IOException {
			int length = readShort();
			if (position + length > body.length) {
				throw new EOFException("Packet too short");
			}
			String value = new String(body, position, length, StandardCharsets.UTF_8);
			position += length;
			return value;
		}

		byte[] rest() {
			byte[] rest = new byte[body.length - position];
			System.arraycopy(body, position, rest, 0, rest.length);
			position = body.length;
			return rest;
		}
	}
}
