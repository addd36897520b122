/*
 * Brokers are defined, created, found, started, stopped and deleted through the shared
 * BrokerFactory.INSTANCE, with names and data placed under TestBrokers.ROOT by the TestBrokers
 * helpers. Values put into a BrokerDefinition before create are expected back from getDefinition,
 * whether the broker is stopped or running. Queries that need a running broker throw
 * AdminException while it is stopped, and deletion is allowed only after a stop.
 */
package com.ibm.micro.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Defining, finding, running, reading and deleting local brokers through BrokerFactory.INSTANCE.
 */
class LocalBrokerTest {

	/**
	 * The factory is a single shared instance, so brokers created by one test stay visible through
	 * it in the others.
	 */
	private final BrokerFactory factory = BrokerFactory.INSTANCE;

	@Test
	void createdBrokerKeepsItsDefinition() throws Exception {
		BrokerDefinition definition = TestBrokers.definition("define");
		int port = definition.getPort();
		definition.setAdminUser("boss");
		definition.setAdminPassword("secret");
		definition.setMaximumMessageSize(128);
		definition.setMaxNumberOfClients(20);
		definition.setMessageExpiryDefault(60000);
		definition.setStartupTraceLevel((byte)7);
		definition.setSecurityEnabled(false);
		// The value set as setLogSize is read back through getMaxLogSize.
		definition.getPersistenceDefinition().setLogSize(4096);
		definition.getPersistenceDefinition().setPersistenceType(1);
		definition.getQueuingDefinition().setDynamicQueueCreationEnabled(false);
		definition.getQueuingDefinition().setMaximumDepthDefault(42);

		LocalBroker broker = factory.create(definition);
		BrokerDefinition stored = broker.getDefinition();

		assertEquals(definition.getName(), stored.getName());
		// The data directory is the shared data folder under TestBrokers.ROOT, not a folder for
		// each broker.
		assertEquals(new File(TestBrokers.ROOT, "data").getPath(), stored.getDataDirectory());
		assertEquals(port, stored.getPort());
		assertEquals("boss", stored.getAdminUser());
		assertEquals("secret", stored.getAdminPassword());
		assertEquals(128, stored.getMaximumMessageSize());
		assertEquals(20, stored.getMaxNumberOfClients());
		assertEquals(60000, stored.getMessageExpiryDefault());
		assertEquals(7, stored.getStartupTraceLevel());
		assertFalse(stored.isSecurityEnabled());
		assertEquals(4096, stored.getPersistenceDefinition().getMaxLogSize());
		assertEquals(1, stored.getPersistenceDefinition().getPersistenceType());
		assertFalse(stored.getQueuingDefinition().isDynamicQueueCreationEnabled());
		assertEquals(42, stored.getQueuingDefinition().getMaximumDepthDefault());
		stored.setDefaultListenerSecure(true);
		// Making the default listener secure on the stored definition leaves its port unchanged.
		assertEquals(port, stored.getPort());
	}

	@Test
	void defaultMessageExpirySurvivesTheStoppedDefinition() throws Exception {
		LocalBroker broker = factory.create(TestBrokers.definition("expiry"));
		// Without a setting, the stored definition still reports this fixed default expiry.
		assertEquals(15552000000L, broker.getDefinition().getMessageExpiryDefault());
	}

	@Test
	void sslDefinitionsAreStoredAndReadBack() throws Exception {
		BrokerDefinition definition = TestBrokers.definition("ssl");
		ServerSSLDefinition ssl = definition.createSSLDefinition();
		ssl.setKeyStore("keys.jks");
		ssl.setKeyStorePassword("storepw".toCharArray());
		ssl.setTrustStore("trust.jks");
		ssl.setEnabledCipherSuites(new String[] {"TLS_AES_128_GCM_SHA256", "TLS_AES_256_GCM_SHA384"});
		ssl.setProtocol("TLSv1.2");
		ssl.setClientCertificateRequired(true);
		definition.setSSLDefinition(ssl);
		definition.setDefaultListenerSecure(true);
		// The same SSL definition is used for the broker and for its default listener, so both
		// reads below must give the same values.
		definition.setDefaultListenerSSLDefinition(ssl);

		BrokerDefinition stored = factory.create(definition).getDefinition();

		assertTrue(stored.isDefaultListenerSecure());
		ServerSSLDefinition[] read = {stored.getSSLDefinition(), stored.getDefaultListenerSSLDefinition()};
		for (int i = 0; i < read.length; i++) {
			assertEquals("keys.jks", read[i].getKeyStore());
			assertEquals("storepw", new String(read[i].getKeyStorePassword()));
			assertEquals("trust.jks", read[i].getTrustStore());
			assertEquals(Arrays.asList("TLS_AES_128_GCM_SHA256", "TLS_AES_256_GCM_SHA384"),
					Arrays.asList(read[i].getEnabledCipherSuites()));
			assertEquals("TLSv1.2", read[i].getProtocol());
			assertTrue(read[i].isClientCertificateRequired());
			// The key store type was never set, and reading it throws AdminException rather than
			// returning null.
			assertThrows(AdminException.class, read[i]::getKeyStoreType);
		}
	}

