/*
 * Starts a broker with persistence type 1 and explicit log and object store sizes. It then checks
 * that the log and the object store grow when a client connects, and that the persistence
 * definition reads back the values set. The broker is stopped in a finally block, so a failed
 * assertion still frees its port.
 */
package com.ibm.micro.admin;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.jupiter.api.Test;

/**
 * The persistence of a running broker: its object store and log, and its definition.
 */
class PersistenceTest {

	@Test
	void storeAndLogGrowWithWhatHappens() throws Exception {
		BrokerDefinition definition = TestBrokers.definition("persistence");
		PersistenceDefinition persistenceDefinition = definition.getPersistenceDefinition();
		persistenceDefinition.setPersistenceType(1);
		persistenceDefinition.setLogSize(8192);
		persistenceDefinition.setMaxObjectStoreSize(1 << 20);
		persistenceDefinition.setMinObjectStoreSize(4096);
		LocalBroker broker = BrokerFactory.INSTANCE.create(definition);
		broker.start();
		try {
			Persistence persistence = broker.getPersistence();
			// The two log size reads come one after the other. The gap between them is what a
			// single request adds, and that gap is the baseline for the assertion after the
			// connect.
			long store = persistence.getCurrentObjectStoreSize();
			long first = persistence.getLogSize();
			long second = persistence.getLogSize();
			assertTrue(first > 0);

			new TestBrokers.Client(definition.getPort(), "logged", true, MqttConnectOptions.MQTT_VERSION_3_1_1);
			long third = persistence.getLogSize();
			assertTrue(third - second > second - first, "the connect is logged besides the request");
			long grown = persistence.getCurrentObjectStoreSize();
			assertTrue(grown > store);
			assertTrue(grown > third, "the object store holds the log");

			PersistenceDefinition read = persistence.getDefinition();
			assertEquals(1, read.getPersistenceType());
			// The value set through setLogSize is read back through getMaxLogSize.
			assertEquals(8192, read.getMaxLogSize());
			assertEquals(1 << 20, read.getMaxObjectStoreSize());
			assertEquals(4096, read.getMinObjectStoreSize());
		} finally {
			broker.stop(false);
		}
	}
}
