/*
 * Builds a bridge pipe out of one connection and two direction nodes, "inbound" and "outbound",
 * all held in the inherited property store. Each direction can hold a "flow" node whose children
 * are keyed by flow name, a "transformation" node and a "notification" node. Setters cast the
 * given definition to its Impl class in this package, call its validate and store what it returns,
 * so an incomplete child is never stored. Getters rebuild an Impl from the stored node. validate
 * checks the rules that link the connection type to the destination types used by the flows.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.DuplicateResourceException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.ResourceNotFoundException;
import com.ibm.micro.admin.bridge.ConnectionDefinition;
import com.ibm.micro.admin.bridge.DestinationDefinition;
import com.ibm.micro.admin.bridge.FlowDefinition;
import com.ibm.micro.admin.bridge.JNDIConnectionDefinition;
import com.ibm.micro.admin.bridge.MQTTConnectionDefinition;
import com.ibm.micro.admin.bridge.NotificationDefinition;
import com.ibm.micro.admin.bridge.PipeDefinition;
import com.ibm.micro.admin.bridge.TransformationDefinitionList;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;

import java.util.Iterator;
import java.util.Vector;

/**  
  * @see com.ibm.micro.admin.bridge.PipeDefinition
  */
public class PipeDefinitionImpl extends SharedBridgeProperties implements PipeDefinition{

	/**
	 * Serves both as the child node name under a direction and as the property named in error
	 * messages.
	 */
	protected static final String FLOW="flow";
    
   /**
    * Constructor 
    * Creates a new Pipe object to enable the creation of the complex Pipe configuation object .
    * @param name the Pipe definition name
    */
    public PipeDefinitionImpl(String name) throws AdminException{     
		super(name);
 	}
    
	/**
	 * Constructor for existing pipes read from the configuration
	 * @param props
	 */
	protected PipeDefinitionImpl(AdminProperties props){
        super(props);
    }    

	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#getConnection()
	 */
	private static final String CONNECTION="connection";
	public ConnectionDefinition getConnection() throws AdminException {
		ConnectionDefinition cd=null;
		try{
			// Builds the connection definition type from the stored "class" text: MQTT and SECMQTT
			// share one Impl, MQJMS and SECMQJMS share another, and JNDI has its own.
			AdminProperties props=getPropertiesArrayProperty(CONNECTION);
			if(props.getStringProperty("class").equals("MQTT") || props.getStringProperty("class").equals("SECMQTT")){
				cd=new MQTTConnectionDefinitionImpl(props);
			}else if(props.getStringProperty("class").equals("MQJMS") || props.getStringProperty("class").equals("SECMQJMS")){
				cd=new MQJMSConnectionDefinitionImpl(props);
			}else if(props.getStringProperty("class").equals("JNDI")){
				cd=new JNDIConnectionDefinitionImpl(props);
			}else throw new AdminException("Invalid connection type");
		}catch(InvalidParameterException ex){
			// Only a missing connection is turned into this message; a plain AdminException, such
			// as the one for an unknown class, passes through unchanged.
			throw new InvalidParameterException("The following properties are required and must be set: " + CONNECTION);			
		}
		return cd;
	}

	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#setConnection(com.ibm.micro.admin.bridge.ConnectionDefinition)
	 */
	public void setConnection(ConnectionDefinition connection) throws AdminException {		
		// Null is rejected before any type check.
		if(connection==null) throw new InvalidParameterException("The value entered is invalid for property " + CONNECTION);
		AdminProperties props=null;
		// The cast follows getType, so a definition that is not the matching Impl class fails with
		// ClassCastException. validate throws if required settings are missing, so nothing is
		// stored in that case.
		if(connection.getType().equals("MQTT") || connection.getType().equals("SECMQTT")){
			props=((MQTTConnectionDefinitionImpl)connection).validate();
		}else if(connection.getType().equals("MQJMS") || connection.getType().equals("SECMQJMS")){
			props=((MQJMSConnectionDefinitionImpl)connection).validate();
		}else if(connection.getType().equals("JNDI")){
			props=((JNDIConnectionDefinitionImpl)connection).validate();		
		}else throw new AdminException("Invalid connection type");
		setPropertiesArrayProperty(CONNECTION, props);
	}

	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#getInboundFlowNames()
	 */
	private static final String INBOUND="inbound";
	public String[] getInboundFlowNames() throws AdminException {
		return getFlowNames(INBOUND);
	}
	
