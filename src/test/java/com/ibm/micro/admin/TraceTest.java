/*
 * Each test starts a broker with a 1000-byte trace buffer and writes trace, state snapshot and
 * first failure data capture files into a JUnit temporary directory. The main test raises the
 * level and drives client traffic. It then reads the written trace as text and parses the snapshot
 * as XML.
 */
package com.ibm.micro.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The trace of a running broker: its level, the trace and state snapshot written to files, and
 * the first failure data capture.
 */
class TraceTest {

	private static final int V311 = MqttConnectOptions.MQTT_VERSION_3_1_1;

	@TempDir
	File directory;

	private BrokerDefinition definition;
	private LocalBroker broker;
	private Trace trace;

	@BeforeEach
	void start() throws Exception {
		definition = TestBrokers.definition("trace");
		definition.setTraceBufferSize(1000);
		broker = BrokerFactory.INSTANCE.create(definition);
		broker.start();
		trace = broker.getTrace();
	}

	@AfterEach
	void stop() throws Exception {
		broker.stop(false);
	}

	@Test
	void traceRecordsWhatHappensAndIsWrittenToFiles() throws Exception {
		TestBrokers.Client publisher = new TestBrokers.Client(definition.getPort(), "publisher", true, V311);
		// This traffic happens at the starting minimum level, which the empty trace file below
		// shows is not recorded.
		publisher.mqtt.publish("quiet", "unseen".getBytes(), 1, false);
		broker.getMessagingEngine().createStaticQueue(broker.getMessagingEngine().createQueueDefinition("inbox"));
		assertEquals(Trace.TRACE_LEVEL_MIN, trace.getTraceLevel());
		assertEquals(0, new File(trace.getTraceToFile(directory.getPath())).length(), "the minimum level traces FFDC only");
		trace.setTraceLevel(Trace.TRACE_LEVEL_LVL2);
		assertEquals(Trace.TRACE_LEVEL_LVL2, trace.getTraceLevel());
		for (int i = 0; i < 20; i++) {
			publisher.mqtt.publish("news/" + i, "hello".getBytes(), 1, false);
		}
		TestBrokers.Client reader = new TestBrokers.Client(definition.getPort(), "reader", true, V311);
		reader.mqtt.subscribe("news/#", 1);

		File traceFile = new File(trace.getTraceToFile(directory.getPath()));
		String text = new String(Files.readAllBytes(traceFile.toPath()), "UTF-8");
		assertTrue(text.contains("reader"));
		assertTrue(text.contains("news/19,"));
		// With a 1000-byte buffer, the twenty publications push the earliest lines out, so news/0
		// is gone while news/19 is kept.
		assertFalse(text.contains("news/0,"), "the oldest lines make room");
		assertTrue(traceFile.length() <= 1000);

		Document snapshot = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(trace.getStateSnapshotToFile(directory.getPath())));
		NodeList listeners = snapshot.getElementsByTagName("listener");
		assertEquals(broker.getCommunications().getListeners().length, listeners.getLength());
		String ports = "";
		for (int i = 0; i < listeners.getLength(); i++) {
			ports += " " + ((Element)listeners.item(i)).getAttribute("port");
		}
		assertTrue(ports.contains(" " + definition.getPort()));
		NodeList clients = snapshot.getElementsByTagName("client");
		// Two clients are connected, publisher and reader; the test expects reader second, with
		// its news/# subscription.
		assertEquals(2, clients.getLength());
		Element client = (Element)clients.item(1);
		assertEquals("reader", client.getAttribute("id"));
		assertEquals("news/#", ((Element)client.getElementsByTagName("subscription").item(0)).getAttribute("topic"));
		// inbox is the static queue created before the level was raised.
		assertEquals("inbox", ((Element)snapshot.getElementsByTagName("queue").item(0)).getAttribute("name"));

		trace.performFFDC();
		// FFDC files land in a directory named after the broker under its data directory, with
		// names starting FFDC_.
		File[] ffdc = new File(definition.getDataDirectory(), definition.getName()).listFiles((dir, name) -> name.startsWith("FFDC_"));
		assertEquals(1, ffdc.length);
		String captured = new String(Files.readAllBytes(ffdc[0].toPath()), "UTF-8");
		assertTrue(captured.contains("<client id=\"reader\""));
		// The capture holds the snapshot's client XML and the trace lines written so far.
		assertTrue(captured.contains("news/19,"));

		broker.restart();
		// A restart puts the trace level back to the minimum.
		assertEquals(Trace.TRACE_LEVEL_MIN, trace.getTraceLevel());
	}

	@Test
	void badTraceRequestsAreRefused() throws Exception {
		// Level 0 is refused, and (byte)128 wraps to -128, which is also refused.
		assertThrows(InvalidParameterException.class, () -> trace.setTraceLevel((byte)0));
		assertThrows(InvalidParameterException.class, () -> trace.setTraceLevel((byte)128));
		// Writing to a directory that does not exist fails with AdminException.
		assertThrows(AdminException.class, () -> trace.getTraceToFile(new File(directory, "missing").getPath()));
	}
}
