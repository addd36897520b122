/*
 * Answers admin queries and commands about one MQTT client by sending requests through an
 * AdminHandler, keyed by the client id held in this object. Each method builds a fresh
 * AdminRequest, adds the ClientId property and any options, hands it to the handler and reads one
 * or two typed properties from the response. Failures from the typed getters are rethrown as
 * AdminException. Only getName answers locally; nothing besides the id and handler is cached, so
 * every other call reflects the broker at the time of the call.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.Client;
import com.ibm.micro.admin.Subscription;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.BooleanAdminProperty;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.ArrayList;
import java.util.Date;

/**
 * Admin representation of an MQTT client.
 */
public class ClientImpl implements Client
{
	/**
	 * Client id sent as the ClientId property with every request; getName also returns it.
	 */
	private String name;
	/**
	 * Passed on to the SubscriptionImpl objects built in getSubscriptions, so they send their
	 * requests through the same handler.
	 */
	private AdminHandler handler;
	
	protected ClientImpl(String name, AdminHandler handler)
	{
		this.name = name;
		this.handler = handler;
	}

	/**
	 * @see com.ibm.micro.admin.Client#getProtocol()
	 */
	public String getProtocol() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
					(byte) 0,
					(byte) 7);
		request.addProperty(new StringAdminProperty("ClientId", name));
		// getProtocolVersion sends an identical request and reads Version instead, so fetching
		// both values costs two round trips.
		AdminResponse response = handler.processAdminRequest(request);
		return response.getStringProperty("Protocol");
	}

	/**
	 * @see com.ibm.micro.admin.Client#getProtocolVersion()
	 */
	public String getProtocolVersion() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
					(byte) 0,
					(byte) 7);
		request.addProperty(new StringAdminProperty("ClientId", name));
		AdminResponse response = handler.processAdminRequest(request);
		return response.getStringProperty("Version");
	}

	/**
	 * @see com.ibm.micro.admin.Client#getName()
	 */
	public String getName() throws AdminException 
	{
		// No request is made; the id given at construction is returned as is.
		return name;
	}

	/**
	 * @see com.ibm.micro.admin.Client#isConnected()
	 */
	public boolean isConnected() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
					(byte) 0,
					(byte) 11);
		request.addProperty(new StringAdminProperty("ClientId", name));
		AdminResponse response = handler.processAdminRequest(request);
		
		try
		{
			return response.getBooleanProperty("Connected");
		}
		catch (InternalAdminException ex)
		{
			throw new AdminException(ex.getMessage());
		}
	}

	/**
	 * @see com.ibm.micro.admin.Client#getLastActivityTime()
	 */
	public String getLastActivityTime() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 0,
				(byte) 6);
		request.addProperty(new StringAdminProperty("ClientId", name));
		AdminResponse response = handler.processAdminRequest(request);
		long time;
		try
		{
			time = response.getLongProperty("Time");
		}
		catch (InternalAdminException ex)
		{
			throw new AdminException(ex.getMessage());
		}
		// The long is taken as milliseconds since the epoch and formatted by Date.toString in the
		// JVM's default time zone, so the text depends on the host settings.
		return new Date(time).toString();
	}

	/**
	 * @see com.ibm.micro.admin.Client#getConnectionTime()
	 */
	public String getConnectionTime() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 0,
				(byte) 5);
		request.addProperty(new StringAdminProperty("ClientId", name));
		AdminResponse response = handler.processAdminRequest(request);
		long time;
		try
		{
			time = response.getLongProperty("Time");
		}
		catch (InternalAdminException ex)
		{
			throw new AdminException(ex.getMessage());
		}
		return new Date(time).toString();
	}

	/**
	 * @see com.ibm.micro.admin.Client#getNumberOfQueuedMessages()
	 */
	public int getNumberOfQueuedMessages() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 0,
				(byte) 9);
		request.addProperty(new StringAdminProperty("ClientId", name));
		AdminResponse response = handler.processAdminRequest(request);
		try
		{
			// The long depth is narrowed to int; a value above Integer.MAX_VALUE would keep only
			// its low 32 bits.
			return (int)response.getLongProperty("Depth");
		}
		catch (InternalAdminException ex)
		{
			throw new AdminException(ex.getMessage());
		}
	}

	/**
	 * @see com.ibm.micro.admin.Client#getNumberOfInFlightMessages()
	 */
	public int getNumberOfInFlightMessages() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 0,
				(byte) 8);
		request.addProperty(new StringAdminProperty("ClientId", name));
		AdminResponse response = handler.processAdminRequest(request);
		int sendsInDoubt;
		int rcvsInDoubt;
		try
		{
			sendsInDoubt = (int)response.getLongProperty("SendInDoubt");
			rcvsInDoubt = (int)response.getLongProperty("RcvdInDoubt");
		}
		catch (InternalAdminException ex)
		{
			throw new AdminException(ex.getMessage());
		}
		
		// The in-flight count is the sum of both in-doubt counts: for example, 2 sends and 3
		// receipts give 5.
		return sendsInDoubt + rcvsInDoubt;
	}

	/**
	 * @see com.ibm.micro.admin.Client#getNumberOfSubscriptions()
	 */
	public int getNumberOfSubscriptions() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 4,
				(byte) 0,
				(byte) 6);
		request.addProperty(new StringAdminProperty("ClientId", name));
		AdminResponse response = handler.processAdminRequest(request);
		try
		{
			return response.getIntProperty("NumSubs");
		}
		catch (InternalAdminException ex)
		{
			throw new AdminException(ex.getMessage());
		}	
	}

	/**
	 * @see com.ibm.micro.admin.Client#isCleanSession()
	 */
	public boolean isCleanSession() throws AdminException 
	{
		AdminRequest request = new AdminRequest(
				(byte) 3,
				(byte) 0,
				(byte) 10);
		request.addProperty(new StringAdminProperty("ClientId", name));
		AdminResponse response = handler.processAdminRequest(request);
		try
		{
			// Clean session is reported as the inverse of Durable, so a durable client yields
			// false. Unlike most methods here, the original exception is kept as the cause.
			return !response.getBooleanProperty("Durable");
		}
		catch (InternalAdminException ex)
		{
			throw new AdminException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ibm.micro.admin.Client#getSubscriptions()
	 */
	public Subscription[] getSubscriptions() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 4,
				(byte) 0,
				(byte) 2);
		request.addProperty(new StringAdminProperty("ClientId", name));
		AdminResponse response = handler.processAdminRequest(request);
		ArrayList gotSubs = new ArrayList();
		int i = 0;
		AdminProperties sub;
		// Subscriptions arrive as nested sets named sub_0, sub_1 and so on. The loop stops at the
		// first missing index, so sub_0 and sub_2 without sub_1 yield only one subscription.
		while ((sub = response.getAdminPropertiesProperty("sub_"+i)) != null)
		{
			String topic = sub.getStringProperty("Topic");
			String clientID = sub.getStringProperty("ClientId");
			String context = sub.getStringProperty("Context");
			int qos;
			try
			{
				qos = sub.getIntProperty("QOS");
			}
			catch (InternalAdminException ex)
			{
				throw new AdminException(ex.getMessage(), ex);
			}
			// Each subscription takes its ClientId from the nested set rather than from this
			// client's name.
			gotSubs.add(new SubscriptionImpl(handler, topic, clientID, context, qos));
			i++;
		}
		return (Subscription[])gotSubs.toArray(new Subscription[gotSubs.size()]);
	}

	/**
	 * @see com.ibm.micro.admin.Client#disconnect(boolean)
	 */
	public void disconnect(boolean flush) throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 5,
				(byte) 3);
		request.addProperty(new StringAdminProperty("ClientId", name));
		request.addProperty(new BooleanAdminProperty("Flush", flush));
		// Flush is passed through as given, and the response is ignored.
		handler.processAdminRequest(request);
	}

	/**
	 * @see com.ibm.micro.admin.Client#flush()
	 */
	public void flush() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 3,
				(byte) 4);
		request.addProperty(new StringAdminProperty("ClientId", name));
		// Only the client id is sent, and the response is ignored.
		handler.processAdminRequest(request);
	}

}
