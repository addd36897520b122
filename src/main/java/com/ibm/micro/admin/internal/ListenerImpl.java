package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.Listener;
import com.ibm.micro.admin.comms.RemoteCommandProcessor;

/**
 * Implementation of the Listener interface.
 */
public class ListenerImpl implements Listener, Constants {
	/**
	 * Public fields can be set directly. commandProcessor stays null until setCommandProcessor is
	 * called, and it must be set before start or stop.
	 */
	public String protocol;
	public boolean active;
	private String index;
	protected String name;
	protected RemoteCommandProcessor commandProcessor;
	
	/**
	 * This is the constructor for the class, but to enable inheritance to be used it is a protected
	 * method.
	 */
	protected ListenerImpl() {
	}
	/**
	 * Constructor for class
	 * @param name Name of the listener
	 * @param protocol The protocol to be used.
	 */
	public ListenerImpl(String name, String protocol) {
		this.name = name;
		this.protocol = protocol;
	}

	/**
	 * @see com.ibm.micro.admin.Listener#getProtocol()
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * @see com.ibm.micro.admin.Listener#setProtocol()
	 */
	public void setProtocol(String protocolName) {
		protocol = protocolName;
	}
	
	/**
	 * @see com.ibm.micro.admin.Listener#isActive()
	 */
	public boolean isActive() {
		// Reflects the state at the last refresh. start and stop do not change it, so the broker
		// must be refreshed to see their effect.
		return active;
	}
	
	/**
	 * Start this listener.
	 * 
	 * @throws AdminAPIException
	 */
	public void start() throws AdminAPIException {
		// The broker addresses the listener by its index, e.g. index "2" gives "start socket 2".
		byte[] response = commandProcessor.sendCommand("start socket "+getIndex());
		if (response[0] != SUCCESS[0]) {
			throw new AdminAPIException(AdminAPIException.START_LISTENER_FALIED, "Failed to start the listener.");
		} 
	}
	
	/**
	 * Stop this listener.
	 * 
	 * @throws AdminAPIException
	 */
	public void stop() throws AdminAPIException {
		byte[] response = commandProcessor.sendCommand("stop socket "+getIndex());
		if (response[0] != SUCCESS[0]) {
			throw new AdminAPIException(AdminAPIException.STOP_LISTENER_FALIED, "Failed to stop the listener.");
		} 
	}

	/**
	 * @see com.ibm.micro.admin.Listener#getName()
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * @see com.ibm.micro.admin.Listener#setName()
	 */
	public void setName(String aName){
		// Only this object changes and no command is sent; the broker still identifies the
		// listener by its index.
		name = aName;
	}
	

	/**
	 * Set the active status for this listener. This method is provided to enable listeners
	 * to be replaced by different instances of the same listener from successive calls to 
	 * refresh.
	 *  
	 * @param active
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
	/**
	 * Get the queue index for listening for incoming connections.
	 * 
	 * @return The queue index for this listener.
	 */
	public String getIndex() {
		return index;
	}
	
	/**
	 * Set the queue index for listening for incoming connections.
	 * 
	 * @param index The queue index for this listener.
	 */
	public void setIndex(String index) {
		this.index = index;
	}
	
	/**
	 * Set the command processor to be used
	 * @param commandProcessor The remote command processor to be used when 
	 * executing actions on this listener.
	 */
	public void setCommandProcessor(RemoteCommandProcessor commandProcessor) {
		this.commandProcessor = commandProcessor;
	}
}
