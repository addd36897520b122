package com.ibm.micro.admin.comms;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttNotConnectedException;
import com.ibm.mqtt.MqttSimpleCallback;

/**
 * This class handle the communication to the broker via MQTT
 */
public class MQTTAdminHandler implements MqttSimpleCallback {
	
	/**
	 * Created on the first logon, kept across reconnects and set back to null by logoff.
	 */
	private MqttClient mqttClient = null;
	private String mqttClientId = null;
	private String systemTopic;
	private String channelName;
	private RemoteCommandProcessor commandProcessor;
	private String brokerDetails;
	private boolean loggedOn;
	private String  userid;
	private String  password;
	
	/**
	 * Milliseconds between reconnect attempts. After every failed attempt, including the last, the
	 * thread sleeps, so five failures take at least 5 × 5000 ms = 25 s.
	 */
	private int CONNECT_RETRY_INTERVAL = 5000;
	//number of tries to connect to broker, before throwing an AdminAPI Exception
	private int CONNECT_RETRY_COUNT = 5;
	
	public MQTTAdminHandler(String brokerDetails){
		this.brokerDetails = brokerDetails;
	}

	/**
	 * Handler for publishes
	 */
	@Override
	public void publishArrived(String topicName, byte[] payload, int qos, boolean retained){
		// Every publish on any topic goes to the command processor, so setCommandProcessor must be
		// called before the client connects.
		commandProcessor.handleMessage(topicName, payload);
	}
	
	/**
	 * Handling a publish that says the connection has been closed.
	 * @throws AdminAPIException 
	 */
	private void connectionLostThin() throws AdminAPIException{
		throw new AdminAPIException(AdminAPIException.BROKER_CONNECTION_LOST, "Connection to the broker was lost.  Please login again");
	}
	
	/**
	 * Fat client version.
	 * @throws AdminAPIException
	 */
	public void connectionLost() throws AdminAPIException{
		//For the fat client we want to try and reconnect.
		connect(false);
		// connect(false) throws FAILED_TO_CONNECT once its retries are used up, so a re-logon is
		// only tried on a live connection.
		if (loggedOn){
			//only need to re-logon if we had logged on before
			channelName = null;
			// loggedOn has to be cleared first. Otherwise logon would return at its first check,
			// because the client is connected again.
			loggedOn = false;
			logon(userid, password);
		}
	}
	
	/**
	 * Establish the connection.
	 */
	protected void connect(boolean newConnection) throws AdminAPIException {
		int retryCount;
		
		// A first connection makes one attempt with no sleep. A reconnect makes
		// CONNECT_RETRY_COUNT attempts with a pause after each failure.
		if (newConnection){
			retryCount = 1;
		} else {
			retryCount = CONNECT_RETRY_COUNT;
		}
		
		// Stops as soon as the client reports connected. mqttClient must already exist here.
		while (!mqttClient.isConnected() && retryCount > 0){
			retryCount--;
			
			try{
				//Connect and set the keep alive to 90 seconds
				mqttClient.connect(getMQTTClientId(), true, (short)90);
			} catch (MqttException e){

				// An interrupted sleep is ignored and the loop goes on to the next attempt.
				try {
					if (!newConnection){
						Thread.sleep(CONNECT_RETRY_INTERVAL);
					}
				} catch (InterruptedException ie) {	}
			}
		}
		
		// Success is judged by the connection state, not by the last exception, so every failure
		// path gives the same error.
		if (!mqttClient.isConnected()){
			throw new AdminAPIException(AdminAPIException.FAILED_TO_CONNECT,
					"Failed to connect to the specified broker.");
		}
	}
	
