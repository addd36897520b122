/*
 * Controls a broker at a remote address through an MQTTAdminHandler created in the constructor.
 * logon saves the credentials and SSL properties in fields. restart sends its request, logs off,
 * waits, then logs on again with the saved values. stop also logs off after sending its request.
 */
package com.ibm.micro.internal.admin.client;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.RemoteBroker;
import com.ibm.micro.internal.admin.BrokerImpl;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.BooleanAdminProperty;

import java.util.Properties;

public class RemoteBrokerImpl extends BrokerImpl implements RemoteBroker {
	
	private String user;
	private String password;
	private Properties sslprops;

	protected RemoteBrokerImpl(String address) throws AdminException {
		super(address);
		setHandler(new MQTTAdminHandler(address));
	}

	public void stop(boolean quiesce) throws AdminException {
		AdminRequest req = new AdminRequest((byte)1, (byte)5, (byte)0x00);
		req.addProperty(new BooleanAdminProperty("Quiesce", quiesce));
		getHandler().sendAdminRequest(req);
		// After stop the handler is logged off, so later calls need a fresh logon.
		logoff();
	}

	public void restart() throws AdminException {
		AdminRequest req = new AdminRequest((byte)1, (byte)6, (byte)0x00);
		getHandler().sendAdminRequest(req);
		
		// wait for a few moments before reconnecting
		logoff();
		
		// If interrupted, the loop skips the rest of the wait and logs on at once.
		try {
			// Waits 2000 ms before logging on again with the saved credentials. An interrupt
			// shortens the wait and is kept for the caller.
			Thread.sleep(2000);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		
		// Uses whatever the last logon stored; if logon was never called these are all null.
		logon(this.user, this.password, this.sslprops);
	}
	
	public void logon(String user, String password) throws AdminException {
		logon(user, password, null);
	}
	
	public void logon(String user, String password, Properties sslprops) throws AdminException {
		// Stored before the handler logon, so they are kept even if that logon fails.
		this.user = user;
		this.password = password;
		this.sslprops = sslprops;
		((MQTTAdminHandler)handler).logon(user, password, sslprops);
	}
	
	public void logoff() throws AdminException {
		((MQTTAdminHandler)handler).logoff();
	}
	
    public boolean isConnected() {
    	return ((MQTTAdminHandler)handler).isConnected();
    }
}
