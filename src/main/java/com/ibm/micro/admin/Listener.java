package com.ibm.micro.admin;

/**
 * Represents a connection listener of the broker.
 * 
 */
public interface Listener {

	/**
	 * Returns the protocol of this listener.
	 *
	 * @return the name of the protocol used to connect to the broker.
	 */
	public String getProtocol();

	/**
	 * Indicates whether the connection listener is active, ie. it can
	 * accept new client connections.
	 *
	 * @return true if the listener is ready to accept new clients or false otherwise.
	 */
	public boolean isActive();

	/**
	 * Stops this listener.
	 *
	 * @throws AdminAPIException if the listener was not stopped.
	 */
	public void stop() throws AdminAPIException;

	/**
	 * Return the name which may be used to identify this listener.
	 *
	 * @return the Name of the listener.
	 */
	public String getName();

	/**
	 * Sets the name which may be used to identify this listener.
	 *
	 * @param name which may be given to identify this listener.
	 */
	public void setName(String name) ;

    /**
	 * Sets the protocol which is to be used by the listener.
	 *
	 * @param protocol the protocol to be used by the listener.
	 */
	public void setProtocol(String protocol);
}
