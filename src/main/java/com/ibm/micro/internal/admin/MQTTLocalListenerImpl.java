/*
 * Administered object for a local MQTT listener: it wraps a local listener definition, reports the
 * local listener interface name as its type, and returns that definition cast to the local
 * listener definition type.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.MQTTLocalListener;
import com.ibm.micro.admin.MQTTLocalListenerDefinition;

public class MQTTLocalListenerImpl extends ListenerImpl implements MQTTLocalListener {

	private String brokername = null;
	
	protected MQTTLocalListenerImpl(MQTTLocalListenerDefinitionImpl def) {
		super(def);
	}

	public String getType() {
		return MQTTLocalListener.class.getName();
	}
	
	public MQTTLocalListenerDefinition getDefinition() {
		return (MQTTLocalListenerDefinition)super.getFullDefinition();
	}

	protected void setBrokerName(String name) {
		brokername = name;
	}
	
}
