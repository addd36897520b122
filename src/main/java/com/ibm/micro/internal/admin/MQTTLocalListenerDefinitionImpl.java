package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.MQTTLocalListener;
import com.ibm.micro.admin.MQTTLocalListenerDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;

/**
 * Listener definition with the settings of an MQTT local listener
 */
public class MQTTLocalListenerDefinitionImpl extends ListenerDefinitionImpl implements MQTTLocalListenerDefinition
{
	/**
	 * anchorModule is both the first module of the stack description and the prefix of the
	 * broker-name key. Changing it changes both.
	 */
	private static String anchorModule = "com.ibm.mqttdirect.modules.local.server.j2se.LocalListener";
	/**
	 * The description is a leading ";" followed by each module name, each separated by ";".
	 */
	private static String stackDesc = ";" + anchorModule
			+ ";" + "com.ibm.mqttdirect.modules.local.j2se.LocalDeframer"
			+ ";" + "com.ibm.micro.internal.clients.mqtt.MQTTProtocolModule";

	/**
	 * Constructor used when restoring a listener.
	 * Copies the parameters into the local object
	 * @param name Name of the listener
	 * @param props Map of parameters 
	 */
	public MQTTLocalListenerDefinitionImpl(String name, AdminProperties props)
	{
		super(name, props);
	}

	/**
	 * Creates a local listener definition with the default settings
	 */
	public MQTTLocalListenerDefinitionImpl()
	{
		super("MqttLocalListener", MQTTLocalListener.class.getName(), "mqtt://", stackDesc);
		
	}

	/**
	 * Gets the stack description used to create the listener.
	 * @return The stack description
	 */
	public String getStackDescription()
	{
		// This returns the static default even for a restored definition, not its StackDescription
		// parameter.
		return stackDesc;
	}

	/**
	 * @return Name of the parameter holding the broker name
	 */
	public static String getBrokerParamName()
	{
		// "BrokerName" is appended with no separator, so the key ends in
		// "LocalListenerBrokerName".
		return (anchorModule + "BrokerName");
	}
	
	/**
	 * @param name Name of the broker
	 */
	public void setBrokerName(String name)
	{
		putParameter(getBrokerParamName(), name);
	}

	/**
	 * @return The retry interval in seconds.
	 * @throws AdminException Thrown if the retry interval is not set
	 */
	public int getRetryInterval() throws AdminException 
	{
		String interval = getParameter("retrysecs");
		if (interval == null) throw new AdminException("Retry Interval not set");
		// A value that is not a number throws NumberFormatException.
		return Integer.parseInt(interval);
	}
	
	/**
	 * Sets the broker connection retry interval.
	 * @param interval Interval in seconds between retries.
	 */
	public void setRetryInterval(int interval)
	{
		putParameter("retrysecs", Integer.toString(interval));
	}
	
	/**
	 * Sets the size of the MQTTV3InFlightWindow
	 * @param size Size of the window
	 */
	public void setMQTTV3InFlightWindow(int size)
	{
		putParameter("MQTTV3InFlightWindow", Integer.toString(size));
	}
}
