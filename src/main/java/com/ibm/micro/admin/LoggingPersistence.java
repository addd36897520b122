package com.ibm.micro.admin;

import com.ibm.micro.admin.internal.BrokerPersistenceImpl;

/**
 * Provides a description of the implementation of the logging persistence for this broker
 */
public class LoggingPersistence extends BrokerPersistenceImpl{

}
