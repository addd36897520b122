package com.ibm.micro.admin;

/**
 * Thrown when a named resource, such as a broker, listener, user or pipe, does not exist.
 */
public class ResourceNotFoundException extends AdminException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an exception with the given error message.
	 * @param message the error description.
	 */
	public ResourceNotFoundException(final String message) {
		super(message);
	}

	/**
	 * Constructs an exception with the given error message and cause.
	 * @param message the error description.
	 * @param theCause the cause of the exception.
	 */
	public ResourceNotFoundException(final String message, final Throwable theCause) {
		super(message, theCause);
	}
}
