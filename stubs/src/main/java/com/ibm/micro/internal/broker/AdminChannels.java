/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.security.SSLSocketFactoryFactory;
import com.ibm.micro.spi.BrokerComponentException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The admin channels of remote administrators on the MQTT listeners. A publication of "open
 * channel" on the system topic is answered with a new channel topic; each admin request that
 * the same connection publishes on that topic is answered, to that connection alone, with the
 * response's bytes. Requests other than logon need a channel that has logged on.
 */
class AdminChannels {

	static final String SYSTEM_TOPIC = "$SYS/sys";
	private static final String CHANNEL_TOPIC = "$SYS/broker/couplings/channels/";

	private final StandInBroker broker;
	/** Channel topic to the Channel that opened it. */
	private final Map channels = new HashMap();
	private int opened = 0;

	/** A channel: the connection that opened it, and whether it has logged on. */
	private static class Channel {
		final MqttConnection connection;
		boolean loggedOn = false;

		Channel(MqttConnection connection) {
			this.connection = connection;
		}
	}

	AdminChannels(StandInBroker broker) {
		this.broker = broker;
	}

	/**
	 * Takes a publication that belongs to the admin channels: on the system topic or on a
	 * channel topic. Returns false for any other publication.
	 */
	boolean handle(MqttConnection connection, Message message) {
		Channel channel;
		String topic;
		synchronized (this) {
			if (message.topic.equals(SYSTEM_TOPIC)) {
				if ("open channel".equals(new String(message.payload))) {
					topic = CHANNEL_TOPIC + (++opened) + "/command";
					channels.put(topic, new Channel(connection));
					connection.sendPublish(new Message(topic, topic.getBytes(), 0, false), 0);
				}
				return true;
			}
			channel = (Channel)channels.get(message.topic);
			if (channel == null) {
				return false;
			}
			if (channel.connection != connection) {
				return true;
			}
			topic = message.topic;
		}
		AdminResponse response = handle(channel, message.payload);
		if (response != null) {
			try {
				connection.sendPublish(new Message(topic, response.toByteArray(), 0, false), 0);
			} catch (InternalAdminException e) {
				connection.close();
			}
		}
		return true;
	}

	/**
	 * Handles one request of a channel and returns its response, or null for logoff, stop and
	 * restart, which get none.
	 */
	private AdminResponse handle(Channel channel, byte[] bytes) {
		AdminRequest request = new AdminRequest();
		try {
			request.restore(bytes);
		} catch (InternalAdminException e) {
			return new AdminFailure(AdminFailure.INTERNAL, e.getMessage()).toResponse();
		}
		int tuple = request.getComponent() * 10000 + request.getAction() * 100 + request.getType();
		if (tuple == 1000) {
			channel.loggedOn = isAdministrator(request);
			return channel.loggedOn ? new AdminResponse()
					: new AdminFailure(AdminFailure.NOT_AUTHORIZED, "Wrong admin user or password").toResponse();
		}
		boolean answered = tuple != 1100 && tuple != 10500 && tuple != 10600;
		if (!channel.loggedOn) {
			return answered ? new AdminFailure(AdminFailure.NOT_LOGGED_ON, "Not logged on").toResponse() : null;
		}
		if (tuple == 1100) {
			channel.loggedOn = false;
		} else if (tuple == 10500 || tuple == 10600) {
			stopOrRestart(channel.connection, tuple == 10600, Communications.isSet(request, "Quiesce"));
		}
		return answered ? broker.handleAdminRequest(request) : null;
	}

	/**
	 * Stops or restarts the broker once the administrator who asked has logged off and closed
	 * its connection, which it does next, or after a second.
	 */
	private void stopOrRestart(final MqttConnection requester, final boolean restart, final boolean quiesce) {
		Listener.startThread(new Runnable() {
			public void run() {
				try {
					requester.awaitClose(1000);
					if (restart) {
						broker.restart();
					} else {
						broker.stop(quiesce);
					}
				} catch (BrokerComponentException e) {
					// the remote administrator waits for no answer
				} catch (InterruptedException e) {
					// the broker goes on as it is
				}
			}
		}, restart ? "Restart" : "Stop");
	}

	/**
	 * Whether the logon names the broker's admin user with its password, compared in the
	 * obfuscated form that travels.
	 */
	private boolean isAdministrator(AdminRequest request) {
		String user = broker.getPreferences().get("AdminUser", null);
		String password = broker.getPreferences().get("AdminPwd", null);
		return user != null && password != null && user.equals(request.getStringProperty("AdminUser"))
				&& SSLSocketFactoryFactory.obfuscate(password.toCharArray()).equals(request.getStringProperty("AdminPwd"));
	}

	/**
	 * Forgets the channels of a connection that has closed.
	 */
	synchronized void closed(MqttConnection connection) {
		for (Iterator i = channels.values().iterator(); i.hasNext();) {
			if (((Channel)i.next()).connection == connection) {
				i.remove();
			}
		}
	}
}
