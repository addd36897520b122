package com.ibm.micro.bridge.admin;

/**
 * Represents information about a Bridge
 */
public interface BridgeInformation {

}
