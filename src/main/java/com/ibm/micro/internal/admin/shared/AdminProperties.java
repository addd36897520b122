package com.ibm.micro.internal.admin.shared;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * An ordered set of named, typed properties; a value may itself be a nested set, to any depth.
 * Names are unique: adding a property replaces the one of the same name and keeps its place,
 * and iteration follows the order in which names were first added.
 * <p>
 * This class also holds the byte form of a property list, shared by AdminRequest and
 * AdminResponse (big-endian, as written by DataOutputStream):
 * <pre>
 * props = count:i32 prop*               (count -1 = a null nested set)
 * prop  = code:u8 name:str value
 * str   = flag:u8 (0 = null, 1 = present) [len:i32 utf8]
 * value = String: str, int: i32, long: i64, boolean: u8, byte: i8,
 *         byte[]: len:i32 (-1 = null) bytes, String[]: n:i32 (-1 = null) str*,
 *         AdminProperties: props
 * </pre>
 */
public class AdminProperties {

	private LinkedHashMap properties = new LinkedHashMap();

	/**
	 * Creates an empty set.
	 */
	public AdminProperties() {
	}

	/**
	 * Adds a property, replacing any property of the same name in its place.
	 */
	public void addProperty(AdminProperty property) {
		properties.put(property.getName(), property);
	}

	/**
	 * Removes the property with the same name as the one given, if any.
	 */
	public void removeProperty(AdminProperty property) {
		properties.remove(property.getName());
	}

	/**
	 * Returns the property of this name, or null.
	 */
	public AdminProperty getProperty(String name) {
		return (AdminProperty) properties.get(name);
	}

	/**
	 * Returns an Iterator over the AdminProperty objects, in order.
	 */
	public Iterator getProperties() {
		return properties.values().iterator();
	}

	/**
	 * Returns the String value of this name, or null when it is absent, of another type or null.
	 */
	public String getStringProperty(String name) {
		AdminProperty property = getProperty(name);
		if (property instanceof StringAdminProperty) {
			return ((StringAdminProperty) property).getString();
		}
		return null;
	}

	/**
	 * Returns the String array of this name, or null when it is absent or of another type.
	 */
	public String[] getStringArrayProperty(String name) {
		AdminProperty property = getProperty(name);
		if (property instanceof StringArrayAdminProperty) {
			return ((StringArrayAdminProperty) property).getStringArray();
		}
		return null;
	}

	/**
	 * Returns the byte array of this name, or null when it is absent or of another type.
	 */
	public byte[] getByteArrayProperty(String name) {
		AdminProperty property = getProperty(name);
		if (property instanceof ByteArrayAdminProperty) {
			return ((ByteArrayAdminProperty) property).getByteArray();
		}
		return null;
	}

	/**
	 * Returns the stored nested set of this name (not a copy), or null when it is absent or of
	 * another type.
	 */
	public AdminProperties getAdminPropertiesProperty(String name) {
		AdminProperty property = getProperty(name);
		if (property instanceof AdminPropertiesAdminProperty) {
			return ((AdminPropertiesAdminProperty) property).getAdminProperties();
		}
		return null;
	}

	/**
	 * Returns the int value of this name.
	 * @throws InternalAdminException if it is absent or of another type
	 */
	public int getIntProperty(String name) throws InternalAdminException {
		return ((IntAdminProperty) getTyped(name, AdminProperty.TYPE_INT)).getInt();
	}

	/**
	 * Returns the long value of this name.
	 * @throws InternalAdminException if it is absent or of another type
	 */
	public long getLongProperty(String name) throws InternalAdminException {
		return ((LongAdminProperty) getTyped(name, AdminProperty.TYPE_LONG)).getLong();
	}

	/**
	 * Returns the boolean value of this name.
	 * @throws InternalAdminException if it is absent or of another type
	 */
	public boolean getBooleanProperty(String name) throws InternalAdminException {
		return ((BooleanAdminProperty) getTyped(name, AdminProperty.TYPE_BOOLEAN)).getBoolean();
	}

	/**
	 * Returns the byte value of this name.
	 * @throws InternalAdminException if it is absent or of another type
	 */
	public byte getByteProperty(String name) throws InternalAdminException {
		return ((ByteAdminProperty) getTyped(name, AdminProperty.TYPE_BYTE)).getByte();
	}

	private AdminProperty getTyped(String name, int type) throws InternalAdminException {
		AdminProperty property = getProperty(name);
		if (property == null) {
			throw new InternalAdminException("The property " + name + " is not set");
		}
		if (property.getType() != type) {
			throw new InternalAdminException("The property " + name + " is not of the expected type");
		}
		return property;
	}

	/**
	 * Replaces this set's properties with those of props, which is not copied.
	 */
	void setProperties(AdminProperties props) {
		properties = props.properties;
	}

