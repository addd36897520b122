package com.ibm.micro.admin;

/**
 * Thrown when the broker refuses a request because the user is not logged on or not authorized.
 */
public class AuthorizationException extends AdminException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an exception with the given error message.
	 * @param message the error description.
	 */
	public AuthorizationException(final String message) {
		super(message);
	}
}
