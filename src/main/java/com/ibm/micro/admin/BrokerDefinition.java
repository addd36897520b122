package com.ibm.micro.admin;

/**
 * A definition of the properties of a broker.
 * <p>
 * A broker definition must be configured before being passed to 
 * <code>BrokerFactory.create</code> to create the broker.<br>
 */
public interface BrokerDefinition {
	/** The maximum number of clients that the broker will connect */
	public final static int UNLIMITED_CLIENTS = -1;
	/** Optimised for high integrity - messages are not acknowledged to the client until they are persisted */
	public final static int MQTT_V3_HIGH_INTEGRITY = 1;
	/** Optimised for high performance - messages are acknowledged to the client when send rather than waiting for the persistence */
	public final static int MQTT_V3_HIGH_PERFORMANCE = 10;
	/** Property key for the broker data directory */
	public final static String BROKER_DATA_DIR = "microbroker.data";
	/** Property key for the broker port */
	public final static String BROKER_PORT = "microbroker.port";
	
	/**
	 * Returns the data directory for the broker.
	 * @return the data directory for the broker.
	 */ 
	String getDataDirectory();
	/**
	 * Sets the data directory for the broker.
	 * @param dataDirectory the data directory for the broker.
	 */ 
	void setDataDirectory(String dataDirectory);
	/** 
	 * Returns the broker name.
	 * @return the broker name.
	 */
	String getName();
	/** 
	 * Sets the unique name of the broker.
	 * @param name the unique name of the broker.
	 */
	void setName(String name);
	/** 
	 * Returns the broker's persistence configuration.
	 * @return the broker's persistence configuration.
	 */
	PersistenceDefinition getPersistenceDefinition();
	/** 
	 * Sets the broker's persistence configuration.
	 * @param persistenceDefinition the broker's persistence configuration.
	 */
	void setPersistenceDefinition(PersistenceDefinition persistenceDefinition);
	/** 
	 * Returns the port at broker startup.
	 * @return the port at broker startup.
	 */
	int getPort();
	/** 
	 * Sets the port at broker startup.
	 * @param port the port at broker startup.
	 */
	void setPort(int port);
	/** 
	 * Returns the maximum message size supported by the broker.
	 * @return the maximum message size supported by the broker.
	 */
	int getMaximumMessageSize();
	/** 
	 * Sets the maximum message size supported by the broker
	 * @param maximumMessageSize the maximum message size supported by the broker.
	 */
	void setMaximumMessageSize(int maximumMessageSize);
	/** 
	 * Returns the password of the administrator of the broker.
	 * @return the password of the administrator of the broker.
	 */
	String getAdminPassword();
	/** 
	 * Sets the password of the administrator of the broker.
	 * @param adminPassword the password of the administrator of the broker. 
	 */
	void setAdminPassword(String adminPassword);
	/** 
	 * Returns the username of the administrator of the broker.
	 * @return the username of the administrator of the broker.
	 */
	String getAdminUser();
	/** 
	 * Sets the username of the administrator of the broker.
	 * @param adminUser the username of the administrator of the broker. 
	 */
	void setAdminUser(String adminUser);
	/** 
	 * Returns the maximum number of clients supported by the broker.
	 * @return the maximum number of clients supported by the broker.
	 */
	int getMaxNumberOfClients();
	/** 
	 * Sets the maximum number of clients supported by the broker. 
	 * @param maxNumberOfClients the maximum number of clients supported by the broker.
	 * To allow an unlimited number of clients to connect, specify BrokerDefinition.UNLIMITED_CLIENTS for maxNumberOfClients.
	 */
	void setMaxNumberOfClients(int maxNumberOfClients);
	/**
	 * Specifies whether local listener optimization should be enabled, allowing the broker to optimize message flow to local clients connected via an MQTT local listener.
	 * @param localOptimizationEnabled - true if local client optimization is to be enabled, false if it is to be disabled.
	 */
	void setLocalOptimizationEnabled(boolean localOptimizationEnabled);	
	/**
	 * Returns whether local listener optimization is enabled.
	 * @return true if local client optimization is enabled, false if it isn't.
	 */
	boolean isLocalOptimizationEnabled();
	/**
	 * Returns the queuing configuration 
	 * @return the queuing configuration
	 */
	QueuingDefinition getQueuingDefinition();
	/**
	 * Sets the queuing configuration for the broker
	 * @param queuingDefinition the queuing configuration for the broker
	 */
	void setQueuingDefinition(QueuingDefinition queuingDefinition);
	/**
	 * Get the default message expiry time in milliseconds
	 * @return long the default message expiry
	 */
	long getMessageExpiryDefault();
	/**
	 * Set the default message expiry time
	 * @param messageExpiryDefault the default message expiry in milliseconds
	 */
	void setMessageExpiryDefault(long messageExpiryDefault);
	
