/*
 * Reads a broker's stored preferences and copies them into AdminProperties, typing each value as
 * int, long, boolean or string. createBrokerDefinition builds one top-level set from the broker
 * node and nests four child sets, each filled from a child node: Persistence, Queuing, SSLsettings
 * and DefaultListenerSSLsettings. The scalar readers name fixed keys, the same ones
 * BrokerDefinitionConverter writes, and give each a fallback, so a missing preference still yields
 * a property holding the default. The SSL reader instead copies whatever keys its node holds, all
 * as strings.
 */
package com.ibm.micro.internal.admin.client;

import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.BooleanAdminProperty;
import com.ibm.micro.internal.admin.shared.IntAdminProperty;
import com.ibm.micro.internal.admin.shared.LongAdminProperty;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;
import com.ibm.micro.internal.spi.BrokerPreferences;
import com.ibm.micro.spi.BrokerComponentException;

public class AdminPropertiesConverter {
	
	public AdminPropertiesConverter() {
		
	}
	
	/**
	 * Each of the four keys falls back to 0 when absent; the spelling "MimObjectStoreSize" must
	 * match the key the writer uses.
	 */
	public static void setPersistenceAdminProperties(BrokerPreferences prefs, AdminProperties props) {
		props.addProperty(new IntAdminProperty("Type", prefs.getInt("Type", 0)));
		props.addProperty(new LongAdminProperty("MaxObjectStoreSize", prefs.getLong("MaxObjectStoreSize", 0)));
		props.addProperty(new LongAdminProperty("MimObjectStoreSize", prefs.getLong("MimObjectStoreSize", 0)));
		props.addProperty(new LongAdminProperty("LogSize", prefs.getLong("LogSize", 0)));
	}

	/**
	 * Expiry and dynamic queues default to enabled, while the numeric defaults fall back to 0.
	 */
	public static void setQueuingAdminProperties(BrokerPreferences prefs, AdminProperties props) {
		props.addProperty(new BooleanAdminProperty("ExpiryEnabled",
												   prefs.getBoolean("ExpiryEnabled", true)));				
		props.addProperty(new LongAdminProperty("ExpiryDefault", 
												prefs.getLong("ExpiryDefault",0)));
		props.addProperty(new BooleanAdminProperty("DynamicQueuesEnabled",
												   prefs.getBoolean("DynamicQueuesEnabled", true)));				
		props.addProperty(new IntAdminProperty("MaxDepthDefault", 
				 prefs.getInt("MaxDepthDefault",0)));
	}
	
	/**
	 * Copies every key under an SSL node as a string property, so the set of keys is open-ended
	 * rather than fixed.
	 */
	private static void setSSLAdminProperties(BrokerPreferences prefs, AdminProperties props){
		String[] keys;
		try {
			keys = prefs.keys();
		} catch (BrokerComponentException e) {
			// If the keys cannot be listed, the set is left empty rather than failing the whole
			// definition.
			return;
		}
		for(int i=0; i<keys.length;i++){
    			props.addProperty(new StringAdminProperty(keys[i],
    				prefs.get(keys[i], null)));
    	
	    }
	}
	
	/**
	 * Reads the top-level broker keys; string keys fall back to null, most numbers to 0,
	 * StartupTraceLevel to 1, and AutoStartEnabled and SecurityEnabled to true.
	 */
	public static void setBrokerAdminProperties(BrokerPreferences prefs, AdminProperties props) {

		props.addProperty(new StringAdminProperty("Name",
				prefs.get("Name", null)));
		
		props.addProperty(new StringAdminProperty("DataDir",
				  prefs.get("DataDir", null)));
		
		props.addProperty(new StringAdminProperty("AdminUser",
												  prefs.get("AdminUser", null)));
		
		// The stored admin password is copied into the properties along with the other string
		// keys.
		props.addProperty(new StringAdminProperty("AdminPwd",
				  prefs.get("AdminPwd", null)));

		props.addProperty(new IntAdminProperty("MaxMsgSize",
										       prefs.getInt("MaxMsgSize",0))); 

		
		props.addProperty(new IntAdminProperty("MaxNumClients",
			       prefs.getInt("MaxNumClients",0))); 
		
		props.addProperty(new LongAdminProperty("MsgExpiryDefault",
				  prefs.getLong("MsgExpiryDefault",0))); 

		props.addProperty(new BooleanAdminProperty("LocalOptimizationEnabled",
				  prefs.getBoolean("LocalOptimizationEnabled", false)));
		
		props.addProperty(new BooleanAdminProperty("AutoStartEnabled",
				  prefs.getBoolean("AutoStartEnabled", true)));

		props.addProperty(new LongAdminProperty("TimeStarted",
				  prefs.getLong("TimeStarted", 0)));

		props.addProperty(new IntAdminProperty("StartupTraceLevel",
				  prefs.getInt("StartupTraceLevel", 1))); 
		
		props.addProperty(new StringAdminProperty("AuthenticationModule",
				  prefs.get("AuthenticationModule", null)));
		
		props.addProperty(new IntAdminProperty("Port",
				  prefs.getInt("Port", 0))); 
		
		props.addProperty(new BooleanAdminProperty("DefaultListenerIsSecure",
				  prefs.getBoolean("DefaultListenerIsSecure", false)));
		
		props.addProperty(new BooleanAdminProperty("SecurityEnabled",
				  prefs.getBoolean("SecurityEnabled", true)));

		
	}
	

	/**
	 * Builds the four child sets first, then the broker's own scalars, then attaches each child
	 * set under the same name as the node it was read from.
	 */
	public static AdminProperties createBrokerDefinition(BrokerPreferences prefs) 
	{	
		AdminProperties brokerDefAP = new AdminProperties();
		
		AdminProperties  persistDefAP = new AdminProperties();
		BrokerPreferences persistPref = prefs.node("Persistence");

		setPersistenceAdminProperties(persistPref, persistDefAP);
		
		//create a new admin properties for the queuing definition
		AdminProperties  queueDefAP = new AdminProperties();
		BrokerPreferences queuePref = prefs.node("Queuing");
		
		setQueuingAdminProperties(queuePref, queueDefAP);
        
        //create new admin properties for broker ssl definition
		AdminProperties SSLDefAPBroker = new AdminProperties();
		BrokerPreferences SSLPrefBroker = prefs.node("SSLsettings");
		// The broker-wide and default-listener SSL sets are read by the same routine from
		// different child nodes, so an empty node simply gives an empty nested set.
		setSSLAdminProperties(SSLPrefBroker, SSLDefAPBroker);
        
		//create new admin properties for default listener ssl definition
	    AdminProperties SSLDefAPListener = new AdminProperties();
		BrokerPreferences SSLPrefListener = prefs.node("DefaultListenerSSLsettings");
	    setSSLAdminProperties(SSLPrefListener, SSLDefAPListener);
		
		setBrokerAdminProperties(prefs, brokerDefAP);
		

		
		// Nested sets are stored as single properties whose value is itself an AdminProperties.
		brokerDefAP.addProperty(new AdminPropertiesAdminProperty("Persistence", persistDefAP));
		brokerDefAP.addProperty(new AdminPropertiesAdminProperty("Queuing", queueDefAP));
		brokerDefAP.addProperty(new AdminPropertiesAdminProperty("SSLsettings", SSLDefAPBroker));

		brokerDefAP.addProperty(new AdminPropertiesAdminProperty("DefaultListenerSSLsettings", SSLDefAPListener));
		
		return brokerDefAP;
	}
	


}
