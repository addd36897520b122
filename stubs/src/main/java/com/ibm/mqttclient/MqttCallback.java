// Stand-in for the MQTT client library used by the admin client, which is not part of this
// project: the callback that receives publications and connection loss.
package com.ibm.mqttclient;

import com.ibm.mqttclient.utils.MqttPayload;

/**
 * Receives what arrives on an MQTT client's connection.
 */
public interface MqttCallback {

	/**
	 * Called for every publication that arrives, subscribed or not. The return value says
	 * whether the callback took the message.
	 */
	boolean publishArrived(String topic, MqttPayload msg, byte qos, boolean retained, int msgId);

	/**
	 * Called when the connection to the server is lost.
	 */
	void connectionLost(Throwable cause);
}
