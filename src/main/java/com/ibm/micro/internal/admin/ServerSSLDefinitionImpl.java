/*
 * Extends the SSL definition with one server-side setting, whether clients must present a
 * certificate, stored in the shared table as the text true or false.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.ServerSSLDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;

public class ServerSSLDefinitionImpl extends SSLDefinitionImpl implements
		ServerSSLDefinition {
	protected ServerSSLDefinitionImpl() {
		super();
	}

	protected ServerSSLDefinitionImpl(AdminProperties props)
			throws InvalidParameterException {
		super(props);

	}

	/**
	 * Throws AdminException if the setting was never made, instead of defaulting to false.
	 */
	public boolean isClientCertificateRequired() throws AdminException {
		return getBooleanProperty("com.ibm.ssl.clientAuthentication");
	}

	public void setClientCertificateRequired(boolean isClientCertificateRequired)
			throws AdminException, InvalidParameterException {
		putProperty("com.ibm.ssl.clientAuthentication",
				isClientCertificateRequired);
	}
}
