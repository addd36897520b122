package com.ibm.micro.internal.admin.transmissionControl;

import com.ibm.micro.admin.transmissionControl.TransmissionControl;
import com.ibm.micro.internal.admin.client.AdminHandler;

/**
 * Implementation of the <code>TransmissionControl</code> interface. It keeps the admin handler
 * of the bridge that created it, so its requests go to the same broker connection.
 */
public class TransmissionControlImpl implements TransmissionControl {

	private AdminHandler adminHandler;

	/**
	 * Creates a transmission control that sends its requests through the given handler.
	 * @param adminHandler the handler used to send admin requests.
	 */
	public TransmissionControlImpl(AdminHandler adminHandler) {
		this.adminHandler = adminHandler;
	}
}
