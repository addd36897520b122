/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

import com.ibm.micro.internal.spi.MicroBroker;
import com.ibm.micro.internal.spi.MicroBrokerFactory;
import com.ibm.micro.spi.BrokerComponentException;

import java.util.Hashtable;
import java.util.Iterator;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The stand-in broker bundle's activator. On start it starts each defined broker whose
 * AutoStartEnabled preference is true; while the bundle is started, each started broker is a
 * MicroBroker service with the property "name", unregistered when the broker stops.
 */
public class Activator implements BundleActivator {

	private BundleContext context;
	/** The service registration of each started broker, by broker. */
	private Hashtable registrations = new Hashtable();

	/**
	 * Registers the brokers already started and starts those that start automatically.
	 */
	public void start(BundleContext context) throws Exception {
		this.context = context;
		StandInBroker.activator = this;
		Iterator brokers = MicroBrokerFactory.getMicroBrokerFactory().getBrokers().values().iterator();
		while (brokers.hasNext()) {
			StandInBroker broker = (StandInBroker)brokers.next();
			if (broker.isStarted()) {
				started(broker);
			} else if (broker.getPreferences().getBoolean("AutoStartEnabled", true)) {
				try {
					broker.start();
				} catch (BrokerComponentException e) {
					System.err.println("Broker " + broker.getName() + " did not start: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Unregisters the broker services. The brokers keep running.
	 */
	public synchronized void stop(BundleContext context) throws Exception {
		StandInBroker.activator = null;
		Iterator i = registrations.values().iterator();
		while (i.hasNext()) {
			((ServiceRegistration)i.next()).unregister();
		}
		registrations.clear();
		this.context = null;
	}

	/**
	 * Registers a started broker as a MicroBroker service.
	 */
	synchronized void started(StandInBroker broker) {
		if (context == null || registrations.containsKey(broker)) {
			return;
		}
		Hashtable props = new Hashtable();
		props.put("name", broker.getName());
		registrations.put(broker, context.registerService(MicroBroker.class.getName(), broker, props));
	}

	/**
	 * Unregisters the service of a broker that stops.
	 */
	synchronized void stopped(StandInBroker broker) {
		ServiceRegistration registration = (ServiceRegistration)registrations.remove(broker);
		if (registration != null) {
			registration.unregister();
		}
	}
}
