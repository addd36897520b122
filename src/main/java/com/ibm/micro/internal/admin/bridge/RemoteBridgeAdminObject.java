/*
 * Base for bridge admin definitions that keep all their settings as named properties in one
 * AdminRequest, either created empty with a name or wrapped around a received property set.
 * Subclasses write through setProperty and the nested-set setters. They read through typed
 * getters, which throw InvalidParameterException when a required property is missing or cannot be
 * parsed, or fall back to a caller-supplied default. validate hands the finished request out.
 * Nested sets under a key are read, extended and stored back, so repeated calls for the same key
 * build on earlier entries.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;
import com.ibm.micro.internal.admin.shared.StringArrayAdminProperty;

import java.util.Iterator;

public abstract class RemoteBridgeAdminObject {
	
	public static final String NAME = "name";
	
	
	/**
	 * Holds every setting; at runtime it is always an AdminRequest even though it is declared as
	 * AdminProperties, because both constructors store one, and validate depends on that.
	 */
	private AdminProperties request;
	
	/**
	 * Starts an empty request and stores the name; a null or empty name makes setProperty throw
	 * InvalidParameterException.
	 */
	protected RemoteBridgeAdminObject(String name) throws AdminException {
		this.request = new AdminRequest();
		setName(name);
	}
	
	/**
	 * An AdminRequest is kept by reference, so later setters change the caller's object; any other
	 * property set is wrapped in a new AdminRequest.
	 */
	protected RemoteBridgeAdminObject(AdminProperties response) {
		if (response instanceof AdminRequest) {
			this.request = response;
		}
		else {
			this.request = new AdminRequest(response);
		}
	}
	
	private void setName(String name) throws AdminException {
		setProperty(NAME,name);
	}
	
	/**
	 * Never throws: an object whose request has no name, such as one built from a response lacking
	 * it, reports an empty string.
	 */
	public String getName() {
		try {
			return getProperty(NAME);
		} catch (AdminException e) {
			return "";
		}
	}
	
	/**
	 * Subclasses override this to demand more properties before the request is handed out; the
	 * cast holds for the reason given on the field.
	 */
	protected AdminRequest validate() throws AdminException {
		getName();
		return (AdminRequest) request;
	}

	/**
	 * Rejects null or empty keys and values alike, so a blank string is never written by this
	 * method.
	 */
	protected void setProperty(String key, String value) throws AdminException {
		if (value == null || value.equals("") || key == null || key.equals("")){
			throw new InvalidParameterException("The value entered is invalid for property " + key);
		}			
		request.addProperty(new StringAdminProperty(key, value));
	}
	
	protected void setStringArrayProperty(String key, String[] value) {
		request.addProperty(new StringArrayAdminProperty(key, value));
	}
	
    /**
     * Appends one property to the nested set under key, starting a new set when none exists yet,
     * then stores the set under key again, so entries added by earlier calls for the same key are
     * kept.
     */
    protected  void setPropertiesArrayProperty(String key, AdminProperty value) { 
    	AdminProperties previousProps;
		try {
			previousProps = getPropertiesArrayProperty(key);
		} catch (AdminException e) {
			previousProps = new AdminProperties();
		}    	    	
    	previousProps.addProperty(value);
    	request.addProperty(new AdminPropertiesAdminProperty(key, previousProps));    	    	
    }     
    
    /**
     * Works one level deeper than the method above: value goes into the flow child of the nested
     * set under key, created when missing, and both levels are stored back.
     */
    protected  void addFlowProperties(String key, AdminPropertiesAdminProperty value) { 
    	AdminProperties previousProps;
    	
    	//get the existing property if available ... else create a new one
		try {
			previousProps = getPropertiesArrayProperty(key);
		} catch (AdminException e) {
			previousProps = new AdminProperties();
		}    	
    	    	
		// get the existing flow property
	    AdminProperties flowNode = previousProps.getAdminPropertiesProperty("flow");

    	// create a new flow node
	    if ( flowNode == null ) {
	    	flowNode = new AdminProperties();
	    }
    	
    	// add the property to the flow node 
    	flowNode.addProperty(value);

    	// create a flow property from the flow node
    	AdminPropertiesAdminProperty thisFlowNode = new AdminPropertiesAdminProperty("flow",  flowNode);
    	
    	// add/replace the flow property that is added to previousProps!!
    	previousProps.addProperty(thisFlowNode);
    	
    	//now add this to the request
    	request.addProperty(new AdminPropertiesAdminProperty(key, previousProps));    	
    }     
    
    /**
     * Stores the given set under key as it is, without reading what was there before.
     */
    protected  void setPropertiesArrayProperty(String key, AdminProperties value) { 
    	    
    	request.addProperty(new AdminPropertiesAdminProperty(key, value));    	    	
    }     
        
	protected String[] getStringArrayProperty(String key) throws AdminException {
		String[] names = request.getStringArrayProperty(key);
		if ( names == null) {
			throw new InvalidParameterException("The following property has not been set: " + key);
		}
		return names;
	}
    
	/**
	 * Throws instead of returning null; setPropertiesArrayProperty and addFlowProperties rely on
	 * this exception to start a fresh set.
	 */
	protected AdminProperties getPropertiesArrayProperty(String key) throws AdminException {
		AdminProperties properties = request.getAdminPropertiesProperty(key);
		if ( properties == null) {
			throw new InvalidParameterException("The following property has not been set: " + key);
		}
		return properties;
	}
	    
	/**
	 * Required integer: a missing key throws from getProperty, and text such as 12a is turned into
	 * InvalidParameterException.
	 */
	protected int getIntProperty(String propertyName) throws AdminException {
		String propertyString = getProperty(propertyName);

		if (propertyString == null) {
			throw new InvalidParameterException("The following property has not been set: " + propertyName);
		}

		int propertyInt;
		try {
			propertyInt = Integer.parseInt(propertyString);
		} catch (NumberFormatException nfe) {
			throw new InvalidParameterException("The value entered is invalid for property " + propertyName);
		}

		return propertyInt;
	}	
	
	/**
	 * The default is parsed the same way as a stored value, so a default of 0 yields 0, while a
	 * null or non-numeric default throws InvalidParameterException.
	 */
	protected int getIntProperty(String propertyName, String defaultValue) throws AdminException {
		String propertyString = getProperty(propertyName, null);

		if (propertyString == null) {
			propertyString = defaultValue;
		}

		int propertyInt;
		try {
			propertyInt = Integer.parseInt(propertyString);
		} catch (NumberFormatException nfe) {
			throw new InvalidParameterException("The value entered is invalid for property " + propertyName);
		}

		return propertyInt;
	}	
	
	/**
	 * Values outside the short range, for example 40000, fail to parse and throw
	 * InvalidParameterException.
	 */
	protected short getShortProperty(String propertyName) throws AdminException {
		String propertyString = getProperty(propertyName);

		if (propertyString == null) {
			throw new InvalidParameterException("The following property has not been set: " + propertyName);
		}

		short propertyInt;
		try {
			propertyInt = Short.parseShort(propertyString);
		} catch (NumberFormatException nfe) {
			throw new InvalidParameterException("The value entered is invalid for property " + propertyName);
		}

		return propertyInt;

	}	
	
	/**
	 * Only true in any letter case gives true; any other stored text, or a null default, gives
	 * false rather than an error.
	 */
	protected boolean getBooleanProperty(String propertyName, String defaultValue) throws AdminException {
		String propertyString = getProperty(propertyName, null);
		
		if (propertyString == null) {
			propertyString = defaultValue;
		}
		
		return Boolean.valueOf(propertyString).booleanValue();		
	}

	/**
	 * Required lookup; the two-argument form below returns the default instead of throwing.
	 */
	protected String getProperty(String propertyName) throws AdminException {
		String propertyString = request.getStringProperty(propertyName);

		if (propertyString == null) {
			throw new InvalidParameterException("The following property has not been set: " + propertyName);
		}

		return propertyString;
	}	
	
	protected String getProperty(String propertyName, String defaultValue) {
		String propertyString = request.getStringProperty(propertyName);

		if (propertyString == null) {
			return defaultValue;
		}

		return propertyString;
	}
	
	/**
	 * Exposes the raw property iterator; TransformationDefinitionImpl walks it to collect its
	 * inputs.
	 */
	protected Iterator getAllProperties() {
		return request.getProperties();
	}

}
