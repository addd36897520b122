package com.ibm.micro.admin;

/**
 * A representation of the client will messages held by the MQTT Broker. These are sent to the subscribing clients 
 * when a corresponding client connected to the broker disconnects without a formal disconnect.
 */
public interface Will  {

	/**
	 * 
	 * Gets the client ID of the client that registered the will message.
	 *
	 * @return the ID of the originating client or Null indicates the origin of the message is  not found.
	 */
	public String getClientID();
	
	/**
	 * 
	 * Gets the topic on which the client has sent the will message to the broker.
	 *
	 * @return the topic of the will message.
	 */
	public String getTopic();
	
	/**
	 * 
	 * Gets the actual message which has to be sent to all the clients which have registered for this message.
	 *
	 * @return the content of the will message.
	 */
	public byte[] getMessage();
	
	/**
	 * 
	 * Gets the Quality of Service in which the will message has to be delivered when the client disconects.
	 *
	 * @return the QOS of the will message.
	 */
	public int getQos();
	
	/**
	 * 
	 * Defines whether the will message has be retained by the broker to be sent to the clients whenever 
	 * the client which has registered the will disconnects.
	 *
	 * @return true if the will message is retained.
	 */
	public boolean isRetained();

}
