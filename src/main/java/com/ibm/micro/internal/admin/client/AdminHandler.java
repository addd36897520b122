/*
 * Defines the shared path for admin requests: a subclass implements internalProcessRequest to
 * carry a request to its target and, when given a response object, fill it in. processAdminRequest
 * supplies a fresh response, runs that hook, then checks the return code so that any failure
 * surfaces as a thrown exception. sendAdminRequest runs the same hook with a null response, so no
 * result is kept and no return code is checked.
 */
package com.ibm.micro.internal.admin.client;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.AuthorizationException;
import com.ibm.micro.admin.DuplicateResourceException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.ResourceInUseException;
import com.ibm.micro.admin.ResourceNotFoundException;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;

/**
 * Abstract base class for admin handlers
 */
public abstract class AdminHandler {
	public AdminHandler() {
		
	}
	
	/**
	 * The response starts empty and is filled only by the subclass hook, so the check below sees
	 * whatever return code and reason the hook stored.
	 */
	public AdminResponse processAdminRequest(AdminRequest request) throws AdminException {
		AdminResponse response = new AdminResponse();

		internalProcessRequest(request, response);
		// Must run after the hook; a nonzero return code throws here instead of returning the
		// response.
		checkResponseOK(response);
		return response;
	}
	
	/**
	 * Fire-and-forget variant: a subclass must accept a null response, and errors reach the caller
	 * only if the hook itself throws.
	 */
	public void sendAdminRequest(AdminRequest request) throws AdminException {
		internalProcessRequest(request, null);
	}
	
	/**
	 * A zero return code means success; any other value always ends in an exception, chosen by the
	 * reason code.
	 */
	public void checkResponseOK(AdminResponse response) throws AdminException {
		int returnCode = response.getReturnCode();
		
		if (returnCode != 0) {
			String errMessage = response.getStringProperty("ErrorMessage");
			int reason = response.getReason();
			
			// Falls back to a generic text carrying the reason, for example reason 6 gives "Admin
			// method failed (internal reason =6)".
			if (errMessage == null) {
				errMessage = "Admin method failed (internal reason ="+reason+")";
			}
			
			// map the response reason code to the matching exception type
			switch(reason) {
			
			case 4:
				throw new ResourceNotFoundException(errMessage);
			case 5:
				throw new ResourceInUseException(errMessage);
			case 6:
				throw new InvalidParameterException(errMessage);
			case 7:
				throw new AuthorizationException(errMessage);
			case 8:
				throw new DuplicateResourceException(errMessage);
			// Reasons 7 and 9 both raise AuthorizationException.
			case 9:
				throw new AuthorizationException(errMessage);
			// Any reason not listed, including 0 with a nonzero return code, becomes a plain
			// AdminException.
			default:
				throw new AdminException(errMessage);
			}			
		}
	}
	
	protected abstract void internalProcessRequest(AdminRequest request, AdminResponse response) throws AdminException;

	
	
}
