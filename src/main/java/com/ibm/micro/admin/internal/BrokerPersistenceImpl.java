package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.BrokerPersistence;

/**
 * Implementation of the BrokerPersistence interface.
 */
public class BrokerPersistenceImpl implements BrokerPersistence {
	public String interfaceName;

	/**
	 * Get the name of the broker persistence interface.
	 * 
	 * @return Interface name.
	 */
	public String getInterfaceName() {
		return interfaceName;
	}
	
	/**
	 * Protected method to allow the inheritance of this class to set the 
	 * interfaceName variable.
	 * 
	 * @param interfaceName
	 */
	protected void setInterfaceName(String interfaceName) {
		// BrokerImpl.decode calls this with the configured persistence name after choosing which
		// subclass to build.
		this.interfaceName = interfaceName;
	}
	
	/**
	 * Override the superclass toString method to return the interface name so it can be displayed to the user
	 */
	public String toString() {
		// Returns null when no interface name has been set.
		return interfaceName;
	}
}
