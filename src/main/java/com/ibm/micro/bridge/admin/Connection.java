package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.bridge.admin.internal.RemoteBridgeAdminObject;

import java.util.Properties;

/**
 * Represents an Connection
 */
public class Connection extends RemoteBridgeAdminObject {

    /**
     * Class name representing an MQJMS resource
     */
	public static final String MQJMS_CLASSNAME = com.ibm.micro.bridge.Bridge.MQJMS_CONNECTION_CLASS_ALIAS;

	/**
	 * Class name representing an MQTT resource
	 */
	public static final String MQTT_CLASSNAME = com.ibm.micro.bridge.Bridge.MQTT_CONNECTION_CLASS_ALIAS;


	/**
	 * Constructs an Connection
	 */
	public Connection() {
	}

	/**
	 * Constructs an Connection using properties
	 * @param properties - the Connection properties
	 */
	public Connection(Properties properties) {
		super(properties);
	}

	/**
	 * Returns the Connection name
	 * @return the Connection name
	 */
	public String getName() throws AdminAPIException {
		// Reads the "name" property directly, whereas the other admin objects delegate to
		// super.getName().
		return super.getStringProperty("name");
	}

	/**
	 * Sets the Connection name
	 * @param name - the Connection name
	 */
	public void setName(String name) {
		super.setName(name);
	}

	/**
	 * Returns the Connection class name
	 * @return the Connection class name
	 */
	public String getClassName() throws AdminAPIException {
		return getStringProperty("class");
	}

	/**
	 * Sets the Connection class name
	 * @param className - the Connection class name
	 */
	public void setClassName(String className) {
		setProperty("class", className);
	}

    /**
     * Validate the connection before adding it to the Bridge.
     * @throws AdminAPIException 
     */
    public void validate() throws AdminAPIException {
    	// The getters are called only for their side effect: an unset name or class raises
    	// AdminAPIException and stops the add.
    	getName();
    	getClassName();
    }
}
