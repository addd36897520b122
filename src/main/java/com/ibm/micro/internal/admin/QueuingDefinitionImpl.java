/*
 * Holds four queuing settings: the dynamic queue expiry default, a default maximum depth, and
 * flags for dynamic queue creation and queue expiry. The no-argument constructor keeps the field
 * initial values, while the props constructor overwrites all four from a broker property set. The
 * setters change only this local object and send nothing.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.QueuingDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.InternalAdminException;

public class QueuingDefinitionImpl implements QueuingDefinition {

	// 28 days in milliseconds
	long dynamicQueueExpiryDefault = 2419200000L;

	/**
	 * These fields are package-private, so code in this package can read or change them without
	 * going through the setters.
	 */
	int maximumDepthDefault = 1000;

	boolean dynamicQueueCreationEnabled = true;

	boolean queueExpiryEnabled = true;

	public QueuingDefinitionImpl() {
	}

	/**
	 * A missing or mistyped key throws AdminException; the constructor then fails, so the partly
	 * assigned fields are never seen.
	 */
	protected QueuingDefinitionImpl(AdminProperties props)
			throws AdminException {
		try {
			dynamicQueueExpiryDefault = props
					.getLongProperty("ExpiryDefault");
			maximumDepthDefault = props
					.getIntProperty("MaxDepthDefault");
			dynamicQueueCreationEnabled = props
					.getBooleanProperty("DynamicQueuesEnabled");
			queueExpiryEnabled = props
					.getBooleanProperty("ExpiryEnabled");
		} catch (InternalAdminException ex) {
			throw new AdminException(ex.getMessage());
		}
	}

	public long getDynamicQueueExpiryDefault() {
		return dynamicQueueExpiryDefault;
	}

	public int getMaximumDepthDefault() {
		return maximumDepthDefault;
	}

	public boolean isDynamicQueueCreationEnabled() {
		return dynamicQueueCreationEnabled;
	}

	public boolean isQueueExpiryEnabled() {
		return queueExpiryEnabled;
	}

	public void setDynamicQueueCreationEnabled(boolean allow) {
		this.dynamicQueueCreationEnabled = allow;
	}

	public void setDynamicQueueExpiryDefault(long ms) {
		this.dynamicQueueExpiryDefault = ms;
	}

	public void setMaximumDepthDefault(int depth) {
		this.maximumDepthDefault = depth;
	}

	public void setQueueExpiryEnabled(boolean enable) {
		this.queueExpiryEnabled = enable;
	}

}
