/*
 * Represents one broker queue on the admin client side. restoreQueue builds it from a property
 * set, and the name, lifecycle, depth and size limits, expiry default and creation time it
 * captures are returned later without contacting the broker. Live figures (consumer count, current
 * depth, expiry time remaining) and the clear and delete actions instead build an AdminRequest
 * naming the queue and pass it to the AdminHandler. The handler is not a constructor argument, so
 * setAdminHandler must be called before any request-sending method. InternalAdminException is
 * rewrapped as AdminException, keeping only its message.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.BrokerNotConnectedException;
import com.ibm.micro.admin.Queue;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.BooleanAdminProperty;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.Date;

public class QueueImpl implements Queue {

	/**
	 * Stays null until setAdminHandler runs; clear, delete and the live getters all dereference
	 * it.
	 */
	private AdminHandler adminHandler;

	private String name;

	private int lifecycle;

	private int maxDepth;

	private int maxMsgSize;

	private Date creationDateTime;

	private long messageExpiryDefault;

	/**
	 * Leaves adminHandler unset; the caller attaches it afterwards through setAdminHandler.
	 */
	protected QueueImpl(String name, int lifecycle, int maxDepth,
			int maxMsgSize, Date creationDateTime, long messageExpiryDefault) {
		this.name = name;
		this.lifecycle = lifecycle;
		this.maxDepth = maxDepth;
		this.creationDateTime = creationDateTime;
		this.maxMsgSize = maxMsgSize;
		this.messageExpiryDefault = messageExpiryDefault;
	}

	/**
	 * Reads all five values from props before constructing, so a missing or mistyped key aborts
	 * with AdminException and no object is created; the name comes from the caller, not from
	 * props.
	 */
	protected static QueueImpl restoreQueue(String name, AdminProperties props)
			throws AdminException {
		try {
			int lifecycle = props
					.getIntProperty("QueueLifecycle");
			int maxDepth = props
					.getIntProperty("MaxDepth");
			int maxMsgSize = props
					.getIntProperty("MaxMsgSize");
			long messageExpiryDefault = props
					.getLongProperty("MsgExpiryDefault");
			// CreationDateTime is held as milliseconds since the epoch, which is the form the
			// Date(long) constructor expects.
			Date creationDateTime = new Date(
					props
							.getLongProperty("CreationDateTime"));
			return new QueueImpl(name, lifecycle, maxDepth, maxMsgSize,
					creationDateTime, messageExpiryDefault);
		} catch (InternalAdminException ex) {
			throw new AdminException(ex.getMessage());
		}
	}

	/**
	 * Sends only the queue name and ignores the response, so success is signalled just by the
	 * absence of an exception.
	 */
	public void clear() throws AdminException {
		AdminRequest request = new AdminRequest(
				(byte) 4,
				(byte) 12,
				(byte) 13);
		request.addProperty(new StringAdminProperty(
				"Name", name));
		adminHandler.processAdminRequest(request);
	}

	public void delete(boolean force) throws BrokerNotConnectedException,
			AdminException {
		AdminRequest request = new AdminRequest(
				(byte) 4,
				(byte) 3,
				(byte) 11);
		request.addProperty(new StringAdminProperty(
				"Name", name));
		// The force flag is forwarded as given; what it changes is decided by the broker.
		request.addProperty(new BooleanAdminProperty(
				"Force", force));
		adminHandler.processAdminRequest(request);
	}

	public int getConsumerCount() throws BrokerNotConnectedException,
			AdminException {
		AdminRequest request = new AdminRequest(
				(byte) 4,
				(byte) 0,
				(byte) 15);
		request.addProperty(new StringAdminProperty(
				"Name", name));
		// Each call makes a fresh round trip, so repeated calls can return different counts.
		AdminResponse response = adminHandler.processAdminRequest(request);
		try {
			return response
					.getIntProperty("ConsumerCount");
		} catch (InternalAdminException ex) {
			throw new AdminException(ex.getMessage());
		}
	}

	/**
	 * Returns the value captured at construction; no request is sent despite the declared
	 * exceptions.
	 */
	public Date getCreationDateTime() throws BrokerNotConnectedException,
			AdminException {
		return creationDateTime;
	}

	public int getCurrentDepth() throws BrokerNotConnectedException,
			AdminException {
		AdminRequest request = new AdminRequest(
				(byte) 4,
				(byte) 0,
				(byte) 14);
		request.addProperty(new StringAdminProperty(
				"Name", name));
		AdminResponse response = adminHandler.processAdminRequest(request);
		try {
			return response
					.getIntProperty("CurrentDepth");
		} catch (InternalAdminException ex) {
			throw new AdminException(ex.getMessage());
		}
	}

	public long getExpiryTimeRemaining() throws BrokerNotConnectedException,
			AdminException {
		AdminRequest request = new AdminRequest(
				(byte) 4,
				(byte) 0,
				(byte) 16);
		request.addProperty(new StringAdminProperty(
				"Name", name));
		AdminResponse response = adminHandler.processAdminRequest(request);
		try {
			return response
					.getLongProperty("ExpiryTimeRemaining");
		} catch (InternalAdminException ex) {
			throw new AdminException(ex.getMessage());
		}
	}

	/**
	 * A value captured at construction, like the creation time, so a later change on the broker is
	 * not seen by this object.
	 */
	public int getMaximumDepth() throws BrokerNotConnectedException,
			AdminException {
		return maxDepth;
	}

	public int getMaximumMessageSize() throws BrokerNotConnectedException,
			AdminException {
		return maxMsgSize;
	}

	public long getMessageExpiryDefault() {
		return messageExpiryDefault;
	}

	public String getName() {
		return name;
	}

	public int getLifecycle() {
		return lifecycle;
	}

	protected AdminHandler getAdminHandler() {
		return adminHandler;
	}

	protected void setAdminHandler(AdminHandler adminHandler) {
		this.adminHandler = adminHandler;
	}

	/**
	 * Same request and result as getConsumerCount.
	 */
	public int getOpenCount() throws BrokerNotConnectedException, AdminException {
		return getConsumerCount();
	}
}
