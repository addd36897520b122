package com.ibm.micro.admin;

import java.util.Date;

/**
 * <p>An interface that represents a messaging queue.</p>
 * <p>An object of this type is obtained by calling <c/>getDynamicQueues</c>, <c/>getStaticQueues</c>, <c/>getTemporaryQueues</c>, and <c/>getQueue</c>.</p>
 */
public interface Queue {
	/** A static queue. */
	int QUEUE_LIFECYCLE_STATIC = 0;
	/** A dynamic queue. */
	int QUEUE_LIFECYCLE_DYNAMIC = 1;
	/** A temporary queue. */
	int QUEUE_LIFECYCLE_TEMPORARY = 2;
	
	/**
	 * Returns the queue's name.
	 * @return the queue's name.
	 */
	String getName();
	
	/**
	 * Returns the queue's lifecycle.
	 * @return the queue's lifecycle.
	 */
	int getLifecycle();

	/**
	 * Returns the default message expiry time for the queue.
	 * @return the default message expiry time of the queue.
	 */
	long getMessageExpiryDefault();
	
	/**
	 * Removes all the messages from a queue. 
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the queue could not be cleared.
	 */
	void clear()
		throws BrokerNotConnectedException, AdminException;

	/**
	 * Deletes this queue at a broker.
	 * @param force to delete the queue even if there are applications connected to it.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the queue could not be deleted.
	 */
	void delete(final boolean force)
		throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the number of applications which are currently getting messages from the queue.
	 * @return the number of applications which are currently getting messages from the queue.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the queue could not be retrieved.
	 */
	int getConsumerCount()
		throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the queue's creation datetime.
	 * @return the queue's creation datetime.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the queue could not be retrieved.
	 */
	Date getCreationDateTime()
		throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the number of messages which are currently on the queue.
	 * @return the number of messages which are currently on the queue.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the queue could not be retrieved.
	 */
	int getCurrentDepth()
		throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the maximum number of messages allowed on the queue.
	 * @return the maximum number of messages allowed on the queue.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the queue could not be retrieved.
	 */
	int getMaximumDepth()
		throws BrokerNotConnectedException, AdminException;
	
	/**
	 * Returns the maximum message size allowed on the queue.
	 * @return the maximum message size allowed on the queue.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the queue could not be retrieved.
	 */
	int getMaximumMessageSize()
		throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the number of applications which currently have this queue open.
	 * @return the number of applications which currently have this queue open.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the queue could not be retrieved.
	 */
	int getOpenCount()
		throws BrokerNotConnectedException, AdminException;
		
	/**
	 * Returns the expiry time remaining for the queue, in milliseconds.
	 * @return the expiry time remaining for the queue. 0 if the queue is not temporary.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if the queue could not be retrieved.
	 */	
	long getExpiryTimeRemaining() 
		throws BrokerNotConnectedException, AdminException;

}
