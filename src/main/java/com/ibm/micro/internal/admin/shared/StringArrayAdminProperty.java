package com.ibm.micro.internal.admin.shared;

/**
 * A String array property; the array and its elements may be null. The array is kept, not copied.
 */
public class StringArrayAdminProperty extends AdminProperty {

	private String[] value;

	/**
	 * Creates the property with its name and value.
	 */
	public StringArrayAdminProperty(String name, String[] value) {
		super(name);
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public String[] getStringArray() {
		return value;
	}

	/**
	 * Returns the type code TYPE_STRING_ARRAY (8).
	 */
	public int getType() {
		return TYPE_STRING_ARRAY;
	}
}
