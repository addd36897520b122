/*
 * Keeps the settings of an MQ JMS bridge connection as named string properties in the inherited
 * store, with typed getters and setters. Several getters return a fixed default when their
 * property is absent. Host and port are coupled: setHost either takes a comma-separated host list,
 * which switches high availability on and makes getPort return 0, or a single host with an
 * optional "(port)" suffix, which stores that port. The port_set flag lets a port be fixed once
 * per instance, either by setPort or by a "(port)" host. validate checks that host and port can be
 * read for non-local connections before handing over to the superclass.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.bridge.MQJMSConnectionDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminRequest;

/**
 * @see com.ibm.micro.admin.bridge.MQJMSConnectionDefinition
 */
public class MQJMSConnectionDefinitionImpl extends TCPConnectionDefinitionImpl 
                                           implements MQJMSConnectionDefinition {

    /**
     * Port that setHost writes when it is given a plain host name and no port can yet be read.
     */
    public static final int DEFAULT_PORT = 1414;
   
    /**
     * Constructor used when properties are read from the configuration
     * @param props
     */
    protected MQJMSConnectionDefinitionImpl(AdminProperties props) {
        // Applies no defaults, so class name, high availability and port are whatever the stored
        // properties hold.
        super(props);
    }
    
    /**
     * Constructor
     * @param name the connection definition name
     */
    public MQJMSConnectionDefinitionImpl(String name) throws AdminException { 
        super(name);
        // Starting with high availability "false" means getPort reads the stored port until
        // setHost is given a host list.
        setClassName("MQJMS");
        setHighAvailability("false");
    }

    /**
     * @see com.ibm.micro.admin.bridge.MQJMSConnectionDefinition#getQueueManager()
     */
    public static final String QUEUEMANAGER="queueManager";
    public String getQueueManager() throws AdminException {                        
        // Has no default, unlike the channel getter; the validate methods in these classes treat
        // an AdminException from this one-argument form as "not set".
        return getProperty(QUEUEMANAGER);        
    }
    /**
     * @see com.ibm.micro.admin.bridge.MQJMSConnectionDefinition#setQueueManager(java.lang.String)
     */
    public void setQueueManager(String queueManager) throws AdminException {
        setProperty(QUEUEMANAGER,queueManager);
    }
    
    /**
     * @see com.ibm.micro.admin.bridge.MQJMSConnectionDefinition#getChannel()
     */
    public String getChannel() {
        // Falls back to "SYSTEM.DEF.SVRCONN" when unset, so it declares no AdminException.
        return getProperty(CHANNEL, "SYSTEM.DEF.SVRCONN");
    }

    public static final String CHANNEL="channel";
    /**
     * @see com.ibm.micro.admin.bridge.MQJMSConnectionDefinition#setChannel(java.lang.String)
     */
    public void setChannel(String channel) throws AdminException {
        setProperty(CHANNEL,channel);
    }


    /**
     * Validate
     */
    protected AdminRequest validate() throws AdminException {     
    	boolean local = isLocal();
    	// Host and port are read only so that a missing value throws; the results are discarded,
    	// and a local connection skips both checks.
    	if (!local){
    		getHost();
    		getPort();
    	}
        return super.validate();
    }
    
    public static final String SYNCQ="syncQName";
    public void setSyncQName(String syncQname) throws AdminException{    	
    	setProperty(SYNCQ, syncQname);
    }    
    public String getSyncQName(){
    	// Returns "fmb.sync.q" when no sync queue name has been stored.
    	return getProperty(SYNCQ, "fmb.sync.q");
    }
    
	public static final String BROKER_VERSION = "brokerVersion";
	public void setBrokerVersion(int version) throws AdminException {
		// Only the two broker version constants are accepted; any other number is rejected before
		// anything is stored.
		if (version != BROKER_VERSION_1 && version != BROKER_VERSION_2) throw new AdminException("The value entered is invalid for property " + BROKER_VERSION);
		setProperty(BROKER_VERSION, String.valueOf(version));

	}    
    public int getBrokerVersion() {
		try {
			// Any AdminException from reading the property is swallowed and the default returned,
			// so this getter never throws it.
			return getIntProperty(BROKER_VERSION, String.valueOf(DEFAULT_BROKER_VERSION));
		} catch (AdminException e) {
		}
		return (DEFAULT_BROKER_VERSION); // default value
    }
    
    private static final String DEAD_LETTER_QUEUE = "deadLetterQueue";
    public void setDeadLetterQName(String queueName) throws AdminException{
    	setProperty(DEAD_LETTER_QUEUE, queueName);
    }
    public String getDeadLetterQName(){
    	return (getProperty(DEAD_LETTER_QUEUE,"SYSTEM.DEAD.LETTER.QUEUE"));
    }
    
    public static final String TARGET_CLIENT = "targetClient";    
    public void setTargetClient(int targetClient) throws AdminException{
        // Stores any int without a range check.
        setProperty(TARGET_CLIENT, String.valueOf(targetClient));
    }    
    public int getTargetClient(){
    	// Integer.parseInt throws an unchecked NumberFormatException, not an AdminException, if
    	// the stored text is not a number.
    	return Integer.parseInt(getProperty(TARGET_CLIENT, Integer.toString(DEFAULT_TARGET_CLIENT)));
    }
    
    public static final String CCSID = "CCSID";
    public void setCCSID(int ccsid) throws AdminException{
    	setProperty(CCSID, String.valueOf(ccsid));    	
    }
    public int getCCSID() throws AdminException{
    	// Has no default, and a stored value that is not a number fails in Integer.parseInt.
    	return Integer.parseInt(getProperty(CCSID));
    }
    
    
    
    /**
     * Holds the text "true" or "false"; only setHost and the name constructor write it.
     */
    public static final String HIGH_AVAILABILITY = "high_availability";
	
    /**
     * A comma means a list of hosts: high availability is switched on and no single port is
     * parsed. Otherwise high availability is switched off, "name(1415)" stores port 1415, and a
     * plain name keeps any stored port or falls back to 1414.
     */
    public void setHost(String host) throws AdminException{
    	// Once setPort or an earlier "(port)" host has fixed a port, a list of hosts is refused
    	// before anything is stored.
    	if(port_set && host != null && host.indexOf(",") != -1) throw new AdminException("port already set");
    	// The raw host string is stored as given, including any "(port)" suffix, before it is
    	// parsed.
    	setProperty("host", host);    	
        if(host.indexOf(",") != -1){
        	// No port is parsed here, and from now on getPort returns 0 whatever port is stored.
        	setHighAvailability("true");
        } else {
        	setHighAvailability("false");
        	// Only the first "(" and the first ")" are used: for "mqhost(1415)", begin is 6 and
        	// end is 11, so substring(7, 11) gives "1415".
        	int begin = host.indexOf("(");
        	int end = host.indexOf(")");        	
        	if(begin != -1 && end != -1){
        		// By this point the new host and high availability "false" have already been
        		// stored.
        		if(port_set) throw new AdminException("port already set");
            	// Text between the brackets that is not a number makes parseInt throw
            	// NumberFormatException.
            	int port = Integer.parseInt(host.substring(begin + 1, end));      
            	setProperty("port", String.valueOf(port));
            	port_set = true;
            } else {
            	try{
            		// A port that can already be read is kept. Only a failed read writes 1414, and
            		// port_set stays false, so a later setPort can still replace that default.
            		getPort(); // check if port already set if so do nothing else... set the default port
            	} catch (AdminException e){
            		setProperty("port", String.valueOf(MQJMSConnectionDefinitionImpl.DEFAULT_PORT));
            	}
            } 
        }
        try{
   		 // On every call, the reconnection timeout is defaulted to 300 only if none can be read,
   		 // so an existing value is never overwritten.
   		 getReconnectionTimeOut();
   	 } catch (AdminException e){
   		 setReconnectionTimeOut(MQJMSConnectionDefinitionImpl.RECONNECTION_TIMEOUT_DEFAULT);
   	 }
    }
    
    public void setPort(int port) throws AdminException {  
    	// setPort is refused in high availability mode and once a port has been fixed, so it
    	// succeeds at most once per instance.
    	if(isHighAvailability()) throw new AdminException("setPort is not for use if more than one host specified in setHost");
    	if(port_set) throw new AdminException("port already set");
    	setProperty("port", String.valueOf(port));
    	port_set = true;
    }
    
    public int getPort() throws AdminException {
    	// With a host list there is no single port, so 0 is returned instead of reading the
    	// property.
    	if(!isHighAvailability()) {
    		return(getIntProperty("port"));
    	}
    	return 0;
    }    
    
    private void setHighAvailability(String ha) throws AdminException{
    	setProperty(HIGH_AVAILABILITY, ha);
    }
    
    private boolean isHighAvailability() throws AdminException {
    	return(getBooleanProperty(HIGH_AVAILABILITY, "false"));
    }    
    
	public static final String RECONNECTION_TIMEOUT = "rectimeout";
	/**
	 * Written by setHost when no reconnection timeout can be read.
	 */
	private static final int RECONNECTION_TIMEOUT_DEFAULT = 300;
	
	public void setReconnectionTimeOut(int timeout) throws AdminException{
		setProperty(RECONNECTION_TIMEOUT, String.valueOf(timeout));
	}
	
	public int getReconnectionTimeOut() throws AdminException{
		return getIntProperty(RECONNECTION_TIMEOUT);
	}
	
	/**
	 * This flag starts false for every instance, including one built from stored properties, and
	 * only setPort or a "(port)" host sets it.
	 */
	private boolean port_set = false;
    
}
