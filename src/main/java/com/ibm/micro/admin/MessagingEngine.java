package com.ibm.micro.admin;

/**
 * Defines the messaging engine.
 */
public interface MessagingEngine extends PublishSubscribeEngine {
	/**
	 * Creates a static queue at the broker.
	 * @param definition a static queue definition.
	 * @exception AdminException If the queue could not be created.
	 */
	void createStaticQueue(final QueueDefinition definition)
		throws AdminException;
	
	/**
	 * Returns the dynamic queues at the broker.
	 * @return the dynamic queues at the broker.
	 * @exception AdminException If the queues could not be returned.
	 */
	Queue[] getDynamicQueues()
		throws AdminException;
	
	/**
	 * Returns the static queues at the broker.
	 * @return the static queues at the broker.
	 * @exception AdminException If the queues could not be returned.
	 */
	Queue[] getStaticQueues()
		throws AdminException;

	/**
	 * Returns the temporary queues at the broker.
	 * @return the temporary queues at the broker.
	 * @exception AdminException If the queues could not be returned.
	 */
	Queue[] getTemporaryQueues()
		throws AdminException;

	/**
	 * Returns a queue by name.
	 * @param queueName the queue name.
	 * @return the queue, or null if queue could not be found
	 * @exception AdminException If the queue could not be returned.
	 */
	Queue getQueue(final String queueName)
		throws AdminException;
	
	/**
	 * Creates an initially empty queue definition that can be configured. See <code>QueueDefinition</code>.
	 * @param queueName the queue name
	 * @return the queue definition.
	 * @exception AdminException If the queue definition could not be created.
	 * @see QueueDefinition
	 */
	QueueDefinition createQueueDefinition(final String queueName) throws AdminException;
}
