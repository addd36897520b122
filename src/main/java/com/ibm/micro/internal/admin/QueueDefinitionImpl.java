package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.QueueDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.IntAdminProperty;
import com.ibm.micro.internal.admin.shared.InternalAdminException;
import com.ibm.micro.internal.admin.shared.LongAdminProperty;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

/**
 * Administered object representing the definition of a queue.
 */
public class QueueDefinitionImpl implements QueueDefinition {

	/**
	 * the name of the queue
	 */
	private String name;
	
	/**
	 * the maximum depth of the queue 
	 */
	private int maxDepth = 1000;
	
	/**
	 * the maximum allowed message size 
	 */
	private int maxMessageSize = 50;
	
	/**
	 * the default lifetime of posted messages, in milliseconds 
	 */
	private long messageExpiryDefault = 180L*24*60*60*1000;
	
	/*
	 * @param name the name of the queue
	 */
	public QueueDefinitionImpl(String name) {
		this.name = name;
	}
	
	/**
	 * Reads the keys written by addAdminProperties. Renaming a key on one side breaks the round
	 * trip through the broker.
	 */
	protected QueueDefinitionImpl(AdminProperties props) throws AdminException {
		this.name = props.getStringProperty("Name");
		try {
			maxDepth = props.getIntProperty("MaxDepth");
			maxMessageSize = props.getIntProperty("MaxMsgSize");
			messageExpiryDefault = props.getLongProperty("MsgExpiryDefault");
		} catch (InternalAdminException e) {
			throw new AdminException(e.getMessage());
		}
	}
	
	/**
	 * Appends all four fields to the outgoing request, the form createStaticQueue sends.
	 */
	protected void addAdminProperties(AdminProperties props) {
		props.addProperty(new StringAdminProperty("Name", name));
		props.addProperty(new IntAdminProperty("MaxDepth", maxDepth));
		props.addProperty(new IntAdminProperty("MaxMsgSize", maxMessageSize));
		props.addProperty(new LongAdminProperty("MsgExpiryDefault", messageExpiryDefault));
	}
	
	/**
	 * Get the maximum depth of the queue represented by this definition
	 * @return the max depth
	 */
	public int getMaximumDepth() {
		return maxDepth;
	}
	
	/**
	 * Get the maximum allowed message size of the queue represented by this definition
	 * @return the max message size
	 */
	public int getMaximumMessageSize() {
		return maxMessageSize;
	}

	/**
	 * Get the default expiry for messages delivered to the queue, if the publisher has not supplied one.
	 * @return the default lifetime for messages, in milliseconds.
	 */
	public long getMessageExpiryDefault() {
		return messageExpiryDefault;
	}

	/**
	 * Get the queue name.
	 * @return the name of the queue.
	 */
	public String getName() {
		return name;
	}

	public void setMaximumDepth(int depth) {
		this.maxDepth = depth;
	}

	public void setMaximumMessageSize(int size) {
		this.maxMessageSize = size;
	}

	public void setMessageExpiryDefault(long ms) {
		this.messageExpiryDefault = ms;
	}

	public void setName(String name) {
		this.name = name;
	}
}