	private String[] getFlowNames(String type) throws AdminException {
		// A missing direction node is reported as the flow property not being set.
		AdminProperties direction = getDirectionNode(type,FLOW);
		AdminProperties flows = direction.getAdminPropertiesProperty(FLOW);		
		if(flows==null){
			throw new InvalidParameterException("The following property has not been set: " + FLOW);
		}		
		// Each child is cast to AdminPropertiesAdminProperty and its name collected in iteration
		// order; an empty flow node gives an empty array.
		Iterator i = flows.getProperties();	
		Vector names = new Vector();
		while(i.hasNext()){		
			AdminPropertiesAdminProperty flow = (AdminPropertiesAdminProperty)i.next();			
			names.add(flow.getName());			
		}		
		String[] namesS = new String[names.size()];
		for(int j=0;j<names.size();j++){
			namesS[j]=(String)names.elementAt(j);			
		}		
		return namesS;		
	}
	
	
	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#getOutboundFlowNames()
	 */

	private static final String OUTBOUND="outbound";
	public String[] getOutboundFlowNames() throws AdminException {
		return getFlowNames(OUTBOUND);
	}

	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#getDefaultInboundTransformations()
	 */
	public TransformationDefinitionList getDefaultInboundTransformations() throws AdminException{
		return getDefaultTransformationList(INBOUND);
	}


	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#getDefaultOutboundTransformations()
	 */
	public TransformationDefinitionList getDefaultOutboundTransformations() throws AdminException {
		return getDefaultTransformationList(OUTBOUND);
	}

	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#setDefaultInboundTransformations(com.ibm.micro.admin.bridge.TransformationDefinitionList)
	 */
	public void setDefaultInboundTransformations(TransformationDefinitionList transformationList) throws AdminException {
		// Only TransformationDefinitionListImpl instances are accepted, because of the cast.
		setDefaultTransformationList((TransformationDefinitionListImpl)transformationList, INBOUND);
	}

	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#setDefaultOutboundTransformations(com.ibm.micro.admin.bridge.TransformationDefinitionList)
	 */
	public void setDefaultOutboundTransformations(TransformationDefinitionList transformationList) throws AdminException {
		setDefaultTransformationList((TransformationDefinitionListImpl)transformationList, OUTBOUND);
	}

	
	/** 
	Ensure the Pipe has all the required configuration details
	 */
	protected AdminRequest validate() throws AdminException{
		// Reading the connection first means a pipe without a connection fails before any flow is
		// checked.
		ConnectionDefinition cd = getConnection();
		int outFlowSize=0;
		int inFlowSize=0;
		boolean outFlows = true;
		String[] namesOut=null;
		try{
			namesOut = getOutboundFlowNames();
			outFlowSize = namesOut.length;
		}catch(AdminException ex){
			// namesOut stays null when the outbound flows are missing, which later skips the
			// outbound checks.
			outFlows = false;
		}
		try{
			String[] namesIn = getInboundFlowNames();
			inFlowSize = namesIn.length;
		}catch(AdminException ex){
			// need to catch this exception as it means inflows don't exist and this is ok
		}
		// A direction that is missing and one whose flow node is empty both count as zero flows,
		// so at least one flow in either direction is required.
		if(outFlowSize == 0 && inFlowSize == 0){
			throw new InvalidParameterException("No flows are set, at least one flow must be added.");
		}
		if(inFlowSize > 0){
			String[] inFlowNames = getInboundFlowNames();
			for(int j=0;j<inFlowNames.length;j++){
				FlowDefinition fd = getInboundFlow(inFlowNames[j]);
				if(cd.getType().equalsIgnoreCase("MQTT") || cd.getType().equalsIgnoreCase("SECMQTT")){
					DestinationDefinition[] sourcedest = fd.getSources();
					for(int i = 0;i<sourcedest.length;i++){
						// Only MQTT protocol version 3 limits inbound sources to TOPIC; the
						// default version 5 accepts any source type.
						if( ((MQTTConnectionDefinition)cd).getProtocolVersion() == 3 && !sourcedest[i].getType().equals("TOPIC")){
							throw new InvalidParameterException("MQTT bridge connections only support topic destinations as inbound flow sources.");
						}
					}
				}
				DestinationDefinition dest; 
				try{	
					dest = fd.getTarget();
				}
				catch (InvalidParameterException ipe)
				{
					//caught so that inbound flow target is not required to be set.
					continue;
				}
				// For every connection type, a JNDI destination is refused as an inbound target.
				if(dest.getType().equals("JNDI")){
					throw new InvalidParameterException("JNDI destinations are not supported as inbound flow targets.");
				}
			}
		}
		if(namesOut != null){
			for(int i=0;i<namesOut.length;i++){			
				FlowDefinition fd = getOutboundFlow(namesOut[i]);
				DestinationDefinition[] localDests = fd.getSources();
				for(int k=0;k<localDests.length;k++){
					// For every connection type, outbound sources may not be JNDI destinations.
					if(localDests[k].getType().equals("JNDI")) throw new InvalidParameterException("JNDI destinations are not supported as outbound source destinations.");
				}			
				DestinationDefinition dest = null;
				try{
					dest = fd.getTarget();	
				}catch (InvalidParameterException ipe){
					//caught so that outbound flow target is not required to be set.
					if(cd.getType().equalsIgnoreCase("MQTT") || cd.getType().equalsIgnoreCase("SECMQTT")){
						// With no target, MQTT connections of any protocol version need every
						// source to be a TOPIC, unlike the version-3-only rule that applies when a
						// target is set.
						DestinationDefinition[] sources = fd.getSources();						
						for(int k = 0;k<sources.length;k++){
							if ( !sources[k].getType().equals("TOPIC") ) {
								throw new InvalidParameterException("MQTT bridge connections only support topic destinations as outbound flow sources if target is not set.");
							}
						}
					}					
				}			
				if (dest != null){ 
					// With a target set, a JNDI connection needs a JNDI target, MQTT version 3
					// needs a TOPIC target, and MQ JMS connections refuse a JNDI target.
					if(cd.getType().equalsIgnoreCase("JNDI")){
						if ( !dest.getType().equals("JNDI") ) {
							throw new InvalidParameterException("JNDI JMS bridge connections only support JNDI destinations as outbound flow targets.");
						}
					}
					else if (cd.getType().equalsIgnoreCase("MQTT") || cd.getType().equalsIgnoreCase("SECMQTT")){					
						if( ((MQTTConnectionDefinition)cd).getProtocolVersion() == 3 && !dest.getType().equals("TOPIC")){
							throw new InvalidParameterException("MQTT bridge connections only support topic destinations as outbound flow targets.");
						}											
						
					}else if((cd.getType().equalsIgnoreCase("MQJMS") || cd.getType().equalsIgnoreCase("SECMQJMS") ) && dest.getType().equals("JNDI")) throw new InvalidParameterException("MQ JMS bridge connections do not support JNDI destinations as outbound flow targets.");
				}
			}
		}
		if(cd.getType().equalsIgnoreCase("JNDI")){
			String syncQKey=null;
			try{
			syncQKey = ((JNDIConnectionDefinition)cd).getSyncQKey();			
			}catch(AdminException ae){
				// If the sync queue key cannot be read, validation ends here and the QoS 2 check
				// below is skipped.
				return super.validate(); // return as syncQ doesn't have to be set
			}
			if(outFlows){
				for(int i=0;i<outFlowSize;i++){
					// Only a sync queue key that reads as null combined with an outbound flow of
					// QoS 2 fails.
					if(getOutboundFlow(namesOut[i]).getQos() == 2 && syncQKey == null) throw new InvalidParameterException("The JMS connection does not have a sync queue key and an outbound flow has a QoS of 2.  A sync queue must be defined or choose a lesser QoS.");
				}
			}
		}
		return(super.validate());
	}
	

