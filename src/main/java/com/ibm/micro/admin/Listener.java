package com.ibm.micro.admin;

/**
 * Represents a connection listener of the broker.
 * 
 */
public interface Listener {

	/**
	 * Return the name which may be used to identify this listener.
	 *
	 * @return the Name of the listener.
	 */
	public String getName();

	/**
	 * Returns the type of this listener: the name of the listener interface it implements.
	 *
	 * @return the type of the listener.
	 */
	public String getType();

	/**
	 * Returns the full definition of this listener, with all its parameters.
	 *
	 * @return the listener definition.
	 */
	public ListenerDefinition getFullDefinition();

	/**
	 * Indicates whether the connection listener is started, ie. it can
	 * accept new client connections.
	 *
	 * @return true if the listener is ready to accept new clients or false otherwise.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the state of the listener could not be retrieved.
	 */
	public boolean isStarted() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the clients connected through this listener.
	 *
	 * @return the clients of this listener.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the clients could not be retrieved.
	 */
	public Client[] getClients() throws BrokerNotConnectedException, AdminException;

	/**
	 * Starts this listener.
	 *
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the listener was not started.
	 */
	public void start() throws BrokerNotConnectedException, AdminException;

	/**
	 * Stops this listener.
	 *
	 * @param quiesce whether the listener should be quiesced before it stops.
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the listener was not stopped.
	 */
	public void stop(boolean quiesce) throws BrokerNotConnectedException, AdminException;

	/**
	 * Restarts this listener.
	 *
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the listener was not restarted.
	 */
	public void restart() throws BrokerNotConnectedException, AdminException;

	/**
	 * Removes this listener from the broker.
	 *
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws ResourceNotFoundException if the listener does not exist.
	 * @throws AdminException if the listener was not removed.
	 */
	public void remove() throws BrokerNotConnectedException, ResourceNotFoundException, AdminException;
}
