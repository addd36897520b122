package com.ibm.micro.admin;

/**
 * An interface that represents the persistence of a broker.
 */
public interface Persistence {
	/**
	 * Returns the current size of the broker's object store.
	 * @return the current size of the object store.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the size could not be retrieved.
	 */
	long getCurrentObjectStoreSize() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the current size of the broker's log.
	 * @return the current size of the log.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the size could not be retrieved.
	 */
	long getLogSize() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the persistence configuration of the broker.
	 * @return the persistence definition.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the definition could not be retrieved.
	 */
	PersistenceDefinition getDefinition() throws BrokerNotConnectedException, AdminException;
}
