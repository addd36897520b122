package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.bridge.Pipe;
import com.ibm.micro.admin.bridge.PipeDefinition;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

/**
 * Implementation of Bridge administration interface.
 * This is the remote implementation of the interface.
 */
public class PipeImpl implements Pipe {

	private static final String RUNNING = "running";

	private static final String CONNECTED = "connected";

	 // the response
    private AdminResponse response;
	
    // the adminHandler
    private AdminHandler adminHandler;
    
    // the definition of this pipe
    private PipeDefinition pipeDef;
    
   /**
    * Constructor to create a new pipeImpl object
    * @param handler The adminhandler using which we send and
    * recieve messages.
     * @throws AdminException 
    */
   public PipeImpl(PipeDefinition pipeDef, AdminHandler handler) throws AdminException {
      super();
      this.pipeDef = pipeDef;
      this.adminHandler = handler;
   }
	
	/**
	 * Start a pipe
	 * @throws AdminException if unable to start it.
	 */
	public void start() throws AdminException {
		// create a request to send and set fields in it
		AdminRequest req = new AdminRequest((byte) 2, (byte) 4, (byte) 2);
		// The remote side finds the pipe only by this name, read from the definition on every
		// call, so the definition must be non-null.
		req.addProperty(new StringAdminProperty("name",getName()));
		
		// Each call overwrites the response field with the latest reply; start and stop never read
		// it.
		response = adminHandler.processAdminRequest(req);	
	}
	
	/**
	 * Stop a pipe
	 * @throws AdminException if unable to stop it.
	 */
	public void stop() throws AdminException {
		// create a request to send and set fields in it
		AdminRequest req = new AdminRequest((byte) 2, (byte) 5, (byte) 2);
		req.addProperty(new StringAdminProperty("name",getName()));
		
		response = adminHandler.processAdminRequest(req);	
	}
		
	/**
	 * @return Whether or not the pipe is running.
	 * @throws AdminException if unable to access the mbeans property.
	 */
	public boolean isRunning() throws AdminException {
		// create a request to send and set fields in it
		AdminRequest req = new AdminRequest((byte) 2, (byte) 9, (byte) 1);
		req.addProperty(new StringAdminProperty("name",getName()));
		
		response = adminHandler.processAdminRequest(req);	   
		// Boolean.valueOf gives false for a missing (null) value or anything but "true" in any
		// case, so an absent property reads as not running.
		String running = response.getStringProperty(RUNNING);
	    return Boolean.valueOf(running).booleanValue();   	    
	}
	
	/**
	 * @return Whether or not the pipe is connected.
	 * @throws AdminException if unable to access the mbeans property.
	 */
	public boolean isConnected() throws AdminException {
		// create a request to send and set fields in it
		AdminRequest req = new AdminRequest((byte) 2, (byte) 13, (byte) 1);
		req.addProperty(new StringAdminProperty("name", getName()));
		
		response = adminHandler.processAdminRequest(req);	   
		// Same rule as isRunning: a missing or non-"true" connected value reads as false.
		String connected = response.getStringProperty(CONNECTED);
	    return Boolean.valueOf(connected).booleanValue();
	}
	
	/**
	 * @return the definition of the pipe.
	 */
	public PipeDefinition getDefinition() {
		// Returns the definition given to the constructor, which every request takes its name
		// from.
		return pipeDef;
	}
	
	/** @see com.ibm.micro.admin.AdminResource#getName()
	 */
	public String getName() {
		return pipeDef.getName();
	}
	
}
