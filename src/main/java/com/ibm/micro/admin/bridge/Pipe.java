package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;

/**
 * <p>
 * A Bridge Pipe that has been added to the broker.
 * </p>
 * <p>
 * Pipes are obtained by calling <code>Bridge.addPipe</code> or <code>Bridge.getPipe</code>.
 * </p>
 */
public interface Pipe {
	/**
	 * Return the name of the Pipe.
	 * @return the name
	 */
	public String getName();

	/**
	 * Return the definition of the Pipe.
	 * @return the Pipe definition.
	 */
	public PipeDefinition getDefinition();

	/**
	 * Start the Pipe.
	 * @throws AdminException if the Pipe could not be started.
	 */
	public void start() throws AdminException;

	/**
	 * Stop the Pipe.
	 * @throws AdminException if the Pipe could not be stopped.
	 */
	public void stop() throws AdminException;

	/**
	 * Return whether the Pipe is running.
	 * @return true if the Pipe is running.
	 * @throws AdminException if the state could not be retrieved.
	 */
	public boolean isRunning() throws AdminException;

	/**
	 * Return whether the Pipe is connected to its remote endpoint.
	 * @return true if the Pipe is connected.
	 * @throws AdminException if the state could not be retrieved.
	 */
	public boolean isConnected() throws AdminException;
}
