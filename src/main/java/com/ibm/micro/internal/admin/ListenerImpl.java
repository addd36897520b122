package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.Client;
import com.ibm.micro.admin.Listener;
import com.ibm.micro.admin.ListenerDefinition;
import com.ibm.micro.admin.MQTTLocalListener;
import com.ibm.micro.admin.MQTTTCPListener;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.BooleanAdminProperty;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

/**
 * Representation of a listener at the broker
 */
public class ListenerImpl implements Listener
{

	/**
	 * Broker calls identify the listener by the ListenerName and StackMgr held in this definition.
	 */
	private ListenerDefinitionImpl fullDefinition;
	private String stackDesc = null;
	/**
	 * This stays null until setHandler is called, and any broker call before then throws
	 * NullPointerException. CommunicationsImpl always sets it before handing a listener out.
	 */
	private AdminHandler handler = null;

	/**
	 * Constructor
	 * @param definition Listener definition (generated locally prior to creating the listener,
	 * 				or restored from data returned by a listener query)
	 */
	public ListenerImpl(ListenerDefinitionImpl definition) 
	{
		fullDefinition = definition;
	}

	/**
	 * @see com.ibm.micro.admin.Listener#getName()
	 */
	public String getName() 
	{
		return fullDefinition.getName();
	}

	/**
	 * @see com.ibm.micro.admin.Listener#getType()
	 */
	public String getType() 
	{
		// This returns the base Listener name, not the StackType stored in the definition.
		return Listener.class.getName();
	}

	/**
	 * Gets the stack description used to create the listener.
	 * @return The stack description
	 */
	protected String getStackDesc()
	{
		return stackDesc;
	}

	/**
	 * Gets the name of the stack manager used to create the listener.
	 * @return The name of the stack manager
	 */
	protected String getStackMgr()
	{
		return fullDefinition.getParameter("StackMgr");
	}

	/**
	 * @param handler Handler which processes the admin requests
	 */
	protected void setHandler(AdminHandler handler)
	{
		this.handler = handler;
	}

	/**
	 * Static method to create the appropriate ListenerImpl subclass object based on data 
	 * returned from the broker
	 * @param name Name of the listener to restore
	 * @param props Data for the listener, as returned from the broker
	 * @return A subclass object (depending on listener type).  ListenerImpl is returned where
	 * the listener type is not recognized.
	 */
	public static Listener restoreListener(String name, AdminProperties props)
	{
		Listener listener = null;
		// StackType must be present, or equals throws NullPointerException. An unknown type falls
		// back to a plain ListenerImpl.
		String stackType = props.getStringProperty("StackType");
		if (stackType.equals(MQTTLocalListener.class.getName()))
		{
			listener = new MQTTLocalListenerImpl(new MQTTLocalListenerDefinitionImpl(name,props));
		}
		else if (stackType.equals(MQTTTCPListener.class.getName()))
		{
			listener = new MQTTTCPListenerImpl(new MQTTTCPListenerDefinitionImpl(name,props));
		}
		else if (stackType.equals("MQTTSSLListener"))
		{
			listener = new MQTTTCPListenerImpl(new MQTTTCPListenerDefinitionImpl(name,props));
		}
		else
		{
			listener = new ListenerImpl(new ListenerDefinitionImpl(name, props));
		}
		return listener;
	}

	/**
	 * @see com.ibm.micro.admin.Listener#getFullDefinition()
	 */
	public ListenerDefinition getFullDefinition() 
	{
		return fullDefinition;
	}


	/**
	 * @see com.ibm.micro.admin.Listener#isStarted()
	 */
	public boolean isStarted() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 0,
				(byte) 14);
		request.addProperty(new StringAdminProperty("ListenerName", fullDefinition.getName()));
		AdminResponse response = handler.processAdminRequest(request);
		try
		{
			return response.getBooleanProperty("IsStarted");
		}
		catch (InternalAdminException ex)
		{
			throw new AdminException(ex.getMessage());
		}
	}

	/**
	 * @see com.ibm.micro.admin.Listener#getClients()
	 */
	public Client[] getClients() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3, 
				(byte) 7, (byte) 0);
		// Unlike Communications.getClients, this request is narrowed to this listener by its name
		// and stack manager.
		request.addProperty(new StringAdminProperty("ListenerName", fullDefinition.getName()));
		request.addProperty(new StringAdminProperty("StackMgr", getStackMgr()));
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
			clients[i] = new ClientImpl(names[i], handler);
		}
		return clients;
	}

	/**
	 * @see com.ibm.micro.admin.Listener#start()
	 */
	public void start() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 4,
				(byte) 15);
		request.addProperty(new StringAdminProperty("ListenerName", fullDefinition.getName()));
		request.addProperty(new StringAdminProperty("StackMgr", getStackMgr()));
		// The response is ignored here, as it is in stop, restart and remove.
		handler.processAdminRequest(request);
	}

	/**
	 * @see com.ibm.micro.admin.Listener#stop(boolean)
	 */
	public void stop(boolean quiesce) throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 5,
				(byte) 16);
		request.addProperty(new StringAdminProperty("ListenerName", fullDefinition.getName()));
		request.addProperty(new StringAdminProperty("StackMgr", getStackMgr()));
		// The quiesce flag is passed through unchanged.
		request.addProperty(new BooleanAdminProperty("Quiesce", quiesce));
		handler.processAdminRequest(request);
	}

	/**
	 * @see com.ibm.micro.admin.Listener#restart()
	 */
	public void restart() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 6,
				(byte) 17);
		request.addProperty(new StringAdminProperty("ListenerName", fullDefinition.getName()));
		request.addProperty(new StringAdminProperty("StackMgr", getStackMgr()));
		handler.processAdminRequest(request);

	}

	/**
	 * @see com.ibm.micro.admin.Listener#remove()
	 */
	public void remove() throws AdminException 
	{
		AdminRequest request = new AdminRequest((byte) 3,
				(byte) 3,
				(byte) 18);
		request.addProperty(new StringAdminProperty("ListenerName", fullDefinition.getName()));
		request.addProperty(new StringAdminProperty("StackMgr", getStackMgr()));
		handler.processAdminRequest(request);
	}

}
