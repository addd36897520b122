/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

/**
 * A refused admin request: its reason travels back in a failed response.
 */
class AdminFailure extends Exception {

	private static final long serialVersionUID = 1L;

	/** Reasons of a failed response. */
	static final int INTERNAL = 1;
	static final int UNKNOWN_REQUEST = 2;
	static final int NOT_FOUND = 4;
	static final int IN_USE = 5;
	static final int INVALID = 6;
	static final int NOT_AUTHORIZED = 7;
	static final int DUPLICATE = 8;
	static final int NOT_LOGGED_ON = 9;

	private int reason;

	AdminFailure(int reason, String message) {
		super(message);
		this.reason = reason;
	}

	/**
	 * Returns the response that reports this failure.
	 */
	AdminResponse toResponse() {
		AdminResponse response = new AdminResponse();
		response.setReturnCode(1);
		response.setReason(reason);
		response.addProperty(new StringAdminProperty("ErrorMessage", getMessage()));
		return response;
	}
}
