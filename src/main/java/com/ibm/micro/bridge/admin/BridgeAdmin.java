package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.internal.Admin;
import com.ibm.micro.bridge.admin.internal.BridgeImpl;

/**
 * Represents the necessary APIs to administer
 * an instance of a Bridge operating within MicroBroker.
 * <pre>
 *  BridgeAdmin bridgeAdmin = new BridgeAdmin("localhost", 1883, "$SYS/bridge/myBridge");
 *  bridgeAdmin.logon("admin", "secret");
 *  Bridge bridge = bridgeAdmin.getBridge();
 *  String name = bridge.getName();
 *  bridgeAdmin.logoff();
 * </pre>
 */
public class BridgeAdmin extends Admin {
	
	/**
	 * Created by the first getBridge call and returned unchanged afterwards.
	 */
	private BridgeImpl bridge;

	/**
	 * Constructs Admin with an IP address and port.
	 * The default system topic for a MicroBroker instance is assumed to be $SYS/bridge.
	 * @param host the broker IP address
	 * @param port the broker port number
	 * @throws AdminAPIException if a connection error occurs
	 */
	public BridgeAdmin(String host, int port) throws AdminAPIException {
		// Uses $SYS/bridge as the system topic when none is given.
		super(host, port, "$SYS/bridge");
	}
	
	/**
	 * Constructs Admin with an IP address, port, and system topic.
	 * @param host the broker IP address
	 * @param port the broker port number
	 * @param systemTopic the highest level system topic representing the broker instance
	 * to manage (in the form $SYS/{brokername})
	 * @throws AdminAPIException if a connection error occurs
	 */
	public BridgeAdmin(String host, int port, String systemTopic) throws AdminAPIException {
		super(host, port, systemTopic);
	}
	
	/**
	 * Constructs Admin with the name of a locally resident MicroBroker instance.
	 * The default system topic for a MicroBroker instance is assumed to be $SYS/bridge.
	 * @param brokerName the name of the broker
	 * @throws AdminAPIException if a connection error occurs
	 */
	public BridgeAdmin(String brokerName) throws AdminAPIException {
		// Uses $SYS/bridge as the system topic when none is given.
		super(brokerName, "$SYS/bridge");
	}
	
	/**
	 * Constructs Admin with the name of a locally resident MicroBroker instance
	 * and its system topic.
	 * @param brokerName the name of a broker
	 * @param systemTopic the highest level system topic representing the broker instance
	 * to manage (in the form $SYS/{brokername})
	 * @throws AdminAPIException if a connection error occurs
	 */
	public BridgeAdmin(String brokerName, String systemTopic) throws AdminAPIException {
		super(brokerName, systemTopic);
	}
	
	/**
	 * Logon to administer the broker.  Each Admin issues a distinct logon and must be logged on
	 * before it can be used to administer the broker.
	 * @param username the adminstrator's username
	 * @param password the administrator's password
	 * @throws AdminAPIException if an error occurs logging on
	 */
	public void logon(String username, String password) throws AdminAPIException {
		super.logon(username, password);
	}
	
	/**
	 * Logoff from administering the broker.  The Admin must be logged off
	 * after use.
	 * @throws AdminAPIException if a connection error occurs
	 */
	public void logoff() throws AdminAPIException {
		super.logoff();
	}
	
	/**
	 * The first call binds a BridgeImpl to the command processor available at that moment. Later
	 * calls return the same instance, so it keeps that processor even after a later logoff and
	 * logon.
	 */
	public Bridge getBridge() throws AdminAPIException {
		if (this.bridge == null) this.bridge = new BridgeImpl(getCommandProcessor());
		return this.bridge;
	}
}
