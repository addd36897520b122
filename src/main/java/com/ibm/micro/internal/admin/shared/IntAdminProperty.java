package com.ibm.micro.internal.admin.shared;

/**
 * An int property.
 */
public class IntAdminProperty extends AdminProperty {

	private int value;

	/**
	 * Creates the property with its name and value.
	 */
	public IntAdminProperty(String name, int value) {
		super(name);
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public int getInt() {
		return value;
	}

	/**
	 * Returns the type code TYPE_INT (2).
	 */
	public int getType() {
		return TYPE_INT;
	}
}
