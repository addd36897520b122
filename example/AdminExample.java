import com.ibm.micro.admin.Broker;
import com.ibm.micro.admin.BrokerDefinition;
import com.ibm.micro.admin.BrokerFactory;
import com.ibm.micro.admin.Listener;
import com.ibm.micro.admin.LocalBroker;
import com.ibm.micro.admin.PersistenceDefinition;
import com.ibm.micro.admin.QueuingDefinition;
import com.ibm.micro.admin.RemoteBroker;

/**
 * Creates a local broker, or reuses the one of that name, starts it, prints what the admin
 * API reports about it and stops it, after some seconds if asked. Given the address of a
 * running broker instead, it logs on to it, prints the same and logs off.
 * <p>
 * Usage: AdminExample name [port [seconds]] | AdminExample tcp://host:port [user password]
 */
public class AdminExample {

	public static void main(String[] args) throws Exception {
		String name = args.length > 0 ? args[0] : "example";
		BrokerFactory factory = BrokerFactory.INSTANCE;

		if (name.startsWith("tcp://")) {
			RemoteBroker remote = factory.getByAddress(name);
			remote.logon(args.length > 1 ? args[1] : "Admin", args.length > 2 ? args[2] : "Admin");
			try {
				print(remote);
			}
			finally {
				remote.logoff();
			}
			return;
		}

		LocalBroker broker;
		if (factory.exists(name)) {
			broker = factory.getByName(name);
		}
		else {
			BrokerDefinition definition = factory.createBrokerDefinition(name);
			if (args.length > 1) {
				definition.setPort(Integer.parseInt(args[1]));
			}
			broker = factory.create(definition);
		}

		broker.start();
		try {
			print(broker);
			if (args.length > 2) {
				System.out.println("Running for " + args[2] + " seconds");
				Thread.sleep(Integer.parseInt(args[2]) * 1000L);
			}
		}
		finally {
			broker.stop(true);
		}
		System.out.println("Stopped " + name);
	}

	/**
	 * Prints the name, version, listeners and definition of a broker.
	 */
	static void print(Broker broker) throws Exception {
		System.out.println("Name:    " + broker.getName());
		System.out.println("Version: " + broker.getVersion());

		Listener[] listeners = broker.getCommunications().getListeners();
		System.out.println("Listeners:");
		for (int i = 0; i < listeners.length; i++) {
			System.out.println("  " + listeners[i].getName() + (listeners[i].isStarted() ? " (started)" : " (stopped)"));
		}

		BrokerDefinition definition = broker.getDefinition();
		PersistenceDefinition persistence = definition.getPersistenceDefinition();
		QueuingDefinition queuing = definition.getQueuingDefinition();
		System.out.println("Definition:");
		System.out.println("  data directory      " + definition.getDataDirectory());
		System.out.println("  port                " + definition.getPort());
		System.out.println("  admin user          " + definition.getAdminUser());
		System.out.println("  max message size    " + definition.getMaximumMessageSize() + " KB");
		System.out.println("  max clients         " + definition.getMaxNumberOfClients());
		System.out.println("  message expiry      " + definition.getMessageExpiryDefault() + " ms");
		System.out.println("  persistence type    " + persistence.getPersistenceType());
		System.out.println("  max log size        " + persistence.getMaxLogSize());
		System.out.println("  dynamic queues      " + queuing.isDynamicQueueCreationEnabled());
		System.out.println("  max queue depth     " + queuing.getMaximumDepthDefault());
		System.out.println("  startup trace level " + definition.getStartupTraceLevel());
		System.out.println("  time started        " + definition.getTimeStarted());
	}
}
