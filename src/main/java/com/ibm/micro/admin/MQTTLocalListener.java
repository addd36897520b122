package com.ibm.micro.admin;

 /** 
 * An MQTT local listener.
 * <p>
 * <c/>Listener</c> objects for MQTT local listener objects are obtained by from the <c/>Communications</c> object by calling <c/>getListener</c> or  <c/>getListeners</c>.
 */
public interface MQTTLocalListener extends Listener {
	/**
	 * Returns the definition that the listener was created with.
	 * @return the definition that the listener was created with.
	 */
	MQTTLocalListenerDefinition getDefinition();
	
	/**
	 * Declares three failures: not connected to the broker, listener not found, or another admin
	 * error.
	 */
	void remove() throws BrokerNotConnectedException, ResourceNotFoundException, AdminException;
}
