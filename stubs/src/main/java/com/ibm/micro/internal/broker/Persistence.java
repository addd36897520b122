/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.admin.client.AdminPropertiesConverter;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.LongAdminProperty;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The broker's persistence: its data directory, taken as the object store, and the log file
 * there, to which the broker appends a line for each connect, disconnect and admin request.
 */
class Persistence {

	/** The name of the log file in the data directory. */
	static final String LOG_FILE = "broker.log";

	private final StandInBroker broker;

	Persistence(StandInBroker broker) {
		this.broker = broker;
	}

	/**
	 * Appends a line to the log; a log that cannot be written stays as it is.
	 */
	void log(String text) {
		try {
			FileWriter out = new FileWriter(new File(broker.getDataDirectory(), LOG_FILE), true);
			try {
				out.write(TraceLog.timestamped(text) + "\n");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// the line is lost
		}
	}

	/**
	 * Answers the persistence requests (component 5).
	 */
	void handle(AdminRequest request, AdminResponse response) throws AdminFailure {
		switch (request.getAction() * 100 + request.getType()) {
		case 1:
			response.addProperty(new LongAdminProperty("LogSize", new File(broker.getDataDirectory(), LOG_FILE).length()));
			break;
		case 4:
			response.addProperty(new LongAdminProperty("ObjectStoreSize", size(broker.getDataDirectory())));
			break;
		case 5:
			AdminProperties definition = new AdminProperties();
			AdminPropertiesConverter.setPersistenceAdminProperties(broker.getPreferences().node("Persistence"), definition);
			response.addProperty(new AdminPropertiesAdminProperty("Persistence", definition));
			break;
		default:
			throw StandInBroker.unknown(request);
		}
	}

	/**
	 * Returns the total size of the files under a directory.
	 */
	private static long size(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long total = 0;
		for (int i = 0; i < children.length; i++) {
			total += size(children[i]);
		}
		return total;
	}
}
