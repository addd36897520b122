package com.ibm.micro.admin.internal;

import com.ibm.micro.admin.AdminAPIException;
import com.ibm.micro.admin.AdvancedBrokerConfiguration;
import com.ibm.micro.admin.Broker;
import com.ibm.micro.admin.BrokerInformation;
import com.ibm.micro.admin.BrokerPersistence;
import com.ibm.micro.admin.JDBCBrokerPersistence;
import com.ibm.micro.admin.Listener;
import com.ibm.micro.admin.LoggingPersistence;
import com.ibm.micro.admin.TCPIPListener;
import com.ibm.micro.admin.comms.RemoteCommandProcessor;
import com.ibm.micro.admin.comms.RemoteConfiguration;
import com.ibm.micro.admin.comms.RemoteObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Implementation of the Broker interface.
 *
 */
public class BrokerImpl extends RemoteConfiguration implements RemoteObject, Broker {
	/**
	 * Listeners keyed by name. refreshListeners replaces the whole table, so a caller holding an
	 * earlier listener keeps the old instance after any add, remove or refresh.
	 */
	private Hashtable listenerTable = null;
	private Hashtable userids = null;
	private BrokerInformationImpl brokerInfoImpl = null;
	private AdvancedBrokerConfigurationImpl advancedBrokerConfiguration;
	private BrokerPersistenceImpl brokerPersistenceConfiguration;
	private RemoteCommandProcessor commandProcessor;
	/**
	 * The broker's reply to this command is parsed by decode into the properties map.
	 */
	private String LIST_COMMAND = "list props";
		
	/**
	 * Constructor for the class
	 * @param commandProcessor The remote command processor to be used to interact with the broker
	 * @throws AdminAPIException Thrown if the broker information cannot be initialised.
	 */
	public BrokerImpl(RemoteCommandProcessor commandProcessor) throws AdminAPIException {
		this.commandProcessor = commandProcessor;
		// The constructor talks to the broker: it fetches properties and listeners, so a failed
		// command surfaces as AdminAPIException from new.
		initialise();
	}
	
	/**
	 * Get the maximum number of clients that can be connected
	 * to the broker at any one time.
	 * 
	 * @return Maximum clients.
	 * @throws AdminAPIException Thrown if the property is not set.
	 */
	public int getMaximumPermittedClients() throws AdminAPIException {
		// Reads the copy cached by the last refresh or successful setProperty; no command is sent.
		// A missing key throws rather than returning a default.
		String maxClients = properties.getProperty("MaxClients");
		if (maxClients == null) {
			throw new AdminAPIException(AdminAPIException.PROPERTY_NOT_SET, "The " +
					"maximum permitted clients property is not set.");
		}
		return Integer.parseInt(maxClients);
	}

	/**
	 * Change the maximum number of clients that can be connected
	 * to the broker at any one time to the specified value.
	 * 
	 * @param count Maximum clients.
	 * @throws AdminAPIException Thrown if the property cannot be changed.
	 */
	public void setMaximumPermittedClients(int count) throws AdminAPIException {
		// Sent as decimal text, e.g. 100 becomes "100", and cached only if the broker accepts it.
		setProperty(MAX_PERMITTED_CLIENTS, String.valueOf(count));
	}

	/**
	 * Get the name of the broker.
	 * 
	 * @return Name.
	 */
	public String getName() {
		return getProperty(BROKER_NAME);
	}

	
	/**
	 * Add a new listener to the broker that will listen out for incoming connections.
	 * 
	 * @param listener The listener to be added.
	 */
	public void addListener(TCPIPListener listener) throws AdminAPIException {
		// The listener is encoded into the command text. The table is rebuilt from the broker only
		// on success; on failure it keeps its previous content.
		byte[] response = commandProcessor.sendCommand("add socket "+ObjectEncoder.getInstance().encode(listener));
		if (response[0] != SUCCESS[0]) {
			throw new AdminAPIException(AdminAPIException.ADD_LISTENER_FAILED, "Failed to add the new listener");
		} else {
			refreshListeners();
		}
	}
	
	/**
	 * Remove a listener from the MicroBroker that has the specified name.
	 * 
	 * @param name Name of the listener to be removed.
	 * @throws AdminAPIException Thrown if the listener does not exist.
	 */
	public void removeListener(String name) throws AdminAPIException {
		// Lookup uses the cached table, so a listener added elsewhere since the last refresh is
		// reported as not found. The broker addresses listeners by index, not by name.
		ListenerImpl listener = (ListenerImpl) listenerTable.get(name);
		if (listener != null) {
			String listenerIndex = listener.getIndex();
			byte[] response = commandProcessor.sendCommand("remove socket "+listenerIndex);
			if (response[0] != SUCCESS[0]) {
				throw new AdminAPIException(AdminAPIException.REMOVE_LISTENER_FAILED, "Failed to remove the listener");
			} else {
				refreshListeners();
			}
		} else {
			throw new AdminAPIException(AdminAPIException.LISTENER_NOT_FOUND, "Listener named "+name+" could not be found");
		}
	}

