package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.Broker;
import com.ibm.micro.admin.BrokerDefinition;
import com.ibm.micro.admin.MessagingEngine;
import com.ibm.micro.admin.Queue;
import com.ibm.micro.admin.QueueDefinition;
import com.ibm.micro.admin.RetainedPublication;
import com.ibm.micro.admin.Subscription;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.IntAdminProperty;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Administered object representing the messaging engine (the core of a broker server)
 */
public class MessagingEngineImpl implements MessagingEngine {

	private AdminHandler adminHandler;
	private Broker broker;
	
	/**
	 * Constructs an instance of a ME
	 * @param adminHandler the handler used to send admin requests
	 * @param broker the parent broker
	 */
	public MessagingEngineImpl(AdminHandler adminHandler, Broker broker)  throws AdminException {
		setAdminHandler(adminHandler);
		this.broker = broker;
	}
	
	/**
	 * Create a new static queue instance, corresponding to the definition supplied
	 * @param definition the definition of the queue to be created
	 * @throws AdminException if the operation fails
	 */
	public void createStaticQueue(QueueDefinition definition) throws AdminException {	
		AdminRequest request = new AdminRequest(
				(byte)4,
				(byte)2,
				(byte)10);
		QueueDefinitionImpl impl = (QueueDefinitionImpl)definition;
		impl.addAdminProperties(request);
		adminHandler.processAdminRequest(request);
	}

	
	/**
	 * Helper method to request the queues of a given lifecycle and build the queue array from the response
	 * @param queueLifecycle the lifecycle of the queues to fetch
	 * @return the array of queues
	 */
	private Queue[] getQueues(int queueLifecycle) throws AdminException {
		AdminRequest request = new AdminRequest(
				(byte)4,
				(byte)0,
				(byte)12);
		
		request.addProperty(new IntAdminProperty(
				"QueueLifecycle", queueLifecycle));
		

		AdminResponse response = adminHandler.processAdminRequest(request);
		
		// Construct each queue.
		Iterator iter = response.getProperties();
		Vector queues = new Vector();
		while (iter.hasNext()) {
			AdminProperty prop = (AdminProperty)iter.next();
			if (prop.getType() == AdminProperty.TYPE_ADMIN_PROPERTIES) {
				String name = prop.getName();
				AdminProperties adminProps = ((AdminPropertiesAdminProperty)prop).getAdminProperties();
				QueueImpl queue = QueueImpl.restoreQueue(name, adminProps);
				queue.setAdminHandler(adminHandler);
				queues.addElement(queue);
			}
		}
		
		// Convert the queues vector to an array
		Queue[] result = new Queue[queues.size()];
		queues.toArray(result);

		return result;
	} 

	/*
	 *@see MessagingEngine#getQueue
	 */
	public Queue getQueue(String queueName) throws AdminException {
		AdminRequest request = new AdminRequest(
				(byte)4,
				(byte)0,
				(byte)17);
		// add the needed context and criteria
		request.addProperty(new StringAdminProperty("Name", queueName));
		AdminResponse response = adminHandler.processAdminRequest(request);

		// Construct the queue
		Iterator iter = response.getProperties();
		Queue qresult=null;
		while (iter.hasNext()) {
			AdminProperty prop = (AdminProperty)iter.next();
			if (prop.getType() == AdminProperty.TYPE_ADMIN_PROPERTIES) {
				String name = prop.getName();
				AdminProperties adminProps = ((AdminPropertiesAdminProperty)prop).getAdminProperties();
				QueueImpl queue = QueueImpl.restoreQueue(name, adminProps);
				queue.setAdminHandler(adminHandler);
				qresult = queue;
			}
		}
		
		return qresult;
	} 
	
	/*
	 *@see MessagingEngine#getDynamicQueues()
	 */
	public Queue[] getDynamicQueues() throws AdminException {
		return getQueues(Queue.QUEUE_LIFECYCLE_DYNAMIC);
	}
	
	/*
	  *@see MessagingEngine#getStaticQueues()
	  */
	public Queue[] getStaticQueues() throws AdminException {
		return getQueues(Queue.QUEUE_LIFECYCLE_STATIC);
	}

	/*
	 *@see MessagingEngine#getTemporaryQueues()
	 */
	public Queue[] getTemporaryQueues() throws AdminException {
		return getQueues(Queue.QUEUE_LIFECYCLE_TEMPORARY);
	}	

	// internal method
	protected void setAdminHandler(AdminHandler adminHandler){
		this.adminHandler = adminHandler;
	}


	public RetainedPublication[] getRetainedPublications(String topicFilter)
			throws AdminException {
		return getRetainedPublications_(topicFilter);
	}

