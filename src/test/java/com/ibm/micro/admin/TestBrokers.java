package com.ibm.micro.admin;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

/**
 * Keeps the preferences and data of test brokers in a temporary directory, and makes brokers
 * with unique names on free ports.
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
}
