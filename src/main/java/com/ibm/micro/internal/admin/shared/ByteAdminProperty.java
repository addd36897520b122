package com.ibm.micro.internal.admin.shared;

/**
 * A byte property.
 */
public class ByteAdminProperty extends AdminProperty {

	private byte value;

	/**
	 * Creates the property with its name and value.
	 */
	public ByteAdminProperty(String name, byte value) {
		super(name);
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public byte getByte() {
		return value;
	}

	/**
	 * Returns the type code TYPE_BYTE (6).
	 */
	public int getType() {
		return TYPE_BYTE;
	}
}