	/**
	 * Returns the default transformations for the given direction.
	 */	
	private TransformationDefinitionList getDefaultTransformationList(String type) throws AdminException {
		AdminProperties directionNode = getDirectionNode(type,"transformation");
		// The default list is read from the direction's "transformation" child and converted by
		// the inherited getTransformationList.
		AdminProperties defaults = directionNode.getAdminPropertiesProperty("transformation");
		return(getTransformationList(defaults));
	}
	
	
	private void setDefaultTransformationList(TransformationDefinitionListImpl transformationList, String type) throws AdminException {	
		// The list is converted by the inherited setTransformationList and stored under the
		// direction as a "transformation" child.
		AdminProperties allTrans = setTransformationList(transformationList);
		AdminPropertiesAdminProperty defaults = new AdminPropertiesAdminProperty("transformation", allTrans);
		setPropertiesArrayProperty(type, defaults);
	}	
	
	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#getInboundFlow(String)
	 */
	public FlowDefinition getInboundFlow(String name) throws AdminException {		 
		return(getFlow(name, INBOUND));
	 }

	 /**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#getOutboundFlow(String)
	 */
	public FlowDefinition getOutboundFlow(String name) throws AdminException {	
		return(getFlow(name, OUTBOUND));
	 }
		
	private FlowDefinition getFlow(String name, String type) throws AdminException{
		// A missing direction or flow node throws InvalidParameterException, while a missing flow
		// name throws ResourceNotFoundException; addFlow treats any of these as "flow absent".
		AdminProperties direction = getDirectionNode(type, FLOW);		
		AdminProperties flows = direction.getAdminPropertiesProperty(FLOW);
		if(flows != null){
			AdminProperties flowProps = flows.getAdminPropertiesProperty(name);
			if(flowProps == null){
				throw new ResourceNotFoundException("Flow " + name + " does not exist");
			}
			return new FlowDefinitionImpl(flowProps);
		}else{
			throw new InvalidParameterException("The following properties are required and must be set: " + FLOW);
		}		
	}

