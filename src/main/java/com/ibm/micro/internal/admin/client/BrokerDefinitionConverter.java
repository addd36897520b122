/*
 * Turns a BrokerDefinition into a preferences subtree named after the broker, writing scalar keys
 * on the broker node and filling child nodes for persistence, queuing, SSL settings and listeners.
 * convert runs the helpers in a fixed order; the remote-listener step also writes Port and
 * DefaultListenerIsSecure back on the broker node and may add the DefaultListenerSSLsettings node.
 * Each listener gets its own node under "Listeners", keyed by the listener's name, holding that
 * listener's parameters as strings. Nothing is flushed here; the caller persists the returned
 * node.
 */
package com.ibm.micro.internal.admin.client;

import com.ibm.micro.admin.BrokerDefinition;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.PersistenceDefinition;
import com.ibm.micro.admin.QueuingDefinition;
import com.ibm.micro.admin.ServerSSLDefinition;
import com.ibm.micro.internal.admin.MQTTLocalListenerDefinitionImpl;
import com.ibm.micro.internal.admin.MQTTTCPListenerDefinitionImpl;
import com.ibm.micro.internal.admin.ServerSSLDefinitionImpl;
import com.ibm.micro.internal.spi.BrokerPreferences;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Convert a configuration to BrokerPreferences
 */
public class BrokerDefinitionConverter {
	/**
	 * Convert a configuration to BrokerPreferences
	 */
	public static BrokerPreferences convert(BrokerDefinition config) throws InvalidParameterException {
				
		// get the preferences and the node for this broker
		BrokerPreferences prefs = BrokerPreferences.getPreferences();
		
		// The broker's node sits directly under the root preferences and is keyed by the broker
		// name, so two definitions with the same name write into the same node.
		BrokerPreferences brokerprefs = prefs.node(config.getName());
		
		try {
			brokerprefs.put("Name", config.getName());
			brokerprefs.putInt("MaxMsgSize", config.getMaximumMessageSize());
			brokerprefs.putInt("MaxNumClients", config.getMaxNumberOfClients());
			// The data directory is made per broker by appending the name, for example "/data" and
			// "b1" on a Unix system give "/data/b1".
			brokerprefs.put("DataDir", config.getDataDirectory()+File.separator+config.getName());
			// The restart limit is always written as the fixed string "3" rather than taken from
			// the definition.
			brokerprefs.put("MaxFFDCRestarts", "3");
			brokerprefs.putBoolean("LocalOptimizationEnabled", config.isLocalOptimizationEnabled());
			brokerprefs.putLong("MsgExpiryDefault", config.getMessageExpiryDefault());
			brokerprefs.putBoolean("AutoStartEnabled", config.isAutoStartEnabled());
			brokerprefs.putInt("StartupTraceLevel", config.getStartupTraceLevel());
			brokerprefs.putInt("TraceBufferSize", config.getTraceBufferSize());
			brokerprefs.putLong("TimeStarted", config.getTimeStarted());
			brokerprefs.put("AuthenticationModule", config.getAuthenticationModuleName());
			brokerprefs.putBoolean("SecurityEnabled", config.isSecurityEnabled());
			
			//Set the values for persistence, admin, queuing and SSL preferences
			createPersistencePreferences(config, brokerprefs);
			// Admin user and password are stored as plain keys on the broker node itself, not in a
			// child node.
			createAdminPreferences(config, brokerprefs);
			createQueuingPreferences(config, brokerprefs);
			// Broker-wide SSL settings go into the "SSLsettings" child only when the definition
			// has an SSL definition; otherwise no such node is written.
			createSSLBrokerPreferences(config.getSSLDefinition(),
					"SSLsettings", brokerprefs);
			
			//Create the default listener
			createRemoteListener(config, brokerprefs);	
			
			//Create the default local listener
			createLocalListener(config, brokerprefs, config.getName());

			// The returned node has not been flushed, so the caller must flush it for the values
			// to persist.
			return brokerprefs;
		}
		catch (IllegalArgumentException iae){
			// An IllegalArgumentException raised while writing is rethrown as the admin API's
			// InvalidParameterException, keeping the original as its cause.
			InvalidParameterException ipe = new InvalidParameterException(iae.getMessage());
			ipe.initCause(iae);
			throw ipe;
		}

	}
	
