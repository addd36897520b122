package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.bridge.admin.internal.RemoteBridgeAdminObject;

/**
 * Represents a Transformation
 */
public class Transformation extends RemoteBridgeAdminObject {

    /**
     * The transformation class name 
     */
    public static final String CLASS = "class";
    
	/**
	 * Constructs a Transformation
	 */
	public Transformation() {
	}

	/**
	 * Returns the Transformation name
	 * @return the Transformation name
	 */
	public String getName() throws AdminAPIException{
		// There is no Properties constructor, so a Transformation is filled only through its
		// setters.
		return super.getName();
	}

	/**
	 * Sets the Transformation name
	 * @param name - the Transformation name
	 */
	public void setName(String name) {
		super.setName(name);
	}

	/**
	 * Returns the Transformation class name
	 * @return the Transformation class name
	 */
	public String getClassName() throws AdminAPIException {
		// Uses the same key as CLASS.
		return getStringProperty("class");
	}

	/**
	 * Sets the Transformation class name
	 * @param className - the Transformation class name
	 */
	public void setClassName(String className) {
		setProperty("class", className);
	}

    /**
     * Validate the Transformation before adding it to the Bridge.
     * @throws AdminAPIException 
     */
    public void validate() throws AdminAPIException {
    	// Both the name and the class name must be set.
    	getName();
    	getClassName();
    }	
}
