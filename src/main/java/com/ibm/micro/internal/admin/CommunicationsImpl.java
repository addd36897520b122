/*
 * Gives admin access to the broker's listeners and connected clients through the AdminHandler
 * taken from a BrokerImpl. Listener definitions are built locally and reach the broker only when
 * added. addListener sends a definition's parameters, then wraps that same definition in a
 * ListenerImpl subclass chosen by its StackType. Queries send one request each and turn the
 * response into new ListenerImpl or ClientImpl objects that share this handler. The broker is used
 * only to supply the handler and, in addLocalListener, its name.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.Client;
import com.ibm.micro.admin.Communications;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.Listener;
import com.ibm.micro.admin.ListenerDefinition;
import com.ibm.micro.admin.MQTTLocalListener;
import com.ibm.micro.admin.MQTTLocalListenerDefinition;
import com.ibm.micro.admin.MQTTTCPListener;
import com.ibm.micro.admin.MQTTTCPListenerDefinition;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.Iterator;
import java.util.Vector;

/**
 * Representation of the local broker's communications
 */
public class CommunicationsImpl implements Communications
{
	/**
	 * Set from the broker during construction; every request in this class goes through it.
	 */
	private AdminHandler handler = null;
	private BrokerImpl broker = null;
	
	protected CommunicationsImpl(BrokerImpl broker) throws AdminException
	{
		// setBroker must run here because the handler is derived from the broker, and every
		// request method needs it.
		setBroker(broker);
	}
	
	protected void setBroker(BrokerImpl broker) throws AdminException
	{
		this.broker = broker;
		setAdminHandler(broker.getHandler());
	}
	
	/**
	 * Replaces only the handler; the broker reference, used for its name in addLocalListener,
	 * stays as it was.
	 */
	protected void setAdminHandler(AdminHandler handler)
	{
		this.handler = handler;
	}


	/**
	 * @see com.ibm.micro.admin.Communications#createListenerDefinition(java.lang.String, java.lang.String, java.lang.String)
	 */
	public ListenerDefinition createListenerDefinition(String name, String stackManagerName, String stackDescription)
	{
		// The plain Listener class name is stored as StackType, so addListener wraps such a
		// definition in a base ListenerImpl.
		return new ListenerDefinitionImpl(name, Listener.class.getName(), stackManagerName, stackDescription);
	}


	/**
	 * @see com.ibm.micro.admin.Communications#createMQTTLocalListenerDefinition()
	 */
	public MQTTLocalListenerDefinition createMQTTLocalListenerDefinition()
	{
		return new MQTTLocalListenerDefinitionImpl();
	}

	/**
	 * @see com.ibm.micro.admin.Communications#createMQTTTCPListenerDefinition(int)
	 */
	public MQTTTCPListenerDefinition createMQTTTCPListenerDefinition(int port) throws InvalidParameterException
	{
		// Ports 1 to 65535 are accepted; 0 or 65536 throws before any definition is built.
		if (port < 1 || port > 65535)
		{
			throw new InvalidParameterException("Port is out of range");
		}
		return new MQTTTCPListenerDefinitionImpl(port);
	}

