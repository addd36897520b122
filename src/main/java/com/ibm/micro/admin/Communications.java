package com.ibm.micro.admin;

/**
 * An interface that defines the communications resources of a broker.
 */
public interface Communications {
	/**
	 * Returns the number of currently connected clients.
	 * @return the number of currently connected clients.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the clients could not be retreived.
	 */
	int getNumberOfClients() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Creates a listener definition that can be configured.
	 * @param name the  name of the listener. This must be unique.
	 * @param protocol the listener's protocol.
	 * @param address the address of the listener.
	 * @return the listener definition.
	 */
	ListenerDefinition createListenerDefinition(String name,
												String protocol,
												String address);

	/**
	 * Creates an MQTT TCP listener definition that can be configured.
	 * @param port the port.
	 * @return the listener definition.
	 * @exception InvalidParameterException if the port is invalid.
	 */
	MQTTTCPListenerDefinition createMQTTTCPListenerDefinition(int port) throws InvalidParameterException;

	/**
	 * Creates an MQTT local listener definition that can be configured.
	 */
	MQTTLocalListenerDefinition createMQTTLocalListenerDefinition();
	
	/**
	 * Adds a listener to the broker.
	 * @param listenerDefinition a listener definition.
	 * @return the listener.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception DuplicateResourceException if a listener with the same name or address already exists.
	 * @exception AdminException if the listener could not be added.
	 */
	Listener addListener(final ListenerDefinition listenerDefinition)
		throws BrokerNotConnectedException, DuplicateResourceException, AdminException;

	/**
	 * Adds an MQTT TCP listener to the broker.
	 * @param listenerDefinition an MQTT TCP listener definition.
	 * @return the listener.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception DuplicateResourceException if a listener with the same name or address already exists.
	 * @exception AdminException if the listener could not be added.
	 */
	MQTTTCPListener addTCPListener(final MQTTTCPListenerDefinition listenerDefinition)
		throws BrokerNotConnectedException, DuplicateResourceException, AdminException;

	/**
	 * Adds an MQTT local listener to the broker.
	 * @param listenerDefinition an MQTT local listener definition.
	 * @return the listener.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception DuplicateResourceException if a listener with the same name or address already exists.
	 * @exception AdminException if the listener could not be added.
	 */
	MQTTLocalListener addLocalListener(final MQTTLocalListenerDefinition listenerDefinition)
	throws BrokerNotConnectedException, DuplicateResourceException, AdminException;

	/**
	 * Returns a listener by name.
	 * @param name the listener's name.
	 * @return the listener.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception ResourceNotFoundException if a listener with the given name does not exist.
	 * @exception AdminException if the listener could not be retrieved.
	 */
	Listener getListener(final String name)
		throws BrokerNotConnectedException, ResourceNotFoundException, AdminException;
	
	/** 
	 * Returns the listeners.
	 * @return the listeners.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the listeners could not be retrieved.
	 */
	Listener[] getListeners() throws BrokerNotConnectedException, AdminException;
	
	/** 
	 * Returns the broker clients.
	 * @return the broker clients.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the clients could not be retrieved.
	 */
	Client[] getClients() throws BrokerNotConnectedException, AdminException;
	/** 
	 * Returns a broker client.
	 * @param clientId the client identifier of the client.
	 * @return the broker client.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception ResourceNotFoundException if the client cannot be found.
	 * @exception AdminException if the clients could not be retrieved.
	 */
	Client getClient(String clientId) throws BrokerNotConnectedException, ResourceNotFoundException, AdminException;
}
