package com.ibm.micro.admin;

/**
 * Thrown when a parameter or property value is missing or not valid.
 */
public class InvalidParameterException extends AdminException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an exception with the given error message.
	 * @param message the error description.
	 */
	public InvalidParameterException(final String message) {
		super(message);
	}
}
