/*
 * Stand-in for the broker runtime's service interface, which is not part of this project.
 */
package com.ibm.micro.internal.spi;

import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.spi.BrokerComponentException;

/**
 * A broker running in this JVM, as the admin API drives it.
 */
public interface MicroBroker {

	/**
	 * Returns the name of the broker.
	 */
	public String getName();

	/**
	 * Returns the version of the broker.
	 */
	public String getVersion();

	/**
	 * Returns the preferences node that defines the broker.
	 */
	public BrokerPreferences getPreferences();

	/**
	 * Whether the broker is started.
	 */
	public boolean isStarted();

	/**
	 * Starts the broker.
	 * @throws BrokerComponentException with an IllegalStateException cause if it is already started.
	 */
	public void start() throws BrokerComponentException;

	/**
	 * Stops the broker.
	 * @param quiesce whether clients are disconnected cleanly first.
	 */
	public void stop(boolean quiesce) throws BrokerComponentException;

	/**
	 * Stops and starts the broker again.
	 */
	public void restart() throws BrokerComponentException;

	/**
	 * Deletes the broker's preferences and data.
	 * @throws IllegalStateException if the broker is started.
	 */
	public void delete() throws BrokerComponentException;

	/**
	 * Handles an admin request. A failure is reported in the response.
	 */
	public AdminResponse handleAdminRequest(AdminRequest request) throws InternalAdminException, BrokerComponentException;
}
