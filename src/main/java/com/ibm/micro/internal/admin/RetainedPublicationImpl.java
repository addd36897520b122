/*
 * Holds one retained publication's topic, payload and quality of service, and can ask the broker
 * to delete it through the AdminHandler passed at construction.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.RetainedPublication;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

public class RetainedPublicationImpl implements RetainedPublication {
	private String topic;

	private byte[] payload;

	private int qos;

	private AdminHandler adminHandler;

	RetainedPublicationImpl(AdminHandler adminHandler, String topic,
			byte[] payload, int qos) {
		this.adminHandler = adminHandler;
		this.topic = topic;
		this.payload = payload;
		this.qos = qos;
	}

	public String getTopic() {
		return topic;
	}

	/**
	 * Returns the array this object holds, so changes the caller makes to it show through later
	 * calls.
	 */
	public byte[] getPayload() {
		return payload;
	}

	public int getQOS() {
		return qos;
	}

	/**
	 * The publication is identified by topic alone; payload and QOS are not sent with the delete
	 * request.
	 */
	public void delete() throws AdminException {
		AdminRequest request = new AdminRequest(
				(byte) 4,
				(byte) 3,
				(byte) 3);
		request.addProperty(new StringAdminProperty(
				"Topic", getTopic()));
		adminHandler.processAdminRequest(request);
	}
}
