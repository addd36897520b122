/*
 * Checks the admin property sets: requests and responses written with toByteArray and read back
 * with restore, refusal of cut-short bytes, replacement and removal by name, nested sets that stay
 * live while copies are deep, and typed getters on absent or mistyped names. The names helper
 * lists property names in iteration order, so the tests can assert order as well as content.
 */
package com.ibm.micro.internal.admin.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

/**
 * The byte form of admin requests and responses, and the rules of a property set.
 */
class AdminPropertiesTest {

	@Test
	void requestAndResponseSurviveTheirByteForm() throws Exception {
		// Three levels of nesting (inner in middle in a whole AdminRequest) check that a request
		// can itself travel as a nested property set.
		AdminProperties inner = new AdminProperties();
		inner.addProperty(new StringAdminProperty("leaf", "x"));
		AdminProperties middle = new AdminProperties();
		middle.addProperty(new AdminPropertiesAdminProperty("inner", inner));
		AdminRequest nestedRequest = new AdminRequest((byte)9, (byte)9, (byte)9);
		nestedRequest.addProperty(new AdminPropertiesAdminProperty("middle", middle));

		AdminRequest request = new AdminRequest((byte)4, (byte)2, (byte)10);
		request.addProperty(new StringAdminProperty("s", "text"));
		// A null string must come back as a property that is present but whose value is null.
		request.addProperty(new StringAdminProperty("null", null));
		request.addProperty(new IntAdminProperty("i", -7));
		// 15552000000 is above the int maximum of 2147483647, so this checks that all 64 bits
		// survive.
		request.addProperty(new LongAdminProperty("l", 15552000000L));
		request.addProperty(new BooleanAdminProperty("b", true));
		// 127 is the largest byte value.
		request.addProperty(new ByteAdminProperty("y", (byte)127));
		// 100000 bytes is more than 65535, so the length must survive beyond 16 bits.
		request.addProperty(new ByteArrayAdminProperty("bytes", new byte[100000]));
		// A null element inside the array must also survive.
		request.addProperty(new StringArrayAdminProperty("strings", new String[] {"a", null}));
		request.addProperty(new AdminPropertiesAdminProperty("empty", new AdminProperties()));
		request.addProperty(new AdminPropertiesAdminProperty("tree", nestedRequest));

		// The no-argument constructor gives an empty request, and restore fills in its component,
		// action, type and properties.
		AdminRequest read = new AdminRequest();
		read.restore(request.toByteArray());

		assertEquals(4, read.getComponent());
		assertEquals(2, read.getAction());
		assertEquals(10, read.getType());
		assertEquals("text", read.getStringProperty("s"));
		assertNull(read.getStringProperty("null"));
		assertNotNull(read.getProperty("null"));
		assertEquals(-7, read.getIntProperty("i"));
		assertEquals(15552000000L, read.getLongProperty("l"));
		assertTrue(read.getBooleanProperty("b"));
		assertEquals(127, read.getByteProperty("y"));
		assertEquals(100000, read.getByteArrayProperty("bytes").length);
		assertEquals(Arrays.asList("a", null), Arrays.asList(read.getStringArrayProperty("strings")));
		assertFalse(read.getAdminPropertiesProperty("empty").getProperties().hasNext());
		assertEquals("x", read.getAdminPropertiesProperty("tree").getAdminPropertiesProperty("middle")
				.getAdminPropertiesProperty("inner").getStringProperty("leaf"));
		// After restore the names keep the order in which they were added.
		assertEquals(Arrays.asList("s", "null", "i", "l", "b", "y", "bytes", "strings", "empty", "tree"), names(read));

		AdminResponse response = new AdminResponse();
		response.setReturnCode(1);
		response.setReason(8);
		response.addProperty(new StringAdminProperty("ErrorMessage", "duplicate"));
		AdminResponse copy = new AdminResponse();
		copy.restore(response.toByteArray());
		assertEquals(1, copy.getReturnCode());
		assertEquals(8, copy.getReason());
		assertEquals("duplicate", copy.getStringProperty("ErrorMessage"));
	}

	@Test
	void truncatedBytesAreRefused() throws Exception {
		AdminResponse response = new AdminResponse();
		response.addProperty(new StringAdminProperty("Name", "broker"));
		byte[] bytes = response.toByteArray();
		// Dropping the last two bytes leaves the final property incomplete; restore must throw
		// InternalAdminException rather than return a partial set, and so must a request read from
		// only two bytes.
		byte[] truncated = Arrays.copyOf(bytes, bytes.length - 2);

		assertThrows(InternalAdminException.class, () -> new AdminResponse().restore(truncated));
		assertThrows(InternalAdminException.class, () -> new AdminRequest().restore(new byte[] {1, 2}));
	}

	@Test
	void propertiesAreReplacedAndRemovedByName() throws Exception {
		AdminProperties props = new AdminProperties();
		props.addProperty(new StringAdminProperty("a", "1"));
		props.addProperty(new StringAdminProperty("b", "2"));
		// Adding a name that is already present replaces its value but keeps its first position,
		// so the names stay a, b and a reads "3".
		props.addProperty(new StringAdminProperty("a", "3"));
		assertEquals(Arrays.asList("a", "b"), names(props));
		assertEquals("3", props.getStringProperty("a"));

		// Removal matches by name alone: "a" goes although the value given is "other".
		props.removeProperty(new StringAdminProperty("a", "other"));
		assertEquals(Arrays.asList("b"), names(props));
	}

	@Test
	void nestedSetsAreLiveAndCopiesAreDeep() throws Exception {
		AdminProperties nested = new AdminProperties();
		AdminProperties props = new AdminProperties();
		props.addProperty(new AdminPropertiesAdminProperty("n", nested));
		// The getter returns the very set that was added, so a property added through it shows up
		// in nested.
		props.getAdminPropertiesProperty("n").addProperty(new IntAdminProperty("x", 1));
		assertEquals(1, nested.getIntProperty("x"));

		// The copy constructor copies deeply: nested is changed afterwards to x=2, yet the copy
		// still reads 1.
		AdminRequest copy = new AdminRequest(props);
		nested.addProperty(new IntAdminProperty("x", 2));
		assertEquals(1, copy.getAdminPropertiesProperty("n").getIntProperty("x"));
	}

	@Test
	void typedGettersRefuseAbsentOrMistypedProperties() {
		AdminProperties props = new AdminProperties();
		props.addProperty(new IntAdminProperty("n", 1));

		// Int, long, boolean and byte getters throw for an absent or mistyped name, while the
		// string, nested-set and string-array getters return null.
		assertThrows(InternalAdminException.class, () -> props.getIntProperty("missing"));
		assertThrows(InternalAdminException.class, () -> props.getLongProperty("n"));
		assertThrows(InternalAdminException.class, () -> props.getBooleanProperty("n"));
		assertThrows(InternalAdminException.class, () -> props.getByteProperty("n"));
		assertNull(props.getStringProperty("n"));
		assertNull(props.getAdminPropertiesProperty("n"));
		assertNull(props.getStringArrayProperty("missing"));
	}

	/**
	 * Raw types are used here; the iterator yields AdminProperty objects.
	 */
	private static java.util.List names(AdminProperties props) {
		java.util.List names = new java.util.ArrayList();
		for (Iterator i = props.getProperties(); i.hasNext();) {
			names.add(((AdminProperty)i.next()).getName());
		}
		return names;
	}
}
