/*
 * Every test starts a fresh broker and works on its listeners through Communications: TCP, secure
 * TCP, local and generic ones. Listeners are created from definitions made by Communications,
 * added, then looked up by name; the checks compare the definition read back with what was set.
 * Whether a listener is really serving is checked by connecting an MQTT client to its port and
 * expecting an MqttException while it is stopped or removed.
 */
package com.ibm.micro.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Adding, reading, stopping, starting and removing the listeners of a running broker.
 */
class ListenerTest {

	private static final int V311 = MqttConnectOptions.MQTT_VERSION_3_1_1;

	private LocalBroker broker;
	private Communications communications;

	@BeforeEach
	void start() throws Exception {
		broker = TestBrokers.started("listeners");
		communications = broker.getCommunications();
	}

	@AfterEach
	void stop() throws Exception {
		broker.stop(false);
	}

	@Test
	void tcpListenerServesClientsWhileStarted() throws Exception {
		// A free port is used so that the new listener does not clash with the broker's default
		// listener.
		int port = TestBrokers.freePort();
		MQTTTCPListener listener = communications.addTCPListener(communications.createMQTTTCPListenerDefinition(port));
		// The name is derived from the port, so port 50000 gives MqttTcpListener50000; the
		// listener is looked up by that name below.
		assertEquals("MqttTcpListener" + port, listener.getName());
		assertTrue(listener.isStarted());

		TestBrokers.Client client = new TestBrokers.Client(port, "through", true, V311);
		// Only the client that connected through this listener's port is reported by it.
		Client[] clients = communications.getListener(listener.getName()).getClients();
		assertEquals(1, clients.length);
		assertEquals("through", clients[0].getName());

		listener.stop(false);
		assertFalse(listener.isStarted());
		// While stopped, the listener refuses new connections.
		assertThrows(MqttException.class, () -> new TestBrokers.Client(port, "refused", true, V311));

		listener.start();
		// Each client is disconnected at once, so the connection is only a check that the listener
		// accepts clients.
		new TestBrokers.Client(port, "again", true, V311).mqtt.disconnect();
		listener.restart();
		assertTrue(communications.getListener(listener.getName()).isStarted());
		new TestBrokers.Client(port, "restarted", true, V311).mqtt.disconnect();

		listener.remove();
		assertThrows(ResourceNotFoundException.class, () -> communications.getListener(listener.getName()));
		// Once removed, the listener can no longer be found and its port accepts no connections.
		assertThrows(MqttException.class, () -> new TestBrokers.Client(port, "removed", true, V311));
		// The client that connected through the removed listener is dropped as well.
		assertFalse(client.mqtt.isConnected());
	}

	@Test
	void listenersOfTheDefinitionAreListed() throws Exception {
		int port = broker.getDefinition().getPort();
		List names = new ArrayList();
		Listener[] listeners = communications.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			names.add(listeners[i].getName());
		}
		// The collected names are passed as the failure message, so a failing run shows which
		// listeners exist.
		assertTrue(names.contains("MqttTcpListener" + port), names.toString());
		assertTrue(names.contains("MqttLocalListener"), names.toString());

