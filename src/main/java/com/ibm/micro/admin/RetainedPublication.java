package com.ibm.micro.admin;

import com.ibm.micro.admin.internal.AbstractPublication;

/**
 * A representation of the application retained publications held in an MQTTBroker. 
 */
public interface RetainedPublication extends AbstractPublication  {

	/**
	 * Gets the number of recipients this message has. Note that a recipient count of
	 * zero will indicate that the retained message was subsequently removed by a zero
	 * length retained publish and has had all it's recipients removed also.
	 *
	 * @return the number of clients to which the message remains to be delivered.
	 */
	public int getRecipientCount();


	/**
	 * Works out whether a publsihed message is still active or has been sent to it's recipients
	 * @return true if the publication is currently active
	 */
	public boolean isEnabled();
	

}
