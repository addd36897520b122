package com.ibm.micro.admin.comms;

import com.ibm.micro.admin.AdminAPIException;

/**
 * The class which is responsible for sending commands to the broker via the MQTTAdminHandler and
 * processing the responses.
 */
public class RemoteCommandProcessor {
	
	private MQTTAdminHandler mqttHandler = null;
	private Object lock = new Object();
	private volatile byte[] currentResponseMessage = null;
	private int TIMEOUT_INTERVAL = 20000; 
	
	public RemoteCommandProcessor(MQTTAdminHandler mqttHander) {
		this.mqttHandler = mqttHander;
	}
	
	public byte[] sendSystemCommand(String command) throws AdminAPIException {
		return publishCommand(true, command);
	}
	
	public byte[] sendCommand(String command) throws AdminAPIException {
		return publishCommand(false, command);
	}
	
	private synchronized byte[] publishCommand(boolean isSystemCommand, String command) throws AdminAPIException {
		byte[] response = null;
		// A late reply to an earlier command is dropped, so it is not taken as this one's.
		currentResponseMessage = null;
		
		mqttHandler.publish(isSystemCommand, command);
		
		// Wait for the response
		if (currentResponseMessage == null) {
			try {
				synchronized(lock) {
					// Checked again under the lock, so a reply that arrived since is not missed.
					if (currentResponseMessage == null) {
						lock.wait(TIMEOUT_INTERVAL);
					}
				}
			} catch (InterruptedException ie) {
				// do nothing
			}
		}
		
		if (currentResponseMessage != null) {
			response = currentResponseMessage;
			currentResponseMessage = null;
		} else {
			throw new AdminAPIException(AdminAPIException.MSG_TIMEOUT_EXCEPTION, "Timeout error.  No response was received in " + TIMEOUT_INTERVAL/1000 + " seconds.");
		}
		
		return response;
	}
	
	protected void handleMessage(String topic, byte[] message) {
		synchronized (lock) {
			currentResponseMessage = message;
			lock.notify();
		}
		
	}

}
