package com.ibm.micro.admin;

import com.ibm.micro.admin.bridge.Bridge;

/**
 * An interface that an MQTT v3.1/SCADA Micro broker.
 */
public interface LocalBroker extends Broker {
	
	/**
	 * Starts the broker.
	 * @exception AdminException if broker configuration has been modified and an error occurs.
	 */
	void start() throws AdminException;
	/**
	 * Stops the broker.
	 * @param force whether the broker should be stopped if there are connected clients.
	 * @exception AdminException if the broker could not be stopped.
	 */
	void stop(boolean force) throws AdminException;
	/**
	 * Restarts the broker.
	 * @exception AdminException if the broker could not be restarted.
	 */
	void restart() throws AdminException;
	/**
	 * Returns whether the broker is currently running.
	 * @return <code>true</code> if the broker is currently running.
	 * @exception AdminException if the status of the broker could not be determined.
	 */
	boolean isRunning() throws AdminException;

	 /**
	 * Returns the bridge associated with this broker.
	 * @return the bridge.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the bridge could not be retrieved.
	 */
	Bridge getBridge() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns a communications interface for the broker.
	 * @return the communications interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the communications interface could not be retrieved.
	 */
	Communications getCommunications() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the number of milliseconds the broker has been running.
	 * @return the broker's uptime in milliseconds, or -1 if broker is not running
	 */
	long getUptime() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns a persistence interface for the broker.
	 * @return the persistence interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the persistence interface could not be retrieved.
	 */
	Persistence getPersistence() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of COMMS and PUBSUB messages that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The total number of messages that have been sent by the broker
	 * @exception AdminException if an error occurs
	 */
	long getMessagesSent() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of COMMS and PUBSUB messages that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The total number of messages that have been received by the broker
	 * @exception AdminException if an error occurs
	 */
	long getMessagesReceived() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the total number of bytes that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The total number of bytes that have been sent by the broker
	 * @exception AdminException if an error occurs
	 */
	long getBytesSent() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of bytes that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The total number of bytes that have been received by the broker
	 * @exception AdminException if an error occurs
	 */
	long getBytesReceived() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the number of publish/subscribe messages that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The number of PUBSUB messages that have been sent by the broker
	 * @exception AdminException if an error occurs
	 */
	long getPubSubMessagesSent() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of publish/subscribe messages that have been received by the broker.
	 * @return long The number of PUBSUB messages that have been received by the broker
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurs
	 */
	long getPubSubMessagesReceived() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of publish/subscribe bytes that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The number of publish/subscribe bytes that have been sent by the broker
	 * @exception AdminException if an error occurs
	 */
	long getPubSubBytesSent() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the number of publish/subscribe bytes that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The number of publish/subscribe bytes that have been received by the broker 
	 * @exception AdminException if an error occurs
	 */
	long getPubSubBytesReceived() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of queued messages that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The number of queued messages that have been sent by the broker
	 * @exception AdminException if an error occurs
	 */
	long getQueueMessagesSent() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the total number of queued messages have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The number of queued messages that have been received by the broker
	 * @exception AdminException if an error occurs
	 */
	long getQueueMessagesReceived() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the total number of queued messages in bytes that have been sent by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The number of queued messages in bytes that have been sent by the broker
	 * @exception AdminException if an error occurs
	 */
	long getQueueBytesSent() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the total number of queued messages in bytes that have been received by the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @return long The number of queued messages in bytes that have been received by the broker 
	 * @exception AdminException if an error occurs
	 */
	long getQueueBytesReceived() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns a publish/subscribe engine interface for the broker.
	 * @return the publish/subscribe engine interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the publish/subscribe interface could not be retrieved.
	 */
	PublishSubscribeEngine getPublishSubscribeEngine() throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns a messaging engine interface for the broker.
	 * @return the messaging engine interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the messaging interface could not be retrieved.
	 */
	MessagingEngine getMessagingEngine() throws BrokerNotConnectedException, AdminException;
	

	/**
	 * Returns a trace interface to create run time traces, FFDCs and state snapshots for the broker.
	 * @return the trace interface.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the trace interface could not be retrieved.
	 */
	Trace getTrace() throws BrokerNotConnectedException, AdminException;
}
