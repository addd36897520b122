package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;

/**
 * Bridge Queue resource.
 */
public class Queue extends Resource {

    /**
     * The JMS object or message type that this queue represents.
     */
    public static final String JMS_TYPE = "type";

    /**
     * An optional JMS selector. 
     */
    public static final String JMS_SELECTOR = "selector";

	/**
	 * Returns the JMS message type
	 * @return the JMS message type
	 */
	public String getJmsType() throws AdminAPIException {
		// Uses the same key as JMS_TYPE.
		return getStringProperty("type");
	}

	/**
	 * Sets the JMS message type
	 * @param type - the JMS message type
	 */
	public void setJmsType(String type) {
		setProperty("type", type);
	}

	/**
	 * Returns the JMS selector
	 * @return the JMS selector
	 */
	public String getJmsSelector() throws AdminAPIException {
		return getStringProperty("selector");
	}

	/**
	 * Sets the JMS selector
	 * @param selector - the JMS selector
	 */
	public void setJmsSelector(String selector) {
		setProperty("selector", selector);
	}

    /**
     * Validate the Queue before adding it to the Bridge.
     * @throws AdminAPIException 
     */
    public void validate() throws AdminAPIException {
    	// Only the name is required. Neither the JMS type nor the selector is checked.
    	super.validate();
    }
}