	/**
	 * @see com.ibm.micro.admin.Communications#getNumberOfClients()
	 */
	public int getNumberOfClients() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3, 
				(byte) 0, (byte) 1);
		AdminResponse response = handler.processAdminRequest(request);
		try
		{
			return response.getIntProperty("NumClients");
		}
		catch (InternalAdminException ex)
		{
			throw new AdminException(ex.getMessage());
		}		
	}

	/**
	 * @see com.ibm.micro.admin.Communications#addListener(com.ibm.micro.admin.ListenerDefinition)
	 */
	public Listener addListener(ListenerDefinition listenerDef) throws AdminException 
	{
		AdminRequest request = new AdminRequest(
				(byte) 3,
				(byte) 2,
				(byte) 19);
		// A definition from any other ListenerDefinition implementation fails this cast with a
		// ClassCastException.
		ListenerDefinitionImpl lstDef = (ListenerDefinitionImpl)listenerDef;
		lstDef.setAdminParameters(request);
		// The broker is asked to create the listener before any local object exists, so if this
		// call throws, no listener is returned.
		handler.processAdminRequest(request);
		ListenerImpl listener;
		// If StackType was removed from the definition, getParameter returns null and this
		// comparison throws a NullPointerException.
		if (lstDef.getParameter("StackType").equals(MQTTTCPListener.class.getName()))
		{
			listener = new MQTTTCPListenerImpl((MQTTTCPListenerDefinitionImpl)lstDef);
		}
		else if (lstDef.getParameter("StackType").equals(MQTTLocalListener.class.getName()))
		{
			listener = new MQTTLocalListenerImpl((MQTTLocalListenerDefinitionImpl)lstDef);
		}
		else if (lstDef.getParameter("StackType").equals("MQTTSSLListener"))
		{
			// An SSL stack type is represented by the TCP listener class, so its definition must
			// be an MQTTTCPListenerDefinitionImpl or the cast fails.
			listener = new MQTTTCPListenerImpl((MQTTTCPListenerDefinitionImpl)lstDef);
		}
		else
		{
			listener = new ListenerImpl(lstDef);
		}
		listener.setHandler(handler);
		return listener;
	}


	/**
	 * @see com.ibm.micro.admin.Communications#addTCPListener(com.ibm.micro.admin.MQTTTCPListenerDefinition)
	 */
	public MQTTTCPListener addTCPListener(MQTTTCPListenerDefinition listenerDef) throws AdminException 
	{
		// The cast holds only while the definition's StackType names the TCP or SSL listener; any
		// other value produces a type that fails it.
		return (MQTTTCPListener)addListener(listenerDef);
	}

	/**
	 * @see com.ibm.micro.admin.Communications#addLocalListener(com.ibm.micro.admin.MQTTLocalListenerDefinition)
	 */
	public MQTTLocalListener addLocalListener(MQTTLocalListenerDefinition listenerDef) throws AdminException 
	{
		MQTTLocalListenerDefinitionImpl localDef = (MQTTLocalListenerDefinitionImpl)listenerDef;
		// The broker name is stored as a parameter before addListener copies all parameters into
		// the request, so it is sent with them.
		localDef.setBrokerName(broker.getName());
		return (MQTTLocalListener)addListener(listenerDef);
	}


	/**
	 * @see com.ibm.micro.admin.Communications#getListener(java.lang.String)
	 */
	public Listener getListener(String name) throws AdminException 
	{
		AdminRequest request = new AdminRequest(
				(byte) 3,
				(byte) 7,
				(byte) 12);
		request.addProperty(new StringAdminProperty("ListenerName", name));
		AdminResponse response = handler.processAdminRequest(request);
		// The response holds the listener's settings as a nested set keyed by the listener's own
		// name; restoreListener chooses the subclass from its StackType.
		AdminProperties adminProps = response.getAdminPropertiesProperty(name);
		ListenerImpl listener = (ListenerImpl)ListenerImpl.restoreListener(name, adminProps);
		listener.setHandler(handler);		
		return listener;
	}

	/**
	 * @see com.ibm.micro.admin.Communications#getListeners()
	 */
	public Listener[] getListeners() throws AdminException 
	{
		AdminRequest request = new AdminRequest(
				(byte) 3,
				(byte) 7,
				(byte) 12);
		// This is the same request as getListener but without a ListenerName, and the whole
		// response is scanned.
		AdminResponse response = handler.processAdminRequest(request);
		Iterator iter = response.getProperties();
		Vector listeners = new Vector();
		while (iter.hasNext())
		{
			AdminProperty prop = (AdminProperty)iter.next();
			// only nested property sets describe listeners
			if (prop.getType() == AdminProperty.TYPE_ADMIN_PROPERTIES)
			{
				String name = prop.getName();
				AdminProperties adminProps = ((AdminPropertiesAdminProperty)prop).getAdminProperties();
				// Each restored listener gets this handler, so its start, stop and query calls go
				// to the same broker.
				ListenerImpl listener = (ListenerImpl)ListenerImpl.restoreListener(name, adminProps);
				listener.setHandler(handler);
				listeners.addElement(listener);
			}
		}
		Listener[] result = new Listener[listeners.size()];
		listeners.toArray(result);
		return result;
	}
	
	/**
	 * @see com.ibm.micro.admin.Communications#getClients()
	 */
	public Client[] getClients() throws AdminException
	{
		AdminRequest request = new AdminRequest((byte) 3, 
				(byte) 7, (byte) 0);
		AdminResponse response = handler.processAdminRequest(request);
		String[] names = response.getStringArrayProperty("ClientList");
		// A missing list means no clients.
		if (names == null)
		{
			names = new String[0];
		}
		Client[] clients = new Client[names.length];
		for (int i=0; i<names.length; i++)
		{
			// Only names are copied; each ClientImpl queries the broker afresh when asked for
			// details.
			clients[i] = new ClientImpl(names[i], handler);
		}
		return clients;
	}

	/**
	 * @see com.ibm.micro.admin.Communications#getClient(java.lang.String)
	 */
	public Client getClient(String clientName) throws AdminException
	{
		AdminRequest request = new AdminRequest((byte) 3, 
				(byte) 7, (byte) 0);
		request.addProperty(new StringAdminProperty("ClientId", clientName));
		AdminResponse response = handler.processAdminRequest(request);
		String[] names = response.getStringArrayProperty("ClientList");
		// An absent or empty list means no client matched, so null is returned rather than an
		// exception being thrown.
		if (names == null || names.length == 0)
		{
			return null;
		} 
		// The first name from the response is used, not clientName, and any further names are
		// ignored.
		return new ClientImpl(names[0], handler);
	}
}
