/*
 * Keeps a broker's advanced settings in a Properties table handed in through setProperties, and
 * sends changes to the broker through the remote command processor. Getters read only that local
 * table. Setters send a "set key=value" command and record the new value locally only when the
 * broker's status byte reports neither failure nor an invalid value. setProperties must run before
 * any getter or setter, because the table starts out null.
 */
package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.AdvancedBrokerConfiguration;
import com.ibm.micro.admin.comms.RemoteCommandProcessor;

import java.util.Properties;

public class AdvancedBrokerConfigurationImpl implements AdvancedBrokerConfiguration, Constants {
	/**
	 * Null until setProperties assigns it; that method stores the caller's own table, so puts made
	 * here change that same object.
	 */
	private Properties properties = null;
	private RemoteCommandProcessor commandProcessor = null;
	
	protected AdvancedBrokerConfigurationImpl(RemoteCommandProcessor commandProcessor) {
		this.commandProcessor = commandProcessor;
	}

	/**
	 * @see com.ibm.micro.admin.AdvancedBrokerConfiguration#getSystemTopic()
	 */
	public String getSystemTopic() {
		return properties.getProperty(SYS_TOPIC);
	}
	
	/**
	 * @see com.ibm.micro.admin.AdvancedBrokerConfiguration#setSystemTopic(String topic)
	 */
	public void setSystemTopic(String topic) throws AdminAPIException {
		setProperty(SYS_TOPIC, topic);
	}

	/**
	 * @see com.ibm.micro.admin.AdvancedBrokerConfiguration#getSystemResponseTopic()
	 */
	public String getSystemResponseTopic() {
		return properties.getProperty(SYS_RESP_TOPIC);
	}
	
	/**
	 * @see com.ibm.micro.admin.AdvancedBrokerConfiguration#setSystemResponseTopic(String topic)
	 */
	public void setSystemResponseTopic(String topic) throws AdminAPIException {
		setProperty(SYS_RESP_TOPIC, topic);
	}

	/**
	 * @see com.ibm.micro.admin.AdvancedBrokerConfiguration#getRetryTransmissionInterval()
	 */
	public int getRetryTransmissionInterval() {
		// Integer.parseInt throws NumberFormatException when the property is absent (null) or not
		// numeric.
		return Integer.parseInt(properties.getProperty(RETRY_INTERVAL));
	}
	
	/**
	 * @see com.ibm.micro.admin.AdvancedBrokerConfiguration#setRetryTransmissionInterval(int seconds)
	 */
	public void setRetryTransmissionInterval(int seconds) throws AdminAPIException {
		// A value of 30 becomes "30", so the command sent is "set TimeToRetry=30".
		setProperty(RETRY_INTERVAL, seconds+"");
	}

	/**
	 * @see com.ibm.micro.admin.AdvancedBrokerConfiguration#getMaximumMessageSize()
	 */
	public String getMaximumMessageSize() {
		return properties.getProperty(MAX_MSG_SIZE);
	}
	
	/**
	 * @see com.ibm.micro.admin.AdvancedBrokerConfiguration#setMaximumMessageSize(String size)
	 */
	public void setMaximumMessageSize(String size) throws AdminAPIException {
		setProperty(MAX_MSG_SIZE, size);
	}
	
	/**
	 * Set the specified broker property to the given value.
	 * 
	 * @param key Property name.
	 * @param value Property value.
	 * @throws AdminAPIException Thrown if the property cannot be set.
	 */
	public void setProperty(String key, String value) throws AdminAPIException {
		byte[] result = commandProcessor.sendCommand("set "+key+"="+value);
		// Only the first response byte is checked: 1 means failure and 2 means an invalid value.
		// Any other value, including 0 for success, counts as set.
		if (result[0] == FAILURE[0]) {
			throw new AdminAPIException(AdminAPIException.PROPERTY_NOT_SET, "The property could not be set.");
		} else if (result[0] == INVALID_PROPERTY_VALUE) {
			throw new AdminAPIException(AdminAPIException.INVALID_PROPERTY_VALUE, "The property value specified is not valid.");
		} else {
			// The local table changes only after the broker accepts the value, so getters never
			// report a rejected value.
			properties.put(key, value);
		}
	}

	/**
	 * Set the associated properties.
	 * 
	 * @param properties Properties.
	 */
	protected void setProperties(Properties properties) {
		this.properties = properties;
	}
}
