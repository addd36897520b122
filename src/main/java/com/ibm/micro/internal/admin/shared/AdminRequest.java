package com.ibm.micro.internal.admin.shared;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An admin request: a header of three bytes (component, action and type) that names the request,
 * and the properties it carries. Its byte form is the three header bytes followed by the
 * property list (see AdminProperties).
 */
public class AdminRequest extends AdminProperties {

	private byte component;
	private byte action;
	private byte type;

	/**
	 * Creates a request with a zero header, to be set later.
	 */
	public AdminRequest() {
	}

	/**
	 * Creates a request with its header and no properties.
	 */
	public AdminRequest(byte component, byte action, byte type) {
		this.component = component;
		this.action = action;
		this.type = type;
	}

	/**
	 * Creates a request with a zero header and a deep copy of the properties of src; a header
	 * that src may have is not copied.
	 */
	public AdminRequest(AdminProperties src) {
		setProperties(copy(src));
	}

	/**
	 * Returns the component the request is for.
	 */
	public byte getComponent() {
		return component;
	}

	/**
	 * Sets the component the request is for.
	 */
	public void setComponent(byte component) {
		this.component = component;
	}

	/**
	 * Returns the action requested.
	 */
	public byte getAction() {
		return action;
	}

	/**
	 * Sets the action requested.
	 */
	public void setAction(byte action) {
		this.action = action;
	}

	/**
	 * Returns the type of object the action applies to.
	 */
	public byte getType() {
		return type;
	}

	/**
	 * Sets the type of object the action applies to.
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * Returns the byte form of this request.
	 * @throws InternalAdminException if it cannot be encoded
	 */
	public byte[] toByteArray() throws InternalAdminException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(component);
			out.writeByte(action);
			out.writeByte(type);
			writeProperties(out);
		} catch (IOException e) {
			throw new InternalAdminException("Cannot encode the admin request: " + e.getMessage(), e);
		}
		return bytes.toByteArray();
	}

	/**
	 * Replaces the header and properties of this request with those read from its byte form.
	 * Nested sets come back as plain AdminProperties. On failure this request is unchanged.
	 * @throws InternalAdminException if bytes are null, truncated or malformed
	 */
	public void restore(byte[] bytes) throws InternalAdminException {
		DataInputStream in = openInput(bytes);
		try {
			byte newComponent = in.readByte();
			byte newAction = in.readByte();
			byte newType = in.readByte();
			AdminProperties props = readProperties(in, 0);
			checkEnd(in);
			component = newComponent;
			action = newAction;
			type = newType;
			setProperties(props);
		} catch (IOException e) {
			throw readFailure(e);
		}
	}
}
