package com.ibm.micro.admin;

/**
 * This interface allows a user to query and set the advanced properties of a broker.
 * All retrieved properties are held in the local cache until {@link com.ibm.micro.admin.Broker Broker}
 * .refresh() is called.
 */
public interface AdvancedBrokerConfiguration {

	/**
	 * Gets the system topic prefix that the Broker is subscribed to.All admin requests
	 * going to the broker should be published on this topic.
	 *
	 * @return the system topic prefix that the broker is subscribed to.Null indicates
	 * if {@link com.ibm.micro.admin.Broker#refresh() refresh()} was not called.
	 */
	public String getSystemTopic();
	
	/**
	 * Sets the system topic that the broker is to subscribe to.All the administrative
	 * requests bound for the broker application are published on this topic.
	 *
	 * @param topic the system topic prefix to be set.
	 * @throws AdminAPIException if the property was not set.
	 */
	public void setSystemTopic(String topic)throws AdminAPIException;
	
	/**
	 * Gets the system topic prefix that the Broker publishes messages to.Messages
	 * published on this topic are responses from the broker by the Admin Application.
	 *
	 * @return the system topic prefix that the broker publishes messages on.Null
	 * indicates
	 * if {@link com.ibm.micro.admin.Broker#refresh refresh()} was not called.
	 */
	
	public String getSystemResponseTopic();
	
	/**
	 * Sets the system topic that the broker is to publish messages to.
	 *
	 * @param topic the system response topic value.
	 * @throws AdminAPIException if the property was not set.
	 */
	public void setSystemResponseTopic(String topic) throws AdminAPIException;
	
	/**
	 * Get the retry transmission interval of the broker.This defines the
	 * elapsed time after which the transmission of a message is retried if its 
	 * acknowledgement is not received by the broker.
	 * 
	 * @return the delivery retry interval in milliseconds.
	 */
	
	public int getRetryTransmissionInterval();
	
	/**
	 *  Set the retry transmission interval of the broker.
	 *
	 * @param interval The delivery retry interval in milliseconds.
	 * @throws AdminAPIException if the property was not set.
	 */
	public void setRetryTransmissionInterval(int interval)throws AdminAPIException;
	
	/**
	 * Get the maximum message size that the broker will handle from a client.This is defined
	 * as n64 where n=number and M,K,G,T denote Megabytes,Kilobytes,Gigabytes,Terabytes
	 *
	 * @return the maximum message size.Null
	 * indicates
	 * if {@link com.ibm.micro.admin.Broker#refresh refresh()} was not called.
	 */
	
	public String getMaximumMessageSize();
	
	/**
	 *  Set the maximum message size that the client is permitted to send to the broker.
	 * @param maximumMessageSize The value must defined as n64 where n=number and M,K,G,T denote
	 * Megabytes,Kilobytes,Gigabytes,Terabytes
	 * @throws AdminAPIException if the property was not set.
	 */
	public void setMaximumMessageSize(String maximumMessageSize)throws AdminAPIException;
}
