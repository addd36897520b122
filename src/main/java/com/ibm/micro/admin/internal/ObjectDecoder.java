/*
 * Turns byte arrays of consecutive DataOutput-style UTF strings into admin objects: a name-keyed
 * table of listeners, and arrays of subscriptions, publications and clients. Each method wraps the
 * bytes in a DataInputStream and reads a fixed number of strings per record until no unread bytes
 * remain. Numbers and flags arrive as text and are converted with parseInt, parseLong and
 * Boolean.valueOf. An IOException while reading, such as a record cut short, becomes an
 * AdminAPIException with ERROR_DECODING. Callers reach the shared instance through getInstance.
 */
package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.Client;
import com.ibm.micro.admin.Publication;
import com.ibm.micro.admin.Subscription;
import com.ibm.micro.admin.TCPIPListener;
import com.ibm.micro.admin.comms.RemoteCommandProcessor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Factory that creates administration objects from the SYS topic tree 
 */
public class ObjectDecoder implements Constants {
	private static ObjectDecoder singleton = null;
	
	private ObjectDecoder() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	protected static ObjectDecoder getInstance() {
		if (singleton == null) {
			singleton = new ObjectDecoder();
		}
		return singleton;
	}	
 
	/**
	 * Each record is three strings: an index, a colon-separated description and an active flag. A
	 * WMQTT description yields a TCPIPListener and a WMQTTLocal description yields a ListenerImpl.
	 * Any other protocol adds no entry. Entries are keyed by name, so a later record with the same
	 * name replaces an earlier one.
	 */
	protected Hashtable getListeners(byte[] data, RemoteCommandProcessor commandProcessor) throws AdminAPIException {
		String[] listenerFields = null;
		String objectDataString = null;
		String address = null;
		String name = null;
		String index = null;
		String active = "1";
		boolean isActive = false;
		Hashtable listeners = new Hashtable();
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		try {			
			while (dis.available() > 0) {
				ListenerImpl listener = null;
				
				index = dis.readUTF();
				objectDataString = dis.readUTF();
				// Empty fields are kept, so "WMQTT::1883:L1" yields four fields with an empty address.
				listenerFields = objectDataString.split(":", -1);
				
				// The flag matches "1" ignoring case, so "1" sets active and "0" or "true" leave
				// it inactive.
				isActive = dis.readUTF().equalsIgnoreCase(active);
				
				String protocol = listenerFields[0];
				if (protocol.equalsIgnoreCase("WMQTT")) {
					address = listenerFields[1];
					int port = Integer.parseInt(listenerFields[2]);
					name = listenerFields[3];
					listener = new TCPIPListener(name, protocol, address, port);
					listener.setActive(isActive);
				} else if (protocol.equalsIgnoreCase("WMQTTLocal")) {
					name = listenerFields[1];
					listener = new ListenerImpl(name, protocol);
					listener.setActive(isActive);
				}
				// The listener stays null for unrecognised protocols, so those records get no
				// index or processor and are not stored.
				if (listener != null) {
					listener.setIndex(index);
					listener.setCommandProcessor(commandProcessor);
				}
				//Add the listener object to the hash
				if (name != null && listener != null) listeners.put(name, listener);
			}
			dis.close();
			
			return listeners;
			
		} catch (IOException ioe) {
			// Reached when a readUTF runs out of bytes partway through a record.
			throw new AdminAPIException(AdminAPIException.ERROR_DECODING, "" +
					"An error occured while processing listener information.");
		}
	}	
	
