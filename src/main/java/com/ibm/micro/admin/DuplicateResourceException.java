package com.ibm.micro.admin;

/**
 * Thrown when a resource cannot be created because one with the same name already exists.
 */
public class DuplicateResourceException extends AdminException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an exception with the given error message.
	 * @param message the error description.
	 */
	public DuplicateResourceException(final String message) {
		super(message);
	}
}
