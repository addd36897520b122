package com.ibm.micro.admin.transmissionControl;

import com.ibm.micro.admin.AdminException;

/**
 * This class defines the properties used to configure a tariff-based connection policy.
 */
public interface TariffBasedConnectionPolicyDefinition extends
		ConnectionPolicyDefinition {

	/**
	 * Set the connection to tariff based charging on time connected
	 * 
	 * @throws AdminException
	 */
	void configureAsChargedOnConnectTime() throws AdminException;

	/**
	 * Sets the connection to be tariff based, charged on the data sent.
	 * 
	 * @throws AdminException
	 */
	void configureAsChargedOnData() throws AdminException;

	/**
	 * Gets the number of publications to be processed between each transmission
	 * 
	 * @throws AdminException
	 */
	public int getConnectionFrequency() throws AdminException;

	/**
	 * Gets the periods of inactivity allowed (ms) when waiting to reach
	 * transmission threshold.
	 * 
	 * @throws AdminException
	 */
	public int getConnectionDelay() throws AdminException;

	/**
	 * Gets the period of time after which connection is closed when clients are
	 * only exchanging ping request/reply messages.
	 * 
	 * @throws AdminException
	 */
	public int getIdleTimeout() throws AdminException;

	/**
	 * Gets the maximum period of time after which the connection should be
	 * closed in order not to exceed the transmission length cost.
	 * 
	 * @throws AdminException
	 */
	public int getMaximumConnectionDuration() throws AdminException;

	/**
	 * Sets the frequency of transmissions (number of publications to be
	 * processed between each transmission).
	 * 
	 * @param numberOfPublications
	 * @throws AdminException
	 */
	public void setConnectionFrequency(int numberOfPublications)
			throws AdminException;

	/**
	 * Sets the period of inactivity allowed (ms) when waiting to reach
	 * transmission threshold.
	 * 
	 * @param milliseconds
	 * @throws AdminException
	 */
	public void setConnectionDelay(int milliseconds) throws AdminException;

	/**
	 * Sets the maximum period of time after which the connection should be
	 * closed in order not to exceed the transmission length cost.
	 * 
	 * @param microseconds
	 * @throws AdminException
	 */
	public void setMaximumConnectionDuration(int microseconds)
			throws AdminException;

	/**
	 * Sets the period of time after which connection is closed when clients are
	 * only exchanging ping request/reply messages.
	 * 
	 * @param milliseconds
	 * @throws AdminException
	 */
	public void setIdleTimeout(int milliseconds) throws AdminException;
}
