package com.ibm.micro.internal.admin.client;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.AuthorizationException;
import com.ibm.micro.admin.BrokerNotConnectedException;
import com.ibm.micro.admin.ResourceNotFoundException;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;
import com.ibm.micro.internal.security.SSLSocketFactoryFactory;
import com.ibm.mqttclient.MqttCallback;
import com.ibm.mqttclient.MqttClient;
import com.ibm.mqttclient.MqttException;
import com.ibm.mqttclient.MqttNotConnectedException;
import com.ibm.mqttclient.MqttPersistenceException;
import com.ibm.mqttclient.factory.MqttClientFactory;
import com.ibm.mqttclient.factory.MqttProperties;
import com.ibm.mqttclient.utils.MqttPayload;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Sends admin requests as MQTT publications and takes replies through the publishArrived callback.
 * There is a single response slot, so only one request can wait at a time.
 */
public class MQTTAdminHandler extends AdminHandler  implements MqttCallback {
	
	private String address = null;
	private MqttProperties mqttProperties = null;
	private MqttClient mqttClient = null;
	
	private boolean loggedOn = false;
	private boolean connected = false;
	
	private String channelName = null;
	
	/**
	 * Requests go to this topic until a channel is open, including the request that opens the
	 * channel.
	 */
	private String systemTopic = "$SYS/sys";
	private String mqttClientId = null;
	
	/**
	 * Reconnect makes up to 5 attempts and sleeps 5000 ms after each failure, about 25 s at most.
	 * A reply is waited for up to 20000 ms.
	 */
	private int CONNECT_RETRY_INTERVAL = 5000;
	private int CONNECT_RETRY_COUNT = 5;
	private int TIMEOUT_INTERVAL = 20000;
	
	private Object lock = new Object();
	
	/**
	 * Written by the callback thread and read by the thread waiting in sendCommand.
	 */
	byte[] currentResponseMessage = null;
	
	private String user = null;
	private String password = null;
	
	private Properties sslprops  = null;
	
	private boolean waitingForResponse = false;

	/**
	 * Standard constructor
	 * @throws AdminException 
	 */
	public MQTTAdminHandler(String address) throws AdminException {
		this.address = address;		
	}

	/**
	 * Construct object with MQTT properties
	 */
	public MQTTAdminHandler(String address, MqttProperties properties) {
		this.address = address;
		this.mqttProperties = properties;
	}

	/**
	 * Callback indicating publish message has been received from the MQTT channel
	 */
	public boolean publishArrived(String topic, MqttPayload message, byte qos, boolean retain, int msgId) {
		// Any arriving publication is taken as the reply, whatever its topic. It is stored under
		// the lock, before the notify, so the waiter sees it either before it waits or when woken.
		synchronized (lock) {
			currentResponseMessage = message.getTrimmedBuffer();
			lock.notify();	
		}
		
		return true;
	} 

	/**
	 * Callback to indicate connection to mqtt channel has been lost
	 * 
	 * @see com.ibm.mqttclient.MqttCallback#connectionLost(java.lang.Throwable)
	 */
	public void connectionLost(Throwable error) {
		// A thread waiting for a reply is woken and reports "Connection Lost". Otherwise a
		// logged-on handler reconnects and then logs on again.
		connected = false;

		if (waitingForResponse) {	
			synchronized (lock) {
				lock.notify();	
			}
		}
		else if (loggedOn) {
			reconnect();
		}
		
		if (isConnected() && loggedOn) {
			// Clearing these sends the re-logon's open-channel request to the system topic and
			// stops logon from returning early. Its failure is ignored.
			channelName = null;
			loggedOn = false;
			try {
				logon(this.user, this.password, this.sslprops);
			} catch (AdminException e1) {
			}					
		}
	}

	
	/** 
	 * Try to reconnect to the broker, waiting between failed attempts
	 *
	 */
	protected void reconnect() {
		
		int retryCount = CONNECT_RETRY_COUNT;
		
		while (!isConnected() && retryCount > 0) {
			
			// If there is no client, attempts are used up without connecting or sleeping. An
			// interrupt only cuts one sleep short.
			retryCount--;
			try {
				if (mqttClient != null) {
					mqttClient.connect();
					connected = true;
				}
			}
			catch (MqttException me) {
				try {
					Thread.sleep(CONNECT_RETRY_INTERVAL);
				}
				catch (InterruptedException ie) {}
			}
		}
	}
	
