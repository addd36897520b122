// Stand-in for the MQTT client library used by the admin client, which is not part of this
// project: a client that hands each call on to the Paho MQTT client.
package com.ibm.mqttclient.factory;

import com.ibm.mqttclient.MqttCallback;
import com.ibm.mqttclient.MqttClient;
import com.ibm.mqttclient.MqttException;
import com.ibm.mqttclient.MqttNotConnectedException;
import com.ibm.mqttclient.utils.MqttPayload;

import java.io.IOException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * An MqttClient on a Paho client with memory persistence. Paho hands every arriving publication
 * to the callback, subscribed or not, and this client passes each on to publishArrived.
 */
class PahoMqttClient implements MqttClient, org.eclipse.paho.client.mqttv3.MqttCallback {

	private final org.eclipse.paho.client.mqttv3.MqttClient paho;
	private final MqttProperties props;
	private volatile MqttCallback callback = null;

	/**
	 * Creates the Paho client for the address; it does not connect yet.
	 */
	PahoMqttClient(String clientId, String serverAddress, MqttProperties props) throws MqttException {
		this.props = props;
		try {
			paho = new org.eclipse.paho.client.mqttv3.MqttClient(serverAddress, clientId, new MemoryPersistence());
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException("Cannot create a client for " + serverAddress + ": " + e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new MqttException("Cannot create a client for " + serverAddress + ": " + e.getMessage(), e);
		}
		paho.setCallback(this);
	}

	/**
	 * Sets the callback that receives publications and connection loss.
	 */
	public void registerCallback(MqttCallback callback) {
		this.callback = callback;
	}

	/**
	 * Connects with options built from the properties. A server that does not answer gives
	 * MqttNotConnectedException; any other failure MqttException with the Paho cause.
	 */
	public void connect() throws MqttException {
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(props.isCleanStart());
		options.setKeepAliveInterval(props.getKeepAliveInterval());
		if (props.getUserName() != null) {
			options.setUserName(props.getUserName());
		}
		if (props.getPassword() != null) {
			options.setPassword(props.getPassword());
		}
		if (props.getSSLProperties() != null) {
			options.setSSLProperties(props.getSSLProperties());
		}
		try {
			paho.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			int reason = e.getReasonCode();
			if (reason == org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_SERVER_CONNECT_ERROR
					|| reason == org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_CLIENT_TIMEOUT
					|| reason == org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_CONNECTION_LOST
					|| e.getCause() instanceof IOException) {
				throw new MqttNotConnectedException("No server answered at " + paho.getServerURI() + ": " + e.getMessage(), e);
			}
			throw new MqttException("Connect to " + paho.getServerURI() + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Disconnects if connected, then closes the Paho client.
	 */
	public void disconnect() throws MqttException {
		try {
			if (paho.isConnected()) {
				paho.disconnect();
			}
			paho.close();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException("Disconnect failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Publishes the payload's bytes. When the client is not connected the failure is
	 * MqttNotConnectedException; any other failure MqttException with the Paho cause.
	 */
	public void publish(String topic, MqttPayload payload, byte qos, boolean retained) throws MqttException {
		try {
			paho.publish(topic, payload.getTrimmedBuffer(), qos, retained);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			int reason = e.getReasonCode();
			if (reason == org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_CLIENT_NOT_CONNECTED
					|| reason == org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_CONNECTION_LOST) {
				throw new MqttNotConnectedException("Not connected: " + e.getMessage(), e);
			}
			throw new MqttException("Publish on " + topic + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Passes the loss on to the callback, on a thread of its own so that the callback may
	 * reconnect or wait without holding up Paho's own threads.
	 */
	public void connectionLost(final Throwable cause) {
		final MqttCallback target = callback;
		if (target == null) {
			return;
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				target.connectionLost(cause);
			}
		}, "MQTT connection lost: " + paho.getClientId());
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Passes an arriving publication on to the callback's publishArrived.
	 */
	public void messageArrived(String topic, MqttMessage message) {
		MqttCallback target = callback;
		if (target != null) {
			target.publishArrived(topic, new MqttPayload(message.getPayload(), 0), (byte) message.getQos(),
					message.isRetained(), message.getId());
		}
	}

	/**
	 * Does nothing: the admin client does not track deliveries.
	 */
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
