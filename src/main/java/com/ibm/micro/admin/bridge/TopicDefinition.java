package com.ibm.micro.admin.bridge;

/**
 * <p>
 * Defines a topic destination of a Flow.
 * </p><p>
 * A topic is a type of destination for which no guarantee is made for the
 * exclusive delivery of messages.
 * </p>
 */
public interface TopicDefinition extends DestinationDefinition {
}
