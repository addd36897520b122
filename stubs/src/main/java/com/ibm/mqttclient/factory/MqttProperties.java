// Stand-in for the MQTT client library used by the admin client, which is not part of this
// project: the connection settings of a client.
package com.ibm.mqttclient.factory;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Connection settings of an MQTT client. A setting that was never set keeps its default and is
 * left out by copyProperties.
 */
public class MqttProperties {

	/** Clean start used when none was set. */
	public static final boolean DEFAULT_CLEAN_START = true;

	/** Keepalive in seconds used when none was set. */
	public static final short DEFAULT_KEEPALIVE = 60;

	private Boolean cleanStart = null;
	private Short keepAlive = null;
	private String userName = null;
	private char[] password = null;
	private Properties sslProperties = null;

	/**
	 * Creates settings with nothing set.
	 */
	public MqttProperties() {
	}

	/**
	 * Puts each setting that was set into the table: "cleanstart" (Boolean), "keepalivesecs"
	 * (Short), "username" (String), "password" (a copy of the char[]) and "sslproperties"
	 * (Properties).
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void copyProperties(Hashtable target) {
		if (cleanStart != null) {
			target.put("cleanstart", cleanStart);
		}
		if (keepAlive != null) {
			target.put("keepalivesecs", keepAlive);
		}
		if (userName != null) {
			target.put("username", userName);
		}
		if (password != null) {
			target.put("password", password.clone());
		}
		if (sslProperties != null) {
			target.put("sslproperties", sslProperties);
		}
	}

	/**
	 * Sets whether the server discards the client's earlier session on connect.
	 */
	public void setCleanStart(boolean cleanStart) {
		this.cleanStart = Boolean.valueOf(cleanStart);
	}

	/**
	 * Returns the clean start setting, or DEFAULT_CLEAN_START when none was set.
	 */
	public boolean isCleanStart() {
		return cleanStart == null ? DEFAULT_CLEAN_START : cleanStart.booleanValue();
	}

	/**
	 * Sets the keepalive interval in seconds.
	 */
	public void setKeepAliveInterval(short seconds) {
		this.keepAlive = Short.valueOf(seconds);
	}

	/**
	 * Returns the keepalive interval in seconds, or DEFAULT_KEEPALIVE when none was set.
	 */
	public short getKeepAliveInterval() {
		return keepAlive == null ? DEFAULT_KEEPALIVE : keepAlive.shortValue();
	}

	/**
	 * Sets the user name sent on connect; null unsets it.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the user name, or null when none was set.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the password sent on connect (a copy is kept); null unsets it.
	 */
	public void setPassword(char[] password) {
		this.password = password == null ? null : password.clone();
	}

	/**
	 * Returns a copy of the password, or null when none was set.
	 */
	public char[] getPassword() {
		return password == null ? null : password.clone();
	}

	/**
	 * Sets the SSL properties used for an ssl:// address; null unsets them.
	 */
	public void setSSLProperties(Properties sslProperties) {
		this.sslProperties = sslProperties;
	}

	/**
	 * Returns the SSL properties, or null when none were set.
	 */
	public Properties getSSLProperties() {
		return sslProperties;
	}
}
