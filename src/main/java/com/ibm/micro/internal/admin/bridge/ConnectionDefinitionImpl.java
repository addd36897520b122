/*
 * Base for connection definitions. The connection kind is kept in the "class" property, which
 * subclasses set in their name constructors (JNDIConnectionDefinitionImpl sets "JNDI"), and
 * getType reports it.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.bridge.ConnectionDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminRequest;

public abstract class ConnectionDefinitionImpl extends RemoteBridgeAdminObject implements ConnectionDefinition {

	///////////////////////////////////////////////////////////////////////////
	// Protected Methods
	///////////////////////////////////////////////////////////////////////////

    protected ConnectionDefinitionImpl(String name) throws AdminException {
        super( name );
    }
    
    protected ConnectionDefinitionImpl(AdminProperties response) {
    	super(response);
    }
    
    /**
     * A failed lookup is caught and turned into an empty string, so getType does not throw
     * AdminException.
     */
    protected String getClassName() {
    	try {
			return getProperty( BridgeImpl.CLASS );
		} catch (AdminException e) {
			return "";
		}
    }
    
	protected void setClassName( String className ) throws AdminException {
        setProperty( BridgeImpl.CLASS, className );
    }
	
    /**
     * Subclass validate() methods run their own checks and then end here, and the request comes
     * from RemoteBridgeAdminObject.validate.
     */
    protected AdminRequest validate() throws AdminException {
    	getClassName();
    	
    	return super.validate();
    }

	
	///////////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////////

	public String getType() {
	
		return getClassName();
	}


}
