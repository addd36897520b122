/*
 * Client-side entry point for bridge administration. It builds admin requests for the pipe
 * lifecycle (add, list, get, start all, stop all, delete) and sends each one through the
 * AdminHandler, and it also creates the local definition objects that callers fill in before a
 * pipe definition reaches addPipe. Every remote call stores the handler's reply in the response
 * field, so that field only ever holds the latest reply on this instance. The handler current at
 * each call is also given to every Pipe and TransmissionControl this object creates.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.bridge.Bridge;
import com.ibm.micro.admin.bridge.FlowDefinition;
import com.ibm.micro.admin.bridge.JNDIConnectionDefinition;
import com.ibm.micro.admin.bridge.JNDIDefinition;
import com.ibm.micro.admin.bridge.MQJMSConnectionDefinition;
import com.ibm.micro.admin.bridge.MQTTConnectionDefinition;
import com.ibm.micro.admin.bridge.NotificationDefinition;
import com.ibm.micro.admin.bridge.Pipe;
import com.ibm.micro.admin.bridge.PipeDefinition;
import com.ibm.micro.admin.bridge.QueueDefinition;
import com.ibm.micro.admin.bridge.TopicDefinition;
import com.ibm.micro.admin.bridge.TransformationDefinition;
import com.ibm.micro.admin.bridge.TransformationDefinitionList;
import com.ibm.micro.admin.transmissionControl.TransmissionControl;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.BooleanAdminProperty;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;
import com.ibm.micro.internal.admin.transmissionControl.TransmissionControlImpl;

public class BridgeImpl implements Bridge {

	///////////////////////////////////////////////////////////////////////////
	// Private fields
	///////////////////////////////////////////////////////////////////////////

    private AdminHandler               adminHandler;
    /**
     * Overwritten by each remote call; getPipeNames and getPipe read it back straight after their
     * own request.
     */
    private AdminResponse   	       response;
    
	///////////////////////////////////////////////////////////////////////////
	// Static fields
	///////////////////////////////////////////////////////////////////////////
 	
 	protected static final String CLASS = "class";
    protected static final String PIPE = "pipe";
    /**
     * Property name under which deletePipe sends its force flag.
     */
    protected static final String PURGE = "purge";
    
    /**
     * Message prefixes used across the definition classes; callers append the offending property
     * name, e.g. PROPERTY_REQUIRED + "source" from FlowDefinitionImpl.getSources.
     */
    public static final String INVALID_PROPERTY_VALUE = "The value entered is invalid for property ";
    public static final String PROPERTY_REQUIRED = "The following properties are required and must be set: ";
    public static final String PROPERTY_NOT_SET = "The following property has not been set: ";
    
	///////////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////////

    public BridgeImpl(AdminHandler adminHandler) throws AdminException {
        setAdminHandler(adminHandler);
     }

    /**
     * Requests sent and objects created after this call use the new handler.
     */
    public void setAdminHandler(AdminHandler adminHandler) {
        this.adminHandler = adminHandler;
    }

    /**
     * Here only a null definition is rejected. The definition's own validate() checks its required
     * properties and builds the request body, and the component, action and type bytes are set on
     * that request afterwards. The returned Pipe wraps the caller's definition, not the reply.
     */
    public Pipe addPipe(PipeDefinition pipe) throws AdminException {
    	if (pipe==null)
    		throw new InvalidParameterException("Pipe name cannot be null");

        // The cast needs a PipeDefinitionImpl, such as one from createPipeDefinition; any other
        // PipeDefinition implementation throws ClassCastException.
        AdminRequest req = ((PipeDefinitionImpl)pipe).validate();

        // Bridge component, create action, admin property type
        req.setComponent( (byte) 2 );
        req.setAction( (byte) 2 );
        req.setType( (byte) 1 );

        // Send the request
        response = adminHandler.processAdminRequest(req);
        
        return new PipeImpl(pipe, adminHandler);
    }
 
    /**
     * Lists every pipe, so the request carries no properties; the names come back as a single
     * string-array property.
     */
    public String[] getPipeNames() throws AdminException {
        // Bridge component, list action, admin property type
        AdminRequest req = new AdminRequest( (byte) 2,
                								 (byte) 7,
                								 (byte) 1 );
		
        // Send the request
        response = adminHandler.processAdminRequest(req);
 
		return response.getStringArrayProperty( "name" );
    }

    /**
     * Unlike addPipe, the returned Pipe is built from the reply's properties. pipeName is sent as
     * given, with no null or length check here.
     */
    public Pipe getPipe(String pipeName) throws AdminException {
        // Bridge component, get action, admin property type
       	AdminRequest req = new AdminRequest( (byte) 2, 
       										 (byte) 0,
       										 (byte) 1 );
		req.addProperty( new StringAdminProperty("name",pipeName) );

        // Send the request
        response = adminHandler.processAdminRequest(req);
        
        return new PipeImpl(new PipeDefinitionImpl(response), adminHandler);
    }

    /**
     * Acts on all pipes at once, so no name property is sent; it differs from stopAllPipes only in
     * the action byte.
     */
    public void startAllPipes() throws AdminException {
        // Bridge component, start action, admin property type
        AdminRequest req = new AdminRequest(
        		(byte) 2,
        		(byte) 4,
        		(byte) 1
        		);
        
        // Send the request
        response = adminHandler.processAdminRequest(req);
    }

    public void stopAllPipes() throws AdminException {
        // Bridge component, stop action, admin property type
        AdminRequest req = new AdminRequest(
        		(byte) 2,
        		(byte) 5,
        		(byte) 1
        		);
        
        // Send the request
        response = adminHandler.processAdminRequest(req);
    }

    /**
     * These factories send no request; each one only builds a local object whose constructor
     * applies its own name checks.
     */
    public FlowDefinition createFlowDefinition(String name) throws AdminException {
        return new FlowDefinitionImpl(name);
    }
    
    public MQJMSConnectionDefinition createMQJMSConnectionDefinition(String name) throws AdminException {
        return new MQJMSConnectionDefinitionImpl(name);
    }

    public MQTTConnectionDefinition createMQTTConnectionDefinition(String name) throws AdminException {
        return new MQTTConnectionDefinitionImpl(name);
    }
    
    public NotificationDefinition createNotificationDefinition(String name) throws AdminException {
    	return new NotificationDefinitionImpl(name);
    }

    public TransformationDefinition createTransformationDefinition(String transName) throws AdminException {
    	return new TransformationDefinitionImpl(transName);
    }
    
	public TransformationDefinitionList createTransformationDefinitionList() {
    	return new TransformationDefinitionListImpl();
	}
    
    /**
     * The length check runs before construction, so a 24-character name throws
     * InvalidParameterException; a null name throws NullPointerException from length().
     */
    public PipeDefinition createPipeDefinition(String name) throws AdminException {
    	if( name.length() > 23 ){
    		throw new InvalidParameterException("The pipe name can not exceed 23 characters.");
    	}
        return new PipeDefinitionImpl(name);
    }
    
    /**
     * Non-forced delete: sends the purge flag as false.
     */
    public void deletePipe(String pipeName) throws AdminException {
        deletePipe( pipeName, false );
    }

    /**
     * The force argument travels as the purge boolean property; the name is not checked locally.
     */
    public void deletePipe(String pipeName, boolean force) throws AdminException {
       // Construct the admin request- props
        AdminRequest req = new AdminRequest( (byte) 2,
        		(byte) 3,
				(byte) 1 );
        
        req.addProperty( new StringAdminProperty("name",pipeName) );
        
        req.addProperty( new BooleanAdminProperty(PURGE,force) );

        // Send the request
        response = adminHandler.processAdminRequest(req);
    }
    
    public QueueDefinition createQueueDefinition( String queueName ) throws AdminException {
		return new QueueDefinitionImpl( queueName );
    }

    public TopicDefinition createTopicDefinition( String topicName ) throws AdminException {
		return new TopicDefinitionImpl( topicName );
    }
    
    public JNDIDefinition createJNDIDefinition( String key ) throws AdminException {
    	return new JNDIDefinitionImpl( key );
    }
    
    public JNDIConnectionDefinition createJNDIConnectionDefinition( String connectionName ) throws AdminException {
    	return new JNDIConnectionDefinitionImpl(connectionName);
    }
    
    /**
     * Gets this bridge's current handler; no request is sent here.
     */
    public TransmissionControl createTransmissionControl() {
    	return new TransmissionControlImpl( adminHandler );
    }
}
