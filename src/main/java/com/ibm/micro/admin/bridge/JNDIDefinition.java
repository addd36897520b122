package com.ibm.micro.admin.bridge;

/**
 * Defines a destination of a Flow that is named by a JNDI key.
 */
public interface JNDIDefinition extends DestinationDefinition {
}
