package com.ibm.micro.admin;

import java.util.Vector;

/**
 * This interface allows a user to get information about the broker status.
 */
public interface BrokerInformation {

	/**
	 * Returns all the Publications that the Broker currently holds.
	 *
	 * @return an array of all objects the representing the current publications.
	 * @throws AdminAPIException if error occured while reading the publications
	 */
	public Publication[] getPublications() throws AdminAPIException;

	/**
	 * Returns all the OrphanedPublications that the Broker currently holds.
	 *
	 * @return an array of all the objects representing the In-doubt publications
	 * or null if error reading as no such Orphan publications exists.
	 */	
	public OrphanedPublication[] getInDoubtPublications();

	/**
	 * Returns all the Subscriptions that the Broker currently holds.
	 *
	 * @return an array of all objects the representing the registered Subscriptions.
	 * @throws AdminAPIException if error occured while reading the subscription
	 */
	public Subscription[] getSubscriptions() throws AdminAPIException;

	/**
	 * Returns all the RetainedPublications that the Broker currently 
	 * holds.
	 *
	 * @return an array of RetainedPublications object representing 
	 *  the publications.
	 */		
	public RetainedPublication[] getRetainedPublications();

	/**
	 * Returns all the Recipients that the Broker currently 
	 * have for delivery.
	 *
	 * @return an array of all objects which are the Recipients which 
	 * are outstanding delivery. 
	 */
	public Recipient[] getRecipients();

	/**
	 * Returns all the MQTTQueues that the Broker currently holds.
	 *
	 * @return a Vector of all objects the representing the registered MQTTQueues
	 * or null if error reading as no such MQTTQueue exists.
	 */	
	public Vector getMQTTQueues();

	/**
	 * Returns all the ConnectedClients that the Broker currently holds.
	 *
	 * @return an array of all objects the representing the Connected Clients.
	 * @throws AdminAPIException if error occured while reading connected clients.
	 */
	public Client[] getConnectedClients() throws AdminAPIException;

	
	/**
	 * Returns all the DisConnectedDurableClients that the Broker currently holds.
	 *
	 * @return an array of all objects the representing the disconnected Durable
	 * Clients.
	 * @throws AdminAPIException if error occured while reading the clients.
	 */
	public Client[] getDisconnectedDurableClients() throws AdminAPIException;
	
	
	/**
	 * Returns all the DisConnectedTemporaryClients that the Broker currently holds.
	 *
	 * @return an array of all objects the representing the disconnected Temporary Clients.
	 * @throws AdminAPIException if error occured while reading the clients.
	 */
	public Client[] getDisconnectedTemporaryClients() throws AdminAPIException;
	
	
	/**
	 * Returns all the PubSubQueues that the Broker currently holds.
	 *
	 * @return a Vector of all objects the representing the registered PubSubQueues
	 * or null if error reading as no such PubSubQueue exists.
	 */	
	public Vector getPubSubQueues();
	
	/**
	 * Returns all the registered subscriptions for the specified client.
	 *
	 * @param clientId The ID of the client for which the subscriptions need 
	 * to be retrieved.
	 * @return an array of all objects the representing the registered subscriptions
	 * for the specified client.
	 */
	public Subscription[] getSubscriptionForClient(String clientId);
	
	/**
	 * Returns all the registered subscriptions having 
	 * the requested topic.
	 *
	 * @param topic The topic for which the subscriptions need 
	 * to be retrieved.
	 * @return an array of all objects the representing the registered subscriptions
	 * for the specified topic.
	 */
	public Subscription[] getSubscriptionsForTopic(String topic);
	
	/**
	 * Returns all the registered subscriptions having the 
	 * specified QOS level.
	 *
	 * @param qos The qos level for which the subscriptions need 
	 * to be retrieved.
	 * @return an array of all objects the representing the registered subscriptions
	 * for the specified qos.
	 */
	public Subscription[] getSubscriptionsForQOS(int qos);
	
	/**
	 * Returns a list of publications on the Specified topic.
	 *
	 * @param topic The string representing the topic on which a publication has
	 * occured.
	 * @return an array of all objects representing the publications on the 
	 * specified topic.
	 */
	public Publication[] getPublicationsByTopic(String topic);
	
	/**
	 * Returns a list of publications on the Specified QOS.
	 *
	 * @param qos the QOS on which a publication has occured.
	 * @return an array of objects representing the publications on the specified qos or null if error.
	 */
	public Publication[] getPublicationsByQos(int qos);
	
	/**
	 * Returns a list of will messages.
	 *
	 * @return an array of objects representing the will messages or null if error.
	 */
	public Will[] getWillMessages();
}
