/*
 * Describes one subscription by topic, client id, context string and QOS. It derives a type number
 * and a durable name from the context prefix, and deletes itself by sending the client id and
 * topic through the AdminHandler.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.Subscription;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

public class SubscriptionImpl implements Subscription {

	private String topic;

	private String clientID;

	private String context;

	private int qos;

	private AdminHandler handler;

	SubscriptionImpl(AdminHandler handler, String topic, String clientID,
			String context, int qos) {
		this.handler = handler;
		this.topic = topic;
		this.clientID = clientID;
		this.context = context;
		this.qos = qos;

	}

	public String getTopic() {
		return topic;
	}

	public String getClientID() {
		return clientID;
	}

	public String getContext() throws AdminException {
		return context;
	}

	public int getQOS() {
		return qos;
	}

	public void delete() throws AdminException {
		AdminRequest request = new AdminRequest(
				(byte) 4,
				(byte) 3,
				(byte) 2);
		request.addProperty(new StringAdminProperty(
				"ClientId", clientID));
		request.addProperty(new StringAdminProperty(
				"Topic", topic));
		handler.processAdminRequest(request);
	}

	/**
	 * A null context gives 1, a SESSION. or DURABLE. prefix gives 2, and anything else gives 0;
	 * the prefix match is case-sensitive.
	 */
	public int getType() {
		if (context == null) {
			return 1;
		} else if (context.startsWith("SESSION.")
				|| context.startsWith("DURABLE.")) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * Cuts at the first dot, which ends the DURABLE. prefix, so DURABLE.a.b yields a.b; SESSION.
	 * and other contexts give null.
	 */
	public String getDurableName() throws AdminException {
		if (context != null && context.startsWith("DURABLE.")) {
			return context.substring(context.indexOf(".") + 1);
		} else {
			return null;
		}
	}
}
