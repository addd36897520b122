package com.ibm.micro.admin;

import com.ibm.micro.admin.internal.Admin;
import com.ibm.micro.admin.internal.BrokerImpl;

/**
 * 
 * A BrokerAdmin object allows client applications to access broker information for brokers which have an active 
 * MQTT listener. Administration can be performed on any broker which can be accessed by a client using the broker 
 * address and port. All communication with the broker is performed using MQTT messages, and this API follows the 
 * synchronous API structure of the MQTT Client.
 * <p>
 * To access broker information the BrokerAdmin must first be logged on, using the logon() method.
 */
public class BrokerAdmin extends Admin{

    private Broker broker = null;
	
	public BrokerAdmin(String brokerAddress, int brokerPort)
		throws AdminAPIException {
		super(brokerAddress,brokerPort,"$SYS/sys");
	}
	
	public BrokerAdmin(String brokerAddress, int brokerPort, String systemTopic)
		throws AdminAPIException {
		super(brokerAddress,brokerPort,systemTopic);
	}	
	
	public BrokerAdmin(String brokerName)
		throws AdminAPIException {
		super(brokerName,"$SYS/sys");	
	}
	
	public BrokerAdmin(String brokerName, String systemTopic)
		throws AdminAPIException {
		super(brokerName,systemTopic);
	}
	
	/**
	 * Connects to the broker and logs on the administration user using the 
	 * supplied username and password.
	 */
	public void logon(String userid, String password) throws AdminAPIException {
		
		super.logon(userid,password);		
	}
	
	/**
	 * Logs off the administration user and if necessary disconnects from the broker
	 */
	
	public void logoff() throws AdminAPIException {
	    super.logoff();
	}
	
	/**
	 * Return a Broker object representing the broker. 
	 */
	
	public Broker getBroker() throws AdminAPIException {
	    if (broker == null) {
	    broker = new BrokerImpl(getCommandProcessor());}
	    return broker;
	}
}