		// The default TCP listener is found under the name derived from the broker's port and
		// reads back as an MQTTTCPListener.
		MQTTTCPListener listener = (MQTTTCPListener)communications.getListener("MqttTcpListener" + port);
		assertEquals(port, listener.getDefinition().getPort());
		new TestBrokers.Client(port, "default", true, V311).mqtt.disconnect();
	}

	@Test
	void localListenerIsAddedAndListed() throws Exception {
		// The broker already has a local listener, and adding a second one is refused as a
		// duplicate (see the last test), so the existing one is removed first.
		communications.getListener("MqttLocalListener").remove();
		MQTTLocalListenerDefinition definition = communications.createMQTTLocalListenerDefinition();
		definition.setRetryInterval(30);
		MQTTLocalListener listener = communications.addLocalListener(definition);

		assertTrue(listener.isStarted());
		Listener read = communications.getListener("MqttLocalListener");
		assertEquals(MQTTLocalListener.class.getName(), read.getType());
		// The retry interval set on the definition survives being added and read back.
		assertEquals(30, ((MQTTLocalListenerDefinition)read.getFullDefinition()).getRetryInterval());
		// The stored definition names the broker the local listener belongs to.
		assertEquals(broker.getName(), read.getFullDefinition().getParameter(
				"com.ibm.mqttdirect.modules.local.server.j2se.LocalListenerBrokerName"));
	}

	@Test
	void secureAndGenericListenersKeepTheirSettings() throws Exception {
		int port = TestBrokers.freePort();
		MQTTTCPListenerDefinition secure = communications.createMQTTTCPListenerDefinition(port);
		secure.setSecure(true);
		ServerSSLDefinition ssl = secure.createSSLDefinition();
		ssl.setKeyStore("server.jks");
		ssl.setKeyStorePassword("storepw".toCharArray());
		ssl.setClientCertificateRequired(true);
		secure.setSSLDefinition(ssl);
		// Marking the definition secure changes the derived name prefix from MqttTcpListener to
		// MqttSslListener, with the port still appended.
		assertEquals("MqttSslListener" + port, communications.addTCPListener(secure).getName());

		ListenerDefinition read = communications.getListener("MqttSslListener" + port).getFullDefinition();
		assertEquals(port, ((MQTTTCPListenerDefinition)read).getPort());
		assertTrue(((MQTTTCPListenerDefinition)read).isSecure());
		assertEquals("server.jks", read.getParameter("com.ibm.ssl.keyStore"));
		assertEquals("true", read.getParameter("com.ibm.ssl.clientAuthentication"));
		assertEquals("storepw", new String(com.ibm.micro.internal.security.SSLSocketFactoryFactory.deObfuscate(
				read.getParameter("com.ibm.ssl.keyStorePassword"))));
		// The SSL configuration ID of the listener is its port written as a decimal string.
		assertEquals(Integer.toString(port), read.getParameter("SSLConfigID"));

		// A generic listener takes the name, URL prefix and stack description given, and it is
		// started once it is added.
		communications.addListener(communications.createListenerDefinition("custom", "mqtt://", ";custom.Stack"));
		Listener custom = communications.getListener("custom");
		assertTrue(custom.isStarted());
		assertEquals(";custom.Stack", custom.getFullDefinition().getParameter("StackDescription"));
	}

	@Test
	void listenersAreRefusedWhenDuplicateUnknownOrOutOfRange() throws Exception {
		int port = broker.getDefinition().getPort();
		// The port of the default listener is already in use by a listener, so a second TCP
		// listener on it is a duplicate.
		assertThrows(DuplicateResourceException.class,
				() -> communications.addTCPListener(communications.createMQTTTCPListenerDefinition(port)));
		assertThrows(DuplicateResourceException.class,
				() -> communications.addLocalListener(communications.createMQTTLocalListenerDefinition()));
		assertThrows(ResourceNotFoundException.class, () -> communications.getListener("MqttTcpListener1"));
		// Ports 0 and 65536 lie just outside the valid port range, and both are refused when the
		// definition is created.
		assertThrows(InvalidParameterException.class, () -> communications.createMQTTTCPListenerDefinition(0));
		assertThrows(InvalidParameterException.class, () -> communications.createMQTTTCPListenerDefinition(65536));
		// A port parameter that is not a number and one that is out of range are each refused when
		// the generic listener is added.
		for (String notAPort : new String[] {"x", "65536"}) {
			ListenerDefinition definition = communications.createListenerDefinition("notAPort", "mqtt://", ";custom.Stack");
			definition.putParameter("com.ibm.mqttdirect.modules.tcp.server.j2se.TCPThreadedListenerport", notAPort);
			assertThrows(InvalidParameterException.class, () -> communications.addListener(definition));
		}
		// The refused adds leave no listener behind under that name.
		assertThrows(ResourceNotFoundException.class, () -> communications.getListener("notAPort"));
	}
}
