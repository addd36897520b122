package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.bridge.admin.internal.RemoteBridgeAdminObject;

import java.util.Properties;

/**
 * BridgeResource. A Resource connected to a message source or target.
 */
public class Resource extends RemoteBridgeAdminObject {

	/**
	 * Constructs a Resource
	 */
	public Resource() {
	}

	/**
	 * Constructs a Resource using properties
	 * @param properties - the Resource properties
	 */
	public Resource(Properties properties) {
		// Route.getSourceResources uses this constructor to rebuild each resource from its group
		// of properties.
		super(properties);
	}

	/**
	 * Returns the Resource name
	 * @return the Resource name
	 */
	public String getName() throws AdminAPIException {
		return super.getName();
	}

	/**
	 * Sets the Resource name
	 * @param name - the Resource name
	 */
	public void setName(String name) {
		super.setName(name);
	}

    /**
     * Validate the Resource before adding it to the Bridge.
     * @throws AdminAPIException 
     */
    public void validate() throws AdminAPIException {
    	// A resource is valid once its name is set.
    	getName();
    }
}
