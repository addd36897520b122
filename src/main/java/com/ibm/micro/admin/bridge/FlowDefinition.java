package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;

/**
 * <p>
 * Defines a Flow of a Bridge Pipe.
 * </p>
 * <p>
 * A Flow conveys messages in one direction, from one or more source destinations
 * to a target destination, through an optional list of transformations.
 * Flows are obtained by calling <code>Bridge.createFlowDefinition</code>
 * and added to a Pipe with <code>PipeDefinition.addInboundFlow</code> or
 * <code>PipeDefinition.addOutboundFlow</code>.
 * </p>
 */
public interface FlowDefinition {
	/**
	 * Return the name of the Flow.
	 * @return the name
	 */
	public String getName();

	/**
	 * Return the source destinations of the Flow.
	 * @return the sources.
	 * @throws AdminException 
	 * @throws InvalidParameterException if no sources have been set.
	 */
	public DestinationDefinition[] getSources() throws AdminException;

	/**
	 * Set the source destinations of the Flow.
	 * @param destinations the sources.
	 * @throws AdminException 
	 * @throws InvalidParameterException if the array or one of its elements is null.
	 */
	public void setSources(DestinationDefinition[] destinations) throws AdminException, InvalidParameterException;

	/**
	 * Return the target destination of the Flow.
	 * @return the target.
	 * @throws AdminException if the target has not been set or its type is not known.
	 */
	public DestinationDefinition getTarget() throws AdminException;

	/**
	 * Set the target destination of the Flow.
	 * @param targetDestination the target.
	 * @throws AdminException 
	 * @throws InvalidParameterException if the target is null.
	 */
	public void setTarget(DestinationDefinition targetDestination) throws AdminException, InvalidParameterException;

	/**
	 * Return the JMS message selector of the Flow.
	 * @return the selector, or an empty string if none is set.
	 */
	public String getJmsSelector();

	/**
	 * Set the JMS message selector of the Flow.
	 * @param selector the selector.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setJmsSelector(String selector) throws AdminException, InvalidParameterException;

	/**
	 * Return the transformations of the Flow.
	 * @return the transformations, or an empty list if none are set.
	 * @throws AdminException 
	 */
	public TransformationDefinitionList getTransformations() throws AdminException;

	/**
	 * Set the transformations of the Flow.
	 * @param transformationList the transformations; it must not be null or empty.
	 * @throws AdminException 
	 * @throws InvalidParameterException if the list is null or empty.
	 */
	public void setTransformations(TransformationDefinitionList transformationList) throws AdminException, InvalidParameterException;

	/**
	 * Return the quality of service.
	 * @return the Qos; 2 if it is not set.
	 */
	public int getQos();

	/**
	 * Set the Quality of Service.
	 * @param qos the quality of service: 0, 1 or 2.
	 * @throws AdminException 
	 * @throws InvalidParameterException if the qos is not 0, 1 or 2.
	 */
	public void setQos(int qos) throws AdminException, InvalidParameterException;

	/**
	 * Return if the messages will be retained.
	 * @return the retain setting; Bridge.RETAIN_ASIS if it is not set.
	 */
	public String getRetain();

	/**
	 * Set if the messages will be retained.
	 * @param retain Bridge.RETAIN_TRUE, RETAIN_FALSE or RETAIN_ASIS.
	 * @throws AdminException 
	 * @throws InvalidParameterException if the value is not one of these.
	 */
	public void setRetain(String retain) throws AdminException, InvalidParameterException;

	/**
	 * Return whether messages published by this connection are not delivered back to it.
	 * @return the noLocal setting; false if it is not set.
	 */
	public boolean isNoLocal();

	/**
	 * Set whether messages published by this connection are not delivered back to it.
	 * @param noLocal the noLocal setting.
	 * @throws AdminException 
	 */
	public void setNoLocal(boolean noLocal) throws AdminException;

	/**
	 * Return whether the subscription of the Flow is durable.
	 * @return the durable setting; true if it is not set.
	 */
	public boolean isDurable();

	/**
	 * Set whether the subscription of the Flow is durable.
	 * @param durable the durable setting.
	 * @throws AdminException 
	 */
	public void setDurable(boolean durable) throws AdminException;
}