	/**
	 * Creates the preferences under the "Listeners" node for the default remote listener
	 */
	private static void createRemoteListener(BrokerDefinition brokerDef, BrokerPreferences prefs) {	   
		   	// Builds a TCP listener on the definition's port, copies its parameters into a node
		   	// named after it, and for a secure listener also stores its SSL settings.
		   	int port = brokerDef.getPort();
		    boolean isSecure = brokerDef.isDefaultListenerSecure();
		    ServerSSLDefinition sslDefinition = null;
		   
		    //Create a default TCP listener
		    MQTTTCPListenerDefinitionImpl tcpListener = new MQTTTCPListenerDefinitionImpl(port);
		    tcpListener.setMQTTV3InFlightWindow(brokerDef.getMQTTV3InFlightWindow());
		    
		    if (isSecure) {
			    tcpListener.setSecure(true);
			    // The SSL definition is only fetched for a secure listener, so a non-secure one
			    // never writes SSL nodes.
			    sslDefinition = brokerDef.getDefaultListenerSSLDefinition();	
		    }
		    
		   BrokerPreferences ListenerNodeDynamic = prefs.node("Listeners");
		   // The child node name comes from the listener object, so the node depends on how that
		   // listener names itself.
		   BrokerPreferences StackNodeDynamic = ListenerNodeDynamic.node(tcpListener.getName());
			       
		   //Set the standard listener settings
		   Enumeration stackParams = tcpListener.getParameters(); 		   
		   // Every listener parameter is written as a string value under the listener's node.
		   while (stackParams.hasMoreElements()){
			   String element = (String)stackParams.nextElement();
			   StackNodeDynamic.put(element, tcpListener.getParameter(element));
		   }
		    

		   //Set the SSL settings if applicable
		   if (isSecure && sslDefinition != null) {
			   
			   //Set the SSL settings for the default listener
			   createSSLBrokerPreferences(sslDefinition, "DefaultListenerSSLsettings", prefs);

			   // set the preferences for the secure listener (under the listener's SSLsettings node) 		   
			   createSSLBrokerPreferences(sslDefinition, "SSLsettings", StackNodeDynamic);
			   // The listener's SSL configuration is tied to its port, for example a listener on
			   // 8883 gets SSLConfigID 8883.
			   StackNodeDynamic.node("SSLsettings").putInt("SSLConfigID",port);
		   }
		   
		   // Port and the secure flag are written here rather than in convert, so these keys exist
		   // only because this helper runs.
		   prefs.putInt("Port", port);
		   prefs.putBoolean("DefaultListenerIsSecure", isSecure);
		
		}
	
	/*
	* Creates a default local listener
	*/
	private static void createLocalListener(BrokerDefinition brokerDef, BrokerPreferences prefs, 
			String brokerName) {	
		    // The local listener carries the broker name and the same in-flight window as the TCP
		    // listener.
		    MQTTLocalListenerDefinitionImpl localListener = new MQTTLocalListenerDefinitionImpl();
		    localListener.setMQTTV3InFlightWindow(brokerDef.getMQTTV3InFlightWindow());
		    localListener.setBrokerName(brokerName);
		    
		    //Create the correct nodes for the local listener
		    BrokerPreferences ListenerNode = prefs.node("Listeners");
		    // Shares the "Listeners" node with the TCP listener; a clash would only occur if both
		    // listeners reported the same name.
		    BrokerPreferences StackNode = ListenerNode.node(localListener.getName());
			       
		    //Set the listener settings
		    Enumeration stackParams = localListener.getParameters(); 		   
		    while (stackParams.hasMoreElements()){
			   String element = ((String)stackParams.nextElement());
			   StackNode.put(element, localListener.getParameter(element));
		    }
		}
	
	/**
	 * Writes the admin user and password as plain keys on the broker node.
	 */
	private static void createAdminPreferences(BrokerDefinition config, BrokerPreferences prefs) {
		prefs.put("AdminUser", config.getAdminUser());
		prefs.put("AdminPwd", config.getAdminPassword());
		return;
	}
	
	/**
	 * Writes four persistence values under the "Persistence" child; a null persistence definition
	 * would fail here with a NullPointerException.
	 */
	private static void createPersistencePreferences(BrokerDefinition config, BrokerPreferences prefs) {
		PersistenceDefinition definition = config.getPersistenceDefinition();
		
		BrokerPreferences brokerprefs = prefs.node("Persistence");
		brokerprefs.putInt("Type",definition.getPersistenceType());
		brokerprefs.putLong("LogSize",definition.getMaxLogSize());
		brokerprefs.putLong("MaxObjectStoreSize",definition.getMaxObjectStoreSize());
		brokerprefs.putLong("MimObjectStoreSize",definition.getMinObjectStoreSize());
		return;
	}
	
	/**
	 * Writes four queuing values under the "Queuing" child, with the same key names the admin
	 * properties reader uses.
	 */
	private static void createQueuingPreferences(BrokerDefinition config, BrokerPreferences prefs) {
		
		QueuingDefinition definition = config.getQueuingDefinition();
		
		BrokerPreferences brokerprefs = prefs.node("Queuing");
		brokerprefs.putBoolean("ExpiryEnabled", definition.isQueueExpiryEnabled());
		brokerprefs.putLong("ExpiryDefault", definition.getDynamicQueueExpiryDefault());
		brokerprefs.putBoolean("DynamicQueuesEnabled", definition.isDynamicQueueCreationEnabled());
		brokerprefs.putInt("MaxDepthDefault",definition.getMaximumDepthDefault());
		
		return;
		
	}
	
	/*
	 * Sets the SSL preferences for a defined SSL token
	 */
	private static void createSSLBrokerPreferences(ServerSSLDefinition sslDefinition, String node, BrokerPreferences prefs) {
		
		// A null SSL definition writes nothing, not even an empty node.
		if (sslDefinition!=null) { 
			BrokerPreferences sslNode =  prefs.node(node);	  		   	
			       
		    // The definition must be a ServerSSLDefinitionImpl; any other implementation causes a
		    // ClassCastException.
		    Hashtable TLSproperties = ((ServerSSLDefinitionImpl)sslDefinition).getProperties();
		   	
		    if (TLSproperties != null) {	   	
			   //Set the SSL token settings
		    	Enumeration sslKeys = TLSproperties.keys(); 		   
		    	while (sslKeys.hasMoreElements()){
		    		String element = (String)sslKeys.nextElement();
		    		// Every key and value in the table is treated as a String and copied as-is
		    		// into the SSL node.
		    		sslNode.put(element, (String)TLSproperties.get(element));
		    	}
			}
		}
	}

}
