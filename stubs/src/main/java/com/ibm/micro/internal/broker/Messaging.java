/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.ByteArrayAdminProperty;
import com.ibm.micro.internal.admin.shared.IntAdminProperty;
import com.ibm.micro.internal.admin.shared.LongAdminProperty;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The messaging engine: the clients' sessions and subscriptions, the retained publications, the
 * queues, the routing of publications and the message counters. It writes the trace and log
 * lines of connects, disconnects and publications. Every change happens under the broker's lock.
 */
class Messaging {

	private final StandInBroker broker;
	private final Object lock;
	/** Sessions by client id, in the order the clients first connected. */
	final Map sessions = new LinkedHashMap();
	/** Retained publications by topic. */
	private final Map retained = new TreeMap();
	/** The queues, fed by publications on their topics. */
	final Queues queues;
	private int generatedIds = 0;

	/** Publications and payload bytes received and sent, since the broker started. */
	private long pubSubReceived, pubSubSent, pubSubBytesReceived, pubSubBytesSent;

	Messaging(StandInBroker broker) {
		this.broker = broker;
		this.lock = broker;
		this.queues = new Queues(broker, this);
	}

	/**
	 * Makes a client id for a 3.1.1 client that connects with an empty one.
	 */
	String newClientId() {
		synchronized (lock) {
			return "client-" + (++generatedIds);
		}
	}

	/**
	 * Opens the session of a connecting client: a durable session is resumed and the messages
	 * held for it and on the queues it consumes are sent; any earlier connection of the same
	 * client is dropped.
	 */
	Session connect(MqttConnection connection, String clientId, String version, boolean durable) {
		synchronized (lock) {
			Session session = (Session)sessions.get(clientId);
			if (session != null && session.connection != null) {
				session.connection.close();
			}
			boolean resumed = session != null && session.durable && durable;
			if (!resumed) {
				session = new Session(clientId);
				sessions.put(clientId, session);
			}
			session.protocolVersion = version;
			session.durable = durable;
			session.listenerName = connection.getListener().name;
			session.connection = connection;
			session.connectionTime = System.currentTimeMillis();
			session.lastActivityTime = session.connectionTime;
			note("Client " + clientId + " connected");
			connection.sendConnack(resumed);
			List held = session.takeHeldMessages();
			for (int i = 0; i < held.size(); i++) {
				deliver(session, (Message)held.get(i));
			}
			for (Iterator i = session.subscriptions.keySet().iterator(); i.hasNext();) {
				String filter = (String)i.next();
				if (Queues.isQueueTopic(filter)) {
					queues.subscribed(session, filter);
				}
			}
			return session;
		}
	}

	/**
	 * Ends a session's connection; a session that is not durable goes with its temporary
	 * queues, unless a new connection of its client has taken its place.
	 */
	void disconnected(MqttConnection connection, Session session) {
		synchronized (lock) {
			if (session != null && session.connection == connection) {
				session.connection = null;
				note("Client " + session.clientId + " disconnected");
				if (sessions.get(session.clientId) != session) {
					return;
				}
				queues.disconnected(session);
				if (!session.durable) {
					sessions.remove(session.clientId);
				}
			}
		}
	}

	/**
	 * Drops every connection, as the broker stops.
	 */
	void disconnectAll() {
		synchronized (lock) {
			Object[] all = sessions.values().toArray();
			for (int i = 0; i < all.length; i++) {
				drop((Session)all[i]);
			}
		}
	}

	/**
	 * Closes a session's connection, if it has one, and ends it.
	 */
	void drop(Session session) {
		synchronized (lock) {
			if (session.connection != null) {
				session.connection.close();
				disconnected(session.connection, session);
			}
		}
	}

	/**
	 * Sets the counters back to zero, as the broker starts.
	 */
	void resetCounters() {
		synchronized (lock) {
			pubSubReceived = pubSubSent = pubSubBytesReceived = pubSubBytesSent = 0;
			queues.resetCounters();
		}
	}

	void touch(Session session) {
		synchronized (lock) {
			session.lastActivityTime = System.currentTimeMillis();
		}
	}

	/**
	 * Writes a line to the trace, at the CALLS level, and to the log.
	 */
	private void note(String text) {
		broker.trace.record(TraceLog.CALLS, text);
		broker.persistence.log(text);
	}

