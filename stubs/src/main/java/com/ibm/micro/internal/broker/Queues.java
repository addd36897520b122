/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.IntAdminProperty;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.admin.shared.LongAdminProperty;
import com.ibm.micro.internal.spi.BrokerPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The broker's queues and their counters. A publication on "$Q/name" is put on queue "name",
 * which it first creates as a dynamic queue when none exists and the Queuing preferences allow
 * it; a subscription to "$Q/name" makes the client a consumer, and a consumer's subscription to
 * a queue that does not exist makes a temporary queue that goes when the client does. Each
 * message goes to one consumer and leaves the queue. Every change happens under the broker's
 * lock, through Messaging.
 */
class Queues {

	/** The topic prefix of queue publications and of consumers' subscriptions. */
	static final String PREFIX = "$Q/";
	static final int STATIC = 0, DYNAMIC = 1, TEMPORARY = 2;

	/**
	 * A queue: its definition, its messages, when it was last used and, for a temporary queue,
	 * the client that made it.
	 */
	private static class Queue {
		String name;
		int lifecycle;
		int maxDepth;
		int maxMsgSize;
		long msgExpiryDefault;
		long creationTime = System.currentTimeMillis();
		long lastUsed = creationTime;
		LinkedList messages = new LinkedList();
		String owner = null;
		int nextConsumer = 0;
	}

	private final StandInBroker broker;
	private final Messaging messaging;
	/** Queues by name. */
	private final Map queues = new TreeMap();

	/** Queue messages and payload bytes received and sent, since the broker started. */
	long received, sent, bytesReceived, bytesSent;

	Queues(StandInBroker broker, Messaging messaging) {
		this.broker = broker;
		this.messaging = messaging;
	}

	/**
	 * Whether a topic, or a topic filter without wildcards, names a queue.
	 */
	static boolean isQueueTopic(String topic) {
		return topic.startsWith(PREFIX) && topic.indexOf('+') < 0 && topic.indexOf('#') < 0;
	}

	/**
	 * Sets the counters back to zero, as the broker starts.
	 */
	void resetCounters() {
		received = sent = bytesReceived = bytesSent = 0;
	}

	/**
	 * Puts a publication on its queue, made dynamic first when missing and allowed; a queue at its
	 * maximum depth drops it. Then hands what it can to the consumers.
	 */
	void put(Message message) {
		String name = message.topic.substring(PREFIX.length());
		Queue queue = (Queue)queues.get(name);
		if (queue == null) {
			if (!queuing().getBoolean("DynamicQueuesEnabled", true)) {
				return;
			}
			queue = add(name, DYNAMIC);
		}
		if (queue.messages.size() >= queue.maxDepth) {
			return;
		}
		queue.messages.add(message.with(message.qos, false));
		queue.lastUsed = System.currentTimeMillis();
		received++;
		bytesReceived += message.payload.length;
		dispatch(queue);
	}

	/**
	 * Makes a client that subscribed to a queue topic a consumer of that queue, making a
	 * temporary queue of its own when there is none, and sends it what waits there.
	 */
	void subscribed(Session session, String filter) {
		String name = filter.substring(PREFIX.length());
		Queue queue = (Queue)queues.get(name);
		if (queue == null) {
			queue = add(name, TEMPORARY);
			queue.owner = session.clientId;
		}
		queue.lastUsed = System.currentTimeMillis();
		dispatch(queue);
	}

	/**
	 * Deletes the temporary queue that a client made, as it unsubscribes from it.
	 */
	void unsubscribed(Session session, String filter) {
		Queue queue = (Queue)queues.get(filter.substring(PREFIX.length()));
		if (queue != null && session.clientId.equals(queue.owner)) {
			queues.remove(queue.name);
		}
	}

	/**
	 * Deletes the temporary queues of a client that has disconnected.
	 */
	void disconnected(Session session) {
		for (Iterator i = queues.values().iterator(); i.hasNext();) {
			if (session.clientId.equals(((Queue)i.next()).owner)) {
				i.remove();
			}
		}
	}

	/**
	 * Returns the broker's Queuing preferences.
	 */
	private BrokerPreferences queuing() {
		return broker.getPreferences().node("Queuing");
	}

	/**
	 * Makes a dynamic or temporary queue with the broker's defaults.
	 */
	private Queue add(String name, int lifecycle) {
		Queue queue = new Queue();
		queue.name = name;
		queue.lifecycle = lifecycle;
		queue.maxDepth = queuing().getInt("MaxDepthDefault", 0);
		queue.maxMsgSize = broker.getPreferences().getInt("MaxMsgSize", 0);
		queue.msgExpiryDefault = broker.getPreferences().getLong("MsgExpiryDefault", 0);
		queues.put(name, queue);
		return queue;
	}

	/**
	 * Sends the queue's messages, oldest first, to its connected consumers in turn, each at the
	 * lower of the two qualities of service.
	 */
	private void dispatch(Queue queue) {
		List consumers = consumers(queue);
		while (!queue.messages.isEmpty() && !consumers.isEmpty()) {
			Session session = (Session)consumers.get(queue.nextConsumer++ % consumers.size());
			Message message = (Message)queue.messages.removeFirst();
			int qos = ((Integer)session.subscriptions.get(PREFIX + queue.name)).intValue();
			session.deliver(message.with(Math.min(qos, message.qos), false));
			queue.lastUsed = System.currentTimeMillis();
			sent++;
			bytesSent += message.payload.length;
		}
	}

