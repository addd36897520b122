/*
 * Administers a remote bridge by sending text commands through a RemoteCommandProcessor and
 * reading its byte replies. The constructor pings the bridge and fails unless the reply is exactly
 * "OK". Add methods validate the object locally, then send the command name on the first line and
 * the encoded properties after it. List methods split the reply on blank lines and decode each
 * part. Status commands require an exact "OK" from checkOK. Getters only reject replies that
 * checkResponse recognises as errors. Trace commands read the first reply byte as a status flag.
 */
package com.ibm.micro.bridge.admin.internal;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.comms.RemoteCommandProcessor;
import com.ibm.micro.admin.internal.BrokerImpl;
import com.ibm.micro.admin.internal.Constants;
import com.ibm.micro.bridge.admin.Bridge;
import com.ibm.micro.bridge.admin.BridgeInformation;
import com.ibm.micro.bridge.admin.Connection;
import com.ibm.micro.bridge.admin.MQJMSConnection;
import com.ibm.micro.bridge.admin.MQTTConnection;
import com.ibm.micro.bridge.admin.Route;
import com.ibm.micro.bridge.admin.Transformation;

import java.util.Vector;

public class BridgeImpl implements Bridge {
	
	/**
	 * Every command in this class goes through this processor; it is set once, in the constructor.
	 */
	private RemoteCommandProcessor commandProcessor;
	
	/** Separates objects in string lists of objects. */
	private static final String OBJECT_SEPARATOR = "\n\n";
	
	/**
	 * @param commandProcessor
	 * @throws AdminAPIException
	 */
	public BridgeImpl(RemoteCommandProcessor commandProcessor) throws AdminAPIException{
		this.commandProcessor = commandProcessor;
		
		// Pinging here means a BridgeImpl is only ever returned after the bridge has answered; any
		// other reply text becomes the exception message.
		String responseString = new String(sendCommand("ping"));
		if (!responseString.equals("OK")){
			throw new AdminAPIException(AdminAPIException.FAILED_TO_CONNECT, responseString);
		}
	}
	
	private byte[] sendCommand(String command) throws AdminAPIException{
		return commandProcessor.sendCommand(command);
	}
	
	public String getName() throws AdminAPIException {
		byte[] response = sendCommand("get name");
		checkResponse(response);
		return new String(response);	
	}

	public void addConnection(Connection connection) throws AdminAPIException {
		connection.validate();
		// Validation runs before sending, so a connection missing required properties fails
		// locally and sends nothing.
		byte[] response = sendCommand("add connection\n" + connection.encode());
		checkOK(response);
	}

	public Connection[] getConnections() throws AdminAPIException {
		byte[] response = sendCommand("get connections");
		checkResponse(response);
		String responseString = new String(response);
		
        // Records are separated by a blank line. splitString drops empty parts, so an empty reply
        // yields a zero-length array rather than one empty Connection.
        String[] properties = splitString(responseString, OBJECT_SEPARATOR);
        
        Connection[] connections = new Connection[properties.length];
        
        for (int i=0; i<connections.length; i++) {
        	// Reuses the byte-based overload so each listed record is rebuilt as the subclass its
        	// class name names.
        	connections[i] = getConnection(properties[i].getBytes());
        }
        return connections; 
	}

	public String[] getConnectionNames() throws AdminAPIException {
		byte[] response = sendCommand("get connection names");
		checkResponse(response);
		return splitString(new String(response), "\n");
	}

	public Connection getConnection(String connectionName) throws AdminAPIException {
		byte[] response = commandProcessor.sendCommand("get connection " + connectionName);
		checkResponse(response);
		return getConnection(response);
	}
	
	private Connection getConnection(byte[] response) throws AdminAPIException {
		// The reply is first decoded into a plain Connection only to read its class name. A
		// recognised name is then rebuilt as MQJMSConnection or MQTTConnection from the same
		// Properties. Any other name returns the plain Connection.
		Connection responseConn = new Connection();  // look at the classname to extend this
		responseConn.decode(response);
		String classname = responseConn.getClassName();
		if (classname.equals(Connection.MQJMS_CLASSNAME)) {
			return new MQJMSConnection(responseConn.getProperties());
		} else if (classname.equals(Connection.MQTT_CLASSNAME)) {
			return new MQTTConnection(responseConn.getProperties());
		}
		return responseConn;		
	}