	/**
	 * Returns the notification settings for the given direction.
	 */
	private static final String NOTIFICATION="notification";
	private NotificationDefinition getNotificationSettings(String type) throws AdminException {		
		// Inbound holds the local notification and outbound holds the remote one, as the two
		// public getters below show.
		AdminProperties direction = getDirectionNode(type,NOTIFICATION);
		AdminProperties notificationSettings= direction.getAdminPropertiesProperty(NOTIFICATION);
		if(notificationSettings == null){ 
			throw new InvalidParameterException("The following property has not been set: " + NOTIFICATION);
		}
		return(new NotificationDefinitionImpl(notificationSettings));
	}

	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#getRemoteNotification()
	 */
	public NotificationDefinition getRemoteNotification() throws AdminException {
		return(getNotificationSettings(OUTBOUND));
	}


	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#getLocalNotification()
	 */
	public NotificationDefinition getLocalNotification() throws AdminException {
		return(getNotificationSettings(INBOUND));
	}
	
	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#removeOutboundFlow(java.lang.String)
	 */
	public void removeOutboundFlow(String flowName) throws AdminException
	{
		removeFlow(flowName,OUTBOUND);
	}


	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#removeInboundFlow(java.lang.String)
	 */
	public void removeInboundFlow(String flowName) throws AdminException
	{
		removeFlow(flowName,INBOUND);
	}
	
