/*
 * Destination looked up through JNDI: the constructor sets the type to "JNDI", the value
 * FlowDefinitionImpl matches when rebuilding sources and targets.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.bridge.JNDIDefinition;

public class JNDIDefinitionImpl extends DestinationDefinitionImpl implements JNDIDefinition {
	
	public JNDIDefinitionImpl(String name) throws AdminException {
		super(name);
		setType("JNDI");
	}

	
}
