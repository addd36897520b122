/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state the broker keeps for a client: how it connected, its subscriptions, the messages
 * held for it and those in flight. A durable session outlives its connection.
 */
class Session {

	final String clientId;
	String protocolVersion;
	boolean durable;
	String listenerName;
	MqttConnection connection = null;
	long connectionTime;
	long lastActivityTime;

	/** Topic filter to quality of service, in the order subscribed. */
	Map subscriptions = new LinkedHashMap();
	/** Messages held while the durable session has no connection. */
	List queued = new ArrayList();
	/** Messages sent at QoS 1 or 2 and not yet acknowledged, by packet id. */
	Map sentInDoubt = new LinkedHashMap();
	/** Messages received at QoS 2 and not yet released, by packet id. */
	Map receivedInDoubt = new LinkedHashMap();

	private int lastPacketId = 0;

	Session(String clientId) {
		this.clientId = clientId;
	}

	boolean isConnected() {
		return connection != null;
	}

	/**
	 * Sends a message to the connected client, or holds it while a durable session has no
	 * connection. Returns whether it was sent.
	 */
	boolean deliver(Message message) {
		if (connection == null) {
			if (durable && message.qos > 0) {
				queued.add(message);
			}
			return false;
		}
		int packetId = 0;
		if (message.qos > 0) {
			packetId = nextPacketId();
			sentInDoubt.put(Integer.valueOf(packetId), message);
		}
		connection.sendPublish(message, packetId);
		return true;
	}

	/**
	 * Takes the messages held for the session, with those in flight first, to send them again.
	 */
	List takeHeldMessages() {
		List held = new ArrayList(sentInDoubt.values());
		held.addAll(queued);
		sentInDoubt.clear();
		queued.clear();
		return held;
	}

	private int nextPacketId() {
		do {
			lastPacketId = lastPacketId % 65535 + 1;
		} while (sentInDoubt.containsKey(Integer.valueOf(lastPacketId)));
		return lastPacketId;
	}
}
