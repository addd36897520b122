/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.BooleanAdminProperty;
import com.ibm.micro.internal.admin.shared.IntAdminProperty;
import com.ibm.micro.internal.admin.shared.LongAdminProperty;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;
import com.ibm.micro.internal.admin.shared.StringArrayAdminProperty;
import com.ibm.micro.internal.spi.BrokerPreferences;
import com.ibm.micro.spi.BrokerComponentException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The broker's listeners and the clients connected through them. Listeners are kept in the
 * broker's "Listeners" preferences node, one child node of parameters each.
 */
class Communications {

	private final BrokerPreferences listenersNode;
	private final Messaging messaging;
	private final AdminChannels channels;
	/** Listeners by name, in the order they were added. */
	private final Map listeners = new LinkedHashMap();

	Communications(BrokerPreferences prefs, Messaging messaging, AdminChannels channels) {
		this.listenersNode = prefs.node("Listeners");
		this.messaging = messaging;
		this.channels = channels;
	}

	/**
	 * Starts the listeners of the preferences, as the broker starts. The SSL settings that a
	 * listener keeps in a child node become parameters like the others.
	 */
	void startListeners() throws BrokerComponentException {
		listeners.clear();
		String[] names = listenersNode.childrenNames();
		for (int i = 0; i < names.length; i++) {
			Map params = new LinkedHashMap();
			BrokerPreferences node = listenersNode.node(names[i]);
			copyKeys(node, params);
			copyKeys(node.node("SSLsettings"), params);
			Listener listener = new Listener(params, messaging, channels);
			listeners.put(listener.name, listener);
			try {
				listener.start();
			} catch (IOException e) {
				stopListeners();
				throw new BrokerComponentException("Listener " + listener.name + " cannot listen on port "
						+ listener.getPort() + ": " + e.getMessage(), e);
			}
		}
	}

	private static void copyKeys(BrokerPreferences node, Map params) throws BrokerComponentException {
		String[] keys = node.keys();
		for (int i = 0; i < keys.length; i++) {
			params.put(keys[i], node.get(keys[i], null));
		}
	}

	/**
	 * Stops every listener and drops its clients, as the broker stops.
	 */
	void stopListeners() {
		for (Iterator i = listeners.values().iterator(); i.hasNext();) {
			((Listener)i.next()).stop(false);
		}
	}

	/**
	 * Returns the listeners, in the order they were added.
	 */
	Collection getListeners() {
		return listeners.values();
	}

