package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.TCPIPListener;

/**
 * Encodes administration objects into strings.
 */
public class ObjectEncoder {
	/**
	 * Created lazily on first call to getInstance and then reused.
	 */
	private static ObjectEncoder singleton = null;
	
	private ObjectEncoder() {
	}

	/**
	 * Gets an ObjectEncoder
	 * 
	 * @return ObjectEncoder
	 */
	public static ObjectEncoder getInstance() {
		if (singleton == null) {
			singleton = new ObjectEncoder();
		}
		return singleton;
	}	

	/**
	 * Encodes a TCPIPListener into a String
	 * 
	 * @param tcpipListener - listener
	 * @return String
	 */
	public String encode(TCPIPListener tcpipListener) {		
		// Produces protocol:address:port:name, the same field order getListeners splits for WMQTT,
		// for example "WMQTT:host:1883:L1".
		StringBuffer objectBuffer = new StringBuffer();
		
		objectBuffer.append(tcpipListener.getProtocol()).append(":");
		objectBuffer.append(tcpipListener.getAddress()).append(":");
		objectBuffer.append(tcpipListener.getPort()).append(":");
		objectBuffer.append(tcpipListener.getName());
		
		return objectBuffer.toString();
	}
}
