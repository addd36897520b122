package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;

/**
 * <p>
 * Defines the MQTT connection used to notify status changes on the bridge
 * pipe.
 * </p>
 * 
 */
public interface NotificationDefinition  {
	/**
	 * Defaults to the string "true", the same value as Bridge.RETAIN_TRUE. setRetain takes a
	 * String so it can also carry the other Bridge retain values, such as RETAIN_ASIS. Compare the
	 * value with equals, not ==.
	 */
	public static final String DEFAULT_RETAIN = "true";
	/**
	 * The default QoS is 0, the lowest MQTT quality of service, which is at-most-once delivery.
	 * MQTT defines levels 0 to 2, and setQos declares InvalidParameterException for rejected
	 * values.
	 */
	public static final int DEFAULT_QOS = 0;
	/**
	 * The default topic has two MQTT topic levels separated by "/". A subscriber can match it
	 * exactly or with a wildcard filter such as "Status/#". Local and remote notifications each
	 * have their own definition, so they can use different topics.
	 */
	public static final String DEFAULT_TOPIC = "Status/Bridge";
	
	/**
	 * Returns the message published when the definition has a notification pipe and the bridge pipe is cleanly shutdown.
	 * 
	 * @return The message published when the bridge pipe is cleanly shutdown.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public String getCleanDisconnectedMessage() throws AdminException;

	/**
	 * Returns the message published when the definition has a notification pipe and the bridge pipe has connected to the
	 * remote endpoint.
	 * 
	 * @return The message published when the bridge pipe has connected to the
	 *         remote endpoint.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public String getConnectedMessage() throws AdminException;

	/**
	 * Returns the message published when the definition has a notification pipe and the bridge pipe has been
	 * disconnected from the remote endpoint.
	 * 
	 * @return The message published when the bridge pipe has been
	 *         disconnected from the remote endpoint.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public String getDisconnectedMessage() throws AdminException;

	/**
	 * Sets the message published when the bridge pipe is cleanly shutdown.
	 * 
	 * @param cleanDisconnectMessage
	 *            The message published when the bridge pipe is cleanly
	 *            shutdown.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public void setCleanDisconnectedMessage(String cleanDisconnectMessage)
			throws AdminException, InvalidParameterException;

	/**
	 * Sets the message published when the bridge pipe has connected to the
	 * remote endpoint.
	 * 
	 * @param connectedMessage
	 *            The message published when the bridge pipe has connected to
	 *            the remote endpoint.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public void setConnectedMessage(String connectedMessage)
			throws AdminException, InvalidParameterException;

	/**
	 * Sets the message published when the bridge pipe has been disconnected
	 * from the remote endpoint.
	 * 
	 * @param disconnectedMessage
	 *            The message published when the bridge pipe has been
	 *            disconnected from the remote endpoint.
	 * 
	 * @throws AdminException
	 *             If an error situation is encountered.
	 */
	public void setDisconnectedMessage(String disconnectedMessage)
			throws AdminException, InvalidParameterException;

	/**
	 * <p>Unique name within the broker.</p>
	 * @return the name of the NotificationDefinition
	 */
	public String getName(); 
	/**
	 * Set the Quality of Service.
	 * @param qos the quality of service used for these notifications 
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setQos(int qos) throws AdminException, InvalidParameterException;
	/**
	 * Return the quality of service.
	 * @return the Qos.
	 */
	public int getQos();
	/**
	 * Set if the messages will be retained.
	 * @param retain if they are.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setRetain(String retain) throws AdminException, InvalidParameterException;
	/**
	 * Return if the messages will be retained.
	 * @return the retain setting.
	 */
	public String getRetain();
	
	/**
	 * Set the Topic for the Notifications.
	 * @param topic the topic to use.
	 * @throws AdminException
	 * @throws InvalidParameterException
	 */
	public void setTopic(String topic) throws AdminException, InvalidParameterException;
	
	/**
	 * Return the Topic used for the Notifications.
	 * @return the Topic.
	 * @throws AdminException
	 */
	public String getTopic() throws AdminException;
}
