package com.ibm.micro.admin;

/**
 * An exception thrown by the Admin API.
 */
public class AdminException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * Keeps its own cause instead of the one in Throwable, so initCause can replace it any number
	 * of times and getCause reads only this field.
	 */
	private Throwable cause = null;
	
	protected AdminException() {}
	
	/**
	 * Constructs an exception with the given error message. 
	 * @param message the error description.
	 */
	public AdminException(final String message) {
		super(message);
	}

	/**
	 * Constructs an exception with the given error message and cause. 
	 * @param message the error description.
	 * @param theCause the cause of the exception.
	 */	
	public AdminException(final String message, final Throwable theCause) {
		super(message);
		initCause(theCause);
	}
	
	/**
	 * Initialises the cause of the exception.
	 */
	public Throwable initCause(Throwable theCause) {
		cause = theCause;
		return cause;
	}
	
	/**
	 * @return the cause of the exception.
	 */	
	public Throwable getCause() {
		return cause;
	}
	
	/**
	 * When the cause has a message, it is appended: "create failed" with cause "disk full" gives
	 * "create failed: disk full".
	 */
	public String getMessage() {
		String message = super.getMessage();
		if (cause != null) {
			final String causeMessage = cause.getMessage();
			if (causeMessage != null) {
				message = message + ": " + causeMessage;
			}
		}
		return message;
	}
}
