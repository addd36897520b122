package com.ibm.micro.admin;

import com.ibm.micro.internal.admin.BrokerFactoryImpl;

/**
 * A factory interface used to create LocalBroker objects.
 * <p>
 * Use BrokerFactory.INSTANCE to access the interface.<br>
 * Use <code>createBrokerDefinition</code> to create a broker definition.<br>
 * Configure the returned <code>BrokerDefinition</code> and pass it to <code>create</code> to create the broker.<br>
 * Use <code>getByName</code> to get a created broker by name.<br>
 * Use <code>getByAddress</code> to get a running broker by address.<br>
 * Use <code>exists</code> to test if a broker with a specified name exists.<br>
 * Use <code>delete</code> to delete a created broker.<br>
 */
public interface BrokerFactory {
	/** Singleton instance used to create LocalBroker and BrokerDefinition objects */
	BrokerFactory INSTANCE = BrokerFactoryImpl.newInstance();
	
	/**
	 * Creates a <code>BrokerDefinition</code> that can configured and then passed to <code>create</code> to create a local broker.
	 * @param name the name of the broker.
	 * @return BrokerDefinition the broker's configuration
	 * @exception IllegalArgumentException if name is null
	 */	
	BrokerDefinition createBrokerDefinition(String name) throws IllegalArgumentException;
	
	/**
	 * Creates a local broker.
	 * @param brokerDefinition the broker's configuration.
	 * @return broker the created local broker.
	 * @exception DuplicateResourceException if a broker with the given name already exists.
	 * @exception AdminException if it was not possible to create the broker due to another problem.
	 */	
	LocalBroker create(BrokerDefinition brokerDefinition) throws DuplicateResourceException, AdminException;
	/**
	 * Returns a local broker by name.
	 * @param brokerName the unique name of the local broker.
	 * @return the local broker.
	 * @exception ResourceNotFoundException if a local broker with the given name does not exist.
	 * @exception AdminException if it was not possible to get the local broker due to another problem.
	 */
	LocalBroker getByName(String brokerName) throws ResourceNotFoundException, AdminException;
	/**
	 * Returns a remote broker by address.
	 * @param address the address of the remote broker.
	 * @return the remote broker.
	 * @exception ResourceNotFoundException if a remote broker with the given address does not exist.
	 * @exception AdminException if it was not possible to get the remote broker due to another problem.
	 */
	RemoteBroker getByAddress(String address) throws ResourceNotFoundException, AdminException;
	/**
	 * Returns a list of the names of the local brokers defined to the container.
	 * @return the names of the local brokers defined to the container.
	 * @exception AdminException if it was not possible to get a list of local brokers due to a problem.
	 */ 
	String[] list() throws AdminException;
	/**
	 * Returns <code>true</code> if a broker with the given name exists.
	 * @param brokerName the name of the local broker.
	 * @return <code>true</code> if a local broker with the given name exists.
	 * @exception AdminException if it was not possible to query the container.
	 */
	boolean exists(String brokerName) throws AdminException;
	/**
	 * Destroys an existing local broker. The broker must be in a stopped state.
	 * @param brokerName the name of the local broker to be destroyed.
	 * @exception AdminException if it was not possible to destroy the local broker.
	 * @exception ResourceNotFoundException if the local broker does not exist.
	 * @exception ResourceInUseException if the local broker is in a running state
	 */
	void delete(String brokerName) throws ResourceInUseException, ResourceNotFoundException, AdminException;
}