	/**
	 * Sets the method by which the broker optimizes the flow of publications to MQTT v3 clients.
	 * @param mqttV3InFlightWindow - the method by which broker optimises the flow of publications to MQTT v3 clients.
	 */
	void setMQTTV3InFlightWindow(int mqttV3InFlightWindow);
	
	/**
	 * Returns the method by which the broker optimizes the flow of publications to MQTT v3 clients.
	 * @return the method by which broker optimises the flow of publications to MQTT v3 clients.
	 */
	int getMQTTV3InFlightWindow();
	/**
	 * Whether the broker should be automatically started when the container is created
	 * @param autoStartEnabled true if the broker should be autostarted when the container is created
	 */
	void setAutoStartEnabled(final boolean autoStartEnabled);
	/**
	 * Whether the broker should be automatically started when the container is created
	 * @return true if the broker should be autostarted when the container is created
	 */	
	boolean isAutoStartEnabled();
	/** 
	 * Returns the trace level that the broker was started with (if it has been started in the past). 
	 * @return The trace level.
	 */
	byte getStartupTraceLevel();
	/** 
	 * Sets the trace level to be used the next time that the broker is started. 
	 * @see <code>Trace</code>. 
	 * @param traceLevel is an 8 bit variable where each bit represents a level of trace.
	 * Enabling finer levels of trace, will also imply that levels less than that are also enabled. The 
	 * traceLevel can be set using the pre-defined Trace Levels. For example setting a trace level of TRACE_LEVEL_LVL3 will enable level 1, level 2 and level 3
	 * The traceLevel must be in the range of 1<=traceLevel<=127. 
	 */
	void setStartupTraceLevel(byte traceLevel);
	/** 
	 * Returns the size of the trace buffer used when tracing (next time the broker is started). 
	 * @return The size of the trace buffer in bytes.
	 */
	int getTraceBufferSize();
	/** 
	 * Sets the size of the trace buffer used when tracing. 
	 * @param size is the size of the trace buffer (in bytes) the broker will use when it is started. 
	 */
	void setTraceBufferSize(int size);
	/** 
	 * Returns the time the broker was started.
	 * @return The time that the broker was started. A value of 0
	 * indicates that the broker is not running.
	 */
	long getTimeStarted();
	/**
	 * Sets whether the default listener uses SSL.
	 * @param defaultListenerSecure true if the default listener uses SSL
	 */
	void setDefaultListenerSecure(boolean defaultListenerSecure);	
	/**
	 * Returns whether the default listener uses SSL.
	 * @return true if the default listener uses SSL
	 */
	boolean isDefaultListenerSecure();	
	/**
	 * Creates an SSL configuration
	 * @return ServerSSLDefinition the created configuration
	 */
	ServerSSLDefinition createSSLDefinition();
	/**
	 * Sets the SSL configuration
	 * @param defaultListenerSSLDefinition the SSL configuration to be used by the default listener 
	 */
	void setDefaultListenerSSLDefinition(ServerSSLDefinition defaultListenerSSLDefinition);	
	/**
	 * Returns the SSL configuration
	 * @return defaultListenerSSLDefinition the SSL configuration to be used by the default listener 
	 */
	ServerSSLDefinition getDefaultListenerSSLDefinition();	
	/**
	 * Sets the SSL configuration
	 * @param sslDefinition the SSL configuration 
	 */
	void setSSLDefinition(ServerSSLDefinition sslDefinition);	
	/**
	 * Gets the SSL configuration
	 * @return ServerSSLDefinition the SSL configuration
	 */
	ServerSSLDefinition getSSLDefinition();
	/** 
	 * Set the class name of the customized authentication module. 
	 * @param authenticationModuleName the name of the authentication module
	 */
	void setAuthenticationModuleName(String authenticationModuleName);
	/** 
	 * Get the class name of the customized authentication module. 
	 * @return String the name of the authentication module
	 */
	String getAuthenticationModuleName();
	/** 
	 * Set whether the broker security is enabled. 
	 * @param securityEnabled true if an enabled and false disabled
	 */
	void setSecurityEnabled(final boolean securityEnabled);
	/** 
	 * Get whether the broker security is enabled. 
	 * @return boolean true if enabled, false if disabled
	 */
	boolean isSecurityEnabled();					
}
