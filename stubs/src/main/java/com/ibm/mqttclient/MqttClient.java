// Stand-in for the MQTT client library used by the admin client, which is not part of this
// project: one client connection to a server.
package com.ibm.mqttclient;

import com.ibm.mqttclient.utils.MqttPayload;

/**
 * An MQTT client made by MqttClientFactory for one server address.
 */
public interface MqttClient {

	/**
	 * Sets the callback that receives publications and connection loss.
	 */
	void registerCallback(MqttCallback callback);

	/**
	 * Connects to the server. Throws MqttNotConnectedException when no server answers.
	 */
	void connect() throws MqttException;

	/**
	 * Disconnects if connected and releases the client; it cannot be connected again.
	 */
	void disconnect() throws MqttException;

	/**
	 * Publishes a payload. Throws MqttNotConnectedException when the client is not connected.
	 */
	void publish(String topic, MqttPayload payload, byte qos, boolean retained) throws MqttException;
}
