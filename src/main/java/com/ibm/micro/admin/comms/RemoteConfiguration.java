/*
 * Caches broker configuration as key/value Properties. Subclasses supply refresh and setProperty,
 * and decode rebuilds the cache from bytes in Properties text format for getProperty to read.
 */
package com.ibm.micro.admin.comms;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.internal.Constants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

public abstract class RemoteConfiguration implements Constants {
	
	public Properties properties = null;
	
	public RemoteConfiguration() {
		properties = new Properties();
	}
	
	/**
	 * Returns null when the key is absent, as it is before any decode.
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);

	}
	
	public abstract void setProperty(String key, String value) throws AdminAPIException;
	
	public abstract void refresh() throws AdminAPIException;
	
	protected void decode(byte[] data) throws AdminAPIException {
		try {
			// A new Properties object is made before loading, so keys from a previous decode do
			// not linger.
			properties = new Properties();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
			properties.load(inputStream);
			
		} catch (IOException ioException) {
			throw new AdminAPIException(
					AdminAPIException.ERROR_DECODING,
					"Error occured while receiving/decoding data from the broker.");
		}

	}
	
}
