/*
 * Holds the configuration of one local broker as plain fields, later used to create the broker. A
 * definition is built in one of two ways: from a name, taking defaults from the field initializers
 * and the microbroker.data and microbroker.port system properties, or from the AdminProperties
 * that BrokerImpl.getDefinition receives from a broker. Setters check their argument and throw
 * IllegalArgumentException before changing anything. The port and the default listener's security
 * share the isPortDefault flag, so the order of setPort and setDefaultListenerSecure decides the
 * final port.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.BrokerDefinition;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.PersistenceDefinition;
import com.ibm.micro.admin.QueuingDefinition;
import com.ibm.micro.admin.ServerSSLDefinition;
import com.ibm.micro.admin.Trace;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.config.BrokerDefaults;
import com.ibm.micro.internal.security.ClassesUtils;
import com.ibm.micro.internal.security.SSLSocketFactoryFactory;

/**
 * This class defines the properties used to configure a local broker
 * instance.
 * The local broker instance is created at execution time using these
 * properties.
 */
public class BrokerDefinitionImpl implements BrokerDefinition {

    private String name = null;
    /**
     * Kept unless setPort runs, whether called directly, through the microbroker.port system
     * property or from the stored Port property; setDefaultListenerSecure may switch it between
     * 1883 and 8883 while isPortDefault is still true.
     */
    private int port = 1883;
    /**
     * True until setPort first runs, and nothing sets it back to true, so once a port is given
     * explicitly, setDefaultListenerSecure stops choosing the port.
     */
    private boolean isPortDefault = true;
    private String adminUser = "Admin";
    private String adminPassword = "Admin";
    private String dataDir = null;
    private PersistenceDefinition persistence = null;
    /**
     * In KB, going by the messages in setMaximumMessageSize, which accepts 1 to 2097151.
     */
    private int maxMsgSize = 50;
    private int maxClients = UNLIMITED_CLIENTS;

    private boolean localOptimizationEnabled = false;
    
    /**
     * Milliseconds, matching setMessageExpiryDefault, which accepts zero and above.
     */
    private long messageExpiryDefault = 15552000000L;
    
    private QueuingDefinition queuing = null;
    
    /**
     * Only MQTT_V3_HIGH_PERFORMANCE or MQTT_V3_HIGH_INTEGRITY can end up here, because
     * setMQTTV3InFlightWindow ignores every other value.
     */
    private int mqttV3InFlightWindow = MQTT_V3_HIGH_PERFORMANCE;

    private boolean autoStartEnabled = true;

    private byte startupTraceLevel = Trace.TRACE_LEVEL_MIN;
    private int traceBufferSize = 500;
    /**
     * Only the AdminProperties constructor sets this, from TimeStarted; a definition built from a
     * name keeps 0 and has no setter to change it.
     */
    private long timeStarted = 0;
    
    private ServerSSLDefinition brokerSSLDefinition = null;
    private ServerSSLDefinition defaultListenerSSLDefinition = null;
    private boolean defaultListenerIsSecure = false;
    
    private String authenticationModule = "MICROBROKER_DEFAULT";
    
    private boolean securityEnabled = true;
    
    /**
     * Shared setup for the name constructor; the AdminProperties constructor does not call it and
     * takes these values from the properties instead.
     */
    private BrokerDefinitionImpl() {

        // Falls back to BrokerDefaults.DEFAULT_DATA_DIR when the microbroker.data system property
        // is not set.
        dataDir = System.getProperty("microbroker.data", BrokerDefaults.DEFAULT_DATA_DIR);
                
        persistence = new PersistenceDefinitionImpl();
        queuing = new QueuingDefinitionImpl();
        
        // A set microbroker.port goes through setPort, so it counts as an explicit port;
        // Integer.parseInt throws NumberFormatException if the value is not a decimal int.
        String sPort = System.getProperty("microbroker.port");
        if(sPort != null ) {
            setPort(Integer.parseInt(sPort));
        }
    }

    /**
     * Used by BrokerFactoryImpl.createBrokerDefinition after it has checked the name for forbidden
     * characters; this constructor does not run setName's null and empty checks.
     */
    public BrokerDefinitionImpl(String name) {
        this();
        this.name = name;
    }

