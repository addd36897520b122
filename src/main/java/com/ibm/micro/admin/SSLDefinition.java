package com.ibm.micro.admin;

/** 
 * Defines utilities for SSL based security.
 * <p>
 * <code>SSLDefinition</code> is used as a basis for creating server and client SSL definitions.
 */
public interface SSLDefinition {
	/**
	 * Returns the enabled cipher suites
	 * @return String[] the enabled cipher suites
	 * @exception AdminException if it was not possible to get the enabled cipher suites
	 */
	String[] getEnabledCipherSuites() throws AdminException;	
	/**
	 * Returns the keystore file name
	 * @return String the keystore file name
	 * @exception AdminException if it was not possible to get the keystore file name
	 */
	String getKeyStore() throws AdminException;
	/**
	 * Returns the keystore password
	 * @return char[] the keystore password
	 * @exception AdminException if it was not possible to get the keystore password
	 */
	char[] getKeyStorePassword() throws AdminException;
	/**
	 * Returns the keystore provider
	 * @return String the keystore provider
	 * @exception AdminException if it was not possible to get the keystore provider
	 */
	String getKeyStoreProvider() throws AdminException;
	/**
	 * Returns the keystore type
	 * @return String the keystore type
	 * @exception AdminException if it was not possible to get the keystore type
	 */
	String getKeyStoreType() throws AdminException;
	/**
	 * Returns the key manager
	 * @return String the key manager
	 * @exception AdminException if it was not possible to get the key manager
	 */
	String getKeyManager() throws AdminException;	
	/**
	 * Returns the protocol
	 * @return String the protocol
	 * @exception AdminException if it was not possible to get the protocol
	 */
	String getProtocol() throws AdminException;
	/**
	 * Returns the security provider
	 * @return String the security provider
	 * @exception AdminException if it was not possible to get the security provider
	 */
	String getSecurityProvider() throws AdminException;
	/**
	 * Returns the truststore file name
	 * @return String the truststore file name
	 * @exception AdminException if it was not possible to get the truststore file name
	 */
	String getTrustStore() throws AdminException;
	/**
	 * Returns the truststore password
	 * @return char[] the truststore password
	 * @exception AdminException if it was not possible to get the truststore password
	 */
	char[] getTrustStorePassword() throws AdminException;
	/**
	 * Returns the truststore provider
	 * @return String the truststore provider
	 * @exception AdminException if it was not possible to get the truststore provider
	 */
	String getTrustStoreProvider() throws AdminException;
	/**
	 * Returns the truststore type
	 * @return String the truststore type
	 * @exception AdminException if it was not possible to get the truststore type
	 */
	String getTrustStoreType() throws AdminException;
	/**
	 * Returns the trust manager
	 * @return String the trust manager
	 * @exception AdminException if it was not possible to get the trust manager
	 */
	String getTrustManager() throws AdminException;	

	/**
	 * Sets the enabled cipher suites.
	 * @param cipherSuites the enabled cipher suites
	 * @exception AdminException if it was not possible to set the enabled cipher suites
	 */
	void setEnabledCipherSuites(String[] cipherSuites) throws AdminException, InvalidParameterException; 
	/**
	 * Sets the keystore file name.
	 * @param keyStore the keystore file name
	 * @exception AdminException if it was not possible to set the keystore file name
	 */
	void setKeyStore(String keyStore) throws AdminException, InvalidParameterException;
	/**
	 * Sets the keystore password.
	 * @param keyStorePassword the keystore password
	 * @exception AdminException if it was not possible to set the keystore password
	 */
	void setKeyStorePassword(char[] keyStorePassword) throws AdminException, InvalidParameterException;
	/**
	 * Sets the keystore provider.
	 * @param keyStoreProvider the keystore provider
	 * @exception AdminException if it was not possible to set the keystore provider
	 */
	void setKeyStoreProvider(String keyStoreProvider) throws AdminException, InvalidParameterException;
	/**
	 * Sets the keystore type.
	 * @param keyStoreType the keystore type. 
	 * @exception AdminException if it was not possible to set the keystore type
	 */
	void setKeyStoreType(String keyStoreType) throws AdminException, InvalidParameterException;
	/**
	 * Sets the key manager.
	 * @param keyManager the key manager
	 * @exception AdminException if it was not possible to set the key manager
	 */
	void setKeyManager(String keyManager) throws AdminException, InvalidParameterException;	
	/**
	 * Sets the protocol.
	 * @param protocol the protocol. 
	 * @exception AdminException if it was not possible to set the protocol
	 */
	void setProtocol(String protocol) throws AdminException, InvalidParameterException;
	/**
	 * Sets the security provider.
	 * @param securityProvider the security provider
	 * @exception AdminException if it was not possible to set the security provider
	 */
	void setSecurityProvider(String securityProvider) throws AdminException, InvalidParameterException;
	/**
	 * Sets the truststore file name.
	 * @param trustStore the truststore file name
	 * @exception AdminException if it was not possible to set the truststore file name
	 */
	void setTrustStore(String trustStore) throws AdminException, InvalidParameterException;
	/**
	 * Sets the truststore password.
	 * @param trustStorePassword the truststore password
	 * @exception AdminException if it was not possible to set the truststore password
	 */
	void setTrustStorePassword(char[] trustStorePassword) throws AdminException, InvalidParameterException;
	/**
	 * Sets the truststore provider.
	 * @param trustStoreProvider the truststore provider
	 * @exception AdminException if it was not possible to set the truststore provider
	 */
	void setTrustStoreProvider(String trustStoreProvider) throws AdminException, InvalidParameterException;
	/**
	 * Sets the truststore type.
	 * @param trustStoreType the truststore type
	 * @exception AdminException if it was not possible to set the truststore type
	 */
	void setTrustStoreType(String trustStoreType) throws AdminException, InvalidParameterException;
	/**
	 * Sets the trust manager.
	 * @param trustManager the trust manager
	 * @exception AdminException if it was not possible to set the trust manager
	 */
	void setTrustManager(String trustManager) throws AdminException, InvalidParameterException;	
}
