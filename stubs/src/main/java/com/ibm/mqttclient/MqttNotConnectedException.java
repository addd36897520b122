// Stand-in for the MQTT client library used by the admin client, which is not part of this
// project: no connection to a server.
package com.ibm.mqttclient;

/**
 * An MQTT client failure because there is no connection: no server answered, or the client is not connected.
 */
public class MqttNotConnectedException extends MqttException {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message.
	 */
	public MqttNotConnectedException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and the failure that caused it.
	 */
	public MqttNotConnectedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates the exception for the failure that caused it.
	 */
	public MqttNotConnectedException(Throwable cause) {
		super(cause);
	}
}
