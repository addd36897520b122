package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.Publication;

/**
 * Represents a publication.
 */
public class PublicationImpl extends AbstractPublicationImpl implements Publication {
	
	/**
	 * Read-only through this interface, but public, so it can be changed directly.
	 */
	public int recipientCount;
	
	public boolean retained;
	
	public boolean enabled;
	
	/**
	 * pubID, topic, message and qos are inherited fields. The message array is stored as given,
	 * without a copy.
	 */
	protected PublicationImpl(long id, String topic, byte[] msg, int qos, boolean retained, boolean enabled, int recipientCount) {
		this.pubID = id;
		this.topic = topic;
		this.message = msg;
		this.qos = qos;
		this.retained = retained;
		this.enabled = enabled;
		this.recipientCount = recipientCount;
	}
	
	/**
	 * Get recipientcount
	 * @return - the recipient count
	 */
	public int getRecipientCount() {
		return recipientCount;
	}
	
	/**
	 * Get retained status
	 * @return - the retained status
	 */
	public boolean isRetained() {
		return retained;
	}
	
	/**
	 * Get enabled status
	 * @return - the enabled status
	 */
	public boolean isEnabled() {
		return enabled;
	}	
}
