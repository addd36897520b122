package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.Subscription;

/**
 * Represents a Subscription in MicroBroker
 */
public class SubscriptionImpl implements Subscription {
	private String clientID;
	private String topic;
	private int qos;
	
	/**
	 * The parameter order (topic, qos, clientID) matches the read order in
	 * ObjectDecoder.getSubscriptions.
	 */
	protected SubscriptionImpl(String topic, int qos, String clientID) {
		this.topic = topic;
		this.clientID = clientID;
		this.qos = qos;	
	}
	
	/**
	 * Get the subscriber ID
	 * @return - the subscriber ID
	 */
	public String getClientID() {
		return clientID;
	}
	
	/**
	 * Get the subscription topic
	 * @return - the subscription topic
	 */
	public String getTopic() {
		return topic;
	}
	
	/**
	 * Get the QoS
	 * @return - the QoS
	 */
	public int getQOS() {
		return qos;
	}
}