	public void deleteConnection(String connectionName) throws AdminAPIException {
		byte[] response = commandProcessor.sendCommand("delete connection " + connectionName);
		checkOK(response);
	}

	public void addTransformation(Transformation transformation) throws AdminAPIException {
		transformation.validate();
		byte[] response = sendCommand("add transformation\n" + transformation.encode());
		checkOK(response);
	}

	public String[] getTransformationNames() throws AdminAPIException {
		byte[] response = sendCommand("get transformation names");
		checkResponse(response);
		return splitString(new String(response), "\n");
	}

	public Transformation[] getTransformations() throws AdminAPIException {
		byte[] response = sendCommand("get transformations");
		checkResponse(response);
		String responseString = new String(response);
		
        String[] properties = splitString(responseString, OBJECT_SEPARATOR);
        
        Transformation[] transformations = new Transformation[properties.length];
        
        for (int i=0; i<transformations.length; i++) {
        	// Each part is decoded separately, so one record's properties never leak into the
        	// next.
        	transformations[i] = new Transformation();
        	transformations[i].decode(properties[i].getBytes());
        }
        return transformations; 
	}

	public Transformation getTransformation(String transformationName) throws AdminAPIException {
		byte[] response = sendCommand("get transformation " + transformationName);
		checkResponse(response);
		Transformation responseTransform = new Transformation();
		responseTransform.decode(response);
		return responseTransform;
		
	}

	public void deleteTransformation(String transformationName) throws AdminAPIException {
		byte[] response = commandProcessor.sendCommand("delete transformation " + transformationName);
		checkOK(response);
	}

	public void addRoute(Route route) throws AdminAPIException {
		route.validate();
		byte[] response = sendCommand("add route\n" + route.encode());
		checkOK(response);
	}

	public String[] getRouteNames() throws AdminAPIException {
		byte[] response = sendCommand("get route names");
		checkResponse(response);
		return splitString(new String(response), "\n");
	}

	public Route[] getRoutes() throws AdminAPIException {
		byte[] response = sendCommand("get routes");
		checkResponse(response);
		String responseString = new String(response);
		
        String[] properties = splitString(responseString, OBJECT_SEPARATOR);
        
        Route[] routes = new Route[properties.length];
        
        for (int i=0; i<routes.length; i++) {
        	routes[i] = new Route();
        	routes[i].decode(properties[i].getBytes());
        }
        return routes; 
	}

	public Route getRoute(String routeName) throws AdminAPIException {
		byte[] response = sendCommand("get route " + routeName);
		checkResponse(response);
		Route newRoute = new Route();
		newRoute.decode(response);
		return newRoute;
	}

	public void deleteRoute(String routeName) throws AdminAPIException {
		byte[] response = commandProcessor.sendCommand("delete route " + routeName);
		checkOK(response);
	}

	public String getTraceToLocalFile(String directory) throws AdminAPIException {
		byte[] trace = commandProcessor.sendCommand("get trace to admin");
		// The reply starts with a status byte. On success the whole array, status byte included,
		// is handed to writeTraceFile with the "FMBB" prefix.
		if (trace[0] == Constants.SUCCESS[0]) {
			return BrokerImpl.writeTraceFile(directory, trace, "FMBB");
		} else {
			throw new AdminAPIException(AdminAPIException.ERROR_WRITING_TRACE, "See bridge log.");
		}
	}

	public String getTraceToRemoteFile() throws AdminAPIException {
		byte[] result = commandProcessor.sendCommand("get trace to file");
		// Offset 1 skips the status byte, so the text starts after it. For example, a success byte
		// followed by "/tmp/t.trc" returns "/tmp/t.trc".
		String resString = new String(result, 1, result.length-1);
		if (result[0] == Constants.SUCCESS[0]) {
			return new String(result, 1, result.length-1);
		} else {
			// A FAILURE status reports the text after the status byte as the remote file. Any
			// other first byte means the reply has no status byte, so the whole reply is quoted.
			if (result[0] == Constants.FAILURE[0]) {
				resString = "Remote file:" + new String(result, 1, result.length-1) + ". See bridge log.";
			} else {
				resString = new String(result)+ ". See bridge log.";
			}
			throw new AdminAPIException(AdminAPIException.ERROR_WRITING_TRACE, resString);
		}
	}

