package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.SSLDefinition;

/**
 * <p>
 * Defines a TCP connection to a remote broker
 * </p>
 * 
 */
public interface TCPConnectionDefinition extends ConnectionDefinition {
	/**
	 * Same name and value as ConnectionDefinition.DEFAULT_LOCAL. This declaration hides the
	 * inherited field, so references through this interface or MQJMSConnectionDefinition resolve
	 * here. Keep both values equal. The value is the string form of isLocal, and "false" means the
	 * other broker is not local.
	 */
	public static final String DEFAULT_LOCAL = "false";

	/** 
	 * @return the port of the other broker. 
	 * @throws AdminException 
	 */
	public int getPort() throws AdminException;
	/**
	 * Set the port of the other broker.
	 * @param port The port of the other Broker
	 * @throws AdminException 
	 */
	public void setPort(int port) throws AdminException;
	/**
	 * 
	 * @return if the other Broker is local, true means it is.
	 */
	public boolean isLocal();
	/**
	 * 
	 * @param local if the broker is local true means it is.
	 * @throws AdminException 
	 */
	public void setLocal(boolean local) throws AdminException;
	/**
	 * Retrieve the host of the broker being connected to.
	 * 
	 * @return The host this connection to be established to.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public String getHost() throws AdminException;
	/**
	 * Set the host of the broker being connected to.
	 * 
	 * @param host
	 * @throws AdminException 
	 */
	public void setHost(String host) throws AdminException;
	/**
	 * Sets whether the connection will be secure or not.
	 * 
	 * @param secure A boolean indicating whether or not the connection will be secure.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public void setSecure(boolean secure) throws AdminException;
	/**
	 * Returns whether the connection will be secure or not.
	 * 
	 * @return A boolean indicating whether or not the connection will be secure.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */	
	public boolean isSecure() throws AdminException;
	/**
	 * Create a new SSL Definition
	 * @return SSLDefinition the definition of the SSL configuration to use.
	 */
	public SSLDefinition createSSLDefinition();
	/**
	 * Set the SSLDefinition for this ConnectionDefinition
	 * @param sslDefinition the SSLDefinition to use
	 * @throws AdminException 
	 */
	public void setSSLDefinition(SSLDefinition sslDefinition) throws AdminException;
	
	/**
	 * Return the SSLDefinition of for this connection.
	 * @return the SSLDefinition.
	 */
	public SSLDefinition getSSLDefinition();

	/**
	 * Sets the username used when connecting to the remote broker.
	 * 
	 * @param userName
	 *            The username used when connecting to the remote broker.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public void setUserName(String userName) throws AdminException;
	
	/**
	 * Return the username used when connecting to the remote broker.
	 * 
	 * @return The username used when connecting to the remote broker or null.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public String getUserName() throws AdminException;

	/**
	 * Sets the password used when connecting to the remote broker.
	 * 
	 * @param password
	 *            The password used when connecting to the remote broker.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public void setPassword(String password) throws AdminException;
	
}
