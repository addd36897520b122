package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;

/**
 * <p>
 * The definition of a connection to an IBM Websphere MQ server.
 * </p>
 * 
 *  
 */
public interface MQJMSConnectionDefinition extends TCPConnectionDefinition {
	
	/**
	 * Default names for the sync queue, the server connection channel and the dead letter queue.
	 */
	public static final String DEFAULT_SYNC_Q = "fmb.sync.q";
	public static final String DEFAULT_CHANNEL = "SYSTEM.DEF.SVRCONN";
	/**
	 * The broker version is an int, either BROKER_VERSION_1 or BROKER_VERSION_2, and defaults to
	 * version 1. setBrokerVersion declares only AdminException.
	 */
	public static final int BROKER_VERSION_1 = 1;
	public static final int BROKER_VERSION_2 = 2;
	public static final int DEFAULT_BROKER_VERSION = BROKER_VERSION_1;
	public static final String DEFAULT_DEAD_LETTER_QUEUE = "SYSTEM.DEAD.LETTER.QUEUE";
	/**
	 * The target client is 0 for JMS and 1 for non-JMS, and defaults to JMS.
	 */
	public static final int TARGET_CLIENT_JMS = 0;
	public static final int TARGET_CLIENT_NON_JMS = 1;
	public static final int DEFAULT_TARGET_CLIENT = TARGET_CLIENT_JMS;

	/**
	 * Retrieve the name of queue manager.
	 */
	public String getQueueManager() throws AdminException;

	/**
	 * Set the name of queue manager.
	 */
	public void setQueueManager(String queueManager) throws AdminException, InvalidParameterException;

	/**
	 * Retrieve the name of channel.
	 */
	public String getChannel();

	/**
	 * Set the name of channel.
	 */
	public void setChannel(String channel) throws AdminException, InvalidParameterException;

	/**
	 * Set the name of the queue for synchronisation.
	 */
	public void setSyncQName(String syncQName) throws AdminException, InvalidParameterException;

	/**
	 * Unlike getQueueManager, this getter declares no checked exception.
	 */
	public String getSyncQName();

	/**
	 * Set the broker version.
	 */
	public void setBrokerVersion(int brokerVersion) throws AdminException;

	public int getBrokerVersion();

	/**
	 * Set the name of the dead letter queue.
	 */
	public void setDeadLetterQName(String dlQName) throws AdminException, InvalidParameterException;

	public String getDeadLetterQName();

	/**
	 * Set the target client.
	 */
	public void setTargetClient(int targetClient) throws AdminException;

	public int getTargetClient();

	/**
	 * The CCSID is an int, the coded character set identifier.
	 */
	public void setCCSID(int ccsid) throws AdminException;
	
	public int getCCSID() throws AdminException;

	/**
	 * These redeclare the host and port accessors of TCPConnectionDefinition with the same
	 * signatures.
	 */
	public void setHost(String host) throws AdminException;

	public String getHost() throws AdminException;

	/**
	 * Set the port of the connection.
	 * 
	 * @param port The port of the connection.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public void setPort(int port) throws AdminException;

	/**
	 * Retrieve the port of the connection.
	 * 
	 * @return The port of the connection.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public int getPort() throws AdminException;
	
	/**
	 * Set the time out for a reconnection of the connection.
	 * 
	 * @param reconnectionTimeOut The reconnection time out of the connection.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public void setReconnectionTimeOut(int reconnectionTimeOut) throws AdminException;

	/**
	 * Retrieve the time out for a reconnection of the connection.
	 * 
	 * @return The reconnection time out of the connection.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public int getReconnectionTimeOut() throws AdminException;

}
