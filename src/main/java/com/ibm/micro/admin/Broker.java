package com.ibm.micro.admin;

import java.util.Properties;

/**
 * Provides supports for managing the broker.The broker may be managed using calls to either the local broker
 * or through calls generated through a remote process.The broker can be managed once the administration user 
 * has been logged on using one of the object constructors.
 * 
 */
public interface Broker {

	/**
	 * Indicates the minimum broker trace level that is used to generate trace messages.
	 */
    public static final byte TRACE_LEVEL_MIN  = 0x01;
    
    /**
	 * Indicates a trace level that will generate moderate trace messages.
	 */
    public static final byte TRACE_LEVEL_LVL1 = 0x03;
    
    /**
	 * Indicates a trace level that will genrate a detailed trace messages.
	 */
    public static final byte TRACE_LEVEL_LVL2 = 0x07;
    
    /**
	 * Indicates a trace level that will generate a complete trace messages.
	 */
    
    public static final byte TRACE_LEVEL_LVL3 = 0x0F;

    /**
	 * Indicates a trace level that will genrate a trace messages containing the higest amount of detail.
	 */
    public static final byte TRACE_LEVEL_LVL4 = 0x1F;
    
    /**
	 * Indicates a trace level that will generate a broker trace messages that containing the maximum diagnostic information.
	 */
    public static final byte TRACE_LEVEL_LVL5 = 0x3F;
    
    /**
	 * Indicates the maximum trace level that is used to generate 
     * the most verbose of trace messages.
	 */
    public static final byte TRACE_LEVEL_MAX  = 0x7F;
	
	/**
	 * Sets the userid and password of the administration user of the broker.
	 *
	 * @param userid The userid which is to be used for the login.
	 * @param password The password for the specified userid.
	 * @throws AdminAPIException if the login was not changed.
	 */
	
	public void setAdminLogin(String userid, String password) throws AdminAPIException ;

	/**
	 * Get the maximum number of clients allowed to connect to this broker.
	 *
	 * @return the configured maximum number of clients permitted to connect
	 * to the broker.
	 * @throws AdminAPIException if the property could not be read
	 */
	public int getMaximumPermittedClients() throws AdminAPIException ;

	/**
	 * Set the maximum number of clients to allow to connect to this broker.
	 *
	 * @param maximumPermittedClients the maximum number of client applications
	 * allowed to connect to the broker.
	 * @throws AdminAPIException if the property was not set
	 */
	public void setMaximumPermittedClients(int maximumPermittedClients)
		throws AdminAPIException;

	/**
	 * Returns the name of this broker
	 *
	 * @return the name of the broker and null if an error occured in setting up the broker.
	 */
	public String getName() ;

	/**
	 * Adds a new listener to the broker.
	 * @param listener to be added.
	 * @throws AdminAPIException if the listener was not added.
	 */
	public void addListener(TCPIPListener listener) throws AdminAPIException ;

	/**
	 * Removes the connection listener given its name.
	 *
	 * @param listenerID the unique identifier for the listener to be removed
	 * @throws AdminAPIException if the listener was not removed
	 */
	public void removeListener(String listenerID) throws AdminAPIException ;

	/**
	 * Returns the connection listener with the specified unique identifier
	 *
	 * @param listenerID the unique identifier for the listener
	 * @return a Listener object which corresponds to the specified listener
	 * or null if error in reading the listeners or no such listener exsts.
	 */
	public Listener getListener(String listenerID);

	/**
	 * Returns all the Listeners which used to accept connections from clients.
	 *
	 * @return an array containing the Listener objects used to accept client connections.
	 */
	public Listener[] getListeners();

	/**
	 * Restarts the broker.
	 *
	 * @exception AdminAPIException if the broker could not be restarted.
	 */
	public void restart() throws AdminAPIException ;

	/**
	 * Stops the broker.
	 *
	 * @exception AdminAPIException if the broker could not be stopped.
	 */
	public void stop() throws AdminAPIException ;
	
	/**
	 * Returns an object representing the persistence implementation of the broker.
	 *
	 * @return the persistence object of the broker or null if error retrieving.
	 */
	public BrokerPersistence getPersistence() ;

	
	/**
	 * Gets the version string of the broker.
	 * @return the version of the broker or null if an error occured in retrieving it.
	 * @throws AdminAPIException if the property was not found.
	 */
	public String getVersion()throws AdminAPIException ;

	/**
	 * Returns the list of properties used to configure the broker.
	 *
	 * @return A Properties containing the names and values of all the properties.
	 */
	public Properties getProperties();

	/**
	 * This method allows for setting a single broker property.
	 * The set property will not be reflected in the local cache until {@link com.ibm.micro.admin.Broker#refresh() refresh()}
	 * is called.
	 *  
	 *
	 * @param key the property key (name) to set.
	 * @param value the property value to set
	 * @throws AdminAPIException if the property was not set
	 */
	public void setProperty(String key, String value) throws AdminAPIException;

	/**
	 * Refreshes the local settings of the broker.
	 * The updated broker properties are loaded and set on the local
	 * cache. Clients and advanced configuration properties are not 
	 * included in the refresh.
	 * If caclulated informational values, such 
	 * as {@link com.ibm.micro.admin.Client#getTimeToLive() the time to live},
	 * are required then the appropriate information class must first be refreshed.
	 * @throws AdminAPIException if a refresh was not possible.
	 */
	public void refresh() throws AdminAPIException;

	/**
	 * Returns an object representing the advanced configuration for this broker.
	 *
	 * @return the advanced configuration object or null if one is not found.
	 */
	public AdvancedBrokerConfiguration getAdvancedConfiguration();

	/**
	 * Returns a BrokerInformation object for this broker
	 * containing some information about the operation of this 
	 * broker.
	 *
	 * @return the broker information object or null if error.
	 */
	public BrokerInformation getInformation();
	
	/**
	 * Returns the trace from the broker.Use this function to retrieve the trace only in cases where it cannot 
	 * be retrieved to a remote file.
	 * @param fileName the name of the local file for the trace.
	 * @return A String containing trace entries separated by line feeds.
	 * @throws AdminAPIException if an error occured while retrieving the trace.
	 */
	public String getTraceToLocalFile(String fileName) throws AdminAPIException;
	/**
	 * Returns an URL/File to the broker trace.This should not be called in the case when trace is being
	 * retrieved to a remotefile.
	 *
	 * @return An URL/File to the Broker supplied trace.
	 * @throws AdminAPIException if an error occured while retrieving the trace.
	 */

	public String getTraceToRemoteFile() throws AdminAPIException ;
	
	/**
	 * Sets the trace level to be used by the broker.The trace level is a set of cumulative bits
	 * that represent the broker trace detail.
	 * @param flags the trace level to be set.
	 * @throws AdminAPIException is thrown if an error occured in setting the trace level.
	 */
	public void setTraceLevel(byte flags) throws AdminAPIException;
	
	/**
	 * Gets the broker trace level.
	 * @return A byte value representing the current broker trace level. 
	 * @throws AdminAPIException if an error occured retrieving the trace level. 
	 */
	public byte getTraceLevel() throws AdminAPIException;
	
}
