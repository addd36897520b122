/*
 * Builds bridge pipe definitions on a started local broker, adds them to its bridge, reads them
 * back field by field, runs them and deletes them, and checks that malformed definitions are
 * refused. A definition is put together from parts the bridge creates: a connection, flows with
 * source and target destinations, transformation lists and a notification. It is then handed to
 * addPipe, which returns a Pipe to start and stop. A second started broker gives the MQTT pipe
 * something to connect to, and both brokers stop in a finally block.
 */
package com.ibm.micro.admin.bridge;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.micro.admin.DuplicateResourceException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.LocalBroker;
import com.ibm.micro.admin.ResourceNotFoundException;
import com.ibm.micro.admin.TestBrokers;
import com.ibm.micro.internal.admin.bridge.TransformationDefinitionListImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Bridge pipes of a started local broker, through BrokerFactory.INSTANCE and getBridge().
 */
class BridgePipesTest {

	@Test
	void pipesAreAddedReadBackRunAndDeleted() throws Exception {
		LocalBroker broker = TestBrokers.started("bridge");
		LocalBroker remote = TestBrokers.started("remote");
		try {
			Bridge bridge = broker.getBridge();
			int remotePort = remote.getDefinition().getPort();

			// The MQTT connection points at the second broker's port, so the pipe can connect once
			// started.
			MQTTConnectionDefinition mqtt = bridge.createMQTTConnectionDefinition("toRemote");
			mqtt.setHost("localhost");
			mqtt.setPort(remotePort);
			PipeDefinition mqttPipe = bridge.createPipeDefinition("mqttPipe");
			mqttPipe.setConnection(mqtt);
			// Inbound flow in1 takes from a topic and a non-exclusive queue and delivers to
			// LOCAL.Q at QoS 1.
			FlowDefinition in = flow(bridge, "in1", new DestinationDefinition[] {
					bridge.createTopicDefinition("remote/#"), queue(bridge, "REMOTE.Q", false)});
			in.setTarget(queue(bridge, "LOCAL.Q", false));
			in.setQos(1);
			in.setTransformations(transformations(bridge, "t1", "t2"));
			mqttPipe.addInboundFlow(in);
			// Outbound flow out1 sends local/+ to remote/in.
			FlowDefinition out = flow(bridge, "out1", new DestinationDefinition[] {bridge.createTopicDefinition("local/+")});
			out.setTarget(bridge.createTopicDefinition("remote/in"));
			mqttPipe.addOutboundFlow(out);
			mqttPipe.setDefaultInboundTransformations(transformations(bridge, "d1", "d2"));
			NotificationDefinition notification = bridge.createNotificationDefinition("status");
			notification.setConnectedMessage("up");
			notification.setDisconnectedMessage("down");
			notification.setTopic("Status/Pipe");
			mqttPipe.setLocalNotification(notification);

			MQJMSConnectionDefinition mqjms = bridge.createMQJMSConnectionDefinition("toQM");
			mqjms.setHost("qm1(1414),qm2(1415)");
			// The second setHost replaces the first; the read-back expects qmhost(1415), and port
			// 1415 taken from that string with no setPort call.
			mqjms.setHost("qmhost(1415)");
			mqjms.setQueueManager("QM1");
			PipeDefinition jmsPipe = bridge.createPipeDefinition("jmsPipe");
			jmsPipe.setConnection(mqjms);
			FlowDefinition jmsOut = flow(bridge, "out2", new DestinationDefinition[] {queue(bridge, "OUT.Q", true)});
			jmsOut.setTarget(bridge.createTopicDefinition("jms/topic"));
			jmsPipe.addOutboundFlow(jmsOut);

			Pipe mqttAdded = bridge.addPipe(mqttPipe);
			Pipe jmsAdded = bridge.addPipe(jmsPipe);
			// Pipe names come back in the order the pipes were added.
			assertEquals(Arrays.asList("mqttPipe", "jmsPipe"), Arrays.asList(bridge.getPipeNames()));

			PipeDefinition read = bridge.getPipe("mqttPipe").getDefinition();
			assertEquals("mqttPipe", read.getName());
			// Read-back connections come back as their specific types, cast here to check their
			// fields.
			MQTTConnectionDefinition readMqtt = (MQTTConnectionDefinition) read.getConnection();
			assertEquals("MQTT", readMqtt.getType());
			assertEquals("localhost", readMqtt.getHost());
			assertEquals(remotePort, readMqtt.getPort());
			assertEquals(Arrays.asList("in1"), Arrays.asList(read.getInboundFlowNames()));
			assertEquals(Arrays.asList("out1"), Arrays.asList(read.getOutboundFlowNames()));
			FlowDefinition readIn = read.getInboundFlow("in1");
			assertEquals(Arrays.asList("TOPIC:remote/#", "QUEUE:REMOTE.Q"), describe(readIn.getSources()));
			assertEquals("QUEUE:LOCAL.Q", describe(readIn.getTarget()));
			// The target reads back as a queue definition and keeps the exclusive flag false given
			// to it.
			assertFalse(((QueueDefinition) readIn.getTarget()).isExclusive());
			assertEquals(1, readIn.getQos());
			// Each transformation reads back as name:class:inputs, built as transformations builds
			// them.
			assertEquals(Arrays.asList("t1:com.example.T1:{key=t1}", "t2:com.example.T2:{key=t2}"),
					describe(readIn.getTransformations()));
			FlowDefinition readOut = read.getOutboundFlow("out1");
			assertEquals(Arrays.asList("TOPIC:local/+"), describe(readOut.getSources()));
			assertEquals("TOPIC:remote/in", describe(readOut.getTarget()));
			assertEquals(Arrays.asList("d1:com.example.D1:{key=d1}", "d2:com.example.D2:{key=d2}"),
					describe(read.getDefaultInboundTransformations()));
			NotificationDefinition readNotification = read.getLocalNotification();
			assertEquals("up", readNotification.getConnectedMessage());
			assertEquals("down", readNotification.getDisconnectedMessage());
			assertEquals("Status/Pipe", readNotification.getTopic());

			PipeDefinition readJms = bridge.getPipe("jmsPipe").getDefinition();
			MQJMSConnectionDefinition readMqjms = (MQJMSConnectionDefinition) readJms.getConnection();
			assertEquals("MQJMS", readMqjms.getType());
			assertEquals("qmhost(1415)", readMqjms.getHost());
			assertEquals(1415, readMqjms.getPort());
			assertEquals("QM1", readMqjms.getQueueManager());
			assertEquals(Arrays.asList("QUEUE:OUT.Q"), describe(readJms.getOutboundFlow("out2").getSources()));
			assertEquals("TOPIC:jms/topic", describe(readJms.getOutboundFlow("out2").getTarget()));

			// An added pipe is not running until started, and each pipe starts and stops on its
			// own.
			assertFalse(jmsAdded.isRunning());
			jmsAdded.start();
			assertTrue(jmsAdded.isRunning());
			assertFalse(mqttAdded.isRunning());
			// The MQJMS pipe runs without a connection being expected.
			assertFalse(jmsAdded.isConnected());
			jmsAdded.stop();
			assertFalse(jmsAdded.isRunning());
			// startAllPipes and stopAllPipes act on both pipes.
			bridge.startAllPipes();
			assertTrue(jmsAdded.isRunning());
			assertTrue(mqttAdded.isRunning());
			bridge.stopAllPipes();
			assertFalse(jmsAdded.isRunning());
			assertFalse(mqttAdded.isRunning());
			assertFalse(mqttAdded.isConnected());

			// Deleting one pipe leaves the other.
			bridge.deletePipe("jmsPipe");
			assertEquals(Arrays.asList("mqttPipe"), Arrays.asList(bridge.getPipeNames()));

			mqttAdded.start();
			// Needs the stand-in broker to serve MQTT on its port: the started pipe connects to the
			// remote broker.
			assertTrue(mqttAdded.isConnected());
			mqttAdded.stop();
			assertFalse(mqttAdded.isConnected());
			bridge.deletePipe("mqttPipe", true);
			assertEquals(0, bridge.getPipeNames().length);
		} finally {
			broker.stop(true);
			remote.stop(true);
		}
	}