	protected Subscription[] getSubscriptions(byte[] data) throws AdminAPIException {
		// A three-byte payload counts as no subscriptions and returns an empty array without
		// reading.
		if (data.length == 3) return new Subscription[0];
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		Subscription subscription = null;
		String topic = null;
		int qos = 0;
		String clientID = null;
		
		ArrayList subscriptions = new ArrayList(10);
		Subscription[] subscriptionArray = null;
					
		try {
			// Each record is a topic, a QoS in decimal text and a client ID. available() on a
			// byte-array stream is the count of unread bytes, so the loop stops at the end of the
			// data.
			while (dis.available() > 0) {
				topic = dis.readUTF();
				qos = Integer.parseInt(dis.readUTF());
				clientID =dis.readUTF();
				
				subscription = new SubscriptionImpl(topic, qos, clientID);
				subscriptions.add(subscription);
			}			
		} catch (IOException ioe) {
			throw new AdminAPIException(AdminAPIException.ERROR_DECODING, "" +
					"An error occured while processing subscriptions information.");
		}
		// The raw list is copied element by element into a typed array, keeping the read order.
		int subscriptionsCount = subscriptions.size(); 
		subscriptionArray = new Subscription[subscriptionsCount];
		
		for (int i = 0; i < subscriptionsCount; i++) {
			subscriptionArray[i] = (Subscription)subscriptions.get(i);
		}
		return subscriptionArray;
	}
	
	protected Publication[] getPublications(byte[] data) throws AdminAPIException {
		if (data.length == 3) return new Publication[0]; //UTF encoded null number of bytes
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		Publication publication = null;
		long pubID = 0;
		int recipientCount = 0;
		int qos = 0;
		String topic = null;
		byte[] message = null;
		boolean retained = false;
		boolean enabled = false;
		
		ArrayList publications = new ArrayList(10);
		Publication[] publicationArray = null;
					
		try {
			// Each record is seven strings in a fixed order: id, recipient count, QoS, topic,
			// message, retained and enabled. A different order would shift every following field.
			while (dis.available() > 0) {
				pubID = Long.parseLong(dis.readUTF());
				recipientCount = Integer.parseInt(dis.readUTF());
				qos = Integer.parseInt(dis.readUTF());
				topic = dis.readUTF();
				// getBytes uses the platform default charset, so the stored message bytes depend
				// on that setting.
				message = dis.readUTF().getBytes();
				// Boolean.valueOf is true only for "true" in any case, so any other text reads as
				// false.
				retained = Boolean.valueOf(dis.readUTF()).booleanValue();
				enabled = Boolean.valueOf(dis.readUTF()).booleanValue();
				
				publication = new PublicationImpl(pubID, topic, message, qos, retained, enabled, recipientCount);
				publications.add(publication);
			}			
		} catch (IOException ioe) {
			throw new AdminAPIException(AdminAPIException.ERROR_DECODING, "" +
					"An error occured while processing publications information.");
		}
		int publicationsCount = publications.size();
		publicationArray = new Publication[publicationsCount];
		for (int i = 0; i < publicationsCount; i++) {
			publicationArray[i] = (Publication)publications.get(i);
		}
		return publicationArray;
	}
	
	protected Client[] getClients(byte[] data) throws AdminAPIException {
		if (data.length == 3) return new Client[0];
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		Client client = null;
		String clientID = null;
		boolean connected = false;
		String connectionTime = null;
		String disconnectionTime = null;
		String lastActivityTime = null;
		
		ArrayList clients = new ArrayList(10);
		Client[] clientArray = null;
					
		try {
			// Each record is five strings: client ID, connected flag, then connection,
			// disconnection and last-activity times, kept as text.
			while (dis.available() > 0) {
				clientID = dis.readUTF();
				connected = Boolean.valueOf(dis.readUTF()).booleanValue();
				connectionTime = dis.readUTF();
				disconnectionTime = dis.readUTF();
				lastActivityTime = dis.readUTF();
				
				client = new ClientImpl(clientID, connected, connectionTime, disconnectionTime, lastActivityTime);
				clients.add(client);
			}			
		} catch (IOException ioe) {
			throw new AdminAPIException(AdminAPIException.ERROR_DECODING, "" +
					"An error occured while processing clients information.");
		}
		int clientsCount = clients.size(); 
		clientArray = new Client[clientsCount];
		for (int i = 0; i < clientsCount; i++) {
			clientArray[i] = (Client)clients.get(i);
		}
		return clientArray;
	}	
}
