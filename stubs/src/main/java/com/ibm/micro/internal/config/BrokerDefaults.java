// Stand-in for the broker runtime's default settings, which are not part of this project:
// the default data directory and the classes the security modules need.
package com.ibm.micro.internal.config;

import java.io.File;

/**
 * Default values of broker settings.
 */
public final class BrokerDefaults {

	/** The default data directory: ".brokerdata" under the user's home directory. */
	public static final String DEFAULT_DATA_DIR = System.getProperty("user.home") + File.separator + ".brokerdata";

	/** The JDK classes an authentication module needs. */
	public static final String[] AUTHENTICATION_REQUIRED_CLASSES = {
		"javax.security.auth.Subject",
		"javax.security.auth.login.LoginContext",
		"javax.security.auth.login.LoginException",
		"javax.security.auth.callback.CallbackHandler",
		"javax.security.auth.callback.NameCallback",
		"javax.security.auth.callback.PasswordCallback",
		"javax.security.auth.spi.LoginModule",
		"java.security.Principal"
	};

	/** The JDK classes an access control list module needs. */
	public static final String[] MICROACL_REQUIRED_CLASSES = {
		"javax.security.auth.Subject",
		"java.security.Principal",
		"java.security.Permission",
		"java.security.BasicPermission",
		"java.security.PrivilegedAction"
	};

	private BrokerDefaults() {
	}
}
