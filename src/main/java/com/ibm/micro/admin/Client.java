package com.ibm.micro.admin;

/**
 * The representation of an MQTT client.
 */
public interface Client {

	/**
	 * Gets the client ID of the client as it connected to
	 * the broker.
	 *
	 * @return the client id which can be used to identify the client.
	 * @throws AdminException if the client id could not be retrieved.
	 */
	public String getName() throws AdminException;

	/**
	 * Gets the date and time that the session represented by this 
	 * client was connected to the broker.
	 *
	 * @return the connection time 
	 * indicating when the client was connected.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the time could not be retrieved.
	 */
	public String getConnectionTime() throws BrokerNotConnectedException, AdminException;

	/**
	 * Gets the date and time of the last network activity exchanged 
	 * with this client.
	 *
	 * @return the client's last activity time 
	 * indicating the time of last data exchanged with the client.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the time could not be retrieved.
	 */
	public String getLastActivityTime() throws BrokerNotConnectedException, AdminException;

	/**
	 * Indicates whether this instance of the client is currently
	 * connected to the broker.
	 *
	 * @return true if the client is connected or false otherwise.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the state of the client could not be retrieved.
	 */
	public boolean isConnected() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the subscriptions which are currently active for this 
	 * client.
	 *
	 * @return the <code>Subscription</code>s belonging to this client.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the subscriptions could not be retrieved.
	 */
	public Subscription[] getSubscriptions() throws BrokerNotConnectedException, AdminException;

	/**
	 * Gets the protocol that the client used to connect to the broker.
	 *
	 * @return the name of the client's protocol.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the protocol could not be retrieved.
	 */
	public String getProtocol() throws BrokerNotConnectedException, AdminException;

	/**
	 * Gets the version of the protocol that the client used to connect to the broker.
	 *
	 * @return the version of the client's protocol.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the protocol version could not be retrieved.
	 */
	public String getProtocolVersion() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of messages queued by the broker for this client.
	 *
	 * @return the number of queued messages.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the number could not be retrieved.
	 */
	public int getNumberOfQueuedMessages() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of messages in flight for this client: those sent and
	 * those received whose delivery is not yet complete.
	 *
	 * @return the number of in-flight messages.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the number could not be retrieved.
	 */
	public int getNumberOfInFlightMessages() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of subscriptions of this client.
	 *
	 * @return the number of subscriptions.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the number could not be retrieved.
	 */
	public int getNumberOfSubscriptions() throws BrokerNotConnectedException, AdminException;

	/**
	 * Indicates whether the client connected with a clean session.
	 *
	 * @return true if the client's session is clean or false if it is durable.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the session type could not be retrieved.
	 */
	public boolean isCleanSession() throws BrokerNotConnectedException, AdminException;

	/**
	 * Disconnects this client from the broker.
	 *
	 * @param flush whether the client's messages should be flushed before it is disconnected.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the client was not disconnected.
	 */
	public void disconnect(boolean flush) throws BrokerNotConnectedException, AdminException;

	/**
	 * Flushes the messages held by the broker for this client.
	 *
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the client was not flushed.
	 */
	public void flush() throws BrokerNotConnectedException, AdminException;
}
