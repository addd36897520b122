/*
 * Keeps the settings of an MQTT bridge connection in the inherited property store. The name
 * constructor stores class "MQTT", secure "false", protocol version 5 and a single-space client
 * ID. setBroker marks the connection as local, and validate uses that flag to choose between
 * checking the broker and checking host and port. Two getter/setter pairs, keepalive and
 * keepAliveSecs, read and write the same "keepalivesecs" property.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.bridge.MQTTConnectionDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminRequest;

/**
 * @see com.ibm.micro.admin.bridge.MQTTConnectionDefinition
 */
public class MQTTConnectionDefinitionImpl extends TCPConnectionDefinitionImpl implements MQTTConnectionDefinition {

    /**
     * Constructor used when properties are read from the configuration
     * @param props
     */
    protected MQTTConnectionDefinitionImpl(AdminProperties props) {
        // Applies none of the defaults the name constructor stores.
        super(props);
    }

    public MQTTConnectionDefinitionImpl(String name) throws AdminException {
        super(name);
        setClassName("MQTT");
        setProperty("secure", "false");
        // Version 5 is the default; PipeDefinitionImpl.validate applies its topic-only rules for
        // inbound sources and outbound targets only when the version is 3.
        setProperty(PROTOCOL_VERSION, String.valueOf(5));
        // placeholder client id
        setProperty(CLIENT_ID_KEY, " ");
    }

    public static final String BROKER="broker";

    /**
     * Returns the broker name.
     */
    public String getBroker() throws AdminException {
        return getProperty(BROKER);
    }

    /**
     * Sets the broker name and marks the connection as local.
     */
    public void setBroker(String broker) throws AdminException {
        setProperty(BROKER, broker);
        // This is the only place in this class that changes the local flag, and it always sets it
        // to true.
        setLocal(true);
    }

    /**
     * @see com.ibm.micro.admin.bridge.MQTTConnectionDefinition#getKeepalive()
     */
    public short getKeepalive() throws AdminException {
        // Same property as getKeepAliveSecs, so both pairs of methods stay in step.
        return getKeepAliveSecs();
    }

    /**
     * @see com.ibm.micro.admin.bridge.MQTTConnectionDefinition#setKeepalive(short)
     */
    public void setKeepalive(short keepalive) throws AdminException {
        setKeepAliveSecs(keepalive);
    }

    public static final String KEEPALIVE="keepalivesecs";

    /**
     * @see com.ibm.micro.admin.bridge.MQTTConnectionDefinition#getKeepAliveSecs()
     */
    public short getKeepAliveSecs() throws AdminException {
        // Has no default, so reading fails until a keepalive has been set.
        return getShortProperty(KEEPALIVE);
    }

    /**
     * @see com.ibm.micro.admin.bridge.MQTTConnectionDefinition#setKeepAliveSecs(short)
     */
    public void setKeepAliveSecs(short keepAlive) throws AdminException, InvalidParameterException {
        // Any short value, including a negative one, is stored as text without a check.
        setProperty(KEEPALIVE, String.valueOf(keepAlive));
    }

    /**
	 * Ensure the connection has all the required configuration details
	 */
    protected AdminRequest validate() throws AdminException {
    	boolean local = isLocal();
    	// A remote connection must have a readable port and host, and a local one must have a
    	// broker; the getters are called only so that a missing value throws.
    	if(!local){
    		getPort();
    		getHost();
    	} else{
    		getBroker();
    	}
    	return super.validate();
    }
    
	private static final String PROTOCOL_VERSION = "protocolVersion";
	private static final String CLIENT_ID_KEY = "clientID";

    /**
	 * @see com.ibm.micro.admin.bridge.MQTTConnectionDefinition#getProtocolVersion()
	 */
	public int getProtocolVersion() throws AdminException {
		return getIntProperty(PROTOCOL_VERSION);
	}

	/**
	 * @see com.ibm.micro.admin.bridge.MQTTConnectionDefinition#setProtocolVersion(int)
	 */
	public void setProtocolVersion(int version) throws AdminException {
		// Any int is stored, and no check here limits it to the versions PipeDefinitionImpl tests.
		setProperty(PROTOCOL_VERSION, String.valueOf(version));
	}

}