	/**
	 * Logon to the broker
	 * @throws AdminException 
	 */
	public void logon(String user, String password, Properties sslprops) throws AdminException {
		
		// Already logged on and connected: the passed credentials are ignored.
		if (loggedOn && mqttClient != null && isConnected()) {
			return;
		}			
		
		loggedOn = false;
		
		try {
			if (mqttClient == null) {
				// Credentials are stored only when a new client is created.
				this.user = user;
				this.password = password;
				this.sslprops = sslprops;
				initialise();
			}
				
			if (!isConnected() && mqttClient != null) {
				mqttClient.connect();
				connected = true;
			}	
	
			// The channel is opened first so the logon request travels on the channel topic.
			establishChannel();
			
			AdminRequest request = new AdminRequest((byte)0, (byte)10, (byte)0);
			request.addProperty(new StringAdminProperty("AdminUser", user));
			// A null password is sent as null, and the broker refuses the logon.
			request.addProperty(new StringAdminProperty("AdminPwd", password == null ? null : SSLSocketFactoryFactory.obfuscate(password.toCharArray())));
			
			processAdminRequest(request);	
			
			loggedOn = true;
		}
		catch (MqttNotConnectedException e) {
			// The client is dropped on failure so the next logon builds a new one.
			mqttClient = null;
			throw new ResourceNotFoundException(address, e);
		}
		catch (MqttException exception) {
			mqttClient = null;
			throw new AdminException("Error in creating the BrokerAdmin object", exception);
		}
		catch (AuthorizationException e) {
			// A rejected logon disconnects and drops the client, but only if connected, then
			// rethrows.
			try {
				if (connected && mqttClient != null) {
					mqttClient.disconnect();
					mqttClient = null;
					connected = false;
				}
			}
			catch (MqttException ee) {
				throw new AdminException("Error in creating the BrokerAdmin object", ee);
			}
			throw e;
		}
	}
	
	/**
	 * Logoff from the broker
	 */
	public void logoff() throws AdminException {

		// The logoff request is sent only while connected, and its failure is ignored so
		// disconnection still happens.
		if (connected) {
			try {
				AdminRequest request = new AdminRequest((byte)0, (byte)11, (byte)0);
				sendAdminRequest(request);
			} catch (AdminException e) {
				/*
				 * ignore it
				 */
			}
		}
		
		loggedOn = false;
		
		try {
			if (mqttClient != null) 
				 mqttClient.disconnect();
			// If disconnect throws, the client is kept and connected stays true.
			mqttClient = null;
		}
		catch (MqttException exception) {
			throw new AdminException("Error occurred while disconnecting from the broker", exception);
		}
		
		connected = false;
		channelName = null;
	}		

	/**
	 * Establish an MQTT channel for the admin interface to publish and subscribe on
	 * 
	 * @throws AdminException
	 */
	private void establishChannel() throws AdminException {
		// With no channel name, "open channel" goes to the system topic. The reply bytes, decoded
		// with the default charset, become the channel name.
		channelName = null;

		
		byte[] msg = sendCommand("open channel".getBytes());
		channelName = new String(msg);
	}
	
	/**
	 * Publish a message to the mqtt channel
	 * 
	 * @param message
	 * @throws AdminException
	 */
	protected void publish(String message) throws AdminException {
		publish(message.getBytes());
	}

	/**
	 * Publish a message to the mqtt channel
	 * 
	 * @param message
	 */
	protected void publish(byte[] message) throws AdminException {
		
		String topic = null;
		if (channelName != null) {
			topic = channelName;
		}
		else {
			topic = systemTopic;
		}
		
		if (!isConnected()) {
			throw new BrokerNotConnectedException("The admin interface is not connected to the broker.  Please logon and try again.");
		}

		// Sent at QoS 0 and not retained.
		MqttPayload payload = new MqttPayload(message, 0);
		
		try {
			mqttClient.publish(topic, payload, (byte)0, false);
		}
		catch (MqttNotConnectedException e) {
			throw new BrokerNotConnectedException("Admin client not connected", e);
		}
		catch (MqttException e) {
			throw new BrokerNotConnectedException("Error with admin client", e);
		}
	}
	
