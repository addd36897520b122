package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.bridge.BridgeException;
import com.ibm.micro.bridge.BridgeProperties;
import com.ibm.micro.bridge.admin.internal.RemoteBridgeAdminObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Represents a Route
 */
public class Route extends RemoteBridgeAdminObject {

    /**
     * These keys and prefixes are the property names a Route is stored under, so renaming them
     * changes the stored form.
     */
    private static final String SOURCE_CONNECTION_NAME = "source.connection";
    private static final String TARGET_CONNECTION_NAME = "target.connection";
    private static final String TARGET_RESOURCE_NAME = "target.resource.name";
    private static final String SOURCE_RESOURCE_PREFIX = "source.resource";
    private static final String TRANSFORMATION_PREFIX = "transformation";

	/**
	 * Constructs a Route
	 */
	public Route() {}

	/**
	 * Constructs a Route using properties
	 * @param properties - the Route properties
	 */
	public Route(Properties properties) {
		super(properties);
	}
	
	/**
	 * Returns the Route name
	 * @return the Route name
	 */
	public String getName() throws AdminAPIException {
		return super.getName();
	}

	/**
	 * Sets the Route name
	 * @param name - the Route name
	 */
	public void setName(String name) {
		super.setName(name);
	}

	/**
	 * Returns the name of the source connection used in the route
	 * @return the name of the source connection
	 */
	public String getSourceConnectionName() throws AdminAPIException{
		return getStringProperty(SOURCE_CONNECTION_NAME);
	}
	
	/**
	 * Sets the name of the source connection used in the route
	 * @param sourceConnectionName the name of the source connection
	 */
	public void setSourceConnectionName(String sourceConnectionName){
		setProperty(SOURCE_CONNECTION_NAME, sourceConnectionName);
	}

	/**
	 * Returns the name of the target connection used in the route
	 * @return the name of the target connection
	 */
	public String getTargetConnectionName() throws AdminAPIException{
		return getStringProperty(TARGET_CONNECTION_NAME);
	}
	
	/**
	 * Sets the name of the target connection used in the route
	 * @param targetConnectionName the name of the target connection
	 */
	public void setTargetConnectionName(String targetConnectionName){
		setProperty(TARGET_CONNECTION_NAME, targetConnectionName);
	}
	
	/**
	 * Returns the name of the target resource used in the route
	 * @return the name of the target resource
	 */
	public String getTargetResourceName() throws AdminAPIException{
		return getStringProperty(TARGET_RESOURCE_NAME);
	}
	
	/**
	 * Sets the name of the target resource used in the route
	 * @param targetResourceName the name of the target resource
	 */
	public void setTargetResourceName(String targetResourceName){
		setProperty(TARGET_RESOURCE_NAME, targetResourceName);
	}
	
	/**
	 * Returns the a list of source resources in the route
	 * @return the list of source resources
	 */
	public Resource[] getSourceResources() throws AdminAPIException{
		
		try {
			// A BridgeException while grouping the prefixed properties is reported as
			// INVALID_PROPERTY_VALUE.
			ArrayList sourceResourceList = BridgeProperties.getPropertiesList(getProperties(), SOURCE_RESOURCE_PREFIX, "name");
			Resource[] resourceList = new Resource[sourceResourceList.size()];
			for (int i =0;i<resourceList.length; i++){
				resourceList[i] = new Resource((Properties)sourceResourceList.get(i));
			}
			return resourceList;
		} catch (BridgeException e) {
			throw new AdminAPIException(AdminAPIException.INVALID_PROPERTY_VALUE, e.getMessage());
		}
	}
	
	/**
	 * Sets the source resources in the route
	 * @param sourceResourceList the list of source resources
	 */
	public void setSourceResources(Resource[] sourceResourceList){
		
		// Flattens each resource under its array index. For example, the name "q1" of the second
		// resource becomes "source.resource.1.name=q1".
		for (int i =0;i<sourceResourceList.length; i++){
			// Keys already stored are not removed. A shorter list overwrites indexes 0 to n-1
			// only, and higher indexes from an earlier call remain.
			Properties properties = sourceResourceList[i].getProperties();
			Enumeration keys = properties.keys();
			while (keys.hasMoreElements()){
				String key = (String)keys.nextElement();
				String value = properties.getProperty(key);
				setProperty(SOURCE_RESOURCE_PREFIX + "." + i + "." + key, value);
			}
		}
	}

	/**
	 * Returns the list of transformations in the route
	 * @return the list of transformations
	 */
	public TransformationListItem[] getTransformationList() throws AdminAPIException{
		try {
			ArrayList propsList = BridgeProperties.getPropertiesList(getProperties(), TRANSFORMATION_PREFIX, "name");
			TransformationListItem[] transformationList = new TransformationListItem[propsList.size()];
			for (int i =0;i<transformationList.length; i++){
				transformationList[i] = new TransformationListItem((Properties)propsList.get(i));
			}
			return transformationList;
		} catch (BridgeException e) {
			throw new AdminAPIException(AdminAPIException.INVALID_PROPERTY_VALUE, e.getMessage());
		}
	}
	
	/**
	 * Sets the transformations in the route
	 * @param transformationList the list of transformations
	 */
	public void setTransformationList(TransformationListItem[] transformationList){
		
		// Flattens each item as "transformation.<index>.<key>". The same rule applies: earlier
		// keys at higher indexes are not cleared.
		for (int i =0;i<transformationList.length; i++){
			Properties properties = transformationList[i].getProperties();
			Enumeration keys = properties.keys();
			while (keys.hasMoreElements()){
				String key = (String)keys.nextElement();
				String value = properties.getProperty(key);
				setProperty(TRANSFORMATION_PREFIX + "." + i + "." + key, value);
			}
		}
	}
		
	/**
     * Validate the route before adding it to the Bridge.
     * @throws AdminAPIException 
     */
    public void validate() throws AdminAPIException {
    	// Only the name and the two connection names are required. The target resource and the
    	// source and transformation lists are not checked.
    	getName();
    	getSourceConnectionName();
    	getTargetConnectionName();
    }	
}