	/**
	 * Returns a deep copy of src as a plain AdminProperties, made through the byte form.
	 */
	static AdminProperties copy(AdminProperties src) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			src.writeProperties(new DataOutputStream(bytes));
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return readProperties(in, 0);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot copy the admin properties: " + e.getMessage());
		} catch (InternalAdminException e) {
			throw new IllegalStateException("Cannot copy the admin properties: " + e.getMessage());
		}
	}

	/**
	 * Writes the property list. A nested set that is an AdminRequest is written as its
	 * properties only.
	 */
	void writeProperties(DataOutputStream out) throws IOException {
		out.writeInt(properties.size());
		for (Iterator i = getProperties(); i.hasNext();) {
			AdminProperty property = (AdminProperty) i.next();
			out.writeByte(property.getType());
			writeString(out, property.getName());
			switch (property.getType()) {
			case AdminProperty.TYPE_STRING:
				writeString(out, ((StringAdminProperty) property).getString());
				break;
			case AdminProperty.TYPE_INT:
				out.writeInt(((IntAdminProperty) property).getInt());
				break;
			case AdminProperty.TYPE_ADMIN_PROPERTIES:
				AdminProperties nested = ((AdminPropertiesAdminProperty) property).getAdminProperties();
				if (nested == null) {
					out.writeInt(-1);
				} else {
					nested.writeProperties(out);
				}
				break;
			case AdminProperty.TYPE_LONG:
				out.writeLong(((LongAdminProperty) property).getLong());
				break;
			case AdminProperty.TYPE_BOOLEAN:
				out.writeBoolean(((BooleanAdminProperty) property).getBoolean());
				break;
			case AdminProperty.TYPE_BYTE:
				out.writeByte(((ByteAdminProperty) property).getByte());
				break;
			case AdminProperty.TYPE_BYTE_ARRAY:
				byte[] data = ((ByteArrayAdminProperty) property).getByteArray();
				if (data == null) {
					out.writeInt(-1);
				} else {
					out.writeInt(data.length);
					out.write(data);
				}
				break;
			case AdminProperty.TYPE_STRING_ARRAY:
				String[] strings = ((StringArrayAdminProperty) property).getStringArray();
				if (strings == null) {
					out.writeInt(-1);
				} else {
					out.writeInt(strings.length);
					for (int j = 0; j < strings.length; j++) {
						writeString(out, strings[j]);
					}
				}
				break;
			default:
				throw new IOException("Unknown property type " + property.getType());
			}
		}
	}

	/**
	 * Reads a property list written by writeProperties into a new plain AdminProperties. depth is
	 * 0 for the outermost list; a nested list may be null (count -1).
	 */
	static AdminProperties readProperties(DataInputStream in, int depth) throws IOException, InternalAdminException {
		int count = in.readInt();
		if (count == -1 && depth > 0) {
			return null;
		}
		checkLength(in, count);
		AdminProperties props = new AdminProperties();
		for (int i = 0; i < count; i++) {
			int type = in.readUnsignedByte();
			String name = readString(in);
			AdminProperty property;
			switch (type) {
			case AdminProperty.TYPE_STRING:
				property = new StringAdminProperty(name, readString(in));
				break;
			case AdminProperty.TYPE_INT:
				property = new IntAdminProperty(name, in.readInt());
				break;
			case AdminProperty.TYPE_ADMIN_PROPERTIES:
				property = new AdminPropertiesAdminProperty(name, readProperties(in, depth + 1));
				break;
			case AdminProperty.TYPE_LONG:
				property = new LongAdminProperty(name, in.readLong());
				break;
			case AdminProperty.TYPE_BOOLEAN:
				property = new BooleanAdminProperty(name, readFlag(in));
				break;
			case AdminProperty.TYPE_BYTE:
				property = new ByteAdminProperty(name, in.readByte());
				break;
			case AdminProperty.TYPE_BYTE_ARRAY:
				byte[] data = null;
				int length = in.readInt();
				if (length != -1) {
					checkLength(in, length);
					data = new byte[length];
					in.readFully(data);
				}
				property = new ByteArrayAdminProperty(name, data);
				break;
			case AdminProperty.TYPE_STRING_ARRAY:
				String[] strings = null;
				int n = in.readInt();
				if (n != -1) {
					checkLength(in, n);
					strings = new String[n];
					for (int j = 0; j < n; j++) {
						strings[j] = readString(in);
					}
				}
				property = new StringArrayAdminProperty(name, strings);
				break;
			default:
				throw new InternalAdminException("Unknown property type " + type + " in admin data");
			}
			props.addProperty(property);
		}
		return props;
	}

	/**
	 * Returns a stream over bytes for restore.
	 * @throws InternalAdminException if bytes is null
	 */
	static DataInputStream openInput(byte[] bytes) throws InternalAdminException {
		if (bytes == null) {
			throw new InternalAdminException("No admin data");
		}
		return new DataInputStream(new ByteArrayInputStream(bytes));
	}

	/**
	 * Checks that restore has read every byte.
	 * @throws InternalAdminException if bytes are left over
	 */
	static void checkEnd(DataInputStream in) throws IOException, InternalAdminException {
		if (in.available() != 0) {
			throw new InternalAdminException("Admin data is malformed: " + in.available() + " bytes left over");
		}
	}

	/**
	 * Wraps a failure to read admin data, such as an EOFException on truncated data.
	 */
	static InternalAdminException readFailure(IOException e) {
		return new InternalAdminException("Admin data is truncated or malformed: " + e, e);
	}

	private static void checkLength(DataInputStream in, int length) throws IOException, InternalAdminException {
		// Each element takes at least one byte, so a length beyond the bytes left is malformed.
		if (length < 0 || length > in.available()) {
			throw new InternalAdminException("Admin data is truncated or malformed: bad length " + length);
		}
	}

	private static boolean readFlag(DataInputStream in) throws IOException, InternalAdminException {
		int flag = in.readUnsignedByte();
		if (flag > 1) {
			throw new InternalAdminException("Admin data is malformed: bad flag " + flag);
		}
		return flag == 1;
	}

	private static void writeString(DataOutputStream out, String value) throws IOException {
		if (value == null) {
			out.writeByte(0);
		} else {
			byte[] utf8 = value.getBytes("UTF-8");
			out.writeByte(1);
			out.writeInt(utf8.length);
			out.write(utf8);
		}
	}

	private static String readString(DataInputStream in) throws IOException, InternalAdminException {
		if (!readFlag(in)) {
			return null;
		}
		int length = in.readInt();
		checkLength(in, length);
		byte[] utf8 = new byte[length];
		in.readFully(utf8);
		return new String(utf8, "UTF-8");
	}
}
