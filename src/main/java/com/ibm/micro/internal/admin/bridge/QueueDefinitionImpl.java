package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.bridge.QueueDefinition;

/**
 * <p>
 * Implementation of the <code>QueueDefinition</code> interface.
 * </p><p>
 * A queue is a type of destination for which exclusive access to messages is guaranteed.
 * </p>
 * 
 * @see com.ibm.micro.admin.bridge.QueueDefinition
 *
 */
public class QueueDefinitionImpl extends DestinationDefinitionImpl implements QueueDefinition {

	// whether the queue is exclusive
	private boolean exclusive = true;

	/**
	 * Constructs a new <code>QueueDefinitionImpl</code> object with the specified name. 
	 * 
	 * @param name the queue to be created
	 * 
	 * @throws AdminException if the name is not valid or the type is invalid
	 */
	public QueueDefinitionImpl(String name) throws AdminException {
		super(name);
		// The fixed type tag "QUEUE" marks this definition as a queue; TopicDefinitionImpl sets
		// "TOPIC" on the same superclass.
		setType("QUEUE");
	}

	/** 
	 * @see com.ibm.micro.admin.bridge.QueueDefinition#isExclusive()
	 */
	public boolean isExclusive() {
		// Defaults to true until setExclusive(false); the flag is held only in this field.
		return this.exclusive;
	}

	/**
	 * @see com.ibm.micro.admin.bridge.QueueDefinition#setExclusive(boolean)
	 */
	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

}
