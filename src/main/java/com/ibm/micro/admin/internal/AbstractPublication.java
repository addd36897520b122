package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.Subscription;

/**
 * @see com.ibm.micro.admin.AbstractPublication
 */
public interface AbstractPublication {

	/**
	 * @see com.ibm.micro.admin.AbstractPublication
	 */
	public byte[] getMessage();

	/**
	 * @see com.ibm.micro.admin.AbstractPublication
	 */
	public long getPubID();

	/**
	 * @see com.ibm.micro.admin.AbstractPublication
	 */
	public int getQOS();

	/**
	 * @see com.ibm.micro.admin.AbstractPublication
	 */
	public String getTopic();
	
	/**
	 * @see com.ibm.micro.admin.AbstractPublication
	 */
	public Subscription[] getSubscriptionsForTopic();

}
