package com.ibm.micro.admin;

/**
 * A representation of the client specific part of all the publications. 
 */
public interface Recipient {

	/**
	 * Returns the Publication ID of the message used to identify the publication.
	 *
	 * @return the ID of the corresponding publication.
	 */
	public long getPubID();

	/**
	 * Returns the Client ID of the subscription that this recipient holds delivery info
	 * about. Null is returned to indicate that no ID was found.
	 *
	 * @return the Client ID of the corresponding client.
	 */
	public String getClientID();

	/**
	 * Get the duplicate value for the recipient.
	 *
	 * @return true if the message is a duplicate.
	 */

	public boolean isDuplicate();

	/**
	 * Gets the Quality Of Service value for the recipient.
	 *
	 * @return the QOS as an integer or -1 if error reading.
	 */
	public int getQos();

}
