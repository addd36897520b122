package com.ibm.micro.admin;

/**
 * An MQTT TCP listener.
 * <p>
 * <code>Listener</code> objects for MQTT TCP listeners are obtained from the <code>Communications</code> object by calling <code>addTCPListener</code>, <code>getListener</code> or <code>getListeners</code>.
 */
public interface MQTTTCPListener extends Listener {
	/**
	 * Returns the definition that the listener was created with.
	 * @return the definition that the listener was created with.
	 */
	MQTTTCPListenerDefinition getDefinition();

	/**
	 * Removes this listener from the broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception ResourceNotFoundException if the listener does not exist.
	 * @exception AdminException if the listener could not be removed.
	 */
	void remove() throws BrokerNotConnectedException, ResourceNotFoundException, AdminException;
}
