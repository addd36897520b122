package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.bridge.TopicDefinition;

/**
 * <p>
 * Implementation of the <code>TopicDefinition</code> interface.
 * </p><p>
 * A topic is a type of destination for which no guarantee is made for the
 * exclusive delivery of messages.
 * </p>
 * 
 * @see com.ibm.micro.admin.bridge.TopicDefinition
 */
public class TopicDefinitionImpl extends DestinationDefinitionImpl implements TopicDefinition {

	/**
	 * Constructs a new <code>TopicDefinitionImpl</code> object with the specified name. 
	 * 
	 * @param name the topic to be created
	 * 
	 * @throws AdminException if the name is not valid or the type is invalid
	 */
	public TopicDefinitionImpl(String name) throws AdminException {
		super(name);
		// The fixed type tag "TOPIC" marks this definition as a topic; unlike the queue class it
		// has no exclusive flag.
		setType("TOPIC");
	}

}
