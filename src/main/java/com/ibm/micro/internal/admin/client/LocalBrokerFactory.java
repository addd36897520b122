/*
 * Manages local brokers through a MicroBrokerFactory obtained once at construction. Creation
 * checks the name is free, converts the definition into preferences with
 * BrokerDefinitionConverter, then flushes and syncs them before wrapping them in a
 * LocalBrokerImpl. Listing, lookup and delete all ask the same factory; lookup and delete turn a
 * missing broker into ResourceNotFoundException. Factory errors are rethrown as AdminException
 * with a shared message.
 */
package com.ibm.micro.internal.admin.client;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.BrokerDefinition;
import com.ibm.micro.admin.DuplicateResourceException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.LocalBroker;
import com.ibm.micro.admin.ResourceNotFoundException;
import com.ibm.micro.internal.spi.BrokerPreferences;
import com.ibm.micro.internal.spi.MicroBroker;
import com.ibm.micro.internal.spi.MicroBrokerFactory;
import com.ibm.micro.spi.BrokerComponentException;

import java.util.Map;
import java.util.Set;

/**
 * Creates, lists, looks up and deletes local brokers
 */
public class LocalBrokerFactory
{
	/**
	 * Held for the lifetime of this object; every method delegates to it.
	 */
	private MicroBrokerFactory microBrokerFactory;
	private static final String ERROR_MSG = "Error with broker preferences";
	
	/**
	 * Fails at construction with AdminException if the factory cannot be obtained, so a built
	 * instance always has a factory.
	 */
	public LocalBrokerFactory() throws AdminException
	{
		try {
			microBrokerFactory = MicroBrokerFactory.getMicroBrokerFactory();
		}
		catch (BrokerComponentException ex) {
			throw new AdminException(ERROR_MSG, ex);
		}
	}

	public LocalBroker createBroker(BrokerDefinition config) throws AdminException, InvalidParameterException {
		
		// A null definition raises an unchecked IllegalArgumentException instead of an admin
		// exception.
		if (config == null) {
			throw new IllegalArgumentException("broker defintion cannot be null");			
		}
		String name = config.getName();
		// Rejects an existing name before anything is written, so an existing broker's preferences
		// are left untouched.
		if (microBrokerFactory.exists(name)) {
			throw new DuplicateResourceException(name);
		}
		
		BrokerPreferences brokerPrefs = BrokerDefinitionConverter.convert(config);
		try {
			// Flush then sync so the new preferences are saved and the node reflects stored state
			// before the broker object is built.
			brokerPrefs.flush();
			brokerPrefs.sync();
		}
		catch (BrokerComponentException ex) {
			throw new AdminException(ex.getMessage());
		}
		return new LocalBrokerImpl(brokerPrefs);
	}
	

	public boolean exists(String name) throws AdminException {
		return microBrokerFactory.exists(name);		
	}
	
		
	public String[] list() throws AdminException {
		String[] names = null;
		
		try {
			Map brokers = microBrokerFactory.getBrokers();
			Set brokerNames = brokers.keySet();
			// Names come from the key set of the factory's broker map, so their order follows that
			// map; an empty map gives an empty array.
			names = (String[])(brokerNames.toArray(new String[0]));
		}
		catch (BrokerComponentException ex) {
			throw new AdminException(ERROR_MSG,ex);
		}
		
			
		return names;
	}
	
	public LocalBroker getByName(String name) throws AdminException {
		MicroBroker broker = null;
		
		try {
			broker = microBrokerFactory.getBroker(name);
		}
		catch (BrokerComponentException ex) {
			throw new AdminException(ERROR_MSG, ex);
		}
		
		// A null lookup result means the name is unknown and becomes ResourceNotFoundException.
		if (broker == null) {
			throw new ResourceNotFoundException(name);
		}
		
		return new LocalBrokerImpl(broker);
	}
	


	public void delete(String name) throws AdminException {
		MicroBroker broker = null;
		
		try {
			broker = microBrokerFactory.getBroker(name);
		}
		catch (BrokerComponentException ex) {
			throw new AdminException(ERROR_MSG, ex);
		}
		
		if (broker == null) {
			throw new ResourceNotFoundException(name);
		}
		
		// Deletion is handed to the LocalBrokerImpl wrapping the found broker, so any cleanup
		// happens there.
		LocalBrokerImpl localBroker = new LocalBrokerImpl(broker);
		localBroker.delete();
	}
}
