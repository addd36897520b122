package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.bridge.admin.internal.RemoteBridgeAdminObject;

import java.util.Properties;

/*
 * Represents an item in a list of transformations
 */
public class TransformationListItem extends RemoteBridgeAdminObject{

	/**
	 * Constructs a TransformationListItem
	 */
	public TransformationListItem() {
	}

	/**
	 * Constructs a TransformationListItem using properties
	 * @param properties the TransformationListItem properties
	 */
	public TransformationListItem(Properties properties) {
		// Route.getTransformationList uses this constructor to rebuild each item from its indexed
		// properties.
		super(properties);
	}

	/**
	 * Returns the Transformation name
	 * @return the Transformation name
	 */
	public String getName() throws AdminAPIException{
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
     * Validate the object before adding it to the Bridge.
     * @throws AdminAPIException 
     */
    public void validate() throws AdminAPIException {
    	// An item only names a transformation, so only the name is required.
    	getName();
    }	
}
