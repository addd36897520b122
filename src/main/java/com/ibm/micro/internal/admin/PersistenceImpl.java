/*
 * Reads persistence state from the broker on demand. Each getter builds an admin request with its
 * own three byte codes, sends it through the shared handler, and pulls one named value from the
 * response, so nothing is cached and each call costs one round trip.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.Persistence;
import com.ibm.micro.admin.PersistenceDefinition;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.InternalAdminException;

public class PersistenceImpl implements Persistence {

	private AdminHandler handler;

	public PersistenceImpl(AdminHandler handler){
		this.handler = handler;
	}

	public long getCurrentObjectStoreSize() throws AdminException {
		AdminRequest req = new AdminRequest(
				(byte)5,
				(byte)0,
				(byte)4);
		// An InternalAdminException from reading the property is rethrown as the public
		// AdminException with the same message.
		AdminResponse response  = handler.processAdminRequest(req);
		try {
			return response.getLongProperty("ObjectStoreSize");
		} catch (InternalAdminException e) {
			throw new AdminException(e.getMessage());
		}
	}

	public long getLogSize() throws AdminException {
		AdminRequest req = new AdminRequest(
				(byte)5,
				(byte)0,
				(byte)1);
		AdminResponse response  = handler.processAdminRequest(req);
		try {
			return response.getLongProperty("LogSize");
		} catch (InternalAdminException e) {
			throw new AdminException(e.getMessage());
		}
	}


	public PersistenceDefinition getDefinition() throws AdminException {
		AdminRequest req = new AdminRequest(
				(byte)5,
				(byte)0,
				(byte)5);
		AdminResponse response  = handler.processAdminRequest(req);
		// The response nests the settings under "Persistence", and the PersistenceDefinitionImpl
		// constructor converts them into a definition object.
		return new PersistenceDefinitionImpl(response.getAdminPropertiesProperty("Persistence"));	
	}
}
