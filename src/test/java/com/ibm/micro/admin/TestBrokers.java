package com.ibm.micro.admin;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Keeps the preferences and data of test brokers in a temporary directory, makes brokers with
 * unique names on free ports, and connects MQTT clients to them.
 */
public final class TestBrokers {

	public static final File ROOT;
	private static int count = 0;

	static {
		try {
			ROOT = Files.createTempDirectory("brokers").toFile();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("microbroker.prefs", new File(ROOT, "prefs").getPath());
	}

	private TestBrokers() {
	}

	public static synchronized String uniqueName(String prefix) {
		return prefix + (++count);
	}

	public static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	/** A definition with a unique name, its data under the temporary directory and a free port. */
	public static BrokerDefinition definition(String prefix) throws IOException {
		BrokerDefinition definition = BrokerFactory.INSTANCE.createBrokerDefinition(uniqueName(prefix));
		definition.setDataDirectory(new File(ROOT, "data").getPath());
		definition.setPort(freePort());
		return definition;
	}

	public static LocalBroker started(String prefix) throws Exception {
		LocalBroker broker = BrokerFactory.INSTANCE.create(definition(prefix));
		broker.start();
		return broker;
	}

	/** An MQTT client that keeps the publications it receives. */
	public static class Client implements MqttCallback {
		public final MqttClient mqtt;
		private final BlockingQueue received = new LinkedBlockingQueue();

		public Client(int port, String id, boolean cleanSession, int version) throws Exception {
			mqtt = new MqttClient("tcp://localhost:" + port, id, new MemoryPersistence());
			mqtt.setCallback(this);
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(cleanSession);
			options.setMqttVersion(version);
			mqtt.connect(options);
		}

		/** Returns the next publication received, as topic=payload, or null after two seconds. */
		public String next() throws InterruptedException {
			return (String)received.poll(2, TimeUnit.SECONDS);
		}

		public void messageArrived(String topic, MqttMessage message) {
			received.add(topic + "=" + new String(message.getPayload()));
		}

		public void connectionLost(Throwable cause) {
		}

		public void deliveryComplete(IMqttDeliveryToken token) {
		}
	}
}
