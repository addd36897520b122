package com.ibm.micro.admin;

/**
 * A definition of a queue.
 * <p>
 * <code>QueueDefinition</code> objects are obtained by calling <code>MessagingEngine.createQueueDefinition</code>.
 * Set the properties as required, then call <code>createStaticQueue</code> to create the queue.
 */
public interface QueueDefinition {
	/**
	 * Returns the queue name.
	 * @return the name of the queue.
	 */
	String getName();

	/**
	 * Sets the queue name.
	 * @param name the name of the queue.
	 */
	void setName(String name);

	/**
	 * Returns the maximum depth of the queue.
	 * @return the maximum number of messages allowed on the queue.
	 */
	int getMaximumDepth();

	/**
	 * Sets the maximum depth of the queue.
	 * @param depth the maximum number of messages allowed on the queue.
	 */
	void setMaximumDepth(int depth);

	/**
	 * Returns the maximum message size allowed on the queue.
	 * @return the maximum message size.
	 */
	int getMaximumMessageSize();

	/**
	 * Sets the maximum message size allowed on the queue.
	 * @param size the maximum message size.
	 */
	void setMaximumMessageSize(int size);

	/**
	 * Returns the default expiry for messages put on the queue, if the publisher has not supplied one.
	 * @return the default lifetime for messages, in milliseconds.
	 */
	long getMessageExpiryDefault();

	/**
	 * Sets the default expiry for messages put on the queue, if the publisher has not supplied one.
	 * @param ms the default lifetime for messages, in milliseconds.
	 */
	void setMessageExpiryDefault(long ms);
}