	/**
	 * Get the specified listener by name.
	 * 
	 * @return The Listener with the specified name.
	 */
	public Listener getListener(String name) {
		return (Listener) listenerTable.get(name);
	}
	
	/**
	 * Restarts the broker.
	 * 
	 * @throws AdminAPIException
	 */
	public void restart() throws AdminAPIException {
		byte[] response = commandProcessor.sendCommand("restart");
		if (response[0] != SUCCESS[0]) {
			throw new AdminAPIException(AdminAPIException.BROKER_RESTART_FAILED, "Failed to restart the MicroBroker");
		}
	}


	/**
	 * Stops the broker if it is stoppable, for example if running in OSGI it can be
	 * restarted if a broker manager component is available.
	 * 
	 * @throws AdminAPIException
	 */
	public void stop() throws AdminAPIException {
		byte[] response = commandProcessor.sendCommand("stop");
		if (response[0] != SUCCESS[0]) {
			throw new AdminAPIException(AdminAPIException.BROKER_STOP_FAILED, "Failed to stop the MicroBroker.  " +
					"Please use the MicroBroker Manager bundle to shutdown the broker in OSGI");
		}
	}

	/**
	 * @see com.ibm.micro.admin.Broker#getListeners()
	 */
	public Listener[] getListeners() {
		// Copies the table values into a new array in Hashtable iteration order, which is not
		// sorted by name; an empty table gives an empty array.
		Collection listenerCollection = listenerTable.values();
		Listener[] listeners = new Listener[listenerCollection.size()];
	
		Iterator iterator = listenerCollection.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			listeners[index] = (Listener) iterator.next();
			index++;
		}
		
