package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.transmissionControl.TransmissionControl;

/**
 * <p>
 * A Bridge is a broker-to-broker messaging link. A Bridge has one or more
 * Bridge Pipes, which convey messages and notifications.
 * </p>
 * <p>
 * A Pipe is a connection definition between this broker and one remote endpoint
 * of this Pipe. It provides one or more flows of messages between the MQTT
 * broker and the remote endpoint, as well as send and receive notification
 * topics.
 * <p>
 */
public interface Bridge {
	/**
	 * Retain is held as a string rather than a boolean so that a third setting, "asis", can sit
	 * beside true and false. NotificationDefinition.setRetain takes a String, and its
	 * DEFAULT_RETAIN has the same value as RETAIN_TRUE. These are plain strings, so compare them
	 * with equals, not ==.
	 */
	public static final String RETAIN_TRUE = "true";
	public static final String RETAIN_FALSE = "false";
	public static final String RETAIN_ASIS = "asis";
	/**
	 * Start all bridge pipes.
	 * @throws AdminException 
	 */
	public void startAllPipes() throws AdminException;
	
	/**
	 * Stop all bridge pipes.
	 * @throws AdminException 
	 */
	public void stopAllPipes() throws AdminException;
	/**
	 * Add a pipe to the broker
	 * @param pipeDef the pipe definition
	 * @return the desired pipe.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public Pipe addPipe(PipeDefinition pipeDef) throws AdminException, InvalidParameterException;
	/**
	 * Delete a pipe
	 * @param name the name of pipe to delete
	 * @throws AdminException 
	 */
	public void deletePipe(String name) throws AdminException;
	
	/**
	 * Delete a pipe
	 * @param name the name of pipe to delete
	 * @throws AdminException 
	 */
	public void deletePipe(String name, boolean archiveTxLog) throws AdminException;
	/**
	 * Get all the pipe names
	 * @return the names of all pipes
	 * @throws AdminException 
	 */
	public String[] getPipeNames() throws AdminException;
	/**
	 * Return a pipe object
	 * @param name the name of the pipe.
	 * @return the requested  Pipe
	 * @throws AdminException 
	 */
	public Pipe getPipe(String name) throws AdminException;
	/**
	 * Create a flow definition.
	 * @param name the name of the flow.
	 * @return the Flow definition.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public FlowDefinition createFlowDefinition(String name) throws AdminException, InvalidParameterException;
	/**
	 * Create a MQJMS_CONNECTION_DEF object
	 * @param name the name of the connection
	 * @return the definition of the MQ JMS connection
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public MQJMSConnectionDefinition createMQJMSConnectionDefinition(String name) throws AdminException, InvalidParameterException;
	/**
	 * Create a MQTT_CONNECTION_Def object.
	 * @param name The name of the connection to be created.
	 * @return the Definition of the MQTT Connection.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public MQTTConnectionDefinition createMQTTConnectionDefinition(String name) throws AdminException, InvalidParameterException;
	/**
	 * Create a JNDI_CONNECTION_DEF object.
	 * @param name The name of the connection to be created.
	 * @return a JNDI Connection definition.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public JNDIConnectionDefinition createJNDIConnectionDefinition(String name) throws AdminException, InvalidParameterException;

	/**
	 * Create a NOTIFICATION_DEF object.
	 * @param name The name of the notification to be created.
	 * @return the Definition of the Notification to create.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public NotificationDefinition createNotificationDefinition(String name) throws AdminException, InvalidParameterException;
	/**
	 * Create a Transformation definition
	 * @param name The name of the transformation to create
	 * @return the Definition of the Transformation to create
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public TransformationDefinition createTransformationDefinition(String name) throws AdminException, InvalidParameterException;
	/**
	 * Return a list of TransformationDefinitions.
	 * @return a list of Transformations.
	 */
	public TransformationDefinitionList createTransformationDefinitionList();
		
	/**
	 * Creates a named pipe definition. Fill it in, then pass it to addPipe, which returns the
	 * Pipe. The same name is what getPipe and deletePipe take.
	 */
	public PipeDefinition createPipeDefinition(String name) throws AdminException, InvalidParameterException;
	
	/**
	 * Creates a named queue definition. InvalidParameterException lets an implementation reject
	 * the name.
	 */
	public QueueDefinition createQueueDefinition(String name) throws AdminException, InvalidParameterException;
	
	/**
	 * Creates a named topic definition. InvalidParameterException lets an implementation reject
	 * the name.
	 */
	public TopicDefinition createTopicDefinition(String name) throws AdminException, InvalidParameterException;
	
	/**
	 * Creates a named JNDI definition. InvalidParameterException lets an implementation reject the
	 * name.
	 */
	public JNDIDefinition createJNDIDefinition(String name) throws AdminException, InvalidParameterException;
	
	/**
	 * Unlike the other factories this takes no name and declares no checked exception, so callers
	 * need no try block.
	 */
	public TransmissionControl createTransmissionControl();
}
