/*
 * Hands out one shared factory and sends each broker operation to a LocalBrokerFactory or a
 * RemoteBrokerFactory, each created the first time an operation needs it. As a result, missing
 * local or remote classes fail only the calls that use them. A construction failure becomes
 * AdminException and leaves the field null, so the next call tries again.
 */
package com.ibm.micro.internal.admin;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.BrokerDefinition;
import com.ibm.micro.admin.BrokerFactory;
import com.ibm.micro.admin.LocalBroker;
import com.ibm.micro.admin.RemoteBroker;
import com.ibm.micro.internal.admin.client.LocalBrokerFactory;
import com.ibm.micro.internal.admin.client.RemoteBrokerFactory;

/**
 * This class creates new local broker instances or gets
 * handles to existing running local instances.
 */
public class BrokerFactoryImpl implements BrokerFactory {
	
    private static BrokerFactoryImpl singleton = null;
    private LocalBrokerFactory lbf = null;
    private RemoteBrokerFactory rbf = null;
	
	private BrokerFactoryImpl(){
		
	}

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static BrokerFactory newInstance(){
		if (singleton == null) {
			singleton = new BrokerFactoryImpl();
		}
	    return singleton;
	}
	
	/**
	 * Catching Throwable also turns linkage errors, such as NoClassDefFoundError when the broker
	 * classes are absent, into AdminException.
	 */
	private void initializeLocal() throws AdminException {
		try {
            lbf = new LocalBrokerFactory();
        } catch (Throwable e) {
            throw new AdminException("MicroBroker classes are not available", e); 
        }
	}
	
    private void initializeRemote() throws AdminException {
		try {
            rbf = new RemoteBrokerFactory();
        } catch (Throwable e) {
            throw new AdminException("MQTT classes are not available", e); 
        }
	}

    public LocalBroker create(BrokerDefinition config) throws AdminException {    	
    	if (lbf == null) { initializeLocal(); };
        return lbf.createBroker(config);
    }
    
    public boolean exists(String name) throws AdminException {
    	if (lbf == null) { initializeLocal(); };
    	return lbf.exists(name);
    }

    public String[] list() throws AdminException {
    	if (lbf == null) { initializeLocal(); };
        return lbf.list();
    }
    
    public LocalBroker getByName(String name) throws AdminException {
    	if (lbf == null) { initializeLocal(); };
        return lbf.getByName(name);
    }
    
    public RemoteBroker getByAddress(String address) throws AdminException {
    	if (rbf == null) { initializeRemote(); };
        return rbf.createRemoteBroker(address);
    }

    public void delete(String name) throws AdminException {

        
        if (name.startsWith("tcp://") || name.startsWith("ssl://")) {
            throw new AdminException("A remote broker cannot be deleted.");
        }
    

        if (lbf == null) { initializeLocal(); };
        lbf.delete(name);
    }

    public BrokerDefinition createBrokerDefinition(String name) {
        
        // Checks that the broker name does not contain any illegal
        // characters (applies to all platforms)
        char[] illegalChars = {'\\', '/', ':', '*', '?', '"', '<', '>', '|'};
        // For example "a/b" or "x:y" throws IllegalArgumentException with no message, while an
        // empty name passes this loop.
        for (int i=0; i<illegalChars.length; i++){          
            if (name.indexOf(illegalChars[i]) != -1) {
                throw new IllegalArgumentException();
            }
        }
    
        return new BrokerDefinitionImpl(name);

    }

}
