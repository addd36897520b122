/*
 * Adds MQTT-specific settings (broker, two keepalive values, protocol version) to the host, port,
 * security and credential settings inherited from TCPConnectionDefinition; every accessor here
 * declares AdminException.
 */
package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;

/**
 * <p>
 * The definition of a connection to an MQTT Broker.
 * </p>
 * 
 */
public interface MQTTConnectionDefinition extends TCPConnectionDefinition {

	public String getBroker() throws AdminException;
	
	public void setBroker(String broker) throws AdminException, InvalidParameterException;
	
	public short getKeepalive() throws AdminException;

	/**
	 * Typed short, so values above 32767 cannot be passed; setKeepAliveSecs is a separate setter
	 * with the same type.
	 */
	public void setKeepalive(short keepalive) throws AdminException, InvalidParameterException;

	public short getKeepAliveSecs() throws AdminException;

	public void setKeepAliveSecs(short keepAliveSecs) throws AdminException, InvalidParameterException;

	/**
	 * Unlike the other setters here, this declares no InvalidParameterException.
	 */
	public void setProtocolVersion(int protocolVersion) throws AdminException;

	public int getProtocolVersion() throws AdminException;

}
