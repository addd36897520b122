package com.ibm.micro.admin.bridge;

/**
 * <p>
 * Defines a queue destination of a Flow.
 * </p><p>
 * A queue is a type of destination for which exclusive access to messages is guaranteed.
 * </p>
 */
public interface QueueDefinition extends DestinationDefinition {
	/**
	 * Return whether access to the queue is exclusive.
	 * @return true if access to the queue is exclusive.
	 */
	public boolean isExclusive();

	/**
	 * Set whether access to the queue is exclusive.
	 * @param exclusive true for exclusive access.
	 */
	public void setExclusive(boolean exclusive);
}
