/*
 * Wraps an in-process MicroBroker for admin use: either an existing one, or a new one the factory
 * builds from BrokerPreferences. Admin queries go through a BrokerAdminHandler that is given the
 * broker. Lifecycle calls (start, stop, restart, delete) go straight to the broker and turn its
 * BrokerComponentException into AdminException. Name, version and definition work whether the
 * broker is running or stopped, falling back to the broker or its preferences when stopped.
 * Statistics and component getters first pass throwExceptionIfNotRunning, then defer to the
 * superclass.
 */
package com.ibm.micro.internal.admin.client;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.BrokerDefinition;
import com.ibm.micro.admin.BrokerNotConnectedException;
import com.ibm.micro.admin.Communications;
import com.ibm.micro.admin.LocalBroker;
import com.ibm.micro.admin.MessagingEngine;
import com.ibm.micro.admin.Persistence;
import com.ibm.micro.admin.PublishSubscribeEngine;
import com.ibm.micro.admin.ResourceInUseException;
import com.ibm.micro.admin.Trace;
import com.ibm.micro.admin.bridge.Bridge;
import com.ibm.micro.internal.admin.BrokerDefinitionImpl;
import com.ibm.micro.internal.admin.BrokerImpl;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.spi.BrokerPreferences;
import com.ibm.micro.internal.spi.MicroBroker;
import com.ibm.micro.internal.spi.MicroBrokerFactory;
import com.ibm.micro.spi.BrokerComponentException;

public class LocalBrokerImpl extends BrokerImpl implements LocalBroker {
	
	private MicroBroker broker = null;
	private String name = null;
	
	protected LocalBrokerImpl(MicroBroker broker) throws AdminException {
		// Captured once here; getName returns it while the broker is stopped, and delete puts it
		// in ResourceInUseException.
		name = broker.getName();
		// Must be assigned before createAndSetHandler, because the handler is handed this field;
		// calling them the other way round would give it null.
		this.broker = broker;
		createAndSetHandler();
	}
	
	private void createAndSetHandler() throws AdminException {
		// handler is the inherited field: it is created here, given the broker, then registered
		// through setHandler.
		handler = new BrokerAdminHandler();
		((BrokerAdminHandler)handler).setAdmin(broker);
		setHandler(handler);
	}
	
	protected LocalBrokerImpl(BrokerPreferences prefs) throws AdminException {
		// The name comes from the preferences rather than from the created broker.
		name = prefs.name();
		try {
			broker = MicroBrokerFactory.getMicroBrokerFactory().createMicroBroker(prefs);
			createAndSetHandler();
		}
		catch (BrokerComponentException ex) {
			// initCause keeps the factory's BrokerComponentException attached under the generic
			// message.
			AdminException e = new AdminException("Unable to create broker");
			e.initCause(ex);
			throw e;
		}
	}

	/**
	 * 
	 * @see com.ibm.micro.admin.LocalBroker#start()
	 */
	public void start() throws AdminException {
		try {
			broker.start();
		}
		catch (BrokerComponentException ex) {
			// check to see if the InnerException is an IllegalStateException, and if so throw
			// an AdminException with the correct message
			Throwable cause = ex.getCause();
			// An IllegalStateException cause only lends its message, and is not attached. Any
			// other failure gets the generic message with ex kept as the cause.
			if (cause != null && cause instanceof IllegalStateException) {
				throw new AdminException(cause.getMessage());
			}
			throw new AdminException("Error starting broker", ex); 
		}
	}
	
	public boolean isRunning() throws AdminException {
		return broker.isStarted();
	}
	
	protected void delete() throws AdminException {
		// can only delete if the broker is not started
		if (isRunning())
			throw new ResourceInUseException(name);
		
		// Reached only when isRunning is false. Each failure becomes an AdminException:
		// IllegalStateException as ResourceInUseException, BrokerComponentException wrapped with
		// its cause.
		try {
			broker.delete();
		}
		catch (IllegalStateException ise) {
			// this occurs if the broker is running in another jvm
			throw new ResourceInUseException("Unable to delete broker store, broker possibly running within another JVM");
		}
		catch (BrokerComponentException ex) {
			throw new AdminException("Error deleting broker", ex);
		}
	}

	public void stop(boolean quiesce) throws AdminException {
		
		try {
			// Stopping a broker that is not running does nothing and raises no error.
			if (isRunning()) {
				((BrokerAdminHandler)handler).setAdmin(broker);
				// The handler is handed the broker again just before the stop call.
				broker.stop(quiesce);
			}
		}
		catch (BrokerComponentException e) {
			throw new AdminException("Error stopping broker", e);
		}	
	}

	public void restart() throws AdminException {
		
		// The handler has no broker while the restart runs, and gets it back even if restart
		// throws.
		try {
			((BrokerAdminHandler)handler).setAdmin(null);
			// Only a BrokerComponentException reaches the catch below; there the broker is handed
			// back before the AdminException is thrown.
			broker.restart();
			((BrokerAdminHandler)handler).setAdmin(broker);
		}
		catch (BrokerComponentException e) {
			((BrokerAdminHandler)handler).setAdmin(broker);
			throw new AdminException("Error restarting broker", e);
		}
	}