	@Test
	void badPipesAreRefused() throws Exception {
		LocalBroker broker = TestBrokers.started("badPipes");
		try {
			Bridge bridge = broker.getBridge();
			// A 24-character pipe name is refused when the definition is created.
			assertThrows(InvalidParameterException.class, () -> bridge.createPipeDefinition("abcdefghijklmnopqrstuvwx"));

			PipeDefinition noFlows = bridge.createPipeDefinition("noFlows");
			noFlows.setConnection(mqtt(bridge));
			// A pipe with a connection but no flow is refused when added.
			assertThrows(InvalidParameterException.class, () -> bridge.addPipe(noFlows));

			PipeDefinition twice = bridge.createPipeDefinition("twice");
			twice.addInboundFlow(flow(bridge, "f", new DestinationDefinition[] {bridge.createTopicDefinition("a")}));
			// Flow names must be unique within a pipe, checked as the flow is added.
			assertThrows(DuplicateResourceException.class, () -> twice.addInboundFlow(
					flow(bridge, "f", new DestinationDefinition[] {bridge.createTopicDefinition("b")})));

			PipeDefinition v3 = bridge.createPipeDefinition("v3");
			MQTTConnectionDefinition v3Connection = mqtt(bridge);
			v3Connection.setProtocolVersion(3);
			v3.setConnection(v3Connection);
			v3.addInboundFlow(flow(bridge, "f", new DestinationDefinition[] {queue(bridge, "Q", true)}));
			// Protocol version 3 combined with an exclusive queue source is refused at addPipe.
			assertThrows(InvalidParameterException.class, () -> bridge.addPipe(v3));

			JNDIConnectionDefinition jndi = bridge.createJNDIConnectionDefinition("jndi");
			jndi.setInitialContext("com.example.ContextFactory");
			jndi.setConnectionFactoryKey("factory");
			PipeDefinition noUrl = bridge.createPipeDefinition("noUrl");
			// A JNDI connection with an initial context and factory key but no URL is refused as
			// it is set, and none of the refused pipes was added.
			assertThrows(InvalidParameterException.class, () -> noUrl.setConnection(jndi));
			assertEquals(0, bridge.getPipeNames().length);

			PipeDefinition good = bridge.createPipeDefinition("good");
			good.setConnection(mqtt(bridge));
			good.addOutboundFlow(flow(bridge, "f", new DestinationDefinition[] {bridge.createTopicDefinition("a")}));
			bridge.addPipe(good);
			// Adding a pipe with the same name a second time is refused.
			assertThrows(DuplicateResourceException.class, () -> bridge.addPipe(good));
			// Reading or deleting an unknown pipe name fails with ResourceNotFoundException.
			assertThrows(ResourceNotFoundException.class, () -> bridge.getPipe("missing"));
			assertThrows(ResourceNotFoundException.class, () -> bridge.deletePipe("missing"));
		} finally {
			broker.stop(true);
		}
	}

