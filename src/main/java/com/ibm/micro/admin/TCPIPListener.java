/*
 * A TCP/IP connection listener built from a name, protocol, network address and port. The name and
 * protocol fields come from ListenerImpl, while the address and port are held here and can be
 * changed after construction.
 */
package com.ibm.micro.admin;

import com.ibm.micro.admin.internal.ListenerImpl;

/**
 * This represents a TCPIP Listener
 * 
 */
public class TCPIPListener extends ListenerImpl {

	public static String MQTT_PROTOCOL="WMQTT";
	public static String ALL_ADDRESSES="ALL";
	
	private String address;
	private int port;
	
	
	public TCPIPListener(String name, String protocol, String networkAddr, int port) {

		this.name = name;
		
		this.address = networkAddr;
		
		this.protocol = protocol;
		
		this.port = port;
		
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public void setAddress(String anAddress){
		address = anAddress;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public void setPort(int aPort)
	{
		port=aPort;
	}

}