	@Test
	void brokersAreListedAndFoundByName() throws Exception {
		LocalBroker broker = factory.create(TestBrokers.definition("find"));
		String name = broker.getName();

		assertTrue(factory.exists(name));
		assertTrue(Arrays.asList(factory.list()).contains(name));
		assertEquals(name, factory.getByName(name).getName());
		assertFalse(factory.exists("missing"));
		// A missing name gives false from exists but an exception from getByName.
		assertThrows(ResourceNotFoundException.class, () -> factory.getByName("missing"));
	}

	@Test
	void brokerIsCreatedOnce() throws Exception {
		BrokerDefinition definition = TestBrokers.definition("twice");
		factory.create(definition);
		// Creating a second broker from the same definition is refused because the name is taken.
		assertThrows(DuplicateResourceException.class, () -> factory.create(definition));
	}

	@Test
	void brokerNameMustBeAFileName() {
		// A name with a path separator or a colon is refused as soon as the definition is made,
		// before any broker is created.
		assertThrows(IllegalArgumentException.class, () -> factory.createBrokerDefinition("a/b"));
		assertThrows(IllegalArgumentException.class, () -> factory.createBrokerDefinition("a:b"));
	}

	@Test
	void brokerIsDeletedOnlyWhenStopped() throws Exception {
		LocalBroker broker = TestBrokers.started("delete");
		String name = broker.getName();

		// A running broker cannot be deleted.
		assertThrows(ResourceInUseException.class, () -> factory.delete(name));
		broker.stop(true);
		factory.delete(name);

		assertFalse(factory.exists(name));
		// Deleting the broker also removes its folder under the data directory.
		assertFalse(new File(new File(TestBrokers.ROOT, "data"), name).exists());
		assertThrows(ResourceNotFoundException.class, () -> factory.delete(name));
		// A name that looks like a URL is refused with an AdminException.
		assertThrows(AdminException.class, () -> factory.delete("tcp://localhost:1883"));
	}

	@Test
	void brokerStartsStopsAndRestarts() throws Exception {
		LocalBroker broker = factory.create(TestBrokers.definition("run"));
		assertFalse(broker.isRunning());

		broker.start();
		assertTrue(broker.isRunning());
		// A second start on a running broker fails, and the message says it is already started.
		AdminException twice = assertThrows(AdminException.class, broker::start);
		assertTrue(twice.getMessage().contains("already started"), twice.getMessage());

		broker.restart();
		assertTrue(broker.isRunning());
		// A broker looked up again by name through the factory sees the same running state.
		assertTrue(factory.getByName(broker.getName()).isRunning());

		broker.stop(false);
		assertFalse(broker.isRunning());
		// A second stop on a stopped broker does not throw.
		broker.stop(false);
	}

	@Test
	void runningBrokerReportsWhatTheStoppedOneReads() throws Exception {
		LocalBroker broker = factory.create(TestBrokers.definition("read"));
		String name = broker.getName();
		// The version can be read while the broker is stopped, and it stays the same once the
		// broker runs.
		String version = broker.getVersion();
		assertNotNull(version);

		broker.start();
		assertEquals(name, broker.getName());
		assertEquals(version, broker.getVersion());
		BrokerDefinition running = broker.getDefinition();
		long uptime = broker.getUptime();
		assertTrue(uptime >= 0);
		// The short sleep ensures that a second uptime reading is strictly greater than the first.
		Thread.sleep(20);
		assertTrue(broker.getUptime() > uptime);
		broker.stop(true);

		BrokerDefinition stopped = broker.getDefinition();
		assertEquals(stopped.getName(), running.getName());
		assertEquals(stopped.getDataDirectory(), running.getDataDirectory());
		assertEquals(stopped.getPort(), running.getPort());
		assertEquals(stopped.getMessageExpiryDefault(), running.getMessageExpiryDefault());
		// A stopped broker reports a start time of 0, while the running one reports a positive
		// value; the other fields match.
		assertEquals(0, stopped.getTimeStarted());
		assertTrue(running.getTimeStarted() > 0);
	}

	@Test
	void stoppedBrokerRefusesQueries() throws Exception {
		LocalBroker broker = factory.create(TestBrokers.definition("stopped"));
		// Statistics, uptime and communications need a running broker.
		assertThrows(AdminException.class, broker::getMessagesSent);
		assertThrows(AdminException.class, broker::getUptime);
		assertThrows(AdminException.class, broker::getCommunications);
	}

	@Test
	void bridgeGivesATransmissionControl() throws Exception {
		LocalBroker broker = TestBrokers.started("control");
		try {
			assertNotNull(broker.getBridge().createTransmissionControl());
		} finally {
			broker.stop(true);
		}
	}
}
