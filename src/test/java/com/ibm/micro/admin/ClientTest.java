/*
 * Each test starts its own broker, connects MQTT clients to its default port through
 * TestBrokers.Client, and then checks what Communications and the Client handles it returns report
 * about those clients. The Client objects are handles held by the test: one fetched before a
 * disconnect keeps answering for the same client ID, and it throws ResourceNotFoundException once
 * the broker has dropped that client. Some checks wait with short sleeps or polling, because the
 * broker notices connects and disconnects only after the MQTT calls have returned.
 */
package com.ibm.micro.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * What a running broker reports of the MQTT clients connected to it, and disconnecting them.
 */
class ClientTest {

	private LocalBroker broker;
	private Communications communications;
	private int port;

	@BeforeEach
	void start() throws Exception {
		broker = TestBrokers.started("clients");
		communications = broker.getCommunications();
		// The clients connect on the port of the broker's default listener, taken from its stored
		// definition.
		port = broker.getDefinition().getPort();
	}

	@AfterEach
	void stop() throws Exception {
		broker.stop(false);
	}

	@Test
	void clientsAreReportedAsTheyConnected() throws Exception {
		// Rounds down to the whole second, so 12345 ms becomes 12000, and a connection time that
		// the broker keeps only to the second still compares as not earlier than this.
		long before = System.currentTimeMillis() / 1000 * 1000;
		// The third argument is the clean-session flag, as the isCleanSession checks below show,
		// and the fourth is the MQTT protocol level the client asks for.
		TestBrokers.Client clean = new TestBrokers.Client(port, "clean", true, MqttConnectOptions.MQTT_VERSION_3_1_1);
		TestBrokers.Client durable = new TestBrokers.Client(port, "durable", false, MqttConnectOptions.MQTT_VERSION_3_1);
		clean.mqtt.subscribe("news/#", 1);
		durable.mqtt.subscribe("alerts/+", 2);
		durable.mqtt.subscribe("status", 0);

		assertEquals(2, communications.getNumberOfClients());
		Client[] clients = communications.getClients();
		// Both sides are compared as sets, so the test does not depend on the order in which
		// getClients lists the clients.
		assertEquals(new HashSet(Arrays.asList("clean", "durable")),
				new HashSet(Arrays.asList(clients[0].getName(), clients[1].getName())));

		Client first = communications.getClient("clean");
		Client second = communications.getClient("durable");
		// An unknown client ID gives null here rather than an exception.
		assertNull(communications.getClient("nobody"));
		assertEquals("MQTT", first.getProtocol());
		assertEquals("3.1.1", first.getProtocolVersion());
		assertEquals("3.1", second.getProtocolVersion());
		assertTrue(first.isConnected());
		assertTrue(first.isCleanSession());
		assertFalse(second.isCleanSession());
		assertTrue(new Date(first.getConnectionTime()).getTime() >= before);
		assertTrue(new Date(first.getLastActivityTime()).getTime() >= new Date(first.getConnectionTime()).getTime());
		assertEquals(1, first.getNumberOfSubscriptions());
		// The durable client made two subscriptions, and both are counted; the clean client made
		// one.
		assertEquals(2, second.getNumberOfSubscriptions());
		Subscription[] subscriptions = second.getSubscriptions();
		assertEquals("alerts/+", subscriptions[0].getTopic());
		assertEquals(2, subscriptions[0].getQOS());
		assertEquals("durable", subscriptions[0].getClientID());
		assertEquals(0, first.getNumberOfInFlightMessages());
		assertEquals(0, first.getNumberOfQueuedMessages());
	}

	/**
	 * A durable subscriber that goes away keeps its QoS 1 messages queued until it is flushed or
	 * reconnects.
	 */
	@Test
	void durableClientKeepsItsMessagesUntilFlushed() throws Exception {
		TestBrokers.Client publisher = new TestBrokers.Client(port, "publisher", true, MqttConnectOptions.MQTT_VERSION_3_1_1);
		TestBrokers.Client durable = new TestBrokers.Client(port, "away", false, MqttConnectOptions.MQTT_VERSION_3_1_1);
		durable.mqtt.subscribe("jobs/#", 1);
		durable.mqtt.disconnect();
		// The handle is fetched right after the disconnect; the loop below waits for the broker to
		// see it.
		Client away = communications.getClient("away");
		// Polls at most 100 times at 10 ms each, about one second, so the publishes below reach a
		// client that the broker already counts as away.
		for (int i = 0; i < 100 && away.isConnected(); i++) {
			Thread.sleep(10);
		}

		publisher.mqtt.publish("jobs/1", "one".getBytes(), 1, false);
		publisher.mqtt.publish("jobs/2", "two".getBytes(), 1, false);
		// The QoS 0 message is not queued for the absent client, so the queued count below is 2
		// (jobs/1 and jobs/2), not 3.
		publisher.mqtt.publish("jobs/3", "three".getBytes(), 0, false);

		assertFalse(away.isConnected());
		// Only the connected publisher is counted, while the away client can still be queried
		// through its handle.
		assertEquals(1, communications.getNumberOfClients());
		assertEquals(2, away.getNumberOfQueuedMessages());
		away.flush();
		assertEquals(0, away.getNumberOfQueuedMessages());

		publisher.mqtt.publish("jobs/4", "four".getBytes(), 1, false);
		TestBrokers.Client back = new TestBrokers.Client(port, "away", false, MqttConnectOptions.MQTT_VERSION_3_1_1);
		// Only jobs/4 arrives after the reconnect, which shows that flush discarded jobs/1 and
		// jobs/2 rather than delivering them.
		assertEquals("jobs/4=four", back.next());
		assertEquals(0, away.getNumberOfQueuedMessages());
	}

	@Test
	void clientReconnectingWithItsIdTakesThePlace() throws Exception {
		TestBrokers.Client first = new TestBrokers.Client(port, "twice", true, MqttConnectOptions.MQTT_VERSION_3_1_1);
		// The second connection uses the same client ID as the first, so the broker replaces the
		// first session.
		TestBrokers.Client second = new TestBrokers.Client(port, "twice", true, MqttConnectOptions.MQTT_VERSION_3_1_1);
		second.mqtt.subscribe("again/#", 1);
		// Gives the broker time to drop the first connection before its state is checked.
		Thread.sleep(200);
		assertFalse(first.mqtt.isConnected());

		Client client = communications.getClient("twice");
		assertTrue(client.isConnected());
		assertEquals(1, communications.getNumberOfClients());
		assertEquals("again/#", client.getSubscriptions()[0].getTopic());
		second.mqtt.publish("again/1", "one".getBytes(), 1, false);
		// The client subscribed to again/#, so it receives its own publish to again/1, read back
		// as topic=payload.
		assertEquals("again/1=one", second.next());
	}

	@Test
	void disconnectedClientGoes() throws Exception {
		TestBrokers.Client connected = new TestBrokers.Client(port, "dropped", true, MqttConnectOptions.MQTT_VERSION_3_1_1);
		Client client = communications.getClient("dropped");

		client.disconnect(true);

		// After the disconnect the client no longer appears under its ID.
		assertNull(communications.getClient("dropped"));
		// The handle obtained before the disconnect now throws ResourceNotFoundException instead
		// of reporting stale values.
		assertThrows(ResourceNotFoundException.class, client::isConnected);
		assertThrows(ResourceNotFoundException.class, client::getNumberOfSubscriptions);
		// Gives the MQTT client time to notice that the broker closed its connection.
		Thread.sleep(200);
		assertFalse(connected.mqtt.isConnected());
	}
}
