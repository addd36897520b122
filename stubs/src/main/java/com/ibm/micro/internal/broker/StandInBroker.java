/*
 * Stand-in for the broker that the admin API administers, which is not part of this project.
 * It keeps a plain model of a broker and computes every answer from it.
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.admin.client.AdminPropertiesConverter;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.LongAdminProperty;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;
import com.ibm.micro.internal.spi.BrokerPreferences;
import com.ibm.micro.internal.spi.MicroBroker;
import com.ibm.micro.spi.BrokerComponentException;

import java.io.File;

/**
 * A broker defined by a preferences node: it starts, stops, restarts and deletes itself, and
 * answers admin requests while it is started.
 */
public class StandInBroker implements MicroBroker {

	/** The version that this broker reports. */
	public static final String VERSION = "1.0.0";

	private BrokerPreferences prefs;
	private String name;
	private boolean started = false;
	private long startTime = 0;
	/** Told of each start and stop; set by the stand-in bundle's activator, null outside OSGi. */
	static volatile Activator activator = null;
	private Pipes pipes = new Pipes();
	/** The trace, and the persistence with its log; Messaging writes to them too. */
	final TraceLog trace = new TraceLog(this);
	final Persistence persistence = new Persistence(this);

	private Messaging messaging = new Messaging(this);
	private Communications communications;

	public StandInBroker(BrokerPreferences prefs) {
		this.prefs = prefs;
		this.name = prefs.name();
		this.communications = new Communications(prefs, messaging, new AdminChannels(this));
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return VERSION;
	}

	public BrokerPreferences getPreferences() {
		return prefs;
	}

	public synchronized boolean isStarted() {
		return started;
	}

	/**
	 * Starts the broker: makes its data directory, records the start time and starts the
	 * listeners of its preferences.
	 */
	public synchronized void start() throws BrokerComponentException {
		if (started) {
			String message = "Broker " + name + " is already started";
			throw new BrokerComponentException(message, new IllegalStateException(message));
		}
		if (!BrokerPreferences.getPreferences().nodeExists(name)) {
			throw new BrokerComponentException("Broker " + name + " is not defined");
		}
		getDataDirectory().mkdirs();
		messaging.resetCounters();
		trace.start();
		communications.startListeners();
		startTime = System.currentTimeMillis();
		prefs.putLong("TimeStarted", startTime);
		started = true;
		Activator listener = activator;
		if (listener != null) {
			listener.started(this);
		}
	}

	/**
	 * Stops the broker: its listeners, clients and pipes; a stopped broker's start time is 0.
	 */
	public synchronized void stop(boolean quiesce) throws BrokerComponentException {
		Activator listener = activator;
		if (listener != null) {
			listener.stopped(this);
		}
		communications.stopListeners();
		messaging.disconnectAll();
		pipes.close();
		prefs.putLong("TimeStarted", 0);
		started = false;
	}

	public synchronized void restart() throws BrokerComponentException {
		stop(true);
		start();
	}

	/**
	 * Deletes the preferences node and the data directory of a stopped broker.
	 */
	public synchronized void delete() throws BrokerComponentException {
		if (started) {
			throw new IllegalStateException("Broker " + name + " is started");
		}
		File dataDir = getDataDirectory();
		prefs.removeNode();
		BrokerPreferences.deleteTree(dataDir);
	}

	/**
	 * Returns the broker's data directory.
	 */
	File getDataDirectory() {
		return new File(prefs.get("DataDir", name)).getAbsoluteFile();
	}

	/**
	 * Answers an admin request. A refused request, or any request while stopped, gets a failed
	 * response.
	 */
	public AdminResponse handleAdminRequest(AdminRequest request) {
		AdminResponse response = new AdminResponse();
		try {
			synchronized (this) {
				if (!started) {
					throw new AdminFailure(AdminFailure.INTERNAL, "Broker " + name + " is not running");
				}
				String line = "Admin request (" + request.getComponent() + "," + request.getAction() + ","
						+ request.getType() + ")";
				trace.record(TraceLog.CALLS, line);
				persistence.log(line);
				switch (request.getComponent()) {
				case 1:
					handleBrokerRequest(request, response);
					break;
				case 2:
					pipes.handle(request, response);
					break;
				case 3:
					communications.handle(request, response);
					break;
				case 4:
					messaging.handle(request, response);
					break;
				case 5:
					persistence.handle(request, response);
					break;
				default:
					throw unknown(request);
				}
			}
		} catch (AdminFailure failure) {
			response = failure.toResponse();
		}
		return response;
	}

	private void handleBrokerRequest(AdminRequest request, AdminResponse response) throws AdminFailure {
		if (request.getAction() != 0 && request.getType() != 2) {
			throw unknown(request);
		}
		switch (request.getType()) {
		case 2:
		case 3:
		case 4:
		case 7:
			trace.handle(request, response, communications, messaging, pipes);
			break;
		case 0:
			response.addProperty(new StringAdminProperty("Version", VERSION));
			break;
		case 1:
			response.addProperty(new StringAdminProperty("Name", name));
			break;
		case 5:
			response.addProperty(new LongAdminProperty("Uptime", System.currentTimeMillis() - startTime));
			break;
		case 6:
			response.addProperty(new AdminPropertiesAdminProperty("Definition",
					AdminPropertiesConverter.createBrokerDefinition(prefs)));
			break;
		default:
			throw unknown(request);
		}
	}

	/**
	 * Returns the failure for a request that this broker does not handle.
	 */
	static AdminFailure unknown(AdminRequest request) {
		return new AdminFailure(AdminFailure.UNKNOWN_REQUEST, "Unknown admin request (" + request.getComponent()
				+ "," + request.getAction() + "," + request.getType() + ")");
	}
}