    /**
     * Rebuilds a definition from the properties a broker returns. InternalAdminException and
     * InvalidParameterException from the reads become AdminException. Fields with no key here,
     * such as traceBufferSize and mqttV3InFlightWindow, keep their initial values.
     */
    public BrokerDefinitionImpl(AdminProperties props) throws AdminException {
        try {
            name = props.getStringProperty("Name");
            maxMsgSize = props.getIntProperty("MaxMsgSize");
            maxClients = props.getIntProperty("MaxNumClients");
            messageExpiryDefault = props.getLongProperty("MsgExpiryDefault");
            adminUser = props.getStringProperty("AdminUser");
            adminPassword = props.getStringProperty("AdminPwd");
            String brokerDirectory = props.getStringProperty("DataDir");
            
            /* Strips the broker name and trailing separator from the directory path */
            int position = brokerDirectory.lastIndexOf(name);
            // With DataDir "/srv/brokers/b1" and name "b1", lastIndexOf returns 13, so dataDir
            // becomes "/srv/brokers/" and the check below trims it to "/srv/brokers"; the last
            // occurrence is the one used, so the name may also appear earlier in the path.
            dataDir = brokerDirectory.substring(0, position);
                       
            // Only one trailing separator is removed, with a backslash checked before a slash, so
            // getDataDirectory returns the parent directory without a separator at the end.
            if (dataDir.endsWith("\\")) {
                dataDir = dataDir.substring(0, dataDir.lastIndexOf("\\"));               
            }
            else if (dataDir.endsWith("/")) {
                dataDir = dataDir.substring(0, dataDir.lastIndexOf("/"));                
            }            

            // The nested property sets are handed to the persistence and queuing definitions,
            // which read their own keys.
            persistence = new PersistenceDefinitionImpl(props.getAdminPropertiesProperty("Persistence"));
            
            queuing = new QueuingDefinitionImpl(props.getAdminPropertiesProperty("Queuing"));
            
            localOptimizationEnabled = props.getBooleanProperty("LocalOptimizationEnabled");

            autoStartEnabled = props.getBooleanProperty("AutoStartEnabled");

            // Narrowing cast: an int outside -128..127 wraps, so for example 300 becomes 44.
            startupTraceLevel = (byte)props.getIntProperty("StartupTraceLevel");

            timeStarted = props.getLongProperty("TimeStarted");

            // A stored port counts as set, so setDefaultListenerSecure keeps it.
            setPort(props.getIntProperty("Port"));
            
              
            // A missing nested SSL set leaves the broker SSL definition null, and the same holds
            // for the default listener below.
            final AdminProperties sslBrokerDefinitionAdminProperties = props.getAdminPropertiesProperty("SSLsettings");
            if (null != sslBrokerDefinitionAdminProperties){
                brokerSSLDefinition = new ServerSSLDefinitionImpl(sslBrokerDefinitionAdminProperties);
            }
            
            final AdminProperties sslDefaultListenerDefinitionAdminProperties = props.getAdminPropertiesProperty("DefaultListenerSSLsettings");
            if (null != sslDefaultListenerDefinitionAdminProperties){
                defaultListenerSSLDefinition = new ServerSSLDefinitionImpl(sslDefaultListenerDefinitionAdminProperties);
            }
            
            // The property may be absent
            try {
                defaultListenerIsSecure = props.getBooleanProperty("DefaultListenerIsSecure");
            } catch (InternalAdminException e) {                
                //Set to false and don't throw an exception.
                defaultListenerIsSecure = false;
            }
            
            // A null AuthenticationModule keeps the initial module name rather than clearing it.
            final String authModule = props.getStringProperty("AuthenticationModule");
            if (null != authModule){
                authenticationModule = authModule;
            }
            
            securityEnabled = props.getBooleanProperty("SecurityEnabled");

        }
        catch (InternalAdminException ex) {
            // Only the message is carried over; the original exception is not attached as a cause.
            throw new AdminException(ex.getMessage());
        } catch (InvalidParameterException e) {
            throw new AdminException(e.getMessage());
        }

    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getName()
     */
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setName(java.lang.String)
     */
    public void setName(String name) {
        // Rejects null and the empty string only; a name containing path characters is accepted
        // here, unlike in BrokerFactoryImpl.createBrokerDefinition.
        if (name == null)
            throw new IllegalArgumentException("name cannot be null");
        if (name.length() == 0)
            throw new IllegalArgumentException("name cannot be of zero length");
        this.name = name;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getPort()
     */
    public int getPort() {
        return port;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setPort(int)
     */
    public void setPort(int port) {
        // Any call, even one repeating the current value, clears isPortDefault, which pins the
        // port against later setDefaultListenerSecure calls.
        this.port = port;
        isPortDefault = false;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getAdminPassword()
     */
    public String getAdminPassword() {
        return adminPassword;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setAdminPassword(java.lang.String)
     */
    public void setAdminPassword(String adminPassword) {
        if (adminPassword == null)
            throw new IllegalArgumentException("adminPassword cannot be null");
        this.adminPassword = adminPassword;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getAdminUser()
     */
    public String getAdminUser() {
        return adminUser;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setAdminUser(java.lang.String)
     */
    public void setAdminUser(String adminUser) {
        if (adminUser == null)
            throw new IllegalArgumentException("adminUser cannot be null");
        this.adminUser = adminUser;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getMaxNumberOfClients()
     */
    public int getMaxNumberOfClients() {
        return maxClients;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setMaxNumberOfClients(int)
     */
    public void setMaxNumberOfClients(int total) {

        // UNLIMITED_CLIENTS is the one accepted value below 1; any other value below 1, such as 0,
        // throws, while 1 and above are stored.
        if (total != UNLIMITED_CLIENTS) {
            if (total < 1) {
                throw new IllegalArgumentException(
                    "maximum number of clients can be either -1 (unlimited) or greater than 0");
            }
        }
        maxClients = total;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getDataDirectory()
     */
    public String getDataDirectory() {
        return dataDir;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setDataDirectory(java.lang.String)
     */
    public void setDataDirectory(String dataDir) {
        if (dataDir == null)
            throw new IllegalArgumentException("dataDir cannot be null");
        this.dataDir = dataDir;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getPersistenceDefinition()
     */
    public PersistenceDefinition getPersistenceDefinition() {
        return persistence;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setPersistenceDefinition(com.ibm.micro.admin.PersistenceDefinition)
     */
    public void setPersistenceDefinition(PersistenceDefinition persistenceDefinition) {
        if (persistenceDefinition == null)
            throw new IllegalArgumentException("persistenceDefinition cannot be null");
        this.persistence = persistenceDefinition;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getMaximumMessageSize()
     */
    public int getMaximumMessageSize() {
        return maxMsgSize;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setMaximumMessageSize(int)
     */
    public void setMaximumMessageSize(int size) {
        // Accepts 1 to 2097151 inclusive; 2097152 itself is rejected.
        if (size < 1)
            throw new IllegalArgumentException("size cannot be less than 1 KB");
        if (size >= 2097152)
            throw new IllegalArgumentException("size cannot be greater than or equal to 2097152 KB");
        this.maxMsgSize = size;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setLocalOptimizationEnabled(boolean)
     */
    public void setLocalOptimizationEnabled(boolean enabled) {
        this.localOptimizationEnabled=enabled;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#isLocalOptimizationEnabled()
     */
    public boolean isLocalOptimizationEnabled() { 
        return this.localOptimizationEnabled;
    }  
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getMessageExpiryDefault()
     */
    public long getMessageExpiryDefault() {
        return messageExpiryDefault;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setMessageExpiryDefault(long)
     */
    public void setMessageExpiryDefault(long ms) {
        // Zero is accepted; only negative values throw.
        if (ms < 0)
            throw new IllegalArgumentException("ms cannot be less than zero");
        this.messageExpiryDefault = ms;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getQueuingDefinition()
     */
    public QueuingDefinition getQueuingDefinition() {
        return this.queuing;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setQueuingDefinition(com.ibm.micro.admin.QueuingDefinition)
     */
    public void setQueuingDefinition(QueuingDefinition definition) {
        if (definition == null) {
            throw new IllegalArgumentException("definition cannot be null");
        }
        this.queuing = definition;
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setMQTTV3InFlightWindow(int)
     */
    public void setMQTTV3InFlightWindow(int window) {
        // Any other value is silently ignored and the previous window is kept; no exception is
        // thrown.
        if (window==MQTT_V3_HIGH_INTEGRITY || window==MQTT_V3_HIGH_PERFORMANCE) {
            mqttV3InFlightWindow=window;
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#getMQTTV3InFlightWindow()
     */
    public int getMQTTV3InFlightWindow() {
        return mqttV3InFlightWindow;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#isAutoStartEnabled()
     */
    public boolean isAutoStartEnabled() {
        return this.autoStartEnabled;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.BrokerDefinition#setAutoStartEnabled(boolean)
     */
    public void setAutoStartEnabled(boolean enabled) {
        this.autoStartEnabled = enabled;
    }

    public byte getStartupTraceLevel() {
        return startupTraceLevel;
    }

    /**
     * No range check is applied to the level here, nor to the size in setTraceBufferSize; both are
     * stored as given.
     */
    public void setStartupTraceLevel(byte level) {
        startupTraceLevel = level;
    }

    public int getTraceBufferSize() {
        return traceBufferSize;
    }

    public void setTraceBufferSize(int size) {
        traceBufferSize = size;
    }

    public long getTimeStarted() {
        return timeStarted;
    }
    
    public void setDefaultListenerSecure(final boolean isSecure){
        defaultListenerIsSecure = isSecure;
        // If setDefaultListenerSecure is called, before port is, set the default port depending on whether port should be defined as non-secure or secure. 
        if (isPortDefault) {
            // For example, with no microbroker.port and no setPort call,
            // setDefaultListenerSecure(true) gives 8883 and a later
            // setDefaultListenerSecure(false) returns it to 1883, because isPortDefault stays
            // true.
            port = isSecure?8883:1883;
        }
    }
    
    public boolean isDefaultListenerSecure(){
        return defaultListenerIsSecure;
    }

    /**
     * The returned definition is not attached to this broker; the caller passes it to
     * setSSLDefinition or setDefaultListenerSSLDefinition. The JVM check runs before it is
     * created.
     */
    public ServerSSLDefinition createSSLDefinition(){
        
        if (!SSLSocketFactoryFactory.isSupportedOnJVM()){
            
            throw new UnsupportedOperationException("SSL not supported on this platform");
        }
        
        return new ServerSSLDefinitionImpl();
        
    } 
    
    /**
     * Null is rejected, so through this setter the listener SSL definition can be replaced but not
     * cleared; setSSLDefinition below keeps the same rule for the broker definition.
     */
    public void setDefaultListenerSSLDefinition(final ServerSSLDefinition sslDefinition){
        if (null == sslDefinition){
            throw new IllegalArgumentException("SSLDefinition not defined");
        }
        defaultListenerSSLDefinition = sslDefinition;
        
    }
    
    public ServerSSLDefinition getDefaultListenerSSLDefinition(){
        return defaultListenerSSLDefinition;
    }
    
    public void setSSLDefinition(final ServerSSLDefinition sslDefinition){
        if (null == sslDefinition){
            throw new IllegalArgumentException("SSLDefinition not defined");
        }
        brokerSSLDefinition = sslDefinition;
    } 
    
    public ServerSSLDefinition getSSLDefinition(){
        return brokerSSLDefinition;
    }
    
    public void setAuthenticationModuleName(final String authenticationModule){
        if (null == authenticationModule){
            throw new IllegalArgumentException("Authentication Module not defined");
        }
        this.authenticationModule = authenticationModule;
    }
    
    public String getAuthenticationModuleName(){
        return authenticationModule;
    }

    public void setSecurityEnabled(boolean securityEnabled){
        if (securityEnabled){
            // The check runs only when enabling, before the flag changes. Disabling never throws.
            if (!isSupportedOnJVM()){
                throw new IllegalArgumentException("Security unavailable on this platform");
            }
        }
        
        this.securityEnabled = securityEnabled;
    }
    
    public boolean isSecurityEnabled(){
        return securityEnabled;
    }
    
    /**
     * Check that the JVM supports all aspects of Security
     */
    private boolean isSupportedOnJVM(){
        
        // Check that String.split is supported
        try {
            
          // Looked up by reflection so that a runtime without String.split(String) yields false;
          // NoSuchMethodException is the only failure caught.
          String.class.getMethod("split", new Class[] {String.class});
          
        } catch(NoSuchMethodException ex) {
            
            // The class lists below are checked only when split exists, and the && skips the
            // second list once the first reports unsupported.
            return false ;
        }
        
        //Check required classes
        return ( ClassesUtils.isSupportedOnJVM( BrokerDefaults.AUTHENTICATION_REQUIRED_CLASSES)
                && ClassesUtils.isSupportedOnJVM( BrokerDefaults.MICROACL_REQUIRED_CLASSES) );
    }
}
