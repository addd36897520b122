// Stand-in for the MQTT client library used by the admin client, which is not part of this
// project: makes clients that hand on to the Paho MQTT client.
package com.ibm.mqttclient.factory;

import com.ibm.mqttclient.MqttClient;
import com.ibm.mqttclient.MqttException;

/**
 * Makes MQTT clients.
 */
public class MqttClientFactory {

	/** The one factory. */
	public static final MqttClientFactory INSTANCE = new MqttClientFactory();

	private MqttClientFactory() {
	}

	/**
	 * Makes a client, not yet connected, for a server address such as tcp://host:port. The
	 * properties are read when the client connects.
	 */
	public MqttClient createMqttClient(String clientId, String serverAddress, MqttProperties props) throws MqttException {
		return new PahoMqttClient(clientId, serverAddress, props == null ? new MqttProperties() : props);
	}
}
