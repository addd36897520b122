/*
 * Each test gets its own started broker, with a unique name and free port from TestBrokers, and
 * stops it with stop(false) afterwards. Paho clients connect, subscribe and publish. The tests
 * then read subscriptions, retained publications and counters back through the engines and the
 * broker, and check what each client received with Client.next, which waits up to two seconds.
 */
package com.ibm.micro.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Subscriptions, retained publications and message counters of a running broker, as MQTT
 * clients make them.
 */
class PublishSubscribeTest {

	private static final int V311 = MqttConnectOptions.MQTT_VERSION_3_1_1;

	private LocalBroker broker;
	private int port;

	@BeforeEach
	void start() throws Exception {
		broker = TestBrokers.started("pubsub");
		port = broker.getDefinition().getPort();
	}

	@AfterEach
	void stop() throws Exception {
		broker.stop(false);
	}

	@Test
	void subscriptionsAreListedFilteredAndDeleted() throws Exception {
		TestBrokers.Client first = new TestBrokers.Client(port, "first", true, V311);
		TestBrokers.Client second = new TestBrokers.Client(port, "second", false, V311);
		first.mqtt.subscribe("sensors/1/temp", 0);
		first.mqtt.subscribe("alarms/#", 1);
		second.mqtt.subscribe("sensors/+/temp", 2);
		PublishSubscribeEngine engine = broker.getPublishSubscribeEngine();

		assertEquals(3, engine.getAllSubscriptions().length);
		// The filter sensors/# matches both the plain topic and the one with the + wildcard, while
		// alarms/# stays out.
		Subscription[] sensors = engine.getSubscriptions("sensors/#");
		assertEquals(new HashSet(Arrays.asList("first:sensors/1/temp", "second:sensors/+/temp")), describe(sensors));
		for (int i = 0; i < sensors.length; i++) {
			// The expected type follows the client: 2 for second, which connected without a clean
			// session, and 1 for first, even for first's QoS 0 subscription.
			assertEquals(sensors[i].getClientID().equals("second") ? 2 : 1, sensors[i].getType());
		}

		sensors[0].delete();
		sensors[1].delete();
		assertEquals(new HashSet(Arrays.asList("first:alarms/#")), describe(engine.getAllSubscriptions()));
		// No subscription covers sensors/1/temp any more, so only the alarms publication reaches a
		// client, and second gets nothing within the two-second wait.
		first.mqtt.publish("sensors/1/temp", "20".getBytes(), 0, false);
		first.mqtt.publish("alarms/fire", "now".getBytes(), 0, false);
		assertEquals("alarms/fire=now", first.next());
		assertNull(second.next());
	}

	@Test
	void retainedPublicationsAreKeptListedAndCleared() throws Exception {
		TestBrokers.Client publisher = new TestBrokers.Client(port, "publisher", true, V311);
		publisher.mqtt.publish("rooms/kitchen", "on".getBytes(), 1, true);
		publisher.mqtt.publish("rooms/hall", "off".getBytes(), 0, true);
		publisher.mqtt.publish("doors/front", "shut".getBytes(), 1, true);
		publisher.mqtt.publish("doors/back", "open".getBytes(), 1, false);
		MessagingEngine engine = broker.getMessagingEngine();

		// doors/back is not retained, so three of the four publications are kept.
		assertEquals(3, engine.getAllRetainedPublications().length);
		RetainedPublication[] rooms = engine.getRetainedPublications("rooms/+");
		assertEquals(2, rooms.length);
		// The test expects rooms/hall first, although rooms/kitchen was published before it;
		// rooms[1] is then kitchen, published at QoS 1.
		assertEquals("rooms/hall", rooms[0].getTopic());
		assertEquals("off", new String(rooms[0].getPayload()));
		assertEquals(1, rooms[1].getQOS());

		TestBrokers.Client late = new TestBrokers.Client(port, "late", true, V311);
		late.mqtt.subscribe("doors/#", 1);
		// A client that subscribes after the publications gets only the retained doors/front; the
		// unretained doors/back was never kept.
		assertEquals("doors/front=shut", late.next());
		assertNull(late.next());

		rooms[0].delete();
		assertEquals(2, engine.getAllRetainedPublications().length);
		engine.clearRetainedPublications("doors/#");
		assertEquals("rooms/kitchen", engine.getAllRetainedPublications()[0].getTopic());
		// A null filter clears every remaining retained publication.
		engine.clearRetainedPublications(null);
		assertEquals(0, engine.getAllRetainedPublications().length);
	}

	@Test
	void countersFollowTheTraffic() throws Exception {
		TestBrokers.Client publisher = new TestBrokers.Client(port, "publisher", true, V311);
		TestBrokers.Client subscriber = new TestBrokers.Client(port, "subscriber", true, V311);
		TestBrokers.Client other = new TestBrokers.Client(port, "other", true, V311);
		subscriber.mqtt.subscribe("counted/#", 1);
		other.mqtt.subscribe("counted/twice", 2);

		publisher.mqtt.publish("ignored", "1".getBytes(), 0, false);
		publisher.mqtt.publish("counted/once", "12345".getBytes(), 1, false);
		publisher.mqtt.publish("counted/twice", "123".getBytes(), 2, false);
		assertNotNull(subscriber.next());
		assertNotNull(subscriber.next());
		assertNotNull(other.next());

		// Worked count: three publications are received, including ignored, which matched no
		// subscription, at 1 + 5 + 3 = 9 payload bytes. Sent are counted/once to subscriber (5
		// bytes) and counted/twice to both subscriber and other (3 + 3), so 3 messages and 11
		// bytes.
		assertEquals(3, broker.getMessagesReceived());
		assertEquals(9, broker.getBytesReceived());
		assertEquals(3, broker.getMessagesSent());
		assertEquals(11, broker.getBytesSent());
		assertEquals(3, broker.getPubSubMessagesReceived());
		assertEquals(9, broker.getPubSubBytesReceived());
		assertEquals(3, broker.getPubSubMessagesSent());
		assertEquals(11, broker.getPubSubBytesSent());
		// No $Q/ topic was used, so the queue counters stay at zero.
		assertEquals(0, broker.getQueueMessagesReceived());
		assertEquals(0, broker.getQueueBytesSent());

		// A restart resets the counters.
		broker.restart();
		assertEquals(0, broker.getMessagesReceived());
	}

	/**
	 * Turns subscriptions into clientID:topic strings in a set, so the comparisons ignore the
	 * order the engine returns them in.
	 */
	private static Set describe(Subscription[] subscriptions) {
		Set described = new HashSet();
		for (int i = 0; i < subscriptions.length; i++) {
			described.add(subscriptions[i].getClientID() + ":" + subscriptions[i].getTopic());
		}
		return described;
	}
}