	/**
	 * 
	 * @param flowName
	 * @param type
	 * @throws AdminException
	 */
	public void removeFlow(String flowName, String type) throws AdminException
	{
		// A missing flow node or flow name both give ResourceNotFoundException, but a missing
		// direction gives InvalidParameterException from getDirectionNode.
		if(flowName == null) throw new InvalidParameterException("flowName cannot be null");
		AdminProperties directionNode = getDirectionNode(type, FLOW);
		AdminProperties flowNode = directionNode.getAdminPropertiesProperty(FLOW);
		if(flowNode != null){
			AdminProperty myFlowNode = flowNode.getProperty(flowName);
			if(myFlowNode != null){
				flowNode.removeProperty(myFlowNode);
			}else{
				throw new ResourceNotFoundException(flowName + " can not be removed as it does not exist");
			}
		}
		else
		{
			throw new ResourceNotFoundException(flowName + " can not be removed as it does not exist");				
		}
	}
	
	private AdminProperties getDirectionNode(String type, String property) throws AdminException {
		AdminProperties directionNode = null;
		try {
			// Any AdminException from the read is replaced with InvalidParameterException naming
			// the child property the caller wanted, such as "flow" or "notification".
			directionNode = getPropertiesArrayProperty(type);
		} catch (AdminException e) {
			throw new InvalidParameterException("The following property has not been set: " + property);
		}
		return(directionNode);	
	}
	
	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#addInboundFlow(FlowDefinition)
	 */
	public void addInboundFlow(FlowDefinition flow) throws AdminException {
		addFlow(flow, INBOUND);	
	}
	public void addOutboundFlow(FlowDefinition flow) throws AdminException{
		addFlow(flow, OUTBOUND);
	}
	private void addFlow(FlowDefinition flow, String type) throws AdminException {
		boolean exists = false;
		// Null is rejected before the duplicate check, which needs the flow's name.
		if(flow == null) throw new InvalidParameterException("The value entered is invalid for property " + FLOW);
		try{
			// this is just to see if flow already exists
			getFlow(flow.getName(), type);
		// get the flow - if no exception then it already exists so throw duplicate resource exception
		exists = true;
		// if flow does not exist then getFlow will generate an exception so do nothing here
		}catch(AdminException ae){
			// A QoS 2 flow must be durable; this is checked before the flow's own validate runs.
			if (flow.getQos() == 2) {
				if ( !flow.isDurable() ) 
					throw new AdminException("Flow " + flow.getName() + "can not be added as the QoS is 2 but durable is false");
			}
			// The cast needs a FlowDefinitionImpl, and what its validate returns is stored under
			// the flow's name in that direction.
			AdminProperties flowHolder = ((FlowDefinitionImpl)flow).validate();
			AdminPropertiesAdminProperty flowNameProp = new AdminPropertiesAdminProperty(flow.getName(),flowHolder);
			addFlowProperties(type, flowNameProp);
		}
		// Thrown after the try, so the catch meant for a missing flow cannot intercept the
		// duplicate error.
		if(exists) throw new DuplicateResourceException("Flow " + flow.getName() + " can not be added as it already exists");
	}
	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#setLocalNotification(NotificationDefinition)
	 */
	public void setLocalNotification(NotificationDefinition status) throws AdminException {
		setNotificationSettings(status,INBOUND);
	}
    
	/**
	 * @see com.ibm.micro.admin.bridge.PipeDefinition#setRemoteNotification(NotificationDefinition)
	 */
	public void setRemoteNotification(NotificationDefinition status) throws AdminException {
		setNotificationSettings(status, OUTBOUND);
	}
    
	private void setNotificationSettings(NotificationDefinition status, String type) throws AdminException{
		// Null is rejected, and validate then requires at least one notification message before
		// anything is stored under "notification".
		if(status == null) throw new InvalidParameterException("The value entered is invalid for property " + NOTIFICATION);
		AdminProperties settings = ((NotificationDefinitionImpl)status).validate();
		AdminPropertiesAdminProperty notification = new AdminPropertiesAdminProperty("notification", settings);
		setPropertiesArrayProperty(type, notification);
	}

}
