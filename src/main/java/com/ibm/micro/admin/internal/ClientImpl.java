package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.Client;
import com.ibm.micro.admin.Publication;
import com.ibm.micro.admin.Subscription;

/**
 * Implementation of the Client interface
 */
public class ClientImpl implements Client{

	/**
	 * Public fields and a protected constructor. Times are held as the strings given, with no
	 * parsing or validation, and may be null.
	 */
	public String id;
	public String connectionTime;
	public String disconnectionTime;
	public String lastActivityTime;
	public boolean connected;
	
	/**
	 * Constructor for the class.
	 */
	protected ClientImpl(String id, boolean isConnected, String connectionTime, String disconnectionTime, String lastActivityTime){
		// Every value is stored as passed. isConnected is fixed at construction and does not
		// follow later broker state.
		this.id = id;
		this.connected = isConnected;
		this.connectionTime = connectionTime;
		this.disconnectionTime = disconnectionTime;
		this.lastActivityTime = lastActivityTime;
	}
	
	/**
	 * @see com.ibm.micro.admin.Client#getID()
	 */
	public String getID() {
		return id;
	}
	
	/**
	 * @see com.ibm.micro.admin.Client#getSubscriptions()
	 */
	public Subscription[] getSubscriptions() {
		//TODO - Implement this
		return null;
	}

	/**
	 * @see com.ibm.micro.admin.Client#getPublications()
	 */
	public Publication[] getPublications() {
		//TODO - Implement this
		return null;
	}	

	/**
	 * @see com.ibm.micro.admin.Client#getConnectionTime()
	 */
	public String getConnectionTime() {
		return this.connectionTime;
	}
	
	/**
	 * @see com.ibm.micro.admin.Client#getDisconnectionTime()
	 */
	public String getDisconnectionTime() {
		return this.disconnectionTime;
	}
	
	/**
	 * @see com.ibm.micro.admin.Client#getLastActivityTime()
	 */
	public String getLastActivityTime() {
		return this.lastActivityTime;
	}

	/**
	 * @see com.ibm.micro.admin.Client#isConnected()
	 */
	public boolean isConnected() {
		return connected;
	}
	
	/**
	 * @see com.ibm.micro.admin.Client#getTimeToLive()
	 */
	public int getTimeToLive() {
		//TODO - Implement this
		return -999;
	}
}
