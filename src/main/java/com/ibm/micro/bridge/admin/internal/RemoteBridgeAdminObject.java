package com.ibm.micro.bridge.admin.internal;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.comms.RemoteConfiguration;
import com.ibm.micro.admin.comms.RemoteObject;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Holds string name/value properties, which the typed getters parse on every read.
 */
public abstract class RemoteBridgeAdminObject extends RemoteConfiguration implements RemoteObject{
	
	/** Property name for the name of the object. */
	public static final String NAME = "name";
	
	public RemoteBridgeAdminObject(){
		super();
	}
	
	/**
	 * INTERNAL use only
	 * @param properties The properties of this object.
	 */
	public RemoteBridgeAdminObject(Properties properties){
		super();
		// The given Properties object is used as is, so setProperty writes through to it.
		this.properties = properties;
	}
	
   	public void setName(String name){
   		setProperty(NAME, name);
   	}

    /**
     * Get the unique name for the object.
     * @return The unique name of the object.
     * @throws AdminAPIException if the property has not been set
     */
    public String getName()throws AdminAPIException{
    	return getStringProperty(NAME);
    }

    /**
	 * Decode a response from the broker
     * @param data
     * @throws AdminAPIException
     */
    public void decode(byte[] data)throws AdminAPIException{
		super.decode(data);
	}
    
    /**
     * @see com.ibm.micro.admin.comms.RemoteObject#refresh()
     */
    public void refresh() throws AdminAPIException{

    }
   
    /**
     * Internal method for validating the object.
     * @throws AdminAPIException
     */
    public abstract void validate() throws AdminAPIException;
    
    /**
     * Set a property for this object
     * @param key The name of the property
     * @param value The value of the property
     */
    public void setProperty(String key, String value){
    	// Properties is a Hashtable, so a null key or value throws NullPointerException.
    	properties.put(key, value);
    }
    /**
     * Returns the properties of this object.
     * @return The properties
     */
    public Properties getProperties(){
    	return properties;
    }
    
    /**
     * Method for getting an objects integer property.
     * @param propertyName The name of the property.
     * @return The int value of the property
     * @throws AdminAPIException if the property is not found
     * @throws AdminAPIException if the property is not an int
     */
    protected int getIntProperty(String propertyName) throws AdminAPIException{
    	
    	String propertyString = getProperty(propertyName);
    	
    	// A null value means unset (PROPERTY_NOT_SET), which is kept apart from an unparsable
    	// value (INVALID_PROPERTY_VALUE). The validate methods rely on this difference when they
    	// read the local property.
    	if (propertyString == null){
    		throw new AdminAPIException(
    				AdminAPIException.PROPERTY_NOT_SET, propertyName + " property not set");
    	}
    	int propertyInt;
    	try {
    		// Integer.parseInt rejects surrounding spaces, so " 1883" fails.
    		propertyInt = Integer.parseInt(propertyString);
    	} catch (NumberFormatException nfe){
    		throw new AdminAPIException(AdminAPIException.INVALID_PROPERTY_VALUE,
    				propertyName + " not an integer (" + propertyString +")"); 
    	}
    	return propertyInt;
    }
    
    /**
     * Method for getting an objects short property.
     * @param propertyName The name of the property.
     * @return The short value of the property
     * @throws AdminAPIException if the property is not found
     * @throws AdminAPIException if the property is not a short
     */
    protected short getShortProperty(String propertyName) throws AdminAPIException{
    	
    	String propertyString = getProperty(propertyName);
    	
    	if (propertyString == null){
    		throw new AdminAPIException(
    				AdminAPIException.PROPERTY_NOT_SET, propertyName + " property not set");
    	}
    	short propertyShort;
    	try {
    		// Anything outside -32768 to 32767 fails, for example "40000".
    		propertyShort = Short.parseShort(propertyString);
    	} catch (NumberFormatException nfe){
    		throw new AdminAPIException(AdminAPIException.INVALID_PROPERTY_VALUE,
    				propertyName + " not a short (" + propertyString +")"); 
    	}
    	return propertyShort;
    }

    /**
     * Method for getting an objects boolean property.
     * @param propertyName The name of the property.
     * @return The boolean value of the property.
     * @throws AdminAPIException if the property is not found.
     */
    protected boolean getBooleanProperty(String propertyName) throws AdminAPIException{
    	
    	String propertyString = getProperty(propertyName);
    	
    	if (propertyString == null){
    		throw new AdminAPIException(
    				AdminAPIException.PROPERTY_NOT_SET, propertyName + " property not set");
    	}

    	// Boolean.valueOf gives true only for "true" in any case. Values like "yes" or "1" become
    	// false and never raise an error.
    	return Boolean.valueOf(propertyString).booleanValue();
    }

    /**
     * Method for getting an objects String property.
     * @param propertyName The name of the property.
     * @return The String value of the property.
     * @throws AdminAPIException if the property is not found.
     */
    protected String getStringProperty(String propertyName) throws AdminAPIException{

    	String propertyString = getProperty(propertyName);
    	
    	if (propertyString == null){
    		throw new AdminAPIException(
    				AdminAPIException.PROPERTY_NOT_SET, propertyName + " property not set");
    	}
    	return propertyString;
    }

    
    /**
     * Encodes the configuration
     * @return encoded string that can be sent to the broker
     */
    protected String encode(){
    	StringBuffer out = new StringBuffer();

		// With no properties the result is an empty string.
		if (properties != null){

	    	//encode user properties
			for (Enumeration i = properties.keys();i.hasMoreElements();){
				String prop = (String)i.nextElement();
				String val = (String)properties.get(prop);
				out.append(prop).append(" = ").append(val).append("\n");
			}
		}
		return out.toString();
    }
}
