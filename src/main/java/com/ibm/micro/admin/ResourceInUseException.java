package com.ibm.micro.admin;

/**
 * Thrown when a resource cannot be changed or deleted because it is in use.
 */
public class ResourceInUseException extends AdminException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an exception with the given error message.
	 * @param message the error description.
	 */
	public ResourceInUseException(final String message) {
		super(message);
	}
}
