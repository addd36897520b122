package com.ibm.micro.internal.admin.client;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.RemoteBroker;

public class RemoteBrokerFactory {

	/**
	 * Construct a RemoteBroker with the passed address
	 *  
	 * @throws AdminException 
	 */
	public RemoteBroker createRemoteBroker(String address) 
			throws AdminException {
		
		// Each call returns a new broker with its own MQTT handler. Nothing connects until logon.
		return new RemoteBrokerImpl(address);
	}
}
