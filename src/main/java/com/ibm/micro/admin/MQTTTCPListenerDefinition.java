package com.ibm.micro.admin;

/** 
 * A listener definition for an MQTT TCP listener.
 * <p>
 * <c/>MQTTTCPListenerDefinition</c> objects for MQTT TCP listeners are obtained by calling <c/>createMQTTTCPListenerDefinition</c>.<br>
 * Set the properties of the <c/>MQTTTCPListenerDefinition</c> object as required, then call <c/>addTCPListener</c> to add the listener.<br>
 * <c/>Listener</c> objects for MQTT TCP objects are obtained by from the communications object by calling <c/>getListener</c> or  <c/>getListeners</c>.
 */
public interface MQTTTCPListenerDefinition extends ListenerDefinition {
	/** Network interface with the IP address ::/::: */
	String ALL = "all";
	
	/**
	 * Returns the port.
	 * @return the port.
	 * @exception AdminException if the definition could not be retrieved.
	 */
	int getPort() throws AdminException;
	/**
	 * Sets the network interface.
	 * @param networkInterface the network interface. The network interface should be specified using an IP address (either IPv4 or IPv6). Run the ipconfig (Microsoft Windows platforms), or ifconfig (UNIX-based platforms)
	 * command from the command line to display your system's network configuration. ALL is the network interface with the 
	 * IP address ::/:::. This translates to "all network interfaces".
	 */
	void setNetworkInterface(String networkInterface);
	/**
	 * Returns the network interface.
	 * @return the network interface.
	 * @exception AdminException if the definition could not be retrieved.
	 */
	String getNetworkInterface() throws AdminException;
	/**
	 * Returns the retry interval.
	 * @return the retry interval.
	 * @exception AdminException if the definition could not be retrieved.
	 */
	int getRetryInterval() throws AdminException;	
	/**
	 * Sets the retry interval.
	 * @param retryInterval the retry interval.
	 */
	void setRetryInterval(int retryInterval);
	/**
	 * Sets the reuse address.
	 * @param reuseAddress the reuse address. A value of <code>true</code> means that the listener will 
	 * always try and reuse the last address it used when it was started.
	 */
	void setReuseAddress(boolean reuseAddress);
	/**
	 * Returns the reuse address.
	 * @return the reuse address.
	 * @exception AdminException if the definition could not be retrieved.
	 */	
	boolean getReuseAddress() throws AdminException;	
	
	/**
	 * Sets whether or not the listener uses SSL.
	 * @param secure true if the listener uses SSL
	 */
	void setSecure(boolean secure);	
	/**
	 * Returns whether or not the listener uses SSL.
	 * @return true if the listener uses SSL
	 */
	boolean isSecure();
	/**
	 * Creates an SSL configuration
	 * @return ServerSSLDefinition the created configuration
	 */
	ServerSSLDefinition createSSLDefinition();
	/**
	 * Sets the SSL configuration
	 * @param sslDefinition the SSL configuration 
	 */
	void setSSLDefinition(ServerSSLDefinition sslDefinition);	
	/**
	 * Returns the SSL configuration
	 * @return ServerSSLDefinition the SSL configuration
	 */
	ServerSSLDefinition getSSLDefinition();	
}
