package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;

import java.util.Properties;

/**
 * Represents an MQ connection
 */
public class MQJMSConnection extends Connection {
	
	/**
	 *  Property Names for MQJMS Connections
	 */
	
	/** The local property name (boolean) */
	public static final String LOCAL = "local";
	
	/** The host property name (string) */
	public static final String HOST = "host";
	
	/** The port property name (int) */
	public static final String PORT = "port";
	
	/** The queuemanager property name (string) */
	public static final String QUEUEMANAGER = "queueManager";
	
	/** The channel property name (string) */
	public static final String CHANNEL = "channel";
	
	/** The topicproperty property name (string) */
	public static final String TOPICPROPERTY = "topicproperty";
	
	/**
	 * Constructor
	 */
	public MQJMSConnection() {
		// The class name is what BridgeImpl checks when it rebuilds an MQJMSConnection from
		// decoded properties.
		setClassName(MQJMS_CLASSNAME);
	}
	
	/**
	 * Constructor
	 * @param properties The properties that will set name/value pairs for validation in {@link #validate()}
	 */
	public MQJMSConnection(Properties properties) {
		super(properties);
		// Set after super(properties), so it replaces any class name already in the given
		// properties.
		setClassName(MQJMS_CLASSNAME);
	}

	/**
	 * The broker to connect to. The host name can be a DNS name, an IPv4 or an IPv6 address
	 * @return The host to connect to
	 * @throws AdminAPIException Property not found
	 */
	public String getHost() throws AdminAPIException {
		return getStringProperty(HOST);
	}

	/**
	 * The broker to connect to. The host name can be a DNS name, an IPv4 or an IPv6 address
	 * @param host to connect to
	 */
	public void setHost(String host) {
		setProperty(HOST, host);
	}

	/**
	 * @return the port
	 * @throws AdminAPIException Property not found
	 */
	public int getPort() throws AdminAPIException {
		return getIntProperty(PORT);
	}

	/**
	 * @param port to set 
	 */
	public void setPort(int port) {
		// Stored as a decimal string and parsed with Integer.parseInt only on read, so a bad value
		// shows up in getPort or validate.
		setProperty(PORT, String.valueOf(port));
	}

	/**
	 * @return whether this is a local connection
	 * @throws AdminAPIException Property not found
	 */
	public boolean isLocal() throws AdminAPIException {
		return getBooleanProperty(LOCAL);
	}

	/**
	 * @param local whether this is a local connection
	 */
	public void setLocal(boolean local) {
		// Stored as "true" or "false". When read back, anything other than "true" (in any case)
		// counts as false.
		setProperty(LOCAL, String.valueOf(local));
	}

	/**
	 * @return the queue manager
	 * @throws AdminAPIException Property not found
	 */
	public String getQueueManager() throws AdminAPIException {
		return getStringProperty(QUEUEMANAGER);
	}

	/**
	 * @param queueManager the queue manager to use
	 */
	public void setQueueManager(String queueManager) {
		setProperty(QUEUEMANAGER, queueManager);
	}

	/**
	 * @return the channel
	 * @throws AdminAPIException Property not found
	 */
	public String getChannel() throws AdminAPIException {
		return getStringProperty(CHANNEL);
	}

	/**
	 * @param channel the channel to set
	 */
	public void setChannel(String channel) {
		setProperty(CHANNEL, channel);
	}
	
	/**
	 * @return the TopicProperty
	 * @throws AdminAPIException Property not found
	 */
	public String getTopicProperty() throws AdminAPIException {
		return getStringProperty(TOPICPROPERTY);
	}

	/**
	 * @param topicProperty the TopicProperty to set
	 */
	public void setTopicProperty(String topicProperty) {
		setProperty(TOPICPROPERTY, topicProperty);
	}
	
	/**
	 * Check that the connection is is valid<br/>
	 * If this is a local connection, the host and port properties are not required.
	 * If this is not a local connection, the properties of host and port are required to be set, otherwise an {@link AdminAPIException}
	 * is thrown. All "required" properties are set.
	 * @throws An {@link AdminAPIException} if the connection is not valid 
	 */
	public void validate() throws AdminAPIException {
		super.validate();
		// if it is not a local connection check that host and port are set
		boolean local = false;
		// An unset local property means not local. Any other error, such as a bad value, is passed
		// on.
		try {
			local = isLocal();
		} catch (AdminAPIException e) {
			if (e.getErrorCode() != AdminAPIException.PROPERTY_NOT_SET)
				throw e;
		}
		// Called only for their checks. Each throws PROPERTY_NOT_SET when unset, and getPort also
		// throws INVALID_PROPERTY_VALUE when the value is not an integer.
		if (local == false) {
			getPort();
			getHost();
		}
	}

}
