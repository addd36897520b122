package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.ListenerDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Encapsulates the information required for creating and configuring a listener
 */
public class ListenerDefinitionImpl implements ListenerDefinition
{
	
	/**
	 * Keys and values are all Strings. Hashtable rejects null keys and values, so putParameter
	 * with a null throws NullPointerException.
	 */
	private Hashtable params;

	/**
	 * Constructor
	 * @param name Name of the listener
	 * @param type Type of listener
	 * @param stackManagerName Name of the stack manager to use
	 * @param stackDescription Stack description
	 * @see com.ibm.micro.admin.Communications#createListenerDefinition(java.lang.String, java.lang.String, java.lang.String)
	 */
	public ListenerDefinitionImpl(String name, String type, String stackManagerName, String stackDescription)
	{
		params = new Hashtable();
		// All four constructor arguments must therefore be non-null.
		putParameter("ListenerName", name);
		putParameter("StackType", type);
		putParameter("StackMgr", stackManagerName);
		putParameter("StackDescription", stackDescription);

	}

	/**
	 * Constructor used when restoring a listener.
	 * Copies the parameters into the local object
	 * @param name Name of the listener
	 * @param props Map of parameters 
	 */
	public ListenerDefinitionImpl(String name, AdminProperties props)
	{
		params = new Hashtable();
		// The name is stored first, so a ListenerName property in props overwrites it.
		putParameter("ListenerName", name);
		Iterator myIter = props.getProperties();
		while (myIter.hasNext())
		{
			// Every restored property must be a StringAdminProperty; any other type throws
			// ClassCastException.
			StringAdminProperty element = (StringAdminProperty)myIter.next();
			putParameter(element.getName(), element.getString());
		}
	}

	/**
	 * Returns the quiesce timeout for the stack.
	 * @return The timeout in milliseconds
	 * @throws AdminException Thrown if the timeout is not set
	 */
	public int getQuiesceTimeout() throws AdminException
	{
		String millisecs;
		millisecs = getParameter("QuiesceTimeout");
		if (millisecs == null) throw new AdminException("Quiesce timeout not set");
		// Values are stored as text, so setQuiesceTimeout(5000) stores "5000". A non-numeric value
		// stored through putParameter throws NumberFormatException here.
		return Integer.parseInt(millisecs);
	}

	/**
	 * Sets the quiesce timeout for the stack.
	 * @param millisecs The timeout in milliseconds
	 */
	public void setQuiesceTimeout(int millisecs)
	{
		putParameter("QuiesceTimeout", Integer.toString(millisecs));
	}

	/**
	 * @return Name of the stack described by this definition
	 */
	public String getName()
	{
		return getParameter("ListenerName");
	}

	/**
	 * Sets a parameter required when starting the stack.
	 * If a parameter that was previously set is re-applied, the previous value is overwritten 
	 * by the new value.
	 * @param name Parameter name
	 * @param value Parameter value  
	 */
	public void putParameter(String name, String value)
	{
		params.put(name, value);
	}


	/**
	 * Returns the value of the parameter
	 * If the parameter is not set, returns null.
	 * @param name Name of the parameter
	 * @return String containing the value of the parameter
	 */
	public String getParameter(String name) 
	{
		return (String)params.get(name);
	}


	/**
	 * Removes a parameter from the parameter store.
	 * @param name Parameter name
	 */
	public void removeParameter(String name)
	{
		params.remove(name);
	}


	/**
	 * Transfers the definition to an AdminProperties object for communication to a broker
	 */
	protected void setAdminParameters(AdminProperties properties)
	{
		// Hashtable key order is unspecified, so properties are added in no fixed order.
		Enumeration keys = params.keys();
		while (keys.hasMoreElements())
		{
			String element = (String)keys.nextElement();
			properties.addProperty(new StringAdminProperty(element, (String)params.get(element)));
		}
	}

	/**
	 * Returns an enumeration of the parameter names.
	 * @return Enumeration containing parameter names
	 */
	public Enumeration getParameters()
	{
		return params.keys();
	}
}
