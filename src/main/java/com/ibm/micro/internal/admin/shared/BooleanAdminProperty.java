package com.ibm.micro.internal.admin.shared;

/**
 * A boolean property.
 */
public class BooleanAdminProperty extends AdminProperty {

	private boolean value;

	/**
	 * Creates the property with its name and value.
	 */
	public BooleanAdminProperty(String name, boolean value) {
		super(name);
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public boolean getBoolean() {
		return value;
	}

	/**
	 * Returns the type code TYPE_BOOLEAN (5).
	 */
	public int getType() {
		return TYPE_BOOLEAN;
	}
}
