// Stand-in for the broker runtime's security utilities, which are not part of this project:
// password encoding, cipher suite packing and an SSL availability check.
package com.ibm.micro.internal.security;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Static helpers for SSL settings: a reversible password encoding and cipher suite lists.
 */
public final class SSLSocketFactoryFactory {

	/** Marks a string as encoded by obfuscate. */
	private static final String PREFIX = "{enc}";

	/** The bytes every encoded byte is combined with. */
	private static final byte[] KEY = "b7Qx3kLz".getBytes(StandardCharsets.US_ASCII);

	/** Separates the suites in a packed list. */
	private static final String SEPARATOR = ",";

	private SSLSocketFactoryFactory() {
	}

	/**
	 * Encodes a password: its UTF-8 bytes combined with a fixed key, in Base64, after a prefix.
	 * The same password always gives the same string. Null gives null.
	 */
	public static String obfuscate(char[] password) {
		if (password == null) {
			return null;
		}
		byte[] bytes = new String(password).getBytes(StandardCharsets.UTF_8);
		return PREFIX + Base64.getEncoder().encodeToString(xor(bytes));
	}

	/**
	 * Decodes a string made by obfuscate. A string without the prefix, or one whose remainder is
	 * not Base64, is returned as its chars unchanged. Null gives null.
	 */
	public static char[] deObfuscate(String encoded) {
		if (encoded == null) {
			return null;
		}
		if (!encoded.startsWith(PREFIX)) {
			return encoded.toCharArray();
		}
		byte[] bytes;
		try {
			bytes = Base64.getDecoder().decode(encoded.substring(PREFIX.length()));
		} catch (IllegalArgumentException e) {
			return encoded.toCharArray();
		}
		return new String(xor(bytes), StandardCharsets.UTF_8).toCharArray();
	}

	/**
	 * Joins cipher suite names with commas, leaving out null and blank names. Null gives null.
	 */
	public static String packCipherSuites(String[] suites) {
		if (suites == null) {
			return null;
		}
		StringBuffer packed = new StringBuffer();
		for (int i = 0; i < suites.length; i++) {
			if (suites[i] == null || suites[i].trim().length() == 0) {
				continue;
			}
			if (packed.length() > 0) {
				packed.append(SEPARATOR);
			}
			packed.append(suites[i].trim());
		}
		return packed.toString();
	}

	/**
	 * Splits a comma-separated list into its cipher suite names, trimmed, leaving out empty
	 * entries. Null gives null.
	 */
	public static String[] unpackCipherSuites(String packed) {
		if (packed == null) {
			return null;
		}
		List<String> suites = new ArrayList<String>();
		String[] parts = packed.split(SEPARATOR);
		for (int i = 0; i < parts.length; i++) {
			String suite = parts[i].trim();
			if (suite.length() > 0) {
				suites.add(suite);
			}
		}
		return suites.toArray(new String[suites.size()]);
	}

	/**
	 * Says whether this JVM has SSL: true when javax.net.ssl.SSLContext can be loaded.
	 */
	public static boolean isSupportedOnJVM() {
		return ClassesUtils.isSupportedOnJVM(new String[] {"javax.net.ssl.SSLContext"});
	}

	/**
	 * Combines each byte with the key; applying it twice gives the bytes back.
	 */
	private static byte[] xor(byte[] bytes) {
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			out[i] = (byte) (bytes[i] ^ KEY[i % KEY.length]);
		}
		return out;
	}
}
