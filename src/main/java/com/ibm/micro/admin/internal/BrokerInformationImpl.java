package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.BrokerInformation;
import com.ibm.micro.admin.Client;
import com.ibm.micro.admin.OrphanedPublication;
import com.ibm.micro.admin.Publication;
import com.ibm.micro.admin.Recipient;
import com.ibm.micro.admin.RetainedPublication;
import com.ibm.micro.admin.Subscription;
import com.ibm.micro.admin.Will;
import com.ibm.micro.admin.comms.RemoteCommandProcessor;

import java.util.Vector;

/**
 * Query front end for broker state. Each implemented getter sends a fresh list command and decodes
 * the reply, so every result is a snapshot of that moment and is not kept between calls.
 */
public class BrokerInformationImpl implements BrokerInformation {
	private Client[] clients;
	private SubscriptionImpl[] subscriptions;
	private PublicationImpl[] publications;
	private OrphanedPublication[] orphanedPublications;
	private RetainedPublication[] retainedPublications;
	private Recipient[] recipients;
	private Will[] wills;
    private RemoteCommandProcessor commandProcessor = null;
    
	/**
	 * Constructor to create the BrokerInformationImpl
	 */
	protected BrokerInformationImpl(RemoteCommandProcessor commandProcessor) {
		// Only the processor is stored; nothing is fetched from the broker at construction.
		super();
        this.commandProcessor = commandProcessor;
	}

	/**
	 * @see com.ibm.micro.admin.BrokerInformation#getPublications()
	 */
	public Publication[] getPublications() throws AdminAPIException{
		// The command string selects which kind of object the reply holds; decoding is delegated
		// to the shared ObjectDecoder instance.
		byte[] data = commandProcessor.sendCommand("list pubs");
		return ObjectDecoder.getInstance().getPublications(data);
	}
	
    /**
     * @see com.ibm.micro.admin.BrokerInformation#getInDoubtPublications()
     */
    public OrphanedPublication[] getInDoubtPublications() {
        // TODO implement this.
        return null;
    }

    /**
	 * @see com.ibm.micro.admin.BrokerInformation#getSubscriptions()
	 */
	public Subscription[] getSubscriptions() throws AdminAPIException {
		// One broker-wide subscription list. Exceptions from sendCommand reach the caller
		// unchanged.
		byte[] data = commandProcessor.sendCommand("list subs");
		return ObjectDecoder.getInstance().getSubscriptions(data);
	}


	/**
	 * @see com.ibm.micro.admin.BrokerInformation#getRetainedPublications()
	 */
	public RetainedPublication[] getRetainedPublications() {
		//TODO
		return (null);
	}

	/**
	 * @see com.ibm.micro.admin.BrokerInformation#getRecipients()
	 */
	public Recipient[] getRecipients() {
		//TODO
		return (null);
	}

	/**
	 * Get a list of all the MQTT queues currently known by the broker.
	 * 
	 * @return Vector of MQTT queues.
	 */
	public Vector getMQTTQueues() {
		//TODO
		return (null);
	}

	/**
	 * @see com.ibm.micro.admin.BrokerInformation#getConnectedClients()
	 */
	public Client[] getConnectedClients() throws AdminAPIException {
		// The three client queries share getClients and differ only in the list command, which
		// selects connected, durable disconnected or temporary disconnected clients.
		byte[] data = commandProcessor.sendCommand("list clients-connected");
		return ObjectDecoder.getInstance().getClients(data);
	}

	/**
	 * @see com.ibm.micro.admin.BrokerInformation#getDisconnectedDurableClients()
	 */
	public Client[] getDisconnectedDurableClients() throws AdminAPIException {
		byte[] data = commandProcessor.sendCommand("list clients-durable-disconnected");
		return ObjectDecoder.getInstance().getClients(data);
	}

	/**
	 * @see com.ibm.micro.admin.BrokerInformation#getDisconnectedTemporaryClients()
	 */
	public Client[] getDisconnectedTemporaryClients() throws AdminAPIException {
		byte[] data = commandProcessor.sendCommand("list clients-temporary-disconnected");
		return ObjectDecoder.getInstance().getClients(data);
	}

	/**
	 * Get a list of all the PubSub queues currently known by the broker.
	 * 
	 * @return Vector of PubSub queues.
	 */
	public Vector getPubSubQueues() {
		//TODO
		return (null);
	}
	
	/**
	 * Get a list of all the currently known subscriptions for the specifed client.
	 * 
	 * @param clientID the client ID to match
	 * @return Subscription array.
	 */
	public Subscription[] getSubscriptionForClient(String clientID){
		//TODO
		return (null);
	}
	
	/**
	 * Get a list of all the currently known subscriptions for the specifed topic.
	 * 
	 * @param topic the topic to match
	 * @return Subscription array.
	 */
	public Subscription[] getSubscriptionsForTopic(String topic){
		//TODO
		return (null);
	}
	
	/**
	 * Get a list of all the currently known subscriptions for the specifed QOS.
	 * 
	 * @param qos the QOS to match
	 * @return Subscription array.
	 */
	public Subscription[] getSubscriptionsForQOS(int qos){
		//TODO
		return (null);
	}
	
	/**
	 * Get a list of all the currently known publications on the specifed topic.
	 * 
	 * @param topic the topic to match
	 * @return Publication array.
	 */
	public Publication[] getPublicationsByTopic(String topic){
		//TODO
		return (null);
	}
	
	/**
	 * Get a list of all the currently known publications with the specifed QOS..
	 * 
	 * @param qos the QOS to match
	 * @return Publication array.
	 */
	public Publication[] getPublicationsByQos(int qos){
		//TODO
		return (null);
	}
	
	/**
	 * Get a list of all the currently stored Will Messages.
	 * 
	 * @return Will array.
	 */
	public Will[] getWillMessages(){
		//TODO
		return (null);
	}

}
