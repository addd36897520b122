package com.ibm.micro.admin;

/**
 * Provides a description of the implementation of the persistence for this broker
 */
public interface BrokerPersistence {

	/**
	 * Gets the name of the interface to the persistence of this broker.
	 * @return the persistence interface as a String or null if there was a problem retrieving the persitence values.
	 */
	public String getInterfaceName();

	/**
	 * Returns a String representation of the object.
	 * The format of the String is dependent on the type of the object.
	 * @return a description of the object as a string.
	 */
	public String toString();
}
