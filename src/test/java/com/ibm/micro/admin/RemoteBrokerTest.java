/*
 * Starts a local broker with an admin user and password, then reaches it through a RemoteBroker
 * looked up by its tcp address. After logon, what the remote side reports is compared with the
 * local broker. After logoff, or after a refused logon, the remote object reports it is not
 * connected.
 */
package com.ibm.micro.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Administering a running broker through its address, over MQTT.
 */
class RemoteBrokerTest {

	private LocalBroker local;
	private String address;

	@BeforeEach
	void start() throws Exception {
		BrokerDefinition definition = TestBrokers.definition("remote");
		definition.setAdminUser("root");
		definition.setAdminPassword("s3cret");
		local = BrokerFactory.INSTANCE.create(definition);
		local.start();
		address = "tcp://localhost:" + definition.getPort();
	}

	@AfterEach
	void stop() throws Exception {
		local.stop(false);
	}

	@Test
	void brokerIsReadRestartedAndStoppedThroughItsAddress() throws Exception {
		RemoteBroker remote = BrokerFactory.INSTANCE.getByAddress(address);
		remote.logon("root", "s3cret");
		assertTrue(remote.isConnected());

		assertEquals(local.getName(), remote.getName());
		assertEquals(local.getVersion(), remote.getVersion());
		assertEquals(local.getDefinition().getPort(), remote.getDefinition().getPort());
		assertTrue(remote.getUptime() >= 0);

		TestBrokers.Client client = new TestBrokers.Client(local.getDefinition().getPort(), "watched", true,
				MqttConnectOptions.MQTT_VERSION_3_1_1);
		client.mqtt.publish("some/topic", "data".getBytes(), 1, false);
		// One publication with the 4-byte payload data.
		assertEquals(1, remote.getMessagesReceived());
		assertEquals(4, remote.getBytesReceived());
		assertTrue(remote.getCommunications().getClient("watched").isConnected());
		List names = new ArrayList();
		Listener[] listeners = remote.getCommunications().getListeners();
		for (int i = 0; i < listeners.length; i++) {
			names.add(listeners[i].getName());
		}
		// A listener's name joins MqttTcpListener and the port.
		assertTrue(names.contains("MqttTcpListener" + local.getDefinition().getPort()), names.toString());

		long uptime = remote.getUptime();
		remote.restart();
		assertTrue(remote.isConnected());
		assertTrue(local.isRunning());
		// A restart resets the uptime, so it must be under the previous value plus two seconds,
		// and the counters go back to zero.
		assertTrue(remote.getUptime() < uptime + 2000);
		assertEquals(0, remote.getMessagesReceived());

		// Stopping through the remote drops its connection, and the local broker is then polled up
		// to 50 times at 100 ms, five seconds in all, until it stops.
		remote.stop(true);
		assertFalse(remote.isConnected());
		for (int i = 0; i < 50 && local.isRunning(); i++) {
			Thread.sleep(100);
		}
		assertFalse(local.isRunning());
	}

	@Test
	void logonIsRefusedForAWrongPasswordOrNoBroker() throws Exception {
		RemoteBroker remote = BrokerFactory.INSTANCE.getByAddress(address);
		assertThrows(AuthorizationException.class, () -> remote.logon("root", "wrong"));
		assertFalse(remote.isConnected());

		// freePort closes its socket before returning, so nothing listens on that port and logon
		// finds no broker.
		RemoteBroker nowhere = BrokerFactory.INSTANCE.getByAddress("tcp://localhost:" + TestBrokers.freePort());
		assertThrows(ResourceNotFoundException.class, () -> nowhere.logon("root", "s3cret"));
	}

	@Test
	void requestsAfterLogoffAreRefused() throws Exception {
		RemoteBroker remote = BrokerFactory.INSTANCE.getByAddress(address);
		remote.logon("root", "s3cret");
		remote.logoff();

		assertFalse(remote.isConnected());
		// After logoff even a plain read such as getName is refused.
		assertThrows(BrokerNotConnectedException.class, remote::getName);
	}
}
