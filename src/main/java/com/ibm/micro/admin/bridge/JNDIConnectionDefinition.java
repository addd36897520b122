package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;

import java.util.Properties;

/**
 * <p>Defines a connection to a JMS Queue Broker using JNDI lookups.</p>
 *
 */
public interface JNDIConnectionDefinition extends ConnectionDefinition {
	/**
	 * These are the standard JNDI environment property names, the same strings as the
	 * javax.naming.Context constants. They can be used as keys for addJNDIProperty and
	 * setJNDIProperties and passed on to an InitialContext environment.
	 */
	public static final String APPLET = "java.naming.applet";
	public static final String AUTHORITATIVE = "java.naming.authoritative";
	public static final String BATCHSIZE = "java.naming.batchsize";
	public static final String DNS_URL = "java.naming.dns.url";
	public static final String LANGUAGE = "java.naming.language";
	public static final String OBJECT_FACTORIES = "java.naming.factory.object";
	public static final String REFERRAL = "java.naming.referral";
	public static final String SECURITY_AUTHENTICATION = "java.naming.security.authentication";
	public static final String SECURITY_CREDENTIALS = "java.naming.security.credentials";
	public static final String SECURITY_PRINCIPAL = "java.naming.security.principal";
	public static final String SECURITY_PROTOCOL = "java.naming.security.protocol";
	public static final String STATE_FACTORIES = "java.naming.factory.state";
	public static final String URL_PKG_PREFIXES = "java.naming.factory.url.pkgs";
	/**
	 * The provider URL and initial context factory keys are among the standard names. getURL and
	 * getInitialContext are separate accessors.
	 */
	public static final String PROVIDER_URL     = "java.naming.provider.url";
	public static final String INITIAL_CONTEXT_FACTORY = "java.naming.factory.initial" ;
	
	/**
	 * Return the URL to use for this JNDI Connection
	 * @return
	 * @throws AdminException 
	 */
	public String getURL() throws AdminException;
	
	/**
	 * Return the context to use for this JNDI Connection
	 * 
	 * @return
	 * @throws AdminException 
	 */
	public String getInitialContext() throws AdminException;
	
	/**
	 * Set the URL.
	 * @param url
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setURL(String url) throws AdminException, InvalidParameterException;
	/**
	 * Set the Initial Context
	 * @param context
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setInitialContext(String context) throws AdminException, InvalidParameterException;
	
	/**
	 * Set the JNDI Key used to Lookup a JMS Connection Factory
	 * @param connectionFactoryKey
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setConnectionFactoryKey(String connectionFactoryKey) throws AdminException, InvalidParameterException;
	
	/**
	 * Return the JNDI key used to lookup the JMS connection factory
	 * @return
	 * @throws AdminException 
	 */
	public String getConnectionFactoryKey() throws AdminException;
	/**
	 * Set the synchronization Queue Key
	 * @param key
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setSyncQKey(String key) throws AdminException, InvalidParameterException ;
	
	/**
	 * Counterpart of setSyncQKey. It returns the JNDI key used to look up the synchronization
	 * queue.
	 */
	public String getSyncQKey() throws AdminException;
	/**
	 * Looks up one entry of the JNDI environment by name, usually one of the keys above.
	 */
	public String getJNDIProperty(String propertyName) throws AdminException;
	/**
	 * Removes one named JNDI environment entry. It may reject the name with
	 * InvalidParameterException.
	 */
	public void removeJNDIProperty(String propertyName) throws AdminException, InvalidParameterException;
	/**
	 * Adds one name and value pair to the JNDI environment used for lookups.
	 */
	public void addJNDIProperty(String propertyName, String propertyValue) throws AdminException, InvalidParameterException;
	/**
	 * Sets the JNDI environment as a whole from a Properties object.
	 */
	public void setJNDIProperties(Properties props) throws AdminException, InvalidParameterException;
	/**
	 * Returns the JNDI environment as a Properties object keyed by property name.
	 */
	public Properties getJNDIProperties() throws AdminException;
	
	/**
	 * Returns the name of the security mechanism used to set the values of any security properties that
	 * are to be used when looking up the queue connection factory and destination.
	 * 
	 * @return The name of the security class or null.
	 * @throws AdminException
	 */
	public String getSecurityClassName() throws AdminException;
	
	/**
	 * Setter paired with getSecurityClassName, which may return null when no security class is
	 * set.
	 */
	public void setSecurityClassName(String className) throws AdminException, InvalidParameterException;;
	
	/**
	 * JNDI key for the dead letter destination, set alongside the connection factory and sync
	 * queue keys.
	 */
	public void setDeadLetterKey(String dlKey) throws AdminException, InvalidParameterException;
	
	public String getDeadLetterKey() throws AdminException;
}
