package com.ibm.micro.admin;

/** 
 * Defines utilities for server security.
 * <p>
 * <code>ServerSSLDefinition</code> is used as as basis for creating server SSL definitions.
 */
public interface ServerSSLDefinition extends SSLDefinition {
	/**
	 * When set to on (true) the broker will request a X509 Client Certificate from the Client when the SecureSocket is negotiated.
	 * @return boolean true if the broker will request X509 Client Certificates from the Client
	 * @exception AdminException if it was not possible to get the X509 Client Certificate setting
	 */
	boolean isClientCertificateRequired() throws AdminException;	
	/**
	 * When set to on (true) the broker will request a X509 Client Certificate from the Client when the SecureSocket is negotiated.
	 * @param clientCertificateRequired true if the broker will request a X509 Client Certificate from the Client when the SecureSocket is negotiated
	 * @exception AdminException if it was not possible to set the X509 Client Certificate setting
	 */
	void setClientCertificateRequired(boolean clientCertificateRequired) throws AdminException, InvalidParameterException;	
}
