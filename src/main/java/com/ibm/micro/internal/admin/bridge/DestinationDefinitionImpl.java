/*
 * Holds a destination's name and type locally and sends nothing. Subclasses set the type in their
 * constructors, e.g. "JNDI", and FlowDefinitionImpl copies name and type into its source and
 * target properties.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.bridge.DestinationDefinition;

public abstract class DestinationDefinitionImpl implements DestinationDefinition {
	
	///////////////////////////////////////////////////////////////////////////
	// Protected fields
	///////////////////////////////////////////////////////////////////////////

	protected String name;
	protected String type;	
	
	///////////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////////
	
	public DestinationDefinitionImpl(String name) throws AdminException {
		setName(name);
	}

	

	/**
	 * Null and empty names throw InvalidParameterException before anything is stored, so
	 * construction fails for them; the message has no property name appended.
	 */
	public void setName(String name) throws AdminException{
		if (name != null && !name.equals("")) {
			this.name = name;
		} else {
			throw new InvalidParameterException(BridgeImpl.INVALID_PROPERTY_VALUE);
		}
		
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Not checked here. FlowDefinitionImpl calls equals on this value when it stores sources and
	 * targets, so a null type fails there with NullPointerException.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
