package com.ibm.micro.admin;

import java.util.Properties;

/**
 * An interface that an MQTT v3.1/SCADA Micro remote broker.
 */
public interface RemoteBroker extends Broker {
	/**
	 * Stops the remote broker.
	 * @exception AdminException if the broker could not be stopped.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @param force Whether the broker should be stopped if there are connected clients.
	 */
	void stop(boolean force) throws AdminException, BrokerNotConnectedException;
	/**
	 * Restarts the remote broker.
	 * @exception AdminException if the broker could not be restarted.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 */
	void restart() throws AdminException, BrokerNotConnectedException;
	/**
	 * Logs on to a remote broker using a default authentication module. In order to logon to a remote broker, an existing broker user account must be supplied.
	 * @param username The user name used to identify the client.
	 * @param password The corresponding password for the username.
	 * @exception AdminException if the logon failed.
	 * @exception ResourceNotFoundException if the broker user account doesn't exist. Create a user account on the remote broker to use the administration application.
	 */
	void logon(String username, String password) throws AdminException, ResourceNotFoundException;
	/**
	 * Logs on to a remote broker using a default authentication module. In order to logon to a remote broker, an existing broker user account must be supplied.
	 * @param username The user name used to identify the client.
	 * @param password The corresponding password for the username.
	 * @param parameters parameters for logon
	 * @exception AdminException if the logon failed.
	 * @exception ResourceNotFoundException if the broker user account doesn't exist. Create a user account on the remote broker to use the administration application.
	 */	void logon(String username, String password, Properties parameters) throws AdminException,
			ResourceNotFoundException;
	
	/**
	 * Log off of remote broker
	 * @throws AdminException if it fails to log off
	 */
	void logoff() throws AdminException;
	
	/**
	 * Return true if the appliication is connected to the remote broker and is logged in
	 * @return boolean is the application connected and logged in 
	 */
	boolean isConnected();
}
