/*
 * Keeps bridge notification settings: a topic that defaults to "Status/Bridge" and three message
 * texts for connect, disconnect and clean disconnect. validate requires at least one of the three
 * messages. Retain and QoS are read through inherited helpers, with defaults "true" and "0".
 * PipeDefinitionImpl stores the result of validate as a direction's "notification" node, and
 * rebuilds an instance from that node with the properties constructor.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.bridge.NotificationDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminRequest;

/** 
 * @see com.ibm.micro.admin.bridge.NotificationDefinition
 */
public class NotificationDefinitionImpl extends SharedBridgeProperties implements NotificationDefinition {
    
    
    /**
    * Constructor
    * Creates a new NotificationDefinitionImpl object to enable the setting of 
    * a notification settings.
    * 
    * @param name the notification definition name
    */
    public NotificationDefinitionImpl(String name) throws AdminException {     
        super(name);
    }


    /**
	 * Constructor when props are read from the configuration
	 */
	protected NotificationDefinitionImpl(AdminProperties response){
		// Used by PipeDefinitionImpl to wrap a stored "notification" node without applying any
		// defaults.
		super(response);
	}

	private static final String TOPIC="topic";

    /**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#getTopic()
	 */
	public String getTopic() {
		// Returns "Status/Bridge" when no topic has been stored.
		return getProperty(TOPIC, "Status/Bridge");
	}


	/**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#setTopic(java.lang.String)
	 */
	public void setTopic(String topic) throws AdminException {
		setProperty (TOPIC, topic);
	}

	/**
	Ensure the notification settings have at least one message set
	 */
	protected AdminRequest validate() throws AdminException {      
		// Each message getter that throws counts as unset, and its key is added to the error text.
		int notSet=0;
		String notSetKeys = "";
		try{
			getCleanDisconnectedMessage();
		}catch(AdminException ae){
			notSet++;
			notSetKeys+= CLEAN_DISCONNECT_MSG + " ";
		}
		try{
			getConnectedMessage();
		}catch(AdminException ae){
			notSet++;
			notSetKeys+= CONNECT_MSG + " ";
		}
		try{
			getDisconnectedMessage();
		}catch(AdminException ae){
			notSet++;
			notSetKeys+= DISCONNECT_MSG + " ";
		}
		// Validation fails only when all three are unset; for example, with only the connect
		// message set, notSet is 2 and validation goes on.
		if(notSet == 3) throw new InvalidParameterException("The following properties are required and must be set: " + notSetKeys);
		return(super.validate());
    }

	private static final String DEFAULT_QOS_STRING="0";
	private static final String CONNECT_MSG="connect.message";
	private static final String DISCONNECT_MSG="disconnect.message";
	private static final String CLEAN_DISCONNECT_MSG="clean.disconnect.message";

	/**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#getCleanDisconnectedMessage()
	 */
	public String getCleanDisconnectedMessage() throws AdminException {	
		return getProperty(CLEAN_DISCONNECT_MSG);
	}


	/**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#getConnectedMessage()
	 */
	public String getConnectedMessage() throws AdminException {
		return getProperty(CONNECT_MSG);
	}


	/**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#getDisconnectedMessage()
	 */
	public String getDisconnectedMessage() throws AdminException {
		return getProperty(DISCONNECT_MSG);
	}


	/**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#setCleanDisconnectedMessage(java.lang.String)
	 */
	public void setCleanDisconnectedMessage(String msg) throws AdminException{
		setProperty(CLEAN_DISCONNECT_MSG, msg);
	}


	/**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#setConnectedMessage(java.lang.String)
	 */
	public void setConnectedMessage(String msg) throws AdminException{
		setProperty(CONNECT_MSG, msg);
	}


	/**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#setDisconnectedMessage(java.lang.String)
	 */
	public void setDisconnectedMessage(String msg) throws AdminException {
		setProperty(DISCONNECT_MSG, msg);
	}


	/**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#getRetain()
	 */
	public String getRetain() {
		// Retain is returned as text and defaults to "true" when absent.
		return super.getRetain("true");
	}


	/**
	 * @see com.ibm.micro.admin.bridge.NotificationDefinition#getQos()
	 */
	public int getQos() {
		try {
			// If the stored QoS cannot be read, the exception is swallowed and DEFAULT_QOS is
			// returned instead of the "0" string default.
			return super.getQos(DEFAULT_QOS_STRING);
		} catch (AdminException e) {
			//default -do nothing.
		}
		return DEFAULT_QOS; // default
	}
}