	public RetainedPublication[] getAllRetainedPublications()
			throws AdminException {
		return getRetainedPublications_(null);
	}

	/**
	 * A null filter sends no Topic property, which is how the all-publications variant asks for
	 * everything.
	 */
	private RetainedPublication [] getRetainedPublications_(String topicFilter) throws AdminException{
		AdminRequest request = new AdminRequest(
				(byte)4,
				(byte)0,
				(byte)3);
		// add the needed context and criteria
		if( topicFilter != null )
			request.addProperty( new StringAdminProperty("Topic", topicFilter) );
		AdminResponse response = adminHandler.processAdminRequest(request);
		// for each pub construct an instance
		int i=0;
		AdminProperties pub = null;

		// we are expecting properties each of which represent a publication. will stop when we can no longer find the next named property
		ArrayList gotPubs = new ArrayList();
		// Publications arrive as pub_0, pub_1, ... and reading stops at the first missing index,
		// so anything after a gap is never read.
		while( (pub = response.getAdminPropertiesProperty("pub_"+i)) != null ){

			String topic = pub.getStringProperty("Topic");
			byte[] payload  = pub.getByteArrayProperty("Payload");
			int qos;
			try {
				qos = pub.getIntProperty("QOS");
			} catch (InternalAdminException e1) {
				// A missing or unreadable QOS fails the whole call rather than skipping that
				// publication.
				throw new AdminException(e1.getMessage());
			}

			gotPubs.add(new RetainedPublicationImpl(adminHandler, topic, payload, qos));
			i++;
		} // while loop looking for pub properties
		// now make an array and return it
		return (RetainedPublication [] )gotPubs.toArray( new RetainedPublication[gotPubs.size()] );
		
	}


	public Subscription[] getSubscriptions(String topicFilter)
			throws AdminException {
		return getSubscriptions_(topicFilter);
	}

	public Subscription[] getAllSubscriptions() throws AdminException {
		return getSubscriptions_(null);
	}

	/**
	 * Same indexed scheme as retained publications, using sub_0, sub_1, ... and stopping at the
	 * first gap.
	 */
	private Subscription[] getSubscriptions_(String topicFilter) throws AdminException{

		AdminRequest request = new AdminRequest(
				(byte)4,
				(byte)0,
				(byte)2);
		// add the needed context and criteria
		if( topicFilter != null )
			request.addProperty( new StringAdminProperty("Topic", topicFilter) );
		AdminResponse response = adminHandler.processAdminRequest(request);
		// for each subscription construct an instance
		int i=0;
		AdminProperties sub = null;

		// we are expecting properties each of which represent a subscription. will stop when we can no longer find the next named property
		ArrayList gotSubs = new ArrayList();
		while( (sub = response.getAdminPropertiesProperty("sub_"+i)) != null ){
			String topic = sub.getStringProperty("Topic");
			String clientID = sub.getStringProperty("ClientId");
			String context = sub.getStringProperty("Context");
			// An empty context is normalised to null, so callers see only null for "no context".
			if( context != null && context.equals("") ) context = null;
			int qos;
			try {
				qos = sub.getIntProperty("QOS");
			} catch (InternalAdminException e1) {
				throw new AdminException(e1.getMessage());
			}

			gotSubs.add(new SubscriptionImpl( adminHandler, topic, clientID, context, qos ));
			i++;
		} // while loop looking for sub properties

		// now make an array and return it
		return (Subscription[]) gotSubs.toArray( new Subscription[gotSubs.size()] );

	}

	/**
	 * A null filter sends no Topic property.
	 */
	public void clearRetainedPublications(String topicFilter) throws AdminException {
		AdminRequest request = new AdminRequest(
				(byte)4,
				(byte)3,
				(byte)3);
		// add the needed context and criteria
		if( topicFilter != null )
			request.addProperty( new StringAdminProperty("Topic", topicFilter) );
		adminHandler.processAdminRequest(request);
	}


	/**
	 * The new definition starts from the broker's current maximum message size, default depth and
	 * default expiry rather than the class defaults. This costs one broker definition fetch per
	 * call.
	 */
	public QueueDefinition createQueueDefinition(String name)
			throws AdminException {
		QueueDefinition def = new QueueDefinitionImpl(name);
		BrokerDefinition brokerDef = broker.getDefinition();
		def.setMaximumMessageSize(brokerDef.getMaximumMessageSize());
		def.setMaximumDepth(brokerDef.getQueuingDefinition().getMaximumDepthDefault());
		def.setMessageExpiryDefault(brokerDef.getMessageExpiryDefault());		
		return def;
	} 
}
