package com.ibm.micro.internal.admin.shared;

/**
 * A checked failure inside the admin layer: a property that is missing or of another type, or
 * admin data that cannot be encoded or decoded. Callers turn it into a public admin exception
 * with the same message.
 */
public class InternalAdminException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message.
	 */
	public InternalAdminException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and the failure that caused it.
	 */
	public InternalAdminException(String message, Throwable cause) {
		super(message, cause);
	}
}
