package com.ibm.micro.admin.osgi;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.micro.admin.Broker;
import com.ibm.micro.admin.BrokerFactory;
import com.ibm.micro.admin.LocalBroker;
import com.ibm.micro.admin.TestBrokers;
import com.ibm.micro.internal.broker.Activator;
import com.ibm.micro.internal.spi.MicroBroker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * AdminActivator in an embedded framework: the BrokerFactory service, and a Broker service for
 * each MicroBroker service that the stand-in broker's activator registers.
 */
class AdminActivatorTest {

	@Test
	void servicesFollowTheBrokers(@TempDir File dir) throws Exception {
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, new File(dir, "cache").getPath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Framework framework = new FrameworkFactory().newFramework(config);
		framework.start();
		// The stand-in's activator starts every defined broker that starts automatically, so this
		// test keeps its broker in a preferences root of its own, and then gives back the shared one
		// (reading TestBrokers.ROOT loads TestBrokers, which sets it).
		String prefs = new File(TestBrokers.ROOT, "prefs").getPath();
		System.setProperty("microbroker.prefs", new File(dir, "prefs").getPath());
		try {
			BundleContext context = framework.getBundleContext();
			AdminActivator admin = new AdminActivator();
			admin.start(context);
			assertNotNull(context.getServiceReference(BrokerFactory.class.getName()));

			Activator brokers = new Activator();
			brokers.start(context);
			LocalBroker broker = TestBrokers.started("osgi");
			String filter = "(name=" + broker.getName() + ")";
			assertNotNull(context.getServiceReferences(MicroBroker.class.getName(), filter));
			ServiceReference[] refs = context.getServiceReferences(Broker.class.getName(), filter);
			assertEquals(1, refs.length);
			assertEquals(broker.getName(), ((Broker)context.getService(refs[0])).getName());

			broker.stop(true);
			assertNull(context.getServiceReferences(MicroBroker.class.getName(), filter));
			assertNull(context.getServiceReferences(Broker.class.getName(), filter));

			brokers.stop(context);
			admin.stop(context);
			assertNull(context.getServiceReference(BrokerFactory.class.getName()));
		} finally {
			System.setProperty("microbroker.prefs", prefs);
			framework.stop();
			framework.waitForStop(10000);
		}
	}
}
