/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;
import com.ibm.micro.internal.admin.shared.StringArrayAdminProperty;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The bridge pipes of a broker: each pipe's tree as it was added, whether it runs, and the MQTT
 * connection of a running pipe whose connection is MQTT. Messages are not forwarded.
 */
class Pipes {

	/** Seconds that a pipe waits for its MQTT connection to open. */
	private static final int CONNECT_TIMEOUT = 2;

	/** Pipe name to Pipe, in the order added. */
	private LinkedHashMap pipes = new LinkedHashMap();

	/**
	 * A pipe: its tree, its running flag and its open MQTT connection, if any.
	 */
	private static class Pipe {
		AdminProperties tree;
		boolean running = false;
		MqttClient client;

		Pipe(AdminProperties tree) {
			this.tree = tree;
		}
	}

	/**
	 * Answers a bridge request (component 2).
	 */
	void handle(AdminRequest request, AdminResponse response) throws AdminFailure {
		int action = request.getAction();
		int type = request.getType();
		String name = request.getStringProperty("name");
		if (action == 2 && type == 1) {
			if (pipes.containsKey(name)) {
				throw new AdminFailure(AdminFailure.DUPLICATE, "Pipe " + name + " already exists");
			}
			pipes.put(name, new Pipe(new AdminRequest(request)));
		} else if (action == 7 && type == 1) {
			String[] names = (String[]) pipes.keySet().toArray(new String[0]);
			response.addProperty(new StringArrayAdminProperty("name", names));
		} else if (action == 0 && type == 1) {
			AdminRequest tree = new AdminRequest(find(name).tree);
			for (Iterator i = tree.getProperties(); i.hasNext();) {
				response.addProperty((AdminProperty) i.next());
			}
		} else if (action == 3 && type == 1) {
			stop(find(name));
			pipes.remove(name);
		} else if (action == 4 && type == 1) {
			for (Iterator i = pipes.values().iterator(); i.hasNext();) {
				start((Pipe) i.next());
			}
		} else if (action == 5 && type == 1) {
			close();
		} else if (action == 4 && type == 2) {
			start(find(name));
		} else if (action == 5 && type == 2) {
			stop(find(name));
		} else if (action == 9 && type == 1) {
			response.addProperty(new StringAdminProperty("running", String.valueOf(find(name).running)));
		} else if (action == 13 && type == 1) {
			MqttClient client = find(name).client;
			response.addProperty(new StringAdminProperty("connected",
					String.valueOf(client != null && client.isConnected())));
		} else {
			throw StandInBroker.unknown(request);
		}
	}

	/**
	 * Stops every pipe and closes its connection.
	 */
	void close() {
		for (Iterator i = pipes.values().iterator(); i.hasNext();) {
			stop((Pipe) i.next());
		}
	}

	/**
	 * Appends a pipe element for each pipe, in the order added, to a state snapshot.
	 */
	void snapshot(StringBuffer xml) {
		for (Iterator i = pipes.entrySet().iterator(); i.hasNext();) {
			Map.Entry pipe = (Map.Entry) i.next();
			xml.append("  <pipe");
			TraceLog.attribute(xml, "name", pipe.getKey());
			TraceLog.attribute(xml, "running", Boolean.valueOf(((Pipe) pipe.getValue()).running));
			xml.append("/>\n");
		}
	}

	/**
	 * Returns the pipe of this name.
	 */
	private Pipe find(String name) throws AdminFailure {
		Pipe pipe = (Pipe) pipes.get(name);
		if (pipe == null) {
			throw new AdminFailure(AdminFailure.NOT_FOUND, "Pipe " + name + " does not exist");
		}
		return pipe;
	}

	/**
	 * Starts a pipe that is stopped; an MQTT connection opens to its connection's host and port.
	 * A connection that cannot open leaves the pipe running but not connected.
	 */
	private void start(Pipe pipe) {
		if (pipe.running) {
			return;
		}
		pipe.running = true;
		AdminProperties connection = pipe.tree.getAdminPropertiesProperty("connection");
		if (connection == null || !"MQTT".equals(connection.getStringProperty("class"))) {
			return;
		}
		String clientId = connection.getStringProperty("clientID");
		if (clientId == null || clientId.trim().length() == 0) {
			clientId = pipe.tree.getStringProperty("name");
		}
		String uri = "tcp://" + connection.getStringProperty("host") + ":" + connection.getStringProperty("port");
		MqttClient client = null;
		try {
			client = new MqttClient(uri, clientId, new MemoryPersistence());
			MqttConnectOptions options = new MqttConnectOptions();
			options.setConnectionTimeout(CONNECT_TIMEOUT);
			client.connect(options);
			pipe.client = client;
		} catch (MqttException e) {
			close(client);
		} catch (IllegalArgumentException e) {
			close(client);
		}
	}

	/**
	 * Stops a pipe and closes its connection.
	 */
	private void stop(Pipe pipe) {
		pipe.running = false;
		close(pipe.client);
		pipe.client = null;
	}

	/**
	 * Disconnects and closes an MQTT client, if any.
	 */
	private static void close(MqttClient client) {
		if (client == null) {
			return;
		}
		try {
			if (client.isConnected()) {
				client.disconnect(0);
			}
		} catch (MqttException e) {
			// The connection is gone either way.
		}
		try {
			client.close();
		} catch (MqttException e) {
			// Nothing is left to free.
		}
	}
}
