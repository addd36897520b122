package com.ibm.micro.admin.bridge;

/**
 * <p>
 * A ConnectionDefinition defines the properties of the connections between the
 * broker-sider of a pipe and some remote enpoint, such as an MQTT Broker or IBM
 * Websphere MQ.
 * </p>
 * <p>
 * This is the base definition for all connections. Other definitions inherit
 * from this to add specific options.
 * </p>
 * 
 * @see MQTTConnectionDefinition
 * @see MQJMSConnectionDefinition
 */
public interface ConnectionDefinition {
	/**
	 * Retrieve the associated name
	 * @return name the name of the ConnectionDefinition.
	 */
	public String getName();
	/**
	 * String form of the isLocal flag on TCP connections. TCPConnectionDefinition declares a field
	 * of the same name, which hides this one, so keep the two values equal.
	 */
	public static final String DEFAULT_LOCAL = "false";
	/**
	 * Values getType may report. They are plain strings, so compare them with equals.
	 */
	public static final String TYPE_MQTT = "MQTT";
	public static final String TYPE_SECMQTT = "SECMQTT";
	public static final String TYPE_MQJMS = "MQJMS";
	public static final String TYPE_SECMQJMS = "SECMQJMS";
	public static final String TYPE_JNDI = "JNDI";
	public String getType();
}
