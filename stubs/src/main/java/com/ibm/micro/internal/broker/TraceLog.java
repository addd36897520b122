/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.ByteAdminProperty;
import com.ibm.micro.internal.admin.shared.ByteArrayAdminProperty;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.spi.BrokerPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * The broker's trace: its level, a buffer of the newest trace lines within TraceBufferSize
 * bytes, the state snapshot and the first failure data capture. Each bit of the level turns on
 * one kind of line: FFDC for the captures, CALLS for admin requests, connects and disconnects,
 * MESSAGES for publications.
 */
class TraceLog {

	/** The bits of the trace level, as the admin API's Trace names them. */
	static final int FFDC = 0x1, CALLS = 0x2, MESSAGES = 0x4;

	private final StandInBroker broker;
	private byte level = 1;
	private int bufferSize = 500;
	/** The trace lines, oldest first, and their size in bytes. */
	private final LinkedList lines = new LinkedList();
	private int size = 0;

	TraceLog(StandInBroker broker) {
		this.broker = broker;
	}

	/**
	 * Takes the level and the buffer size from the preferences, as the broker starts.
	 */
	void start() {
		BrokerPreferences prefs = broker.getPreferences();
		level = (byte)prefs.getInt("StartupTraceLevel", 1);
		bufferSize = prefs.getInt("TraceBufferSize", 500);
	}

	/**
	 * Adds a line to the buffer when its bit of the level is on, dropping the oldest lines that
	 * no longer fit.
	 */
	void record(int bit, String text) {
		if ((level & bit) == 0) {
			return;
		}
		String line = timestamped(text) + "\n";
		lines.add(line);
		size += line.getBytes(StandardCharsets.UTF_8).length;
		while (size > bufferSize && !lines.isEmpty()) {
			size -= ((String)lines.removeFirst()).getBytes(StandardCharsets.UTF_8).length;
		}
	}

	/**
	 * Returns the text with the time in front.
	 */
	static String timestamped(String text) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + text;
	}

	/**
	 * Answers the trace requests of component 1: set and get the level, the trace, the state
	 * snapshot and the FFDC.
	 */
	void handle(AdminRequest request, AdminResponse response, Communications communications, Messaging messaging,
			Pipes pipes) throws AdminFailure {
		switch (request.getAction() * 100 + request.getType()) {
		case 102:
			byte newLevel;
			try {
				newLevel = request.getByteProperty("TraceLevel");
			} catch (InternalAdminException e) {
				throw new AdminFailure(AdminFailure.INVALID, e.getMessage());
			}
			if (newLevel < 1) {
				throw new AdminFailure(AdminFailure.INVALID, "Trace level " + newLevel + " is not within 1 to 127");
			}
			level = newLevel;
			break;
		case 2:
			response.addProperty(new ByteAdminProperty("TraceLevel", level));
			break;
		case 3:
			response.addProperty(new ByteArrayAdminProperty("TraceInfo", trace().getBytes(StandardCharsets.UTF_8)));
			break;
		case 7:
			response.addProperty(new ByteArrayAdminProperty("StateSnapshotInfo",
					snapshot(communications, messaging, pipes).getBytes(StandardCharsets.UTF_8)));
			break;
		case 4:
			record(FFDC, "FFDC");
			File file = new File(broker.getDataDirectory(), "FFDC_" + System.currentTimeMillis() + ".txt");
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write((snapshot(communications, messaging, pipes) + "\n" + trace()).getBytes(StandardCharsets.UTF_8));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				throw new AdminFailure(AdminFailure.INTERNAL, "Cannot write " + file + ": " + e.getMessage());
			}
			break;
		default:
			throw StandInBroker.unknown(request);
		}
	}

	private String trace() {
		StringBuffer text = new StringBuffer();
		for (Iterator i = lines.iterator(); i.hasNext();) {
			text.append(i.next());
		}
		return text.toString();
	}

	/**
	 * Returns the state snapshot: an XML text of the listeners, the clients with their
	 * subscriptions, the queues and the pipes.
	 */
	private String snapshot(Communications communications, Messaging messaging, Pipes pipes) {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<broker");
		attribute(xml, "name", broker.getName());
		xml.append(">\n");
		for (Iterator i = communications.getListeners().iterator(); i.hasNext();) {
			Listener listener = (Listener)i.next();
			xml.append("  <listener");
			attribute(xml, "name", listener.name);
			attribute(xml, "port", Integer.valueOf(listener.getPort()));
			attribute(xml, "started", Boolean.valueOf(listener.isStarted()));
			xml.append("/>\n");
		}
		for (Iterator i = messaging.sessions.values().iterator(); i.hasNext();) {
			Session session = (Session)i.next();
			xml.append("  <client");
			attribute(xml, "id", session.clientId);
			attribute(xml, "connected", Boolean.valueOf(session.isConnected()));
			attribute(xml, "durable", Boolean.valueOf(session.durable));
			attribute(xml, "listener", session.listenerName);
			xml.append(">\n");
			for (Iterator j = session.subscriptions.entrySet().iterator(); j.hasNext();) {
				Map.Entry subscription = (Map.Entry)j.next();
				xml.append("    <subscription");
				attribute(xml, "topic", subscription.getKey());
				attribute(xml, "qos", subscription.getValue());
				xml.append("/>\n");
			}
			xml.append("  </client>\n");
		}
		messaging.queues.snapshot(xml);
		pipes.snapshot(xml);
		return xml.append("</broker>\n").toString();
	}

	/**
	 * Appends an XML attribute, its value escaped.
	 */
	static void attribute(StringBuffer xml, String name, Object value) {
		String text = String.valueOf(value);
		xml.append(' ').append(name).append("=\"");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			xml.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '"' ? "&quot;" : String.valueOf(c));
		}
		xml.append('"');
	}
}
