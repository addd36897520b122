package com.ibm.micro.admin;

/**
 * A definition of the queuing defaults of a broker.
 * <p>
 * See <code>BrokerDefinition.getQueuingDefinition</code>.
 */
public interface QueuingDefinition {
	/**
	 * Returns whether queue expiry is enabled.
	 * @return true if queue expiry is enabled.
	 */
	boolean isQueueExpiryEnabled();

	/**
	 * Sets whether queue expiry is enabled.
	 * @param enable true to enable queue expiry.
	 */
	void setQueueExpiryEnabled(boolean enable);

	/**
	 * Returns the default expiry time of dynamic queues, in milliseconds.
	 * @return the default expiry time of dynamic queues.
	 */
	long getDynamicQueueExpiryDefault();

	/**
	 * Sets the default expiry time of dynamic queues.
	 * @param ms the default expiry time of dynamic queues, in milliseconds.
	 */
	void setDynamicQueueExpiryDefault(long ms);

	/**
	 * Returns whether queues may be created dynamically.
	 * @return true if dynamic queue creation is enabled.
	 */
	boolean isDynamicQueueCreationEnabled();

	/**
	 * Sets whether queues may be created dynamically.
	 * @param allow true to enable dynamic queue creation.
	 */
	void setDynamicQueueCreationEnabled(boolean allow);

	/**
	 * Returns the default maximum depth of a queue.
	 * @return the default maximum number of messages on a queue.
	 */
	int getMaximumDepthDefault();

	/**
	 * Sets the default maximum depth of a queue.
	 * @param depth the default maximum number of messages on a queue.
	 */
	void setMaximumDepthDefault(int depth);
}
