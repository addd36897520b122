package com.ibm.micro.internal.admin.client;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.BrokerNotConnectedException;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.spi.MicroBroker;
import com.ibm.micro.spi.BrokerComponentException;

/**
 * Broker admin handler - passes admin requests to a broker
 */
public class BrokerAdminHandler extends AdminHandler {
	/** Broker service */
	private MicroBroker broker = null;
	
	public BrokerAdminHandler() {
		super();
	}
	
	/**
	 * @param provider the broker this handler sends requests to
	 */
	public void setAdmin(MicroBroker provider) {
		this.broker = provider;
	}

	/* (non-Javadoc)
	 * @see com.ibm.micro.internal.admin.client.AdminHandler#internalProcessRequest(com.ibm.micro.internal.admin.shared.AdminRequest, com.ibm.micro.internal.admin.shared.AdminResponse)
	 */
	protected void internalProcessRequest(AdminRequest request,	AdminResponse response) throws AdminException{
		// Fails before anything else when setAdmin has not supplied a broker.
		if (broker == null) {
			throw new BrokerNotConnectedException("Broker not running");
		}
		
		try {
			AdminResponse result = broker.handleAdminRequest(request);
			// a null response means the caller does not want the result
			if (response != null) {
				// The broker's result is copied into the caller's object through its byte form,
				// because processAdminRequest checks the response it created, not the one returned
				// here.
				response.restore(result.toByteArray());
			}
		} 
		catch (InternalAdminException ex) {
			// Broker-side failures become a plain AdminException with only the message, so the
			// reason-code mapping in checkResponseOK does not apply to them.
			throw new AdminException(ex.getMessage());
		}
		catch (BrokerComponentException ex) {
			throw new AdminException(ex.getMessage());
		}
	}
}
