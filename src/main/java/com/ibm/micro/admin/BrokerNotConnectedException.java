package com.ibm.micro.admin;

/**
 * Thrown when the broker cannot be reached: there is no connection to it, or the connection was lost.
 */
public class BrokerNotConnectedException extends AdminException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an exception with the given error message.
	 * @param message the error description.
	 */
	public BrokerNotConnectedException(final String message) {
		super(message);
	}

	/**
	 * Constructs an exception with the given error message and cause.
	 * @param message the error description.
	 * @param theCause the cause of the exception.
	 */
	public BrokerNotConnectedException(final String message, final Throwable theCause) {
		super(message, theCause);
	}
}
