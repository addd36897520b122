// Stand-in for the MQTT client library used by the admin client, which is not part of this
// project: a failure of the client's message store.
package com.ibm.mqttclient;

/**
 * An MQTT client failure of the client's message store.
 */
public class MqttPersistenceException extends MqttException {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message.
	 */
	public MqttPersistenceException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and the failure that caused it.
	 */
	public MqttPersistenceException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates the exception for the failure that caused it.
	 */
	public MqttPersistenceException(Throwable cause) {
		super(cause);
	}
}
