/*
 * Sends diagnostics requests to the broker through the AdminHandler given at construction. They
 * set and read the trace level, send a property-less request whose response is ignored
 * (performFFDC), and fetch trace or state snapshot bytes. Both fetch methods share
 * getRequestToFile, differing only in request code, response key and file name parts, and it
 * writes the returned bytes to a new file.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.BrokerNotConnectedException;
import com.ibm.micro.admin.Trace;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.ByteAdminProperty;
import com.ibm.micro.internal.admin.shared.InternalAdminException;

import java.io.File;
import java.io.FileOutputStream;

public class TraceImpl implements Trace {

	private AdminHandler handler = null;

	public TraceImpl(AdminHandler handler) {
		setAdminHandler(handler);
	}

	protected void setAdminHandler(AdminHandler handler) {
		this.handler = handler;
	}

	public String getTraceToFile(String directory) throws AdminException {
		return getRequestToFile(directory, "trace",
				(byte) 3,
				"TraceInfo",
				"Trace_",
				".trc");
	}

	public String getStateSnapshotToFile(String directory)
			throws BrokerNotConnectedException, AdminException {
		return getRequestToFile(directory, "state snapshot",
				(byte) 7,
				"StateSnapshotInfo",
				"StateSnapshot_",
				".xml");
	}

	/**
	 * Fetches a byte array property from the broker and writes it to a
	 * time-stamped file in the given directory (the current directory if
	 * null). Returns the name of the written file.
	 */
	private String getRequestToFile(String directory, String requestName,
			byte request, String info, String filePrefix, String fileSuffix)
			throws BrokerNotConnectedException, AdminException {
		// Used when directory is null; File.getAbsolutePath resolves it against the process
		// working directory.
		String theDirectory = ".";
		AdminRequest req = new AdminRequest((byte) 1,
				(byte) 0, request);
		// The broker is queried before the directory is examined, so request errors surface before
		// any file is touched.
		AdminResponse response = handler.processAdminRequest(req);
		byte[] trace = response.getByteArrayProperty(info);

		if (directory != null) {
			theDirectory = directory;
		}
		try {
			File dir = new File(theDirectory);
			String path = dir.getAbsolutePath();
			// Example: for a trace request, directory logs under working directory /work gives
			// /work/logs/Trace_<current millis>.trc.
			String fileName = path + File.separator + filePrefix
					+ System.currentTimeMillis() + fileSuffix;

			FileOutputStream fos = new FileOutputStream(new File(fileName));
			// The finally block closes the stream even when the write fails; that failure then
			// reaches the outer catch.
			try {
				fos.write(trace);
			} finally {
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			throw new AdminException("Error writing " + requestName
					+ " to file", e);
		}
	}

	public void performFFDC() throws AdminException {
		AdminRequest req = new AdminRequest((byte) 1,
				(byte) 0,
				(byte) 4);

		handler.processAdminRequest(req);
	}

	/**
	 * Uses the same third request code as getTraceLevel; the two requests differ only in the
	 * second code.
	 */
	public void setTraceLevel(byte traceLevel) throws AdminException {
		AdminRequest req = new AdminRequest((byte) 1,
				(byte) 1,
				(byte) 2);
		req.addProperty(new ByteAdminProperty(
				"TraceLevel", traceLevel));

		handler.processAdminRequest(req);
	}

	public byte getTraceLevel() throws AdminException {
		AdminRequest req = new AdminRequest((byte) 1,
				(byte) 0,
				(byte) 2);

		AdminResponse response = handler.processAdminRequest(req);
		try {
			return response
					.getByteProperty("TraceLevel");
		} catch (InternalAdminException ex) {
			throw new AdminException(ex.getMessage());
		}
	}

}
