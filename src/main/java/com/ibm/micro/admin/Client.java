package com.ibm.micro.admin;

/**
 * The representation of an MQTT client.
 */
public interface Client {

	/**
	 * Gets the client ID of the client as it connected to
	 * the broker.
	 *
	 * @return the client id which can be used to identify the client 
	 * or null if error reading the client.
	 */
	public String getID();

	/**
	 * Gets the date and time that the session represented by this 
	 * client was connected to the broker.
	 *
	 * @return the connection time 
	 * indicating when the client was connected or null if there was a problem reading 
	 * the values.
	 */
	public String getConnectionTime();

	/**
	 * Gets the date and time that the session represented by this 
	 * client was disconnected from the broker.
	 *
	 * @return the disconnection time 
	 * indicating when the client was disconnected or null if there is a problem in reading 
	 * the value.
	 */
	public String getDisconnectionTime();

	/**
	 * Gets the date and time of the last network activity exchanged 
	 * with this client.
	 *
	 * @return the client's last activity time 
	 * indicating the time of last data exchanged with the client or null if error reading 
	 * the values
	 */
	public String getLastActivityTime();

	/**
	 * Indicates whether this instance of the client is currently
	 * connected to the broker.
	 *
	 * @return true if the client is connected or false otherwise.
	 */
	public boolean isConnected();

	/**
	 * Returns the subscriptions which are currently active for this 
	 * client.
	 *
	 * @return the <code>Subscription</code>s belonging to this client
	 *  or null if error reading the values
	 */
	public Subscription[] getSubscriptions();

	/**
	 * Returns the broker held publications currently related to this client.
	 *
	 * @return the <code>Publication</code>s relating to this client or null if error reading the values
	 */
	public Publication[] getPublications();

	/**
	 * Returns the Time to Live of the client.
	 *
	 * @return the Time to Live of the client.
	 */
	public int getTimeToLive();


}