	/**
	 * Authenticate and set-up the account for an administration session.
	 * @param userid The administrator name
	 * @param password The administrator password
	 * @throws AdminAPIException
	 */
	public void logon(String userid, String password) throws AdminAPIException {
		
		// A repeat logon while logged on and connected does nothing, and the stored credentials
		// are left unchanged.
		if (loggedOn && mqttClient != null && mqttClient.isConnected()) return;
		
		loggedOn = false;
		
		// Kept so that connectionLost can log on again without the caller.
		this.userid = userid;
		this.password = password;
		
		// Check that the broker client is ready and connected; instantiate if required.
		try {
			if (mqttClient == null) {
				// Registering this object routes incoming publishes to publishArrived.
				mqttClient = new MqttClient(brokerDetails);
				mqttClient.registerSimpleHandler(this);
			}
			if (!mqttClient.isConnected()) {
				connect(true);			
			}

			/*
			 * look for the login message, whatever the response, and handle it
			 */
			//login
			//topic ".$SYS/broker/couplings/channels/id/system" should contain an open channel name
			//topic ".$SYS/broker/couplings/channels/channelname/command should contain the id and password
			establishChannel();
			//send logon command
			byte [] response = commandProcessor.sendCommand("login " + userid + " " + password);
					
			String responseMessage = new String(response);
			// A reply that is neither this nor one of the two known failures leaves loggedOn false
			// and returns without an exception.
			if (responseMessage.equalsIgnoreCase("Logged in successfully.")){
				//we logged in ok.
				loggedOn = true;
			} else {
				//did something go wrong?
				if (responseMessage.startsWith("Login failed")){
					throw new AdminAPIException(AdminAPIException.INCORRECT_LOGIN, "Login failed: Incorrect userid or password");
				} else if (responseMessage.equalsIgnoreCase("You are already logged in")) {
					throw new AdminAPIException(AdminAPIException.ALREADY_LOGGED_IN, "You are already logged in.");
				}				
			}
		} catch (Exception e) {
			// Everything thrown above ends up here, including INCORRECT_LOGIN and
			// ALREADY_LOGGED_IN. Callers see ERROR_CREATING_OBJECT, and the specific error is only
			// available through getCause().
			AdminAPIException ae = new AdminAPIException(AdminAPIException.ERROR_CREATING_OBJECT,
					"Error in creating the BrokerAdmin object");
			ae.initCause(e);
			throw ae;
		}
	}
	
	/**
	 * Remove an administrative session, disconnecting the admin client.
	 * This admin client cannot be used again.
	 * @throws AdminAPIException
	 */
	public void logoff() throws AdminAPIException {
		// Sent before disconnecting, because publishing needs a connected client.
		commandProcessor.sendCommand("logoff");
		
		loggedOn =false;
		try {
			mqttClient.disconnect();
			mqttClient.terminate();
			// With the client null, the next logon builds and registers a new one.
			mqttClient = null;
		} catch (MqttException exception) {
			throw new AdminAPIException(AdminAPIException.FAILED_TO_DISCONNECT,
			"Error occurred while disconnecting from the broker.");
		} 
		channelName =null;
	}
	
	/**
	 * For the thin client this method will be called to get the channel details before sending the login command.
	 */
	private void establishChannel() throws AdminAPIException {
		byte [] msg = commandProcessor.sendSystemCommand("open channel");//request channel name
		
		channelName = new String(msg);
	}
	
	/**
	 * Publish a message to the broker, on the system topic or on the open channel.
	 * @param isSystemMessage Whether the message goes to the system topic
	 * @param message The message to send to the broker
	 * @throws AdminAPIException
	 */
	protected void publish(boolean isSystemMessage,
						   String message) throws AdminAPIException{
		String topic = null;
		if (isSystemMessage){
			topic = systemTopic;
		} else {
			//if we've not logged in yet, then throw an exception, unless we
			//get the logon comment - which also is a user message
			topic = channelName;
		}
		// System messages never need a logon. A channel message goes out before logon only if it
		// starts with "login", which is how the logon command itself is sent.
		if (((isSystemMessage || loggedOn || message.startsWith("login")) && mqttClient.isConnected())){
			try {
				mqttClient.publish(topic, message.getBytes(), 0, false);
			} catch (MqttNotConnectedException notConnectedException) {
				AdminAPIException ae =
					new AdminAPIException(AdminAPIException.NOT_CONNECTED,
					"The admin interface is not connected to the broker.  Please logon and try again.");
				
				ae.initCause(notConnectedException);
				throw ae;
			} catch (Exception e) {
				AdminAPIException ae =
					new AdminAPIException(AdminAPIException.PUBLISH_ERROR,
					"Error occured when sending a command to the broker");
				ae.initCause(e);
				throw ae;
			}
		} else {
			throw new AdminAPIException(AdminAPIException.NOT_LOGGED_ON,
			"The admin user is not logged in.");
		}
	
	}
	
	public void setCommandProcessor(RemoteCommandProcessor commandProcessor){
		this.commandProcessor = commandProcessor;
	}
	
	/**
	 * @param systemTopic the system topic
	 */
	public void setSystemTopic(String systemTopic) {
		this.systemTopic = systemTopic;
	}

	private String getMQTTClientId() {
		if (mqttClientId == null) {
			//connect to the broker with a ClientId.  A random number is appended to the string.
			String randomizedString = String.valueOf(System.currentTimeMillis() + (int) (Math.random() * 10000));
		    // Only the last six digits are kept. For example, 1234567890123 + 4321 = 1234567894444
		    // gives "Admin-894444". The id is made once and reused on every reconnect.
		    int length = randomizedString.length();
		    if (length > 6) {
		    	mqttClientId = "Admin-" + randomizedString.substring(length-6,length);
		    } else {
		    	mqttClientId = "Admin-" + randomizedString;
		    }
		}
		return mqttClientId;
	}
	
}
