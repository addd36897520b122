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
	 * Get the quality of service value for the subscription. A -1 is
	 * returned to indicate that no value was found.
	 *
	 * @return the Quality of Service with which messages will be delivered
	 * to the client or -1 if there is an error in reading the properties.
	 */
	public int getQOS() ;

}
