package com.ibm.micro.internal.admin.shared;

/**
 * A nested property set. The set is kept, not copied, so changes made to it later show through
 * this property. It may be an AdminRequest; its byte form then holds only its properties.
 */
public class AdminPropertiesAdminProperty extends AdminProperty {

	private AdminProperties value;

	/**
	 * Creates the property with its name and value.
	 */
	public AdminPropertiesAdminProperty(String name, AdminProperties value) {
		super(name);
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public AdminProperties getAdminProperties() {
		return value;
	}

	/**
	 * Returns the type code TYPE_ADMIN_PROPERTIES (3).
	 */
	public int getType() {
		return TYPE_ADMIN_PROPERTIES;
	}
}