	/**
	 * Takes a publication from a client. A publication on a queue topic goes to that queue
	 * alone. Any other is kept or cleared when retained, and sent to every session with a
	 * matching subscription, at the lower of the two qualities of service.
	 */
	void publish(Session from, Message message) {
		synchronized (lock) {
			broker.trace.record(TraceLog.MESSAGES, "Publication from " + from.clientId + " on " + message.topic + ", "
					+ message.payload.length + " bytes");
			if (Queues.isQueueTopic(message.topic)) {
				queues.put(message);
				return;
			}
			pubSubReceived++;
			pubSubBytesReceived += message.payload.length;
			if (message.retained) {
				if (message.payload.length == 0) {
					retained.remove(message.topic);
				} else {
					retained.put(message.topic, message);
				}
			}
			for (Iterator i = sessions.values().iterator(); i.hasNext();) {
				Session session = (Session)i.next();
				int qos = -1;
				for (Iterator j = session.subscriptions.entrySet().iterator(); j.hasNext();) {
					Map.Entry subscription = (Map.Entry)j.next();
					if (Message.matches((String)subscription.getKey(), message.topic)) {
						qos = Math.max(qos, ((Integer)subscription.getValue()).intValue());
					}
				}
				if (qos >= 0) {
					deliver(session, message.with(Math.min(qos, message.qos), false));
				}
			}
		}
	}

	private void deliver(Session session, Message message) {
		if (session.deliver(message)) {
			pubSubSent++;
			pubSubBytesSent += message.payload.length;
		}
	}

	/**
	 * Holds a QoS 2 publication until the client releases it.
	 */
	void receivedInDoubt(Session session, int packetId, Message message) {
		synchronized (lock) {
			session.receivedInDoubt.put(Integer.valueOf(packetId), message);
		}
	}

	/**
	 * Publishes a QoS 2 publication that the client has released.
	 */
	void released(Session session, int packetId) {
		synchronized (lock) {
			Message message = (Message)session.receivedInDoubt.remove(Integer.valueOf(packetId));
			if (message != null) {
				publish(session, message);
			}
		}
	}

	/**
	 * Completes the delivery of a message sent at QoS 1 or 2.
	 */
	void acknowledged(Session session, int packetId) {
		synchronized (lock) {
			session.sentInDoubt.remove(Integer.valueOf(packetId));
		}
	}

	/**
	 * Adds subscriptions, acknowledges them and sends the retained publications they match; a
	 * subscription to a queue topic makes the client a consumer of that queue.
	 */
	void subscribe(Session session, int packetId, List filters, List qoss) {
		synchronized (lock) {
			for (int i = 0; i < filters.size(); i++) {
				session.subscriptions.put(filters.get(i), qoss.get(i));
			}
			session.connection.sendSuback(packetId, qoss);
			for (int i = 0; i < filters.size(); i++) {
				if (Queues.isQueueTopic((String)filters.get(i))) {
					queues.subscribed(session, (String)filters.get(i));
				}
				int qos = ((Integer)qoss.get(i)).intValue();
				for (Iterator j = retained.values().iterator(); j.hasNext();) {
					Message message = (Message)j.next();
					if (Message.matches((String)filters.get(i), message.topic)) {
						deliver(session, message.with(Math.min(qos, message.qos), true));
					}
				}
			}
		}
	}

	/**
	 * Removes subscriptions; a client that unsubscribes from its temporary queue deletes it.
	 */
	void unsubscribe(Session session, List filters) {
		synchronized (lock) {
			for (int i = 0; i < filters.size(); i++) {
				session.subscriptions.remove(filters.get(i));
				if (Queues.isQueueTopic((String)filters.get(i))) {
					queues.unsubscribed(session, (String)filters.get(i));
				}
			}
		}
	}

	/**
	 * Returns the session of a client.
	 * @throws AdminFailure if the broker knows no such client.
	 */
	Session getSession(String clientId) throws AdminFailure {
		Session session = (Session)sessions.get(clientId);
		if (session == null) {
			throw new AdminFailure(AdminFailure.NOT_FOUND, "Client " + clientId + " not found");
		}
		return session;
	}

