package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.MQTTTCPListener;
import com.ibm.micro.admin.MQTTTCPListenerDefinition;

/**
 * Implementation of a MQTT Listener. This is one which MQTT clients can connect to
 */
public class MQTTTCPListenerImpl extends ListenerImpl implements MQTTTCPListener {
		
	/**
	 * The TCP listener wraps its definition; getDefinition casts the stored full definition back
	 * to the TCP definition interface.
	 */
	public MQTTTCPListenerImpl(
		MQTTTCPListenerDefinitionImpl def) {		
		super(def);
	}
	
	public String getType() {
		return MQTTTCPListener.class.getName();
	}
	
	public MQTTTCPListenerDefinition getDefinition() {
		return (MQTTTCPListenerDefinition)super.getFullDefinition();
	}
}
