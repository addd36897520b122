package com.ibm.micro.admin.transmissionControl;

/**
 * Defines the properties used to configure a connection policy.
 */
public interface ConnectionPolicyDefinition {
}
