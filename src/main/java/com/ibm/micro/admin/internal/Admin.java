package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.comms.MQTTAdminHandler;
import com.ibm.micro.admin.comms.RemoteCommandProcessor;

/**
 * Implementation of the Admin interface.
 */
public class Admin {
	private RemoteCommandProcessor commandProcessor;
	private MQTTAdminHandler mqttAdminHandler;
	
	/**
	 * Constructor for the Admin class.
	 * @param brokerAddress IP address of the broker.
	 * @param brokerPort Port on which the broker is listening.
	 * @param systemTopic Name of the system topic.
	 * @throws AdminAPIException Thrown if the administration task cannot be executed.
	 */
	public Admin(String brokerAddress, int brokerPort, String systemTopic)
		throws AdminAPIException {
	
		String brokerDetails = "tcp://"+brokerAddress+":"+brokerPort;
		
		initialise(brokerDetails, systemTopic);
	}

	/**
	 * Constructor for the Admin class. A managed MQTT connection will be established to the named broker.
	 * @param brokerName Name of the broker.
	 * @param systemTopic Name of the system topic.
	 * @throws AdminAPIException Thrown if the administration task cannot be executed.
	 */
	public Admin(String brokerName, String systemTopic) throws AdminAPIException {	
		String brokerDetails = "local://"+brokerName;
		
		initialise(brokerDetails, systemTopic);
	}

	/**
	 * Both constructors end here. The handler is created first because the processor's constructor
	 * takes it, and the processor is then handed back to the handler, so each holds the other.
	 */
	private void initialise(String brokerDetails, String systemTopic) throws AdminAPIException {
		mqttAdminHandler = new MQTTAdminHandler(brokerDetails);
		commandProcessor = new RemoteCommandProcessor(mqttAdminHandler);
		
		mqttAdminHandler.setCommandProcessor(commandProcessor);
		mqttAdminHandler.setSystemTopic(systemTopic);
	}

	/**
	 * Log onto the server with the specified user credentials.
	 * 
	 * @param userid
	 * @param password
	 * @throws AdminAPIException
	 */
	public void logon(String userid, String password) throws AdminAPIException {
		mqttAdminHandler.logon(userid, password);
	}
	
	/**
	 * Log off from the server.
	 * 
	 * @throws AdminAPIException
	 */
	public void logoff() throws AdminAPIException {
		mqttAdminHandler.logoff();
	}

    /**
     * get the command processor
     * @return the command processor
     */
    protected RemoteCommandProcessor getCommandProcessor() {
        return commandProcessor;
    }

}