	/**
	 * Form a clientId by using the current time in ms plus a random offset
	 * 
	 * @return MQTT client id
	 */
	private String getMQTTClientId() {
		
		if (mqttClientId == null) {
			// Current millis plus 0 to 9999, keeping the last six digits. For example
			// 1234567890123 + 4321 = 1234567894444 gives "Admin-894444". It is made once and
			// reused.
			String randomizedString = String.valueOf(System.currentTimeMillis() + (int) (Math.random()*10000));
			int length = randomizedString.length();
			
			if (length > 6) {
				mqttClientId = "Admin-" + randomizedString.substring(length - 6, length);
			}
			else {
				mqttClientId = "Admin-" + randomizedString;
			}
		}
		
		return mqttClientId;
		
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	/**
	 * Create the mqtt client
	 */
	private void initialise() throws MqttException, AdminException {

		if (null == this.mqttProperties) {
			this.mqttProperties = new MqttProperties();
		}
		
		// The MQTT Admin Client should always use cleanstart and keepalive
		// by default, unless otherwise set.
		Hashtable presets = new Hashtable();
		// Existing settings are copied out only to check whether keepalive was given. Clean start
		// is always forced.
		this.mqttProperties.copyProperties(presets);
		this.mqttProperties.setCleanStart(true);
		
		// If keepAlive unset, set to 90s
		if (!presets.containsKey("keepalivesecs")) {
			// Default keepalive of 90 seconds.
			this.mqttProperties.setKeepAliveInterval((short)90);
		}
		
		if (user != null) {
			this.mqttProperties.setUserName(user);
			if (password != null) {
				this.mqttProperties.setPassword(password.toCharArray());
			}
		}
		
		if (sslprops != null) {
			this.mqttProperties.setSSLProperties(sslprops);
		}
		
		mqttClient = MqttClientFactory.INSTANCE.createMqttClient(getMQTTClientId(), address, mqttProperties);	
		mqttClient.registerCallback(this);
	}
	
	/**
	 * Disconnect from the mqtt channel
	 * 
	 * @throws MqttPersistenceException
	 * @throws MqttException
	 */
	public void disconnect() throws MqttPersistenceException, MqttException {
		loggedOn = false;
		// Clearing connected first means logoff skips the logoff request and only drops the
		// client. Its errors are swallowed.
		connected = false;
		try {
			logoff();
		} 
		catch (AdminException e) {
		}
	}
	
	/**
	 * Send command and wait for response
	 * 
	 * @param data
	 * @return the response data; an exception is thrown if no response arrives
	 */
	protected byte[] sendCommand(byte[] data) throws AdminException {
		
		byte[] response = null;
		// Cleared before publishing so a stale reply is never returned. The check after publish
		// covers a reply that arrived during it.
		currentResponseMessage = null;
		
		publish(data);
		
		if (currentResponseMessage == null) {
			// wait for return message
			try {
				synchronized (lock) {
					waitingForResponse = true;
					// An interrupt is treated like a timeout with no reply. The reply is checked
					// again under the lock, so one that arrived since cannot be missed.
					if (currentResponseMessage == null) {
						lock.wait(TIMEOUT_INTERVAL);
					}
				}
			}
			catch (InterruptedException ie) {
			}
		}
		
		waitingForResponse = false;
		
		if (currentResponseMessage != null) {
			response = currentResponseMessage;
		}
		else {
			// no response; how we choose to respond depends on whether the connection timed out, or the connection
			// was lost
			if (isConnected()) {
				String msg = "Request timed out.";
					
				// indicate that we are not connected any more - any other admin operation will prompt a logon.
				try { 
					disconnect();
				}
				catch (MqttPersistenceException e) {
					msg = "Request timed out, and also a persistence error occurred disconnecting the connection.";
				}
				catch (MqttException e) {
					msg = "Request timed out, and also a communication error occurred disconnecting the connection.";
				}	
					
				throw new AdminException(msg);
			}
			else
				throw new BrokerNotConnectedException("Connection Lost");
		}	

		return response;
		
	}
	
	/**
	 * Do the actual sending of the request
	 */
	protected void internalProcessRequest(AdminRequest request, AdminResponse response) throws AdminException {
		try {		
			// With no response object, the request is published without waiting.
			if (response == null) {
				publish(request.toByteArray());
			}	
			else {
				byte[] responseData = sendCommand(request.toByteArray());
				response.restore(responseData);
			}
		}
		catch (InternalAdminException ex) {
			// Only the message of a failure restoring the response is kept.
			throw new AdminException(ex.getMessage());
		}
	}
	
}
