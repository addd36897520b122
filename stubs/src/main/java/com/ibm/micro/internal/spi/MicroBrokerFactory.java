/*
 * Stand-in for the broker runtime's broker factory, which is not part of this project.
 */
package com.ibm.micro.internal.spi;

import com.ibm.micro.internal.broker.StandInBroker;
import com.ibm.micro.spi.BrokerComponentException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Makes the brokers of this JVM. A broker is a child node of the preferences root, and there
 * is one broker object per name, so that every caller shares its state.
 */
public class MicroBrokerFactory {

	private static MicroBrokerFactory instance = null;

	private Map brokers = new HashMap();

	private MicroBrokerFactory() {
	}

	/**
	 * Returns the factory of this JVM.
	 */
	public static synchronized MicroBrokerFactory getMicroBrokerFactory() throws BrokerComponentException {
		if (instance == null) {
			instance = new MicroBrokerFactory();
		}
		return instance;
	}

	/**
	 * Returns the broker that the preferences node defines. A broker whose node was deleted
	 * is replaced by a new one.
	 */
	public synchronized MicroBroker createMicroBroker(BrokerPreferences prefs) throws BrokerComponentException {
		MicroBroker broker = (MicroBroker)brokers.get(prefs.name());
		if (broker == null || broker.getPreferences() != prefs) {
			broker = new StandInBroker(prefs);
			brokers.put(prefs.name(), broker);
		}
		return broker;
	}

	/**
	 * Whether a broker with this name is defined.
	 */
	public boolean exists(String name) {
		return BrokerPreferences.getPreferences().nodeExists(name);
	}

	/**
	 * Returns every defined broker by name.
	 */
	public Map getBrokers() throws BrokerComponentException {
		Map result = new TreeMap();
		String[] names = BrokerPreferences.getPreferences().childrenNames();
		for (int i = 0; i < names.length; i++) {
			result.put(names[i], getBroker(names[i]));
		}
		return result;
	}

	/**
	 * Returns the broker with this name, or null if none is defined.
	 */
	public MicroBroker getBroker(String name) throws BrokerComponentException {
		if (!exists(name)) {
			return null;
		}
		return createMicroBroker(BrokerPreferences.getPreferences().node(name));
	}
}
