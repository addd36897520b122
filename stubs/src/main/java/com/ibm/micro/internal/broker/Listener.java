/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A listener of the broker, kept with its parameters as they were defined. A TCP listener
 * (one with a "...TCPThreadedListenerport" parameter) accepts MQTT clients on that port while
 * it is started; any other listener has no transport of its own.
 */
class Listener {

	private static final String TCP_ANCHOR = "TCPThreadedListener";

	final String name;
	final Map params;
	private final Messaging messaging;
	final AdminChannels channels;
	private boolean started = false;
	private ServerSocket serverSocket = null;
	private Thread acceptor = null;
	private final List connections = new ArrayList();

	Listener(Map params, Messaging messaging, AdminChannels channels) {
		this.name = (String)params.get("ListenerName");
		this.params = params;
		this.messaging = messaging;
		this.channels = channels;
	}

	/**
	 * Returns the port of a TCP listener, or -1 for a listener without a transport; a port that
	 * is not a number from 1 to 65535 throws NumberFormatException.
	 */
	int getPort() {
		for (Iterator i = params.keySet().iterator(); i.hasNext();) {
			String key = (String)i.next();
			if (key.endsWith(TCP_ANCHOR + "port")) {
				int port = Integer.parseInt((String)params.get(key));
				if (port < 1 || port > 65535) {
					throw new NumberFormatException("Port " + port + " is not from 1 to 65535");
				}
				return port;
			}
		}
		return -1;
	}

	boolean isStarted() {
		return started;
	}

	/**
	 * Starts the listener; a TCP listener binds its port and accepts clients.
	 */
	void start() throws IOException {
		if (started) {
			return;
		}
		int port = getPort();
		if (port >= 0) {
			InetAddress address = null;
			for (Iterator i = params.keySet().iterator(); i.hasNext();) {
				String key = (String)i.next();
				if (key.endsWith(TCP_ANCHOR + "address") && !"all".equals(params.get(key))) {
					address = InetAddress.getByName((String)params.get(key));
				}
			}
			serverSocket = new ServerSocket();
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(address, port));
			final ServerSocket accepting = serverSocket;
			acceptor = startThread(new Runnable() {
				public void run() {
					accept(accepting);
				}
			}, "Listener " + name);
		}
		started = true;
	}

	private void accept(ServerSocket accepting) {
		try {
			while (true) {
				Socket socket = accepting.accept();
				MqttConnection connection = new MqttConnection(socket, this, messaging);
				synchronized (connections) {
					connections.add(connection);
				}
				startThread(connection, "Connection " + socket.getRemoteSocketAddress());
			}
		} catch (IOException e) {
			// the listener was stopped
		}
	}

	/**
	 * Stops accepting clients, and waits until the port is free; without quiesce the clients
	 * connected through it are dropped too.
	 */
	void stop(boolean quiesce) {
		if (serverSocket != null) {
			try {
				serverSocket.close();
				if (acceptor != null) {
					acceptor.join(2000);
				}
			} catch (IOException e) {
				// already closed
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			serverSocket = null;
		}
		if (!quiesce) {
			synchronized (connections) {
				for (int i = 0; i < connections.size(); i++) {
					((MqttConnection)connections.get(i)).close();
				}
			}
		}
		started = false;
	}

	void removeConnection(MqttConnection connection) {
		synchronized (connections) {
			connections.remove(connection);
		}
	}

	static Thread startThread(Runnable runnable, String name) {
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
