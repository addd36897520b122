/*
 * Keeps SSL settings as String values in a Hashtable keyed by com.ibm.ssl.* names, with typed
 * getters and setters over it. Every write goes through putProperty, which rejects null or empty
 * strings. Cipher suite arrays are packed into one string, and passwords are converted through
 * SSLSocketFactoryFactory before storage and converted back on read. Reading a key that was never
 * set throws AdminException, except in getProtocol, which falls back to TLS. The props constructor
 * fills the table from a broker property set.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.SSLDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;
import com.ibm.micro.internal.security.SSLSocketFactoryFactory;

import java.util.Hashtable;
import java.util.Iterator;

public class SSLDefinitionImpl implements SSLDefinition {

	/**
	 * Maps key names to String values only; booleans are stored as their text.
	 */
	private Hashtable properties = new Hashtable();

	public SSLDefinitionImpl() {
	}

	/**
	 * Expects every property in props to be a StringAdminProperty; any other kind fails the cast
	 * with ClassCastException, and an empty value stops the loop with InvalidParameterException.
	 */
	protected SSLDefinitionImpl(AdminProperties props)
			throws InvalidParameterException {
		Iterator myIter = props.getProperties();
		while (myIter.hasNext()) {
			StringAdminProperty element = (StringAdminProperty) myIter.next();
			putProperty(element.getName(), element.getString());
		}
	}

	protected void checkPropertyExists(String name) throws AdminException {
		if (!properties.containsKey(name)) {
			throw new AdminException("The value for " + name
					+ " has not been set");
		}
	}

	/**
	 * Checks the raw char array, since putProperty later sees only the string converted from it.
	 */
	protected void checkPropertyValueNotEmpty(String name, char[] value)
			throws InvalidParameterException {
		if ((value == null) || (value.length == 0)) {
			throw new InvalidParameterException("The value for " + name
					+ " must not be null nor zero length");
		}
	}

	/**
	 * Boolean.valueOf gives true only for the text true (any case), so any other stored text reads
	 * as false; an unset key still throws.
	 */
	protected boolean getBooleanProperty(String name) throws AdminException {
		return Boolean.valueOf(getStringProperty(name)).booleanValue();
	}

	protected String getStringProperty(String name) throws AdminException {
		checkPropertyExists(name);
		return (String) properties.get(name);
	}

	/**
	 * Stores the text true or false, which is the form getBooleanProperty parses back.
	 */
	protected void putProperty(String name, boolean value) {
		properties.put(name, Boolean.toString(value));
	}

	/**
	 * The null check also keeps null out of the Hashtable, whose put would otherwise throw
	 * NullPointerException.
	 */
	protected void putProperty(String name, String value)
			throws InvalidParameterException {
		if ((value == null) || value.equals("")) {
			throw new InvalidParameterException("The value for " + name
					+ " must not be null nor empty string");
		} else {
			properties.put(name, value);
		}
	}

	public String[] getEnabledCipherSuites() throws AdminException {
		return SSLSocketFactoryFactory
				.unpackCipherSuites(getStringProperty("com.ibm.ssl.enabledCipherSuites"));
	}

	public String getKeyStore() throws AdminException {
		return getStringProperty("com.ibm.ssl.keyStore");
	}

	public char[] getKeyStorePassword() throws AdminException {
		return SSLSocketFactoryFactory
				.deObfuscate(getStringProperty("com.ibm.ssl.keyStorePassword"));
	}

	public String getKeyStoreProvider() throws AdminException {
		return getStringProperty("com.ibm.ssl.keyStoreProvider");
	}

	public String getKeyStoreType() throws AdminException {
		return getStringProperty("com.ibm.ssl.keyStoreType");
	}

	public String getKeyManager() throws AdminException {
		return getStringProperty("com.ibm.ssl.keyManager");
	}

	/**
	 * Returns the live table rather than a copy, so changes the caller makes alter this
	 * definition.
	 */
	public Hashtable getProperties() {
		return properties;
	}

	/**
	 * Catches the not-set AdminException, so an unset protocol reads as TLS instead of failing as
	 * the other property getters do.
	 */
	public String getProtocol() {
		String protocol = null;
		try {
			protocol = getStringProperty("com.ibm.ssl.protocol");
		} catch (AdminException e) {
			protocol = "TLS";
		}
		return protocol;
	}

	public String getSecurityProvider() throws AdminException {
		return getStringProperty("com.ibm.ssl.contextProvider");
	}

	public String getTrustStore() throws AdminException {
		return getStringProperty("com.ibm.ssl.trustStore");
	}

	public char[] getTrustStorePassword() throws AdminException {
		return SSLSocketFactoryFactory
				.deObfuscate(getStringProperty("com.ibm.ssl.trustStorePassword"));
	}

	public String getTrustStoreProvider() throws AdminException {
		return getStringProperty("com.ibm.ssl.trustStoreProvider");
	}

	public String getTrustStoreType() throws AdminException {
		return getStringProperty("com.ibm.ssl.trustStoreType");
	}

	public String getTrustManager() throws AdminException {
		return getStringProperty("com.ibm.ssl.trustManager");
	}

	/**
	 * The array is packed into a single string first; if packing yields null or an empty string,
	 * putProperty rejects it.
	 */
	public void setEnabledCipherSuites(String[] ciphers)
			throws AdminException, InvalidParameterException {
		this.putProperty("com.ibm.ssl.enabledCipherSuites",
				SSLSocketFactoryFactory.packCipherSuites(ciphers));
	}

	public void setKeyStore(String keyStore) throws AdminException,
			InvalidParameterException {
		this.putProperty("com.ibm.ssl.keyStore", keyStore);
	}

	/**
	 * Order matters: the raw password is checked before conversion, the table holds only the
	 * converted form, and getKeyStorePassword converts it back.
	 */
	public void setKeyStorePassword(char[] keyStorePassword)
			throws AdminException, InvalidParameterException {
		checkPropertyValueNotEmpty("com.ibm.ssl.keyStorePassword",
				keyStorePassword);
		this.putProperty("com.ibm.ssl.keyStorePassword",
				SSLSocketFactoryFactory.obfuscate(keyStorePassword));
	}

	public void setKeyStoreProvider(String keyStoreProvider)
			throws AdminException, InvalidParameterException {
		this.putProperty("com.ibm.ssl.keyStoreProvider",
				keyStoreProvider);
	}

	public void setKeyStoreType(String keyStoreType) throws AdminException,
			InvalidParameterException {
		this.putProperty("com.ibm.ssl.keyStoreType", keyStoreType);
	}

	public void setKeyManager(String keyMgrAlgo) throws AdminException,
			InvalidParameterException {
		this.putProperty("com.ibm.ssl.keyManager", keyMgrAlgo);
	}

	public void setProtocol(String protocol) throws AdminException,
			InvalidParameterException {
		this.putProperty("com.ibm.ssl.protocol", protocol);
	}

	public void setSecurityProvider(String securityProvider)
			throws AdminException, InvalidParameterException {
		this.putProperty("com.ibm.ssl.contextProvider",
				securityProvider);
	}

	public void setTrustStore(String trustStore) throws AdminException,
			InvalidParameterException {
		this.putProperty("com.ibm.ssl.trustStore", trustStore);
	}

	/**
	 * Same check-then-convert sequence as setKeyStorePassword, under the trust store key.
	 */
	public void setTrustStorePassword(char[] trustStorePassword)
			throws AdminException, InvalidParameterException {
		checkPropertyValueNotEmpty(
				"com.ibm.ssl.trustStorePassword", trustStorePassword);
		this.putProperty("com.ibm.ssl.trustStorePassword",
				SSLSocketFactoryFactory.obfuscate(trustStorePassword));
	}

	public void setTrustStoreProvider(String trustStoreProvider)
			throws AdminException, InvalidParameterException {
		this.putProperty("com.ibm.ssl.trustStoreProvider",
				trustStoreProvider);
	}

	public void setTrustStoreType(String trustStoreType) throws AdminException,
			InvalidParameterException {
		this.putProperty("com.ibm.ssl.trustStoreType",
				trustStoreType);
	}

	public void setTrustManager(String trustMgrAlgo) throws AdminException,
			InvalidParameterException {
		this.putProperty("com.ibm.ssl.trustManager", trustMgrAlgo);
	}
}