	/**
	 * Answers the communications requests (component 3).
	 */
	void handle(AdminRequest request, AdminResponse response) throws AdminFailure {
		String listenerName = request.getStringProperty("ListenerName");
		String clientId = request.getStringProperty("ClientId");
		switch (request.getAction() * 100 + request.getType()) {
		case 219:
			addListener(request);
			break;
		case 712:
			for (Iterator i = listeners.values().iterator(); i.hasNext();) {
				Listener listener = (Listener)i.next();
				if (listenerName == null || listener.name.equals(listenerName)) {
					AdminProperties params = new AdminProperties();
					for (Iterator j = listener.params.entrySet().iterator(); j.hasNext();) {
						Map.Entry param = (Map.Entry)j.next();
						params.addProperty(new StringAdminProperty((String)param.getKey(), (String)param.getValue()));
					}
					response.addProperty(new AdminPropertiesAdminProperty(listener.name, params));
				}
			}
			if (listenerName != null) {
				getListener(listenerName);
			}
			break;
		case 14:
			response.addProperty(new BooleanAdminProperty("IsStarted", getListener(listenerName).isStarted()));
			break;
		case 415:
			start(getListener(listenerName));
			break;
		case 516:
			getListener(listenerName).stop(isSet(request, "Quiesce"));
			break;
		case 617:
			getListener(listenerName).stop(false);
			start(getListener(listenerName));
			break;
		case 318:
			getListener(listenerName).stop(false);
			listeners.remove(listenerName);
			listenersNode.node(listenerName).removeNode();
			break;
		case 1:
			int connected = 0;
			for (Iterator i = messaging.sessions.values().iterator(); i.hasNext();) {
				connected += ((Session)i.next()).isConnected() ? 1 : 0;
			}
			response.addProperty(new IntAdminProperty("NumClients", connected));
			break;
		case 700:
			List ids = new ArrayList();
			for (Iterator i = messaging.sessions.values().iterator(); i.hasNext();) {
				Session session = (Session)i.next();
				if ((clientId == null || clientId.equals(session.clientId))
						&& (listenerName == null || listenerName.equals(session.listenerName))) {
					ids.add(session.clientId);
				}
			}
			response.addProperty(new StringArrayAdminProperty("ClientList", (String[])ids.toArray(new String[0])));
			break;
		case 5:
			response.addProperty(new LongAdminProperty("Time", messaging.getSession(clientId).connectionTime));
			break;
		case 6:
			response.addProperty(new LongAdminProperty("Time", messaging.getSession(clientId).lastActivityTime));
			break;
		case 7:
			response.addProperty(new StringAdminProperty("Protocol", "MQTT"));
			response.addProperty(new StringAdminProperty("Version", messaging.getSession(clientId).protocolVersion));
			break;
		case 8:
			Session session = messaging.getSession(clientId);
			response.addProperty(new LongAdminProperty("SendInDoubt", session.sentInDoubt.size()));
			response.addProperty(new LongAdminProperty("RcvdInDoubt", session.receivedInDoubt.size()));
			break;
		case 9:
			response.addProperty(new LongAdminProperty("Depth", messaging.getSession(clientId).queued.size()));
			break;
		case 10:
			response.addProperty(new BooleanAdminProperty("Durable", messaging.getSession(clientId).durable));
			break;
		case 11:
			response.addProperty(new BooleanAdminProperty("Connected", messaging.getSession(clientId).isConnected()));
			break;
		case 503:
			Session disconnecting = messaging.getSession(clientId);
			if (isSet(request, "Flush")) {
				disconnecting.queued.clear();
			}
			messaging.drop(disconnecting);
			break;
		case 304:
			messaging.getSession(clientId).queued.clear();
			break;
		default:
			throw StandInBroker.unknown(request);
		}
	}

	/**
	 * Adds a listener with the parameters of the request, starts it and keeps it in the
	 * preferences.
	 */
	private void addListener(AdminRequest request) throws AdminFailure {
		Map params = new LinkedHashMap();
		for (Iterator i = request.getProperties(); i.hasNext();) {
			AdminProperty property = (AdminProperty)i.next();
			if (property instanceof StringAdminProperty) {
				params.put(property.getName(), ((StringAdminProperty)property).getString());
			}
		}
		Listener listener = new Listener(params, messaging, channels);
		try {
			listener.getPort();
		} catch (NumberFormatException e) {
			throw new AdminFailure(AdminFailure.INVALID, "Listener " + listener.name + " has no valid port: " + e.getMessage());
		}
		for (Iterator i = listeners.values().iterator(); i.hasNext();) {
			Listener other = (Listener)i.next();
			if (other.name.equals(listener.name) || (listener.getPort() >= 0 && other.getPort() == listener.getPort())) {
				throw new AdminFailure(AdminFailure.DUPLICATE, "Listener " + other.name + " has that name or port");
			}
		}
		start(listener);
		listeners.put(listener.name, listener);
		BrokerPreferences node = listenersNode.node(listener.name);
		for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
			Map.Entry param = (Map.Entry)i.next();
			node.put((String)param.getKey(), (String)param.getValue());
		}
	}

	private void start(Listener listener) throws AdminFailure {
		try {
			listener.start();
		} catch (IOException e) {
			throw new AdminFailure(AdminFailure.INTERNAL, "Listener " + listener.name + " cannot listen on port "
					+ listener.getPort() + ": " + e.getMessage());
		}
	}

	private Listener getListener(String name) throws AdminFailure {
		Listener listener = (Listener)listeners.get(name);
		if (listener == null) {
			throw new AdminFailure(AdminFailure.NOT_FOUND, "Listener " + name + " not found");
		}
		return listener;
	}

	static boolean isSet(AdminRequest request, String name) {
		AdminProperty property = request.getProperty(name);
		return property instanceof BooleanAdminProperty && ((BooleanAdminProperty)property).getBoolean();
	}
}