	public void setTraceLevel(byte traceLevel) throws AdminAPIException {
		//traceLevel is a byte - convert to a string
		byte[] response = commandProcessor.sendCommand("set tracelevel = " + traceLevel);
		if (response[0] != Constants.SUCCESS[0]) {
			throw new AdminAPIException(AdminAPIException.ERROR_SETTING_TRACE_LEVEL, new String(response));
		}
	}

	public byte getTraceLevel() throws AdminAPIException {
		byte[] response = commandProcessor.sendCommand("get tracelevel");
		// The first reply byte is returned as the level itself; no status check is made.
		return response[0];
	}

	public void start() throws AdminAPIException {
		byte[] response = sendCommand("start");
		checkOK(response);
	}

	public void stop() throws AdminAPIException {
		byte[] response = sendCommand("stop");
		checkOK(response);
	}

	public void startRoute(String routeName) throws AdminAPIException {
		byte[] response = sendCommand("start route " + routeName);
		checkOK(response);
	}

	public void stopRoute(String routeName) throws AdminAPIException {
		byte[] response = sendCommand("stop route " + routeName);
		checkOK(response);
	}

	public BridgeInformation getBridgeInformation() {
		
		return null;
	}

    /**
     * The match is exact and case-sensitive, so "ok" or "OK\n" counts as a failure. The reply text
     * becomes the exception message.
     */
    private void checkOK(byte[] response) throws AdminAPIException{
    	String responseString = new String(response);
    	if (!responseString.equals("OK")){
    		throw new AdminAPIException(AdminAPIException.INVALID_PROPERTY_VALUE, new String(response));
    	}
    }
    /**
     * Only the two recognised prefixes are treated as errors. Any other reply, including an empty
     * one, passes through to be decoded. "ERROR:" is six characters, so "ERROR: route busy" is
     * reported as "route busy".
     */
    private void checkResponse(byte[] response) throws AdminAPIException{
    	String responseString = new String(response);
     	if (responseString.startsWith("Unknown command:")){
    		throw new AdminAPIException(AdminAPIException.PUBLISH_ERROR, new String(response));
    	} else if (responseString.startsWith("ERROR:")){
    		throw new AdminAPIException(AdminAPIException.PUBLISH_ERROR, new String(response).substring(6).trim());
    	}
    }
    
    /**
     * Split up a string into its constituent parts.<br/>
     * Ignores empty entries. 
     * @param inString The string to split
     * @param delimiter The delimiter
     * @return The parts of the delimited string
     */
    protected static String[] splitString(String inString, String delimiter) {
    	Vector results = new Vector();
    	int start = 0;
    	int offset = 0;
		// indexOf runs on the remaining substring, so the offset it returns is relative. The next
		// line converts it to an absolute index.
		while ((offset = inString.substring(start).indexOf(delimiter)) != -1) {
	    	// Trace for "a\n\nb\n\n" with "\n\n": the first match is at 1, giving "a", and start
	    	// becomes 3. The next match is at relative 1, absolute 4, giving "b", and start
	    	// becomes 6.
	    	offset = start + offset;
	    	String got = inString.substring(start, offset);
			if (got != null) {
				// Parts are trimmed before the emptiness test, so whitespace-only entries between
				// delimiters are discarded.
				got = got.trim();
				if (got.length() > 0) {
				    results.add(got);
				}
			}
	    	// Skipping the whole delimiter length keeps a multi-character separator like "\n\n"
	    	// from leaving a stray newline in the next part.
	    	start = offset + delimiter.length();
		}
		// Picks up text after the last delimiter. In the earlier trace start equals the length, so
		// nothing is added and the result is [a, b].
		if (start < inString.length()) {
			String got = inString.substring(start).trim();
			if (got.length() > 0) {
			    results.add(got);
			}			
		}
		String [] array = new String [results.size()];
		// The raw Vector holds Objects, so each element is cast back to String when copied into
		// the typed array.
		for (int i=0; i < array.length; i++) {
			array[i] = (String)results.elementAt(i);
		}
		return array;
    }

}
