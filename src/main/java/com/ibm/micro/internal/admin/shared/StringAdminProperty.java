package com.ibm.micro.internal.admin.shared;

/**
 * A String property; the value may be null.
 */
public class StringAdminProperty extends AdminProperty {

	private String value;

	/**
	 * Creates the property with its name and value.
	 */
	public StringAdminProperty(String name, String value) {
		super(name);
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public String getString() {
		return value;
	}

	/**
	 * Returns the type code TYPE_STRING (1).
	 */
	public int getType() {
		return TYPE_STRING;
	}
}
