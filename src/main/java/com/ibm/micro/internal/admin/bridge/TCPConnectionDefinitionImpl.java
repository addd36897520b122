package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.SSLDefinition;
import com.ibm.micro.admin.bridge.ConnectionDefinition;
import com.ibm.micro.internal.admin.SSLDefinitionImpl;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;
import com.ibm.micro.internal.security.SSLSocketFactoryFactory;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Connection definition for TCP/IP based connections. This class is used for connections that
 * make use of a port/host to establish the connection.
 *
 */
public abstract class TCPConnectionDefinitionImpl extends ConnectionDefinitionImpl implements
		ConnectionDefinition {
        
	public static final String PORT = "port";
	
	public static final String LOCAL = "local";

	public static final String HOST = "host";
	
	public static final String SECURE = "secure";
        
    private SSLDefinition sslConnectionDefinition = null;
	
    private String USERNAME = "username";
    
    private String PASSWORD = "password";
	

	/**
	 * Constructs a new <code>TCPConnectionDefinition</code> for the specified server. 
	 * 
	 * @param name the name of the connection
	 * 
	 * @throws AdminException if the profile name is not valid
	 */
	protected TCPConnectionDefinitionImpl(String name) throws AdminException {
		super(name);
	}

	/**
	 * Constructs a new <code>TCPConnectionDefinition</code> object using the specified 
	 * response properties.
	 * 
	 * @param response the set of properties used to construct the connection definition
	 */
    protected TCPConnectionDefinitionImpl(AdminProperties response) {
		super(response);
	}
    
	/* (non-Javadoc)
	 * @see com.ibm.micro.admin.bridge.PortBasedConnectionDefinition#getPort()
	 */
	public int getPort() throws AdminException {
		return getIntProperty(PORT);
	}

	/* (non-Javadoc)
	 * @see com.ibm.micro.admin.bridge.PortBasedConnectionDefinition#setPort(int)
	 */
	public void setPort(int port) throws AdminException {
		// The port is stored as a decimal string; getPort parses it back and throws if it was
		// never set.
		setProperty(PORT,String.valueOf(port));
	}	
    
	/* (non-Javadoc)
	 * @see com.ibm.micro.admin.bridge.PortBasedConnectionDefinition#isLocal()
	 */
	public boolean isLocal()  {
		try {
			// An unset local flag reads as false.
			return getBooleanProperty(LOCAL,"false");
		} catch (AdminException e) {
			return Boolean.valueOf("false").booleanValue();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.micro.admin.bridge.PortBasedConnectionDefinition#setLocal(boolean)
	 */
	public void setLocal(boolean local) throws AdminException {
		setProperty(LOCAL,String.valueOf(local));
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.micro.admin.bridge.PortBasedConnectionDefinition#getHost()
	 */
	public String getHost() throws AdminException {
		return getProperty(HOST);
	}

	/**
	 * @see com.ibm.micro.admin.bridge.PortBasedConnectionDefinition#setHost(String)
	 */
	public void setHost(String host) throws AdminException {
		setProperty(HOST, host);
	}
	
	/**
	 * @see com.ibm.micro.admin.bridge.ConnectionDefinition#setSecure(boolean)
	 */
	public void setSecure(boolean isSecure) throws AdminException{
		// Besides the secure flag, this switches MQTT and MQJMS class names to their SEC variants
		// and back; other class names stay unchanged, and repeating a call does not prefix twice.
		if (isSecure) {
    		// We are making it secure - so set the classname.
    		if (getClassName().equals("MQTT")) {
    		    setClassName("SECMQTT");
    		} else if (getClassName().equals("MQJMS")) {
    		    setClassName("SECMQJMS");
    		}
    		setProperty("secure", "true");
    	} else {
    		if (getClassName().equals("SECMQTT")) {
    		    setClassName("MQTT");
    		} else if (getClassName().equals("SECMQJMS")) {
    		    setClassName("MQJMS");
    		}
    		setProperty("secure", "false");
    	}
		
	}
	
	/** @see com.ibm.micro.admin.bridge.ConnectionDefinition#isSecure() */
	public boolean isSecure() throws AdminException{
		 return getBooleanProperty(SECURE,"false");
	}


    public SSLDefinition createSSLDefinition() {
        // Create an SSLDefinitionImpl and return it.
        if (SSLSocketFactoryFactory.isSupportedOnJVM()) {
            return new SSLDefinitionImpl();
        } else {
            throw new UnsupportedOperationException("SSL not supported on this platform");
        }
    }

    /** Set the SSLDefinition */
    public void setSSLDefinition(SSLDefinition sslDefinition) throws AdminException {
        if (sslDefinition == null) {
            throw new AdminException("SSLDefinition not defined");
        }
        // set the sslConnectionDefinition on this server
        sslConnectionDefinition = sslDefinition;

        // Now we have to pass the properties across..
        Hashtable TLSproperties = ((SSLDefinitionImpl) sslConnectionDefinition).getProperties();
        if (TLSproperties != null) {
            Enumeration sslKeys = TLSproperties.keys();
            while (sslKeys.hasMoreElements()) {
                String element = (String) sslKeys.nextElement();

                //Add this to the request!!!
                setPropertiesArrayProperty("SSLsettings", new StringAdminProperty(element,
                        (String) TLSproperties.get(element)));
            }
        }
    }

    /** Get the SSLDefinition */
    public SSLDefinition getSSLDefinition() {
        return sslConnectionDefinition;
    }


	public void setUserName(String userName) throws AdminException {
		// setProperty rejects a null or empty user name with InvalidParameterException.
		setProperty(USERNAME, userName);

	}


	public String getUserName() throws AdminException {
		return getProperty(USERNAME);
	}


	public void setPassword(String password) throws AdminException {
	    // The password is encoded by SSLSocketFactoryFactory when com.ibm.micro.pwencode is unset
	    // or "true" in any case; any other value, e.g. "no", stores it unchanged.
	    String prop = System.getProperty("com.ibm.micro.pwencode");
		boolean encode = Boolean.parseBoolean(prop);
		if (prop == null || encode ) {
			setProperty(PASSWORD, SSLSocketFactoryFactory.obfuscate((password).toCharArray()));
		}
		else if (!encode) {
			setProperty(PASSWORD, password);
		}		
	}

	
}
