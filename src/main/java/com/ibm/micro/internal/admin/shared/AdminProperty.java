package com.ibm.micro.internal.admin.shared;

/**
 * A named, typed value held in an AdminProperties set. The type code names the subclass and is
 * also the code written for the property in the byte form.
 */
public abstract class AdminProperty {

	/** Type code of StringAdminProperty. */
	public static final int TYPE_STRING = 1;
	/** Type code of IntAdminProperty. */
	public static final int TYPE_INT = 2;
	/** Type code of AdminPropertiesAdminProperty (a nested property set). */
	public static final int TYPE_ADMIN_PROPERTIES = 3;
	/** Type code of LongAdminProperty. */
	public static final int TYPE_LONG = 4;
	/** Type code of BooleanAdminProperty. */
	public static final int TYPE_BOOLEAN = 5;
	/** Type code of ByteAdminProperty. */
	public static final int TYPE_BYTE = 6;
	/** Type code of ByteArrayAdminProperty. */
	public static final int TYPE_BYTE_ARRAY = 7;
	/** Type code of StringArrayAdminProperty. */
	public static final int TYPE_STRING_ARRAY = 8;

	private String name;

	/**
	 * Only the typed subclasses of this package exist, so every property can be encoded.
	 */
	AdminProperty(String name) {
		this.name = name;
	}

	/**
	 * Returns the name the property is stored under.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the type code: 1 String, 2 int, 3 AdminProperties, 4 long, 5 boolean, 6 byte,
	 * 7 byte[], 8 String[].
	 */
	public abstract int getType();
}