	/**
	 * Answers the messaging requests (component 4).
	 */
	void handle(AdminRequest request, AdminResponse response) throws AdminFailure {
		String topic = request.getStringProperty("Topic");
		String clientId = request.getStringProperty("ClientId");
		switch (request.getAction() * 100 + request.getType()) {
		case 0:
			response.addProperty(new LongAdminProperty("PubsRec", pubSubReceived + queues.received));
			break;
		case 1:
			response.addProperty(new LongAdminProperty("PubsSent", pubSubSent + queues.sent));
			break;
		case 4:
			response.addProperty(new LongAdminProperty("BytesRec", pubSubBytesReceived + queues.bytesReceived));
			break;
		case 5:
			response.addProperty(new LongAdminProperty("BytesSent", pubSubBytesSent + queues.bytesSent));
			break;
		case 20:
			response.addProperty(new LongAdminProperty("PubSubPubsRec", pubSubReceived));
			break;
		case 21:
			response.addProperty(new LongAdminProperty("PubSubPubsSent", pubSubSent));
			break;
		case 22:
			response.addProperty(new LongAdminProperty("PubSubBytesRec", pubSubBytesReceived));
			break;
		case 23:
			response.addProperty(new LongAdminProperty("PubSubBytesSent", pubSubBytesSent));
			break;
		case 25:
			response.addProperty(new LongAdminProperty("QueueMessagesRec", queues.received));
			break;
		case 26:
			response.addProperty(new LongAdminProperty("QueueMessagesSent", queues.sent));
			break;
		case 27:
			response.addProperty(new LongAdminProperty("QueueBytesRec", queues.bytesReceived));
			break;
		case 28:
			response.addProperty(new LongAdminProperty("QueueBytesSent", queues.bytesSent));
			break;
		case 210:
		case 12:
		case 17:
		case 14:
		case 15:
		case 16:
		case 1213:
		case 311:
			queues.handle(request, response);
			break;
		case 2:
			listSubscriptions(clientId == null ? sessions.values() : Collections.singleton(getSession(clientId)),
					topic, response);
			break;
		case 6:
			response.addProperty(new IntAdminProperty("NumSubs", getSession(clientId).subscriptions.size()));
			break;
		case 302:
			if (getSession(clientId).subscriptions.remove(topic) == null) {
				throw new AdminFailure(AdminFailure.NOT_FOUND, "Client " + clientId + " has no subscription to " + topic);
			}
			break;
		case 3:
			int count = 0;
			for (Iterator i = retained.values().iterator(); i.hasNext();) {
				Message message = (Message)i.next();
				if (topic == null || Message.matches(topic, message.topic)) {
					AdminProperties publication = new AdminProperties();
					publication.addProperty(new StringAdminProperty("Topic", message.topic));
					publication.addProperty(new ByteArrayAdminProperty("Payload", message.payload));
					publication.addProperty(new IntAdminProperty("QOS", message.qos));
					response.addProperty(new AdminPropertiesAdminProperty("pub_" + count++, publication));
				}
			}
			break;
		case 303:
			for (Iterator i = retained.keySet().iterator(); i.hasNext();) {
				String retainedTopic = (String)i.next();
				if (topic == null || Message.matches(topic, retainedTopic)) {
					i.remove();
				}
			}
			break;
		default:
			throw StandInBroker.unknown(request);
		}
	}

	/**
	 * Adds sub_0, sub_1, ... for the subscriptions of the sessions that the topic filter
	 * matches; a durable session's subscriptions have the context "SESSION.clientId".
	 */
	private void listSubscriptions(Collection of, String topic, AdminResponse response) {
		int count = 0;
		for (Iterator i = of.iterator(); i.hasNext();) {
			Session session = (Session)i.next();
			for (Iterator j = session.subscriptions.entrySet().iterator(); j.hasNext();) {
				Map.Entry subscription = (Map.Entry)j.next();
				if (topic == null || Message.matches(topic, (String)subscription.getKey())) {
					AdminProperties sub = new AdminProperties();
					sub.addProperty(new StringAdminProperty("Topic", (String)subscription.getKey()));
					sub.addProperty(new StringAdminProperty("ClientId", session.clientId));
					if (session.durable) {
						sub.addProperty(new StringAdminProperty("Context", "SESSION." + session.clientId));
					}
					sub.addProperty(new IntAdminProperty("QOS", ((Integer)subscription.getValue()).intValue()));
					response.addProperty(new AdminPropertiesAdminProperty("sub_" + count++, sub));
				}
			}
		}
	}
}
