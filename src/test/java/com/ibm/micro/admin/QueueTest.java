/*
 * Creates static queues through the messaging engine, has Paho clients publish to and subscribe on
 * $Q/<name> topics, and checks depth, consumers, counters and deletion. Publishing to an unknown
 * queue name and subscribing to one are also used to make dynamic and temporary queues. Each test
 * starts a fresh broker and keeps its messaging engine and port in fields.
 */
package com.ibm.micro.admin;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Static, dynamic and temporary queues of a running broker, fed and consumed by MQTT clients on
 * "$Q/" topics.
 */
class QueueTest {

	private static final int V311 = MqttConnectOptions.MQTT_VERSION_3_1_1;

	private LocalBroker broker;
	private MessagingEngine engine;
	private int port;

	@BeforeEach
	void start() throws Exception {
		broker = TestBrokers.started("queues");
		engine = broker.getMessagingEngine();
		port = broker.getDefinition().getPort();
	}

	@AfterEach
	void stop() throws Exception {
		broker.stop(false);
	}

	@Test
	void queuesAreFilledConsumedClearedAndDeleted() throws Exception {
		QueueDefinition ordersDefinition = engine.createQueueDefinition("orders");
		// With a maximum depth of 2, the third publication to orders is neither stored nor
		// counted, as the depth and counter assertions below show.
		ordersDefinition.setMaximumDepth(2);
		engine.createStaticQueue(ordersDefinition);
		engine.createStaticQueue(engine.createQueueDefinition("returns"));
		Queue[] statics = engine.getStaticQueues();
		assertEquals(2, statics.length);
		assertEquals("orders", statics[0].getName());
		assertEquals(2, statics[0].getMaximumDepth());
		// A definition with no size set takes the broker's maximum message size.
		assertEquals(broker.getDefinition().getMaximumMessageSize(), statics[1].getMaximumMessageSize());
		assertEquals(Queue.QUEUE_LIFECYCLE_STATIC, statics[1].getLifecycle());

		TestBrokers.Client publisher = new TestBrokers.Client(port, "publisher", true, V311);
		TestBrokers.Client watcher = new TestBrokers.Client(port, "watcher", true, V311);
		// A $Q/+ subscription gets none of the queue messages, as the later assertNull shows.
		watcher.mqtt.subscribe("$Q/+", 1);
		publisher.mqtt.publish("$Q/orders", "one".getBytes(), 1, false);
		// The retain flag on a queue publication leaves no retained publication, as checked below.
		publisher.mqtt.publish("$Q/orders", "two".getBytes(), 1, true);
		publisher.mqtt.publish("$Q/orders", "three".getBytes(), 1, false);
		publisher.mqtt.publish("$Q/returns", "back".getBytes(), 0, false);
		Queue orders = engine.getQueue("orders");
		Queue returns = engine.getQueue("returns");
		assertEquals(2, orders.getCurrentDepth());
		assertEquals(0, orders.getConsumerCount());
		assertEquals(0, orders.getExpiryTimeRemaining());
		assertEquals(0, engine.getAllRetainedPublications().length);

		TestBrokers.Client consumer = new TestBrokers.Client(port, "consumer", true, V311);
		consumer.mqtt.subscribe("$Q/orders", 1);
		// The subscribing consumer gets the stored messages in order, which empties the queue.
		assertEquals("$Q/orders=one", consumer.next());
		assertEquals("$Q/orders=two", consumer.next());
		assertEquals(0, orders.getCurrentDepth());
		assertEquals(1, orders.getOpenCount());
		assertNull(watcher.next());

		assertEquals(1, returns.getCurrentDepth());
		returns.clear();
		assertEquals(0, returns.getCurrentDepth());
		returns.delete(false);
		assertNull(engine.getQueue("returns"));

		// Worked counts: received are one (3) + two (3) + back (4) = 10 bytes in 3 messages, with
		// three not counted. Sent are one and two, 6 bytes. None of it counts as publish/subscribe
		// traffic.
		assertEquals(3, broker.getQueueMessagesReceived());
		assertEquals(10, broker.getQueueBytesReceived());
		assertEquals(2, broker.getQueueMessagesSent());
		assertEquals(6, broker.getQueueBytesSent());
		assertEquals(3, broker.getMessagesReceived());
		assertEquals(6, broker.getBytesSent());
		assertEquals(0, broker.getPubSubMessagesReceived());

		// Publishing to a queue that does not exist makes a dynamic queue with the default maximum
		// depth, holding the message.
		publisher.mqtt.publish("$Q/jobs", "job".getBytes(), 1, false);
		TestBrokers.Client requester = new TestBrokers.Client(port, "requester", true, V311);
		// Subscribing to an unknown queue name makes a temporary queue, whose remaining expiry is
		// at most the default dynamic queue expiry.
		requester.mqtt.subscribe("$Q/replies", 1);
		Queue[] dynamics = engine.getDynamicQueues();
		assertEquals(1, dynamics.length);
		assertEquals("jobs", dynamics[0].getName());
		assertEquals(broker.getDefinition().getQueuingDefinition().getMaximumDepthDefault(), dynamics[0].getMaximumDepth());
		assertEquals(1, dynamics[0].getCurrentDepth());
		Queue[] temporaries = engine.getTemporaryQueues();
		assertEquals(1, temporaries.length);
		assertEquals("replies", temporaries[0].getName());
		long expiry = broker.getDefinition().getQueuingDefinition().getDynamicQueueExpiryDefault();
		assertTrue(temporaries[0].getExpiryTimeRemaining() > 0);
		assertTrue(temporaries[0].getExpiryTimeRemaining() <= expiry);

		requester.mqtt.disconnect();
		// Polls up to 20 times at 100 ms, two seconds in all, for the temporary queue to go after
		// its client disconnects.
		for (int i = 0; i < 20 && engine.getTemporaryQueues().length > 0; i++) {
			Thread.sleep(100);
		}
		assertNull(engine.getQueue("replies"));
	}

	@Test
	void queuesAreRefusedWhenDuplicateOrInUse() throws Exception {
		engine.createStaticQueue(engine.createQueueDefinition("work"));
		// A second static queue with the same name is refused.
		assertThrows(DuplicateResourceException.class, () -> engine.createStaticQueue(engine.createQueueDefinition("work")));

		TestBrokers.Client consumer = new TestBrokers.Client(port, "worker", true, V311);
		consumer.mqtt.subscribe("$Q/work", 1);
		Queue work = engine.getQueue("work");
		// A queue with a subscribed consumer can't be deleted unless delete is passed true.
		assertThrows(ResourceInUseException.class, () -> work.delete(false));
		work.delete(true);
		assertNull(engine.getQueue("work"));
	}
}
