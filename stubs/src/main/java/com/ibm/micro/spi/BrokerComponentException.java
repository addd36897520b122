// Stand-in for the broker runtime's component exception, which is not part of this project:
// a checked failure reported by a broker operation.
package com.ibm.micro.spi;

/**
 * A checked failure of a broker component operation.
 */
public class BrokerComponentException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message.
	 */
	public BrokerComponentException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with a message and the failure that caused it.
	 */
	public BrokerComponentException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates the exception for the failure that caused it.
	 */
	public BrokerComponentException(Throwable cause) {
		super(cause);
	}
}
