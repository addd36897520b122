package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.Subscription;

/**
 * Implementation of the AbstractPublication interface.
 */
public class AbstractPublicationImpl implements AbstractPublication {
	/**
	 * Fields are protected with no setters in this class, so subclasses fill them in; getMessage
	 * returns the array itself, not a copy.
	 */
	protected byte[] message;
	protected long pubID;
	protected int qos;
	protected String topic;

	/**
	 * @see com.ibm.micro.admin.AbstractPublication#getMessage()
	 */
	public byte[] getMessage() {
		return message;
	}

	/**
	 * @see com.ibm.micro.admin.AbstractPublication#getPubID()
	 */
	public long getPubID() {
		return pubID;
	}

	/**
	 * @see com.ibm.micro.admin.AbstractPublication#getQOS()
	 */
	public int getQOS() {
		return qos;
	}

	/**
	 * @see com.ibm.micro.admin.AbstractPublication#getTopic()
	 */
	public String getTopic() {
		return topic;
	}

	/**
	 * @see com.ibm.micro.admin.Publication#getSubscriptionsForTopic()
	 */
	public Subscription[] getSubscriptionsForTopic() {
		// TODO implement this.
		return null;
	}

}
