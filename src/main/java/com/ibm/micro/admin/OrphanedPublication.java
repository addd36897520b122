package com.ibm.micro.admin;

import com.ibm.micro.admin.internal.AbstractPublicationImpl;

/**
 * A representation of the application messages held in an MQTTBroker. An orphaned message is one where all it's connected
 * clients have been removed.
 */
public class OrphanedPublication extends AbstractPublicationImpl  {
	
	public String originatingClient;
	
	/**
	 * 
	 * Gets the client ID of the client that sent the message.
	 *
	 * @return the ID of the originating client or Null indicates the origin of the message is  not found.
	 */
	public String getOrigin(){
		return originatingClient;
		
	}

}
