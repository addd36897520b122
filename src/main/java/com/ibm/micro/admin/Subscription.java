package com.ibm.micro.admin;

/**
 * Represents a client subscription. A subscription is the association between
 * a specific client and a topic. When a message is published to a topic which
 * matches a client subscription, that message will be delivered to that client.
 * If the client is not currently connected and it's subscription is for a 
 * durable session then the publication will be held for the client to receive
 * it on reconnection.
 */
public interface Subscription {

	/**
	 * Returns the Client ID for the subscription. Null is returned to 
	 * indicate that no ID was found. 
	 *
	 * @return the Client ID of the corresponding client.
	 */
	public String getClientID() ;

	/**
	 * Returns the topic on which the subscription was made. Null is returned 
	 * to indicate that no topic was found.
	 *
	 * @return the topic of the corresponding subscrition. 
	 */
	public String getTopic() ;

	/**
	 * Get the quality of service value for the subscription.
	 *
	 * @return the Quality of Service with which messages will be delivered
	 * to the client.
	 */
	public int getQOS() ;

	/**
	 * Returns the context of the subscription, such as "SESSION." or "DURABLE." followed
	 * by a name. Null is returned when the subscription has no context.
	 *
	 * @return the context of the subscription.
	 * @throws AdminException if the context could not be retrieved.
	 */
	public String getContext() throws AdminException;

	/**
	 * Deletes this subscription at the broker.
	 *
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the subscription could not be deleted.
	 */
	public void delete() throws BrokerNotConnectedException, AdminException;

	/**
	 * Returns the type of the subscription, derived from its context: 1 when there is
	 * no context, 2 when the context starts with "SESSION." or "DURABLE.", 0 otherwise.
	 *
	 * @return the type of the subscription.
	 */
	public int getType();

	/**
	 * Returns the name of a durable subscription: the text after "DURABLE." in its context.
	 * Null is returned when the subscription is not durable.
	 *
	 * @return the durable name of the subscription.
	 * @throws AdminException if the name could not be retrieved.
	 */
	public String getDurableName() throws AdminException;
}
