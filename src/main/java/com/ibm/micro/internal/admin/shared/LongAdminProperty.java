package com.ibm.micro.internal.admin.shared;

/**
 * A long property.
 */
public class LongAdminProperty extends AdminProperty {

	private long value;

	/**
	 * Creates the property with its name and value.
	 */
	public LongAdminProperty(String name, long value) {
		super(name);
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public long getLong() {
		return value;
	}

	/**
	 * Returns the type code TYPE_LONG (4).
	 */
	public int getType() {
		return TYPE_LONG;
	}
}
