/*
 * A contract for objects that fill their state from broker response bytes.
 */
package com.ibm.micro.admin.comms;

import com.ibm.micro.admin.AdminAPIException;

public interface  RemoteObject {

	public void decode(byte[] data) throws AdminAPIException;
		
}