	private static MQTTConnectionDefinition mqtt(Bridge bridge) throws Exception {
		MQTTConnectionDefinition connection = bridge.createMQTTConnectionDefinition("c");
		connection.setHost("localhost");
		// Port 1 is only stored; pipes built with this connection are never started.
		connection.setPort(1);
		return connection;
	}

	/**
	 * Makes a flow with the given name and sources, leaving target, QoS and transformations to the
	 * caller.
	 */
	private static FlowDefinition flow(Bridge bridge, String name, DestinationDefinition[] sources) throws Exception {
		FlowDefinition flow = bridge.createFlowDefinition(name);
		flow.setSources(sources);
		return flow;
	}

	private static QueueDefinition queue(Bridge bridge, String name, boolean exclusive) throws Exception {
		QueueDefinition queue = bridge.createQueueDefinition(name);
		queue.setExclusive(exclusive);
		return queue;
	}

	/** A list of transformations named as given, each with class com.example.<Name> and one input. */
	private static TransformationDefinitionList transformations(Bridge bridge, String... names) throws Exception {
		TransformationDefinitionList list = bridge.createTransformationDefinitionList();
		for (int i = 0; i < names.length; i++) {
			TransformationDefinition item = bridge.createTransformationDefinition(names[i]);
			// Upper-cases the whole name, so t1 becomes com.example.T1. Each transformation gets
			// one input, key, holding its own name, which reads back as {key=t1}.
			item.setClassName("com.example." + names[i].toUpperCase());
			item.setInput("key", names[i]);
			list.addTransformation(item);
		}
		return list;
	}

	/**
	 * Formats a destination as type:name, for example QUEUE:LOCAL.Q.
	 */
	private static String describe(DestinationDefinition destination) {
		return destination.getType() + ":" + destination.getName();
	}

	private static List describe(DestinationDefinition[] destinations) {
		List list = new ArrayList();
		for (int i = 0; i < destinations.length; i++) {
			list.add(describe(destinations[i]));
		}
		return list;
	}

	private static List describe(TransformationDefinitionList transformations) throws Exception {
		List list = new ArrayList();
		// Casts to the implementation class to list the items through getAllTransformations.
		List items = ((TransformationDefinitionListImpl) transformations).getAllTransformations();
		for (int i = 0; i < items.size(); i++) {
			TransformationDefinition item = (TransformationDefinition) items.get(i);
			list.add(item.getName() + ":" + item.getClassName() + ":" + item.getInputs());
		}
		return list;
	}
}
