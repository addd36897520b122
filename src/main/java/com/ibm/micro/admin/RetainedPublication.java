package com.ibm.micro.admin;

/**
 * A representation of the application retained publications held in an MQTTBroker. 
 */
public interface RetainedPublication {

	/**
	 * Returns the topic of the retained publication.
	 *
	 * @return the topic of the publication.
	 */
	public String getTopic();

	/**
	 * Returns the payload of the retained publication.
	 *
	 * @return the payload of the publication.
	 */
	public byte[] getPayload();

	/**
	 * Returns the quality of service of the retained publication.
	 *
	 * @return the Quality of Service of the publication.
	 */
	public int getQOS();

	/**
	 * Deletes this retained publication at the broker.
	 *
	 * @throws BrokerNotConnectedException if not connected to the broker.
	 * @throws AdminException if the publication could not be deleted.
	 */
	public void delete() throws BrokerNotConnectedException, AdminException;
}
