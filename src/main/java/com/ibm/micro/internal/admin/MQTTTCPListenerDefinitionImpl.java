/*
 * Holds an MQTT listener's configuration as named string parameters and switches it between a
 * plain TCP stack and an SSL stack. The fields anchorModule and stackDesc choose the stack, and
 * the port and address parameter names are built from anchorModule, so every port read or write
 * depends on which stack is current. setSecure(true) moves the stored port to the SSL parameter
 * name, and setSSLDefinition then copies SSL properties into the same parameter set.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.MQTTTCPListener;
import com.ibm.micro.admin.MQTTTCPListenerDefinition;
import com.ibm.micro.admin.ServerSSLDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.security.SSLSocketFactoryFactory;

import java.util.Enumeration;
import java.util.Hashtable;

public class MQTTTCPListenerDefinitionImpl extends ListenerDefinitionImpl implements
		MQTTTCPListenerDefinition {
	
	private static String anchorModuleTCP = "com.ibm.mqttdirect.modules.tcp.server.j2se.TCPThreadedListener";
	/**
	 * Stack descriptions are semicolon-separated module lists whose first module, the listener,
	 * carries its default address and port settings; the TCP and SSL strings differ only in that
	 * first module and its port.
	 */
	private static String stackDescTCP = ";"+anchorModuleTCP+":address=all,port="+1883+";"+
		"com.ibm.mqttdirect.modules.common.StreamDeframer;"+
		"com.ibm.micro.internal.clients.mqtt.MQTTProtocolModule";
	
	private static String anchorModuleSSL = "com.ibm.mqttdirect.modules.ssl.server.j2se.SSLThreadedListener";
	private static String stackDescSSL = ";"+anchorModuleSSL+":address=all,port="+8883+";"+
		"com.ibm.mqttdirect.modules.common.StreamDeframer;"+
		"com.ibm.micro.internal.clients.mqtt.MQTTProtocolModule";
	
	private ServerSSLDefinition sslListenerDefinition = null; 
	private boolean secure = false;
	/**
	 * New definitions start on the TCP stack unless a constructor or setSecure changes these two
	 * fields together.
	 */
	private String anchorModule = anchorModuleTCP;
	private String stackDesc = stackDescTCP;

	public MQTTTCPListenerDefinitionImpl (String listenerName, AdminProperties props) {
		super (listenerName, props);

		stackDesc = props.getStringProperty("StackDescription");
		// Only an exact match with the SSL description selects the SSL anchor; any other stored
		// description keeps the TCP anchor and therefore the TCP parameter names.
		if (stackDesc.equals(stackDescSSL)) {
			anchorModule = anchorModuleSSL;
			secure = true;
		}
	}
	
	public MQTTTCPListenerDefinitionImpl(int port){
		// For port 1883 this names the listener "MqttTcpListener1883" and stores "1883" under the
		// TCP anchor's port parameter name.
		super("MqttTcpListener"+port,MQTTTCPListener.class.getName(),"mqtt://",stackDescTCP);
		putParameter(getPortParamName(), Integer.toString(port));
	}
	
	
	protected MQTTTCPListenerDefinitionImpl(String name, String type,
			String stackManagerName, String stackDescription) {
		super(name, type, stackManagerName, stackDescription);
	}

	public String getStackDescription(){
		return stackDesc;
	}

	public String getPortParamName(){
		// The name is the anchor class name with "port" appended directly, so the TCP and SSL
		// stacks keep their ports under different keys.
		return anchorModule + "port";
	}

	public String getNetworkInterfaceParamName(){
		return anchorModule + "address";
	}

	public int getRetryInterval() throws AdminException {
		String interval = getParameter("retrysecs");
		if (interval == null)
			throw new AdminException("Retry Interval not set");
		// Integer.parseInt throws NumberFormatException if the stored text is not a decimal
		// integer.
		return Integer.parseInt(interval);
	}

	public void setRetryInterval(int seconds){
		putParameter("retrysecs", Integer.toString(seconds));		
	}

	public void setMQTTV3InFlightWindow(int inFlightWindow){
		putParameter("MQTTV3InFlightWindow" , Integer.toString(inFlightWindow));
	}
	
	public int getPort() throws AdminException {
		String port = getParameter(getPortParamName());
		if (port == null)
			throw new AdminException("Port not set");

		return Integer.parseInt(port);
	}

	public String getNetworkInterface() throws AdminException {
		String ni = getParameter(getNetworkInterfaceParamName());
		if (ni==null)
			ni = "all"; // the default
		return ni;
	}

	public void setNetworkInterface(String ipAddress){
		putParameter(getNetworkInterfaceParamName(), ipAddress);
	}

	public boolean getReuseAddress() throws AdminException {
		// Boolean.valueOf gives true only for "true" in any letter case, so an unset parameter
		// reads as false.
		return Boolean.valueOf(getParameter("SO_REUSEADDR")).booleanValue();
	}
	
	public void setReuseAddress(boolean reuseAddress){
		putParameter("SO_REUSEADDR", String.valueOf(reuseAddress));
	}

	public void setSecure(boolean isSecure)  {
		secure = isSecure;
		if(secure) {
			try {
				// The port must be read before anchorModule changes, because afterwards
				// getPortParamName yields the SSL key, where no port is stored yet.
				int port = getPort(); // save port
				removeParameter(getPortParamName()); // get rid of TCP port param
				// change anchor module to point to ssl listener
				anchorModule = anchorModuleSSL;
				stackDesc = stackDescSSL;
				// The listener name, stack type and description are rewritten so the stored
				// parameters describe an SSL listener, e.g. "MqttSslListener8883" for port 8883.
				putParameter("ListenerName", "MqttSslListener"+port);
				putParameter("StackType", "MQTTSSLListener");
				putParameter("StackDescription", stackDesc);
				putParameter(getPortParamName(), Integer.toString(port));
			} catch (AdminException e) {
			}
		}
	}
	
	public boolean isSecure(){
		return secure;
	}

	public ServerSSLDefinition createSSLDefinition(){
		if (!SSLSocketFactoryFactory.isSupportedOnJVM())
			throw new UnsupportedOperationException("SSL not supported on this platform");
		return new ServerSSLDefinitionImpl();

	}
	public void setSSLDefinition(ServerSSLDefinition sslDefinition){
		if(sslDefinition == null)
			throw new IllegalArgumentException("SSLDefinition not defined");
		sslListenerDefinition = sslDefinition;
		// Every key in the SSL properties table is copied as a listener parameter; when the table
		// is null the definition is still kept but nothing is copied.
		Hashtable SSLproperties = ((ServerSSLDefinitionImpl)sslListenerDefinition).getProperties();
		if (SSLproperties != null) { // if properties table has been populated
			for (Enumeration sslKeys = SSLproperties.keys(); sslKeys.hasMoreElements(); ) {
				String element = (String) sslKeys.nextElement();
				putParameter(element, (String) SSLproperties.get(element));
			}
			// The port is looked up under the current anchor's key, so calling setSecure(true)
			// first makes the configuration ID the SSL port value.
			putParameter("SSLConfigID", getParameter(getPortParamName()));
		}
	}
	
	public ServerSSLDefinition getSSLDefinition() {
		return sslListenerDefinition;
	}

	
}
