package com.ibm.micro.admin;

import com.ibm.micro.admin.internal.AbstractPublication;

/**
 * A representation of the application messages held in an MQTTBroker. These can be broker messages
 * awating delivery, or retained messages known to the broker.
 */
public interface Publication extends AbstractPublication  {

	/**
	 * Gets the number of recipients this message has.
	 *
	 * @return the number of clients to which the message remains to be 
	 * delivered.
	 */
	public int getRecipientCount();


	/**
	 * Indicates whether the message will be held as a retained message on
	 * the configured broker node, or whether the message content will be
	 * discarded once it has been sent to all registered recipients.
	 * 
	 *
	 * @return true if the message has been configured to be retained, or
	 * false if not.
	 */
	public boolean isRetained();

	/**
	 * Works out whether a publsihed message is still active or has been sent to it's recipients
	 * @return true if the publication is currently active
	 */
	public boolean isEnabled();
	

}
