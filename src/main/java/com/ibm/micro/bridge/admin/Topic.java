package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;

/**
 * Represents a Topic
 */
public class Topic extends Resource {

    /**
     * The QoS value for MQTT subscriptions
     */
    public static final String QOS = "qos";

	/**
	 * Returns the topic QoS
	 * @return the topic QoS
	 */
	public int getQos() throws AdminAPIException {
		// Reads the "qos" text as an int. setQos stores it as decimal text.
		return getIntProperty(QOS);
	}

	/**
	 * Sets the topic QoS
	 * @param qos - the topic QoS
	 */
	public void setQos(int qos) {
		setProperty(QOS, String.valueOf(qos));
	}

    /**
     * Validate the Topic before adding it to the Bridge.
     * @throws AdminAPIException 
     */
    public void validate() throws AdminAPIException {
    	// Only the name is required. The QoS is not checked.
    	super.validate();
    }
}
