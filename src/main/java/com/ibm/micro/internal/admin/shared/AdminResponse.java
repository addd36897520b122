package com.ibm.micro.internal.admin.shared;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The answer to an admin request: a return code (0 = success), a reason that tells the kind of
 * failure, and the properties returned. Its byte form is the return code and reason as ints
 * followed by the property list (see AdminProperties).
 */
public class AdminResponse extends AdminProperties {

	private int returnCode;
	private int reason;

	/**
	 * Creates a successful response, return code and reason 0, with no properties.
	 */
	public AdminResponse() {
	}

	/**
	 * Returns the return code; 0 means success.
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * Sets the return code; 0 means success.
	 */
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * Returns the reason of a failure.
	 */
	public int getReason() {
		return reason;
	}

	/**
	 * Sets the reason of a failure.
	 */
	public void setReason(int reason) {
		this.reason = reason;
	}

	/**
	 * Returns the byte form of this response.
	 * @throws InternalAdminException if it cannot be encoded
	 */
	public byte[] toByteArray() throws InternalAdminException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(returnCode);
			out.writeInt(reason);
			writeProperties(out);
		} catch (IOException e) {
			throw new InternalAdminException("Cannot encode the admin response: " + e.getMessage(), e);
		}
		return bytes.toByteArray();
	}

	/**
	 * Replaces the return code, reason and properties of this response with those read from its
	 * byte form. Nested sets come back as plain AdminProperties. On failure this response is
	 * unchanged.
	 * @throws InternalAdminException if bytes are null, truncated or malformed
	 */
	public void restore(byte[] bytes) throws InternalAdminException {
		DataInputStream in = openInput(bytes);
		try {
			int newReturnCode = in.readInt();
			int newReason = in.readInt();
			AdminProperties props = readProperties(in, 0);
			checkEnd(in);
			returnCode = newReturnCode;
			reason = newReason;
			setProperties(props);
		} catch (IOException e) {
			throw readFailure(e);
		}
	}
}
