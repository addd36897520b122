/*
 * Administers a broker through an AdminHandler: each query builds an AdminRequest from three byte
 * codes, passes it to the handler's processAdminRequest and reads one named property from the
 * AdminResponse. Helpers for the bridge, communications, messaging engine and trace are created on
 * first request and cached, and setHandler pushes a new handler into those already created.
 * Subclasses supply the address and must call setHandler before any request method, because
 * handler starts as null. Reads of long values turn InternalAdminException into AdminException
 * that carries only the message.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.Broker;
import com.ibm.micro.admin.BrokerDefinition;
import com.ibm.micro.admin.Communications;
import com.ibm.micro.admin.MessagingEngine;
import com.ibm.micro.admin.Persistence;
import com.ibm.micro.admin.PublishSubscribeEngine;
import com.ibm.micro.admin.Trace;
import com.ibm.micro.admin.bridge.Bridge;
import com.ibm.micro.internal.admin.bridge.BridgeImpl;
import com.ibm.micro.internal.admin.client.AdminHandler;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.InternalAdminException;

/**
 * Base class for administering a broker by sending admin requests
 * through an admin handler.
 */
public class BrokerImpl implements Broker {

    protected String address = null;
    /**
     * Null until setHandler runs; getHandler returns it as is, so every request method needs it
     * set first.
     */
    protected AdminHandler handler = null;

    /**
     * These four are built by their getters on first use and then reused; they are the only
     * helpers that setHandler updates.
     */
    private CommunicationsImpl comms = null;
    private MessagingEngineImpl messagingEngine = null;
    private TraceImpl trace = null;
    private BridgeImpl bridge = null;

    protected BrokerImpl() {
    }

    /**
     * Only stores the address; no handler is created here.
     */
    protected BrokerImpl(String address) throws AdminException {
        this.address = address;
    }

    protected AdminHandler getHandler() throws AdminException {
        return handler;
    }

    /**
     * Each cached helper is updated only if it already exists; helpers made later take the current
     * handler when they are constructed. Communications is given this broker again before its new
     * handler.
     */
    protected void setHandler(AdminHandler handler) throws AdminException {
        this.handler = handler;
        if (bridge != null) { bridge.setAdminHandler(handler); }
        if (comms != null) { comms.setBroker(this); comms.setAdminHandler(handler); }
        if (messagingEngine != null) { messagingEngine.setAdminHandler(handler); }
        if (trace != null) { trace.setAdminHandler(handler); }
    }

    public String getName() throws AdminException {
        // The request codes and the response key have to match what the broker side answers;
        // getName and getVersion differ only in the third byte and the key read.
        AdminRequest req = new AdminRequest((byte)1, 
                                            (byte)0, 
                                            (byte)1);
        AdminResponse response = getHandler().processAdminRequest(req);
        return response.getStringProperty("Name");
    }
    
    /**
     * Built with the handler current at that moment; later handler changes reach it through
     * setHandler.
     */
    public Bridge getBridge() throws AdminException {
        if (bridge == null) {
            bridge = new BridgeImpl(getHandler());
        }
        return bridge;
    }

    public Communications getCommunications() throws AdminException {
        if (comms == null) {
            // Receives this broker rather than a handler; setHandler passes the broker and the new
            // handler to it again.
            comms = new CommunicationsImpl(this);
        }
        return comms;
    }

    public String getVersion() throws AdminException {
        AdminRequest req = new AdminRequest((byte)1, 
                                            (byte)0, 
                                            (byte)0);
        AdminResponse response = getHandler().processAdminRequest(req);
        return response.getStringProperty("Version");
    }    
    
    public long getUptime() throws AdminException {
        AdminRequest req = new AdminRequest((byte)1, 
                                            (byte)0, 
                                            (byte)5);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            // The InternalAdminException from the property read is rethrown as AdminException with
            // its message only.
            return response.getLongProperty("Uptime");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }

    public Persistence getPersistence() throws AdminException {
        // Unlike the other helpers, a new PersistenceImpl is made on each call and not cached, so
        // setHandler never updates it; call again after changing the handler.
        return new PersistenceImpl(getHandler());
    }

    public long getMessagesSent() throws AdminException {
        // The statistics getters below all follow this pattern, each with its own third byte and
        // its own key, such as PubsSent here; a key that does not match the response fails through
        // the same AdminException path.
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)1);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("PubsSent");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }

    public long getMessagesReceived() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)0);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("PubsRec");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public long getBytesSent() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                (byte)5);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("BytesSent");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public long getBytesReceived() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)4);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("BytesRec");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public long getPubSubMessagesSent() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)21);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("PubSubPubsSent");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public long getPubSubMessagesReceived() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)20);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("PubSubPubsRec");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }   
    
    public long getPubSubBytesSent() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)23);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("PubSubBytesSent");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public long getPubSubBytesReceived() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)22);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("PubSubBytesRec");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public long getQueueMessagesSent() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)26);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("QueueMessagesSent");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public long getQueueMessagesReceived() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)25);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("QueueMessagesRec");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public long getQueueBytesSent() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)28);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("QueueBytesSent");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public long getQueueBytesReceived() throws AdminException {
        AdminRequest req = new AdminRequest((byte)4, 
                                            (byte)0, 
                                            (byte)27);
        AdminResponse response = getHandler().processAdminRequest(req);
        try {
            return response.getLongProperty("QueueBytesRec");
        } catch (InternalAdminException ex) {
            throw new AdminException(ex.getMessage());
        }
    }
    
    public PublishSubscribeEngine getPublishSubscribeEngine() throws AdminException {
    	// Returns the same cached MessagingEngineImpl as getMessagingEngine, so both views share
    	// one object.
    	return getMessagingEngine();
    }

    public MessagingEngine getMessagingEngine() throws AdminException {
        if (messagingEngine == null) {
            // Built from the handler field as it stands now, together with this broker; setHandler
            // replaces the engine's handler later.
            messagingEngine = new MessagingEngineImpl(this.handler, this);
        }
        return messagingEngine;
    }
    
    public Trace getTrace() throws AdminException {
        if (trace == null) {
            // Cached like the bridge, and setHandler forwards later handler changes to it.
            trace = new TraceImpl(getHandler());
        }
        return trace;
    }

    public BrokerDefinition getDefinition() throws AdminException {
        AdminRequest req = new AdminRequest((byte)1, 
                                            (byte)0, 
                                            (byte)6);
        AdminResponse response = getHandler().processAdminRequest(req);
        // The nested Definition properties are parsed by BrokerDefinitionImpl(AdminProperties), so
        // they must hold the keys it reads. The result is a separate object whose setters only
        // change its own fields and send nothing to the broker.
        return new BrokerDefinitionImpl(response.getAdminPropertiesProperty("Definition"));
    }
}
