// Stand-in for the MQTT client library used by the admin client, which is not part of this
// project: a checked MQTT client failure.
package com.ibm.mqttclient;

/**
 * A checked failure of an MQTT client operation.
 */
public class MqttException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message.
	 */
	public MqttException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and the failure that caused it.
	 */
	public MqttException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates the exception for the failure that caused it.
	 */
	public MqttException(Throwable cause) {
		super(cause);
	}
}