	/**
	 * Returns the connected sessions subscribed to the queue's topic.
	 */
	private List consumers(Queue queue) {
		List consumers = new ArrayList();
		for (Iterator i = messaging.sessions.values().iterator(); i.hasNext();) {
			Session session = (Session)i.next();
			if (session.isConnected() && session.subscriptions.containsKey(PREFIX + queue.name)) {
				consumers.add(session);
			}
		}
		return consumers;
	}

	/**
	 * Answers the queue requests of component 4: create, list, get, depth, consumers, expiry,
	 * clear and delete.
	 */
	void handle(AdminRequest request, AdminResponse response) throws AdminFailure {
		String name = request.getStringProperty("Name");
		switch (request.getAction() * 100 + request.getType()) {
		case 210:
			if (queues.containsKey(name)) {
				throw new AdminFailure(AdminFailure.DUPLICATE, "Queue " + name + " already exists");
			}
			Queue queue = new Queue();
			try {
				queue.maxDepth = request.getIntProperty("MaxDepth");
				queue.maxMsgSize = request.getIntProperty("MaxMsgSize");
				queue.msgExpiryDefault = request.getLongProperty("MsgExpiryDefault");
			} catch (InternalAdminException e) {
				throw new AdminFailure(AdminFailure.INVALID, e.getMessage());
			}
			queue.name = name;
			queue.lifecycle = STATIC;
			queues.put(name, queue);
			break;
		case 12:
			int lifecycle;
			try {
				lifecycle = request.getIntProperty("QueueLifecycle");
			} catch (InternalAdminException e) {
				throw new AdminFailure(AdminFailure.INVALID, e.getMessage());
			}
			for (Iterator i = queues.values().iterator(); i.hasNext();) {
				Queue each = (Queue)i.next();
				if (each.lifecycle == lifecycle) {
					describe(each, response);
				}
			}
			break;
		case 17:
			if (queues.containsKey(name)) {
				describe((Queue)queues.get(name), response);
			}
			break;
		case 14:
			response.addProperty(new IntAdminProperty("CurrentDepth", get(name).messages.size()));
			break;
		case 15:
			response.addProperty(new IntAdminProperty("ConsumerCount", consumers(get(name)).size()));
			break;
		case 16:
			Queue expiring = get(name);
			long remaining = 0;
			if (expiring.lifecycle == TEMPORARY) {
				long expiry = queuing().getLong("ExpiryDefault", 0);
				remaining = Math.max(0, expiry - (System.currentTimeMillis() - expiring.lastUsed));
			}
			response.addProperty(new LongAdminProperty("ExpiryTimeRemaining", remaining));
			break;
		case 1213:
			get(name).messages.clear();
			break;
		case 311:
			Queue deleted = get(name);
			if (!Communications.isSet(request, "Force") && !consumers(deleted).isEmpty()) {
				throw new AdminFailure(AdminFailure.IN_USE, "Queue " + name + " has consumers");
			}
			queues.remove(name);
			break;
		default:
			throw StandInBroker.unknown(request);
		}
	}

	/**
	 * Adds the node of a queue, keyed by its name.
	 */
	private static void describe(Queue queue, AdminResponse response) {
		AdminProperties node = new AdminProperties();
		node.addProperty(new IntAdminProperty("QueueLifecycle", queue.lifecycle));
		node.addProperty(new IntAdminProperty("MaxDepth", queue.maxDepth));
		node.addProperty(new IntAdminProperty("MaxMsgSize", queue.maxMsgSize));
		node.addProperty(new LongAdminProperty("MsgExpiryDefault", queue.msgExpiryDefault));
		node.addProperty(new LongAdminProperty("CreationDateTime", queue.creationTime));
		response.addProperty(new AdminPropertiesAdminProperty(queue.name, node));
	}

	/**
	 * Returns the queue of this name.
	 * @throws AdminFailure if there is none.
	 */
	private Queue get(String name) throws AdminFailure {
		Queue queue = (Queue)queues.get(name);
		if (queue == null) {
			throw new AdminFailure(AdminFailure.NOT_FOUND, "Queue " + name + " not found");
		}
		return queue;
	}

	/**
	 * Adds an XML element for each queue to a state snapshot.
	 */
	void snapshot(StringBuffer xml) {
		for (Iterator i = queues.values().iterator(); i.hasNext();) {
			Queue queue = (Queue)i.next();
			xml.append("  <queue");
			TraceLog.attribute(xml, "name", queue.name);
			TraceLog.attribute(xml, "lifecycle", Integer.valueOf(queue.lifecycle));
			TraceLog.attribute(xml, "depth", Integer.valueOf(queue.messages.size()));
			TraceLog.attribute(xml, "maxDepth", Integer.valueOf(queue.maxDepth));
			TraceLog.attribute(xml, "consumers", Integer.valueOf(consumers(queue).size()));
			xml.append("/>\n");
		}
	}
}
