package com.ibm.micro.admin;

/** 
 * A listener definition for an MQTT local listener.
 * <p>
 * <code>MQTTLocalListenerDefinition</code> objects are obtained by calling <code>createMQTTLocalListenerDefinition</code>.<br>
 * Set the properties of the <code>MQTTLocalListenerDefinition</code> object as required, then call <code>addLocalListener</code> to add the listener.
 */
public interface MQTTLocalListenerDefinition extends ListenerDefinition {
	/**
	 * Returns the retry interval.
	 * @return the retry interval in seconds.
	 * @exception AdminException if the retry interval is not set.
	 */
	int getRetryInterval() throws AdminException;

	/**
	 * Sets the retry interval.
	 * @param retryInterval the interval in seconds between retries.
	 */
	void setRetryInterval(int retryInterval);
}
