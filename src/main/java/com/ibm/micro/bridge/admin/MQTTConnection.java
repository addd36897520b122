package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;

import java.util.Properties;

/**
 * Represents an MQTT connection
 */
public class MQTTConnection extends Connection {
	
	/** The broker property name (string) */
	public static final String BROKER = "broker";
	
	/** The local property name (boolean) */
	public static final String LOCAL = "local";

	/** The port property name (int) */
	public static final String PORT = "port";
	
	/** The clean property name (boolean) */
	public static final String CLEAN = "clean";
	
	/** The keep alive property name (short) */
	public static final String KEEPALIVE = "keepAlive";	
	
	private static final String CONNECTIONID = "connectionID";

	/**
	 * Constructor
	 */
	public MQTTConnection() {
		// The class name is what BridgeImpl checks when it rebuilds an MQTTConnection from decoded
		// properties.
		setClassName(MQTT_CLASSNAME);
	}

	/**
	 * Constructor
	 * @param properties the properties of an existing mqtt connection
	 */
	public MQTTConnection(Properties properties) {
		super(properties);
		// Set after super(properties), so it replaces any class name already in the given
		// properties.
		setClassName(MQTT_CLASSNAME);
	}

	
	/**
	 * @return The host to connect to
	 * @throws AdminAPIException if the property is not found
	 */
	public String getBroker() throws AdminAPIException {
		return getStringProperty(BROKER);
	}

	/**
	 * @param host to connect to
	 * The broker to connect to. The host name can be a DNS name, an IPv4 or an IPv6 address
	 */
	public void setBroker(String host) {
		setProperty(BROKER, host);
	}

	/**
	 * @return the port
	 * @throws AdminAPIException if the property is not found
	 */
	public int getPort() throws AdminAPIException {
		return getIntProperty(PORT);
	}

	/**
	 * @param port to set
	 */
	public void setPort(int port) {
		setProperty(PORT, String.valueOf(port));
	}

	/**
	 * @return the local setting
	 * @throws AdminAPIException if the property is not found 
	 */
	public boolean isLocal() throws AdminAPIException {
		return getBooleanProperty(LOCAL);
	}

	/**
	 * @param local whether it is local
	 */
	public void setLocal(boolean local) {
		setProperty(LOCAL, String.valueOf(local));
	}

	/**
	 * The clean property is true if the broker should start afresh for subscriptions and messages
	 * @return the clean
	 * @throws AdminAPIException if the property is not found 
	 */
	public boolean getClean() throws AdminAPIException {
		return getBooleanProperty(CLEAN);
	}

	/**
	 * @param clean Set if the broker should start afresh for subscriptions and messages. 
	 */
	public void setClean(boolean clean) {
		setProperty(CLEAN, String.valueOf(clean));
	}

	/**
	 * @return the keepAlive
	 * @throws AdminAPIException if the property is not found
	 */
	public short getKeepalive() throws AdminAPIException {
		return getShortProperty(KEEPALIVE);
	}

	/**
	 * @param keepalive the keepAlive to set
	 */
	public void setKeepalive(short keepalive) {
		// Read back with Short.parseShort, so only -32768 to 32767 is accepted. For example, 40000
		// fails in validate.
		setProperty(KEEPALIVE, String.valueOf(keepalive));
	}

	/**
	 * Check that the connection is valid<br/>
	 * The broker, clean and keep alive properties are always required.
	 * If this is not a local connection, the port property is also required to be set, otherwise an {@link AdminAPIException}
	 * is thrown.
	 * @throws An {@link AdminAPIException} if the connection is not valid 
	 */
	public void validate() throws AdminAPIException {
		super.validate();
		// check all properties are set
		getBroker();
		// Only presence is checked. A value such as "yes" is read as false, not rejected.
		getClean();
		getKeepalive();
		// if it is not a local connection check that port is also set
		boolean local = false;
		try {
			// An unset local property means not local, so the port is then required.
			local = isLocal();
		} catch (AdminAPIException e) {
			if (e.getErrorCode() != AdminAPIException.PROPERTY_NOT_SET)
				throw e; 
		}
		if (local == false) {
			getPort();
		}
	}

}
