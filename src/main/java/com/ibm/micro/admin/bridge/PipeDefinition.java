package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.ResourceNotFoundException;

/**
 * <p>
 * Defines a Bridge Pipe.
 * </p>
 * <p>
 * A Pipe is a connection definition between this broker and one remote endpoint
 * of this Pipe. It provides one or more flows of messages between the MQTT
 * broker and the remote endpoint, as well as send and receive notification
 * topics.
 * </p>
 * <p>
 * A pipe has one or more Flows, which convey messages in one direction. MQTT
 * Messages can be forwarded to the remote endpoint and messages can be received
 * from the remote endpoint and converted into MQTT Messages which are then
 * published locally.
 * </p>
 * 
 * 
 */
public interface PipeDefinition  {
	/**
	 * The name of the Pipe.
	 * @return the name
	 */
	public String getName();

	/**
	 * Return a defined Inbound Flow from within the PipeDefinition.
	 * @param flowName the name of the Flow to return.
	 * @return the Flow definition.
	 * @throws AdminException 
	 * @throws ResourceNotFoundException
	 */
	public FlowDefinition getInboundFlow(String flowName) throws AdminException, ResourceNotFoundException;


	/**
	 * Return a defined Outbound Flow from within the PipeDefinition.
	 * @param name the name of the Flow to return.
	 * @return the Flow definition.
	 * @throws AdminException 
	 * @throws ResourceNotFoundException
	 */
	public FlowDefinition getOutboundFlow(String name) throws AdminException, ResourceNotFoundException ;

	/**
	 * Return a list of the default Inbound transformations.
	 * @return the default inbound transformations
	 */
	public TransformationDefinitionList getDefaultInboundTransformations() throws AdminException;
	
	/**
	 * Return a list of the default Outbound transformations.
	 * @return the default outbound transformations
	 */
	public TransformationDefinitionList getDefaultOutboundTransformations() throws AdminException;
	
	/**
	 * Set the default inbound transformations.
	 * @param transformationDefinitionList
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setDefaultInboundTransformations(TransformationDefinitionList transformationDefinitionList) throws AdminException, InvalidParameterException;
	
	/**
	 * Set the default Outbound transformations.
	 * @param transformationDefinitionList
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setDefaultOutboundTransformations(TransformationDefinitionList transformationDefinitionList) throws AdminException, InvalidParameterException;

	/**
	 * Return the Notification Definition used to notify remote status changes.
	 * @return the specified Notification Definition.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public NotificationDefinition getRemoteNotification() throws AdminException, InvalidParameterException;
	/**
	 * Return the Notification Definition used to notify local status changes.
	 * @return the specified Notification Definition.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public NotificationDefinition getLocalNotification() throws AdminException, InvalidParameterException;

	/**
	 * Removes an OutboundFlow definition from the definition.
	 * @param name the name of the Flow to remove.
	 * @throws AdminException 
	 * @throws InvalidParameterException
	 */
	public void removeOutboundFlow(String name) throws AdminException, InvalidParameterException;

	/**
	 * Removes an InboundFlow definition from the PipeDefinition.
	 * @param name the name of the InboundFlow to remove.
	 * @throws AdminException 
	 * @throws InvalidParameterException
	 */
	public void removeInboundFlow(String name) throws AdminException, InvalidParameterException;

	/**
	 * Define the Connection to be used by this definition.
	 * @param connectionDefinition the ConnectionDefinition
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setConnection(ConnectionDefinition connectionDefinition) throws AdminException, InvalidParameterException;

	/**
	 * Get the ConnectionDefinition of this PipeDefinition
	 * @return the ConnectionDefinition associted with this PipeDefinition
	 * @throws AdminException 
	 */
	public ConnectionDefinition getConnection() throws AdminException;

	/**
	 * Add an InboundFlow to the Pipe to the configuration.
	 * @param inboundFlow the InboundFlow to add
	 * @throws AdminException 
	 */
	public void addInboundFlow(FlowDefinition inboundFlow) throws AdminException;

	/**
	 * Add an Outbound flow to the PipeDefinition
	 * @param outboundFlow the OutBoundFow to add.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void addOutboundFlow(FlowDefinition outboundFlow) throws AdminException, InvalidParameterException ;

	/**
	 * Set the Local notification properties.
	 * @param notification the notification definition to use.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setLocalNotification(NotificationDefinition notification) throws AdminException, InvalidParameterException;

	/**
	 * Set the Remote notification properties.
	 * @param notification the notification definition to use.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setRemoteNotification(NotificationDefinition notification) throws AdminException, InvalidParameterException;
	
	/**
	 * Names of the inbound flows in this definition. Each name can be passed to getInboundFlow or
	 * removeInboundFlow. A name that is not present may raise ResourceNotFoundException from
	 * getInboundFlow. Inbound and outbound flow names are read through separate getters.
	 */
	public String[] getInboundFlowNames() throws AdminException;
	
	/**
	 * Names of the outbound flows, the counterpart of getInboundFlowNames. Use them with
	 * getOutboundFlow and removeOutboundFlow.
	 */
	public String[] getOutboundFlowNames() throws AdminException;
}
