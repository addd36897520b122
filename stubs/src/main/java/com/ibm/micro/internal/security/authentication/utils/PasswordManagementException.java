// Stand-in for the broker runtime's password store exception, which is not part of this project:
// no cause means a user exists or is missing; a cause is an underlying failure.
package com.ibm.micro.internal.security.authentication.utils;

/**
 * A failure of the password store. Without a cause it means the user already exists or cannot be
 * found; with a cause it is an underlying failure such as an I/O error.
 */
public class PasswordManagementException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message and no cause.
	 */
	public PasswordManagementException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and the failure that caused it.
	 */
	public PasswordManagementException(String message, Throwable cause) {
		super(message, cause);
	}
}
