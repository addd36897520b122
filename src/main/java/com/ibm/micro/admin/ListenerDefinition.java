package com.ibm.micro.admin;

import java.util.Enumeration;

/**
 * A definition of a listener: its name and the parameters used to create and configure it.
 * <p>
 * <code>ListenerDefinition</code> objects are obtained by calling <code>Communications.createListenerDefinition</code>.<br>
 * Set the parameters as required, then call <code>addListener</code> to add the listener.
 */
public interface ListenerDefinition {
	/**
	 * Returns the name of the listener.
	 * @return the name of the listener.
	 */
	String getName();

	/**
	 * Returns the quiesce timeout of the listener.
	 * @return the timeout in milliseconds.
	 * @exception AdminException if the timeout is not set.
	 */
	int getQuiesceTimeout() throws AdminException;

	/**
	 * Sets the quiesce timeout of the listener.
	 * @param millisecs the timeout in milliseconds.
	 */
	void setQuiesceTimeout(int millisecs);

	/**
	 * Sets a parameter of the listener. A value already set for the name is replaced.
	 * @param name the parameter name.
	 * @param value the parameter value.
	 */
	void putParameter(String name, String value);

	/**
	 * Returns the value of a parameter.
	 * @param name the parameter name.
	 * @return the value of the parameter, or null if it is not set.
	 */
	String getParameter(String name);

	/**
	 * Removes a parameter.
	 * @param name the parameter name.
	 */
	void removeParameter(String name);

	/**
	 * Returns the names of the parameters.
	 * @return an enumeration of the parameter names.
	 */
	Enumeration getParameters();
}