		return listeners;
	}

	/**
	 * @see com.ibm.micro.admin.Broker#getPersistence()
	 */
	public BrokerPersistence getPersistence() {
		return brokerPersistenceConfiguration;
	}

	private void setPersistence(BrokerPersistenceImpl persistence) {
		this.brokerPersistenceConfiguration = persistence;
	}
	
	/**
	 * @see com.ibm.micro.admin.Broker#getVersion()
	 */
	public String getVersion() throws AdminAPIException {
		// The whole response, first byte included, becomes the string in the platform default
		// charset; no status byte is checked here.
		byte[] result = commandProcessor.sendCommand("version");
		return new String(result);
	}

	/**
	 * Retrieve the broker properties.
	 * 
	 * @return Properties.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Set the specified broker property to the given value.
	 * 
	 * @param key Property name.
	 * @param value Property value.
	 * @throws AdminAPIException Thrown if the property cannot be set.
	 */
	public void setProperty(String key, String value) throws AdminAPIException {
		byte[] result = commandProcessor.sendCommand("set "+key+"="+value);
		if (result[0] == FAILURE[0]) {
			throw new AdminAPIException(AdminAPIException.PROPERTY_NOT_SET, "The property could not be set.");
		} else if (result[0] == INVALID_PROPERTY_VALUE) {
			throw new AdminAPIException(AdminAPIException.INVALID_PROPERTY_VALUE, "The property value specified is not valid.");
		} else {
			properties.put(key, value);
		}
	}

	private void initialise() throws AdminAPIException {
		refresh();
	}

	/**
	 * Update the broker information from the admin API of the broker.
	 * 
	 * @throws AdminAPIException Thrown if the information cannot be updated.
	 */
	public void refresh() throws AdminAPIException {
		// Order matters: decode fills the properties and persistence, then the listeners are
		// re-read, and only then is the advanced view given this broker's current properties
		// object.
		byte[] data = commandProcessor.sendCommand(LIST_COMMAND);
		decode(data);
		refreshListeners();
		if (advancedBrokerConfiguration != null) {
			advancedBrokerConfiguration.setProperties(properties);
		}
	}
	
	/**
	 * Refresh the listener details for the broker.
	 * 
	 * @throws AdminAPIException Thrown if the information cannot be updated.
	 */
	private void refreshListeners() throws AdminAPIException {
		byte[] data = commandProcessor.sendCommand("list sockets");
		// The processor is passed to the decoder so the decoded listeners can send their own start
		// and stop commands.
		listenerTable = ObjectDecoder.getInstance().getListeners(data, commandProcessor);
	}

	/**
	 * Decode the Broker information from the specified data. This will usually have come
	 * from the Broker's admin API.
	 * 
	 * @param data Broker information.
	 * @throws AdminAPIException Thrown if the information cannot be decoded.
	 */
	public void decode(byte[] data) throws AdminAPIException {
		super.decode(data);
						
		// Persistence is chosen by a case-insensitive name match. Any other name leaves the
		// previous persistence object in place, which is null on the first decode.
		String persistenceInterface = getProperty(PERSISTENT_INTERFACE);
		
		if (persistenceInterface.equalsIgnoreCase(LOGGING_PERSISTENTCE)) {
			LoggingPersistence persistence = new LoggingPersistence();
			persistence.setInterfaceName(persistenceInterface);
			setPersistence(persistence);
		} else if (persistenceInterface.equalsIgnoreCase(RDB_PERSISTENCE)) {
			// JDBC persistence takes its driver and URL from the same decoded property set.
			String dbDriver = getProperty(JDBC_DRIVER);
			String dbURL = getProperty(JDBC_URL);
			JDBCBrokerPersistence persistence = new JDBCBrokerPersistence(dbDriver, dbURL);
			persistence.setInterfaceName(persistenceInterface);
			setPersistence(persistence);
		}
	}
	
	public void setAdminLogin(String newUserid, String newPassword) throws AdminAPIException {
		StringBuffer buffer = new StringBuffer();
		// Command text is "adminusr cuser=USER:PASS". Only FAILURE in the first byte raises an
		// error; any other value is taken as success.
		buffer.append("adminusr cuser=");
		buffer.append(newUserid);
		buffer.append(":");
		buffer.append(newPassword);
		
		byte[] result = commandProcessor.sendCommand(buffer.toString());
		if (result[0] == FAILURE[0]) {
			throw new AdminAPIException(AdminAPIException.ADMIN_USER_NOT_CHANGED, "The userid could not be changed.");
		}
	}
	
	/**
	 * @see com.ibm.micro.admin.Broker#getAdvancedConfiguration()
	 */
	public AdvancedBrokerConfiguration getAdvancedConfiguration() {
		if (advancedBrokerConfiguration == null) {
			// Created lazily and then reused. It shares this broker's properties object, so
			// setProperty on either object updates the same map.
			advancedBrokerConfiguration = new AdvancedBrokerConfigurationImpl(commandProcessor);
			advancedBrokerConfiguration.setProperties(properties);
		}
		return advancedBrokerConfiguration;
	}

	/**
	 * @see com.ibm.micro.admin.Broker#getInformation()
	 */
	public BrokerInformation getInformation() {
		if (brokerInfoImpl == null) {
			// Created once and reused; each of its queries sends a new list command.
			brokerInfoImpl = new BrokerInformationImpl(commandProcessor);
		}
		return brokerInfoImpl;
	}
	
	public static String writeTraceFile(String directory, byte[] trace, String componentCode) throws AdminAPIException {
		File traceFile = null;
		if (directory == null) {
			  // Name is the component code plus the current time in milliseconds, e.g.
			  // "FMBC1200000000000.trc". A null directory means the working directory, and two
			  // calls within one millisecond get the same name, so the later call overwrites the
			  // earlier file.
			  traceFile = new File(componentCode+"" + System.currentTimeMillis()+".trc");
		} else {			
			  traceFile = new File(directory, componentCode+"" + System.currentTimeMillis()+".trc");
		}
		try{
			FileOutputStream fos = new FileOutputStream(traceFile);
			try {
				// Byte 0 is the status byte, so only the rest is written: offset 1, length length-1.
				fos.write(trace,1,trace.length-1);
				fos.flush();
			} finally {
				fos.close();
			}
			
		}catch(IOException ioe){
			AdminAPIException apie = new AdminAPIException(AdminAPIException.ERROR_WRITING_TRACE, "IOException writing the trace.");
			apie.initCause(ioe);
			throw apie;
		}
		return traceFile.getAbsolutePath();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.micro.admin.Broker#getTraceToLocalFile(String directory)
	 */
	public String getTraceToLocalFile(String directory) throws AdminAPIException{
		byte[] trace = commandProcessor.sendCommand("get trace to admin");
		// The trace comes back in the response after the status byte and is written to a local
		// file, whose path is returned.
		if (trace[0] == SUCCESS[0]) {
			return writeTraceFile(directory, trace, "FMBC");
		} else {
			throw new AdminAPIException(AdminAPIException.ERROR_WRITING_TRACE, "See broker log.");
		}
	}
	public String getTraceToRemoteFile() throws AdminAPIException{
		byte[] result = commandProcessor.sendCommand("get trace to file");
		// Here the broker writes the trace itself, and the text after the status byte names the
		// remote file.
		String resString = new String(result, 1, result.length-1);
		
		// FAILURE puts the remote file text into the message; any other status keeps the whole
		// response, status byte included.
		if (result[0] == SUCCESS[0]) {
			return new String(result, 1, result.length-1);
		} else if (result[0] == FAILURE[0]) {
			resString = "Remote file:"+(new String(result, 1, result.length-1))+". See broker log.";
		} else {
			resString = (new String(result))+". See broker log.";
		}
		throw new AdminAPIException(AdminAPIException.ERROR_WRITING_TRACE, resString);
	}
	public void setTraceLevel(byte traceLevel) throws AdminAPIException{
		// Level is sent as signed decimal, e.g. 3 gives "set tracelevel=3" and -1 gives "set
		// tracelevel=-1".
		byte[] result = commandProcessor.sendCommand("set tracelevel="+Byte.toString(traceLevel));

		if (result[0] != SUCCESS[0]) {
			throw new AdminAPIException(AdminAPIException.ERROR_SETTING_TRACE_LEVEL, "Trace level:"+Byte.toString(traceLevel)+". See broker log.");
		}
	}
	public byte getTraceLevel() throws AdminAPIException{
		byte[] result = commandProcessor.sendCommand("get tracelevel");
		// Unlike the other commands, the first response byte is the level itself, not a status.
		return result[0];
	}
}
