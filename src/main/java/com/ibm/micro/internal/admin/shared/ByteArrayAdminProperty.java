package com.ibm.micro.internal.admin.shared;

/**
 * A byte array property, such as a trace buffer or a message payload; the array may be null. The
 * array is kept, not copied.
 */
public class ByteArrayAdminProperty extends AdminProperty {

	private byte[] value;

	/**
	 * Creates the property with its name and value.
	 */
	public ByteArrayAdminProperty(String name, byte[] value) {
		super(name);
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public byte[] getByteArray() {
		return value;
	}

	/**
	 * Returns the type code TYPE_BYTE_ARRAY (7).
	 */
	public int getType() {
		return TYPE_BYTE_ARRAY;
	}
}
