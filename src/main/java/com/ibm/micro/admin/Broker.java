package com.ibm.micro.admin;

import com.ibm.micro.admin.bridge.Bridge;

/**
 * Provides supports for managing the broker.The broker may be managed using calls to either the local broker
 * or through calls generated through a remote process.The broker can be managed once the administration user 
 * has been logged on using one of the object constructors.
 * 
 */
public interface Broker {

	/**
	 * Returns the name of this broker
	 *
	 * @return the name of the broker.
	 * @throws AdminException if the name could not be retrieved.
	 */
	public String getName() throws AdminException;

	/**
	 * Returns the definition of this broker, built from the broker's current configuration.
	 * @return the broker definition.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the definition could not be retrieved.
	 */
	public BrokerDefinition getDefinition() throws BrokerNotConnectedException, AdminException;

	/**
	 * Gets the version string of the broker.
	 * @return the version of the broker.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the version could not be retrieved.
	 */
	public String getVersion() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the bridge associated with this broker.
	 * @return the bridge.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the bridge could not be retrieved.
	 */
	public Bridge getBridge() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns a communications interface for the broker.
	 * @return the communications interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the communications interface could not be retrieved.
	 */
	public Communications getCommunications() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of milliseconds the broker has been running.
	 * @return the broker's uptime in milliseconds.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the uptime could not be retrieved.
	 */
	public long getUptime() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns an object representing the persistence implementation of the broker.
	 *
	 * @return the persistence interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the persistence interface could not be retrieved.
	 */
	public Persistence getPersistence() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of messages that have been sent by the broker.
	 * @return the total number of messages that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getMessagesSent() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of messages that have been received by the broker.
	 * @return the total number of messages that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getMessagesReceived() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of bytes that have been sent by the broker.
	 * @return the total number of bytes that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getBytesSent() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of bytes that have been received by the broker.
	 * @return the total number of bytes that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getBytesReceived() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of publish/subscribe messages that have been sent by the broker.
	 * @return the number of publish/subscribe messages that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getPubSubMessagesSent() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of publish/subscribe messages that have been received by the broker.
	 * @return the number of publish/subscribe messages that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getPubSubMessagesReceived() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of publish/subscribe bytes that have been sent by the broker.
	 * @return the number of publish/subscribe bytes that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getPubSubBytesSent() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of publish/subscribe bytes that have been received by the broker.
	 * @return the number of publish/subscribe bytes that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getPubSubBytesReceived() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of queued messages that have been sent by the broker.
	 * @return the number of queued messages that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getQueueMessagesSent() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of queued messages that have been received by the broker.
	 * @return the number of queued messages that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getQueueMessagesReceived() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of queued message bytes that have been sent by the broker.
	 * @return the number of queued message bytes that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getQueueBytesSent() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of queued message bytes that have been received by the broker.
	 * @return the number of queued message bytes that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs.
	 */
	public long getQueueBytesReceived() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns a publish/subscribe engine interface for the broker.
	 * @return the publish/subscribe engine interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the publish/subscribe interface could not be retrieved.
	 */
	public PublishSubscribeEngine getPublishSubscribeEngine() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns a messaging engine interface for the broker.
	 * @return the messaging engine interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the messaging interface could not be retrieved.
	 */
	public MessagingEngine getMessagingEngine() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns a trace interface to create run time traces, FFDCs and state snapshots for the broker.
	 * @return the trace interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the trace interface could not be retrieved.
	 */
	public Trace getTrace() throws BrokerNotConnectedException, AdminException;
}
