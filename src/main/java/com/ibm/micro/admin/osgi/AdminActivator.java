package com.ibm.micro.admin.osgi;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.Broker;
import com.ibm.micro.admin.BrokerFactory;
import com.ibm.micro.admin.ResourceNotFoundException;
import com.ibm.micro.internal.spi.MicroBroker;

import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Service Activator for the admin bundle.
 */
public class AdminActivator implements BundleActivator, ServiceTrackerCustomizer {

	/** A constant for the MicroBroker SPI service name. */
	private static final String BROKER_SERVICE = "com.ibm.micro.internal.spi.MicroBroker";

	/**
	 * Saved in start because the tracker callbacks and the register methods get no context
	 * parameter.
	 */
	private BundleContext context;
	private ServiceTracker brokerTracker;
	private ServiceRegistration brokerFactoryServiceRegistration;
	/**
	 * Maps each broker name to its Broker service registration. A Hashtable is synchronized, and
	 * tracker callbacks may arrive on other threads.
	 */
	private Hashtable brokerServiceRegistrationTable = new Hashtable(3);

	/**
	 * Start the Admin bundle.
	 */
	public void start(BundleContext context) throws Exception {
		// This must be set before anything else, because the factory registration and the tracker
		// both use it.
		this.context = context;

		// Register the broker factory service straight away.
		registerBrokerFactoryService();

		// Start tracking for creation and removal of broker services to
		// register/unregister corresponding broker services.
		brokerTracker = new ServiceTracker(context, BROKER_SERVICE, this);
		// open calls addingService for brokers that are already registered, so they also get a
		// Broker service.
		brokerTracker.open();
	}

	/**
	 * Stop the Admin bundle.
	 */
	public void stop(BundleContext context) throws Exception {
		// clean up the broker tracker and unregister the broker factory service.
		brokerTracker.close();
		// The tracker is closed first. close calls removedService for each tracked broker, which
		// unregisters their Broker services before the factory service goes.
		unregisterBrokerFactoryService();
	}

	/**
	 * Called when a new broker service is added.
	 */
	public Object addingService(ServiceReference ref) {
		Object service = context.getService(ref);
		// getInterfaces lists only the interfaces the service's own class declares directly, not
		// those inherited from superclasses.
		Class[] interfaces = service.getClass().getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			if (interfaces[i].getName().equals(BROKER_SERVICE)) {
				MicroBroker broker = (MicroBroker) service;
				registerBrokerService(broker.getName());
			}
		}
		// The service is returned even when no interface matches, so it stays tracked and
		// removedService is still called for it.
		return service;
	}

	/**
	 * Called when a broker service is modified.
	 */
	public void modifiedService(ServiceReference ref, Object service) {
	}

	/**
	 * Called when a broker service is removed.
	 */
	public void removedService(ServiceReference ref, Object service) {
		// This uses the same direct-interface test as addingService. unregisterBrokerService
		// ignores names that have no entry.
		Class[] interfaces = service.getClass().getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			if (interfaces[i].getName().equals(BROKER_SERVICE)) {
				MicroBroker broker = (MicroBroker) service;
				unregisterBrokerService(broker.getName());
			}
		}
		// Releases the service that addingService got.
		context.ungetService(ref);
	}

	/**
	 * Register the BrokerFactory service. 
	 */
	private void registerBrokerFactoryService() {
		// Use the singleton BrokerFactory instance as the service to register.
		BrokerFactory brokerFactoryService = BrokerFactory.INSTANCE;

		Hashtable props = new Hashtable();
		// The service is registered under its fully qualified name.
		String serviceName = BrokerFactory.class.getName();
		props.put(Constants.SERVICE_DESCRIPTION, "MicroBroker Factory service");
		props.put(Constants.SERVICE_VENDOR, "IBM");
		brokerFactoryServiceRegistration = context.registerService(serviceName, brokerFactoryService, props);
	}

	/**
	 * Register a Broker service. 
	 */
	private void registerBrokerService(String brokerName) {
		Hashtable props = new Hashtable();
		String serviceName = Broker.class.getName();
		Broker brokerService;

		// Lookup failures become RuntimeExceptions, which propagate out of addingService.
		try {
			brokerService = BrokerFactory.INSTANCE.getByName(brokerName);
		}
		catch (ResourceNotFoundException e) {
			throw new RuntimeException("Broker \"" + brokerName + "\" could not be found.");
		}
		catch (AdminException e) {
			throw new RuntimeException("Broker \"" + brokerName + "\" could not be administered.");
		}
		// The "name" property lets consumers select a Broker service with a filter such as
		// "(name=...)".
		props.put("name", brokerName);
		props.put(Constants.SERVICE_DESCRIPTION, "MicroBroker service");
		props.put(Constants.SERVICE_VENDOR, "IBM");

		ServiceRegistration brokerServiceReg = context.registerService(serviceName, brokerService, props);
		// Recorded under the broker name so that unregisterBrokerService can find the
		// registration.
		brokerServiceRegistrationTable.put(brokerName, brokerServiceReg);
	}

	/**
	 * Unregister the BrokerFactory service. 
	 */
	private void unregisterBrokerFactoryService() {
		// Requires a successful start. A registration cannot be unregistered twice, so it is
		// cleared here.
		brokerFactoryServiceRegistration.unregister();
		brokerFactoryServiceRegistration = null;
	}

	/**
	 * Unregister a Broker service. 
	 */
	private void unregisterBrokerService(String brokerName) {
		ServiceRegistration brokerServiceRegistration = (ServiceRegistration)brokerServiceRegistrationTable.get(brokerName);

		if (brokerServiceRegistration != null) {

			// The entry is removed before unregistering, so it is gone even if unregister throws.
			brokerServiceRegistrationTable.remove(brokerName);
			brokerServiceRegistration.unregister();
			brokerServiceRegistration = null;
		}
	}
}