	// broker attributes
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getVersion()
     */
	public String getVersion() throws AdminException {
		String version = null;
		// Running: the superclass path answers. Stopped: the broker object itself is asked, so a
		// version is available before start.
		if (isRunning()) {
			version = super.getVersion();
		}
		else {
			version = broker.getVersion();
		}
		return version;
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getName()
     */
	public String getName() throws AdminException {
		String name = null;
		if (isRunning()) {
			name = super.getName();
		}
		else {
			// Stopped: returns the name captured at construction, with no call to the broker.
			name = this.name;
		}
		return name;
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getDefinition()
     */
	public BrokerDefinition getDefinition() throws AdminException {
		BrokerDefinition brokerDef = null;
		if (isRunning()) {
			brokerDef = super.getDefinition();
		}
		else {
			// Builds a new BrokerDefinitionImpl from the broker's preferences on each call, via
			// AdminPropertiesConverter; the result is not cached.
			BrokerPreferences brokerPrefs = broker.getPreferences();
			AdminProperties adminProps = AdminPropertiesConverter.createBrokerDefinition(brokerPrefs);
			brokerDef = new BrokerDefinitionImpl(adminProps);
		}
		return brokerDef;
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getBytesReceived()
     */
	public long getBytesReceived() throws AdminException {
		// Counters exist only while running; a stopped broker gives AdminException rather than a
		// value such as zero.
		throwExceptionIfNotRunning();
		return super.getBytesReceived();
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getBytesSent()
     */
	public long getBytesSent() throws AdminException {
		throwExceptionIfNotRunning();
		return super.getBytesSent();
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getMessagesReceived()
     */
	public long getMessagesReceived() throws AdminException {
		throwExceptionIfNotRunning();
		return super.getMessagesReceived();
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getMessagesSent()
     */
	public long getMessagesSent() throws AdminException {
		throwExceptionIfNotRunning();
		return super.getMessagesSent();		
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getPersistence()
     */
	public Persistence getPersistence() throws AdminException {
		// Components, like counters, can be fetched only while the broker runs.
		throwExceptionIfNotRunning();
		return super.getPersistence();
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getPublishSubscribeEngine()
     */
	public PublishSubscribeEngine getPublishSubscribeEngine() throws AdminException {
		throwExceptionIfNotRunning();
		return super.getPublishSubscribeEngine();
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getTrace()
     */
	public Trace getTrace() throws AdminException {
		throwExceptionIfNotRunning();
		return super.getTrace();
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getUptime()
     */
	public long getUptime() throws AdminException {
		throwExceptionIfNotRunning();
		return super.getUptime();
	}
	
    /**
     *
     * @see com.ibm.micro.admin.Broker#getMessagingEngine()
     */
	public MessagingEngine getMessagingEngine() throws AdminException {
		throwExceptionIfNotRunning();
		return super.getMessagingEngine();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getBridge()
     */
	public Bridge getBridge() throws BrokerNotConnectedException,
			AdminException {
		// BrokerNotConnectedException is declared, but the running check here throws only a plain
		// AdminException.
		throwExceptionIfNotRunning();
		return super.getBridge();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getCommunications()
     */
	public Communications getCommunications() throws BrokerNotConnectedException,
			AdminException {
		throwExceptionIfNotRunning();
		return super.getCommunications();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getPubSubMessagesSent()
     */
	public long getPubSubMessagesSent() throws BrokerNotConnectedException,
			AdminException {
		throwExceptionIfNotRunning();
		return super.getPubSubMessagesSent();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getPubSubMessagesReceived()
     */
	public long getPubSubMessagesReceived() throws BrokerNotConnectedException,
			AdminException {
		throwExceptionIfNotRunning();
		return super.getPubSubMessagesReceived();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getPubSubBytesSent()
     */
	public long getPubSubBytesSent() throws BrokerNotConnectedException,
			AdminException {
		throwExceptionIfNotRunning();
		return super.getPubSubBytesSent();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getPubSubBytesReceived()
     */
	public long getPubSubBytesReceived() throws BrokerNotConnectedException,
			AdminException {
		throwExceptionIfNotRunning();
		return super.getPubSubBytesReceived();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getQueueMessagesSent()
     */
	public long getQueueMessagesSent() throws BrokerNotConnectedException,
			AdminException {
		throwExceptionIfNotRunning();
		return super.getQueueMessagesSent();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getQueueMessagesReceived()
     */
	public long getQueueMessagesReceived() throws BrokerNotConnectedException,
			AdminException {
		throwExceptionIfNotRunning();
		return super.getQueueMessagesReceived();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getQueueBytesSent()
     */
	public long getQueueBytesSent() throws BrokerNotConnectedException,
			AdminException {
		throwExceptionIfNotRunning();
		return super.getQueueBytesSent();
	}

    /**
     *
     * @see com.ibm.micro.admin.Broker#getQueueBytesReceived()
     */
	public long getQueueBytesReceived() throws BrokerNotConnectedException,
			AdminException {
		throwExceptionIfNotRunning();
		// Same guard-then-delegate pattern as every other statistic getter in this class.
		return super.getQueueBytesReceived();
	}
	
	/**
	 * isRunning is read afresh on each call, so the check follows the broker's current state;
	 * failure always carries the same fixed message.
	 */
	private void throwExceptionIfNotRunning() throws AdminException {
		if ( !isRunning() ) {
			throw new AdminException("Broker not running");
		}		
	}
}
