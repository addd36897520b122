/*
 * Part of the stand-in broker, which is not part of this project (see StandInBroker).
 */
package com.ibm.micro.internal.broker;

/**
 * A publication: its topic, payload, quality of service and retain flag.
 */
class Message {

	final String topic;
	final byte[] payload;
	final int qos;
	final boolean retained;

	Message(String topic, byte[] payload, int qos, boolean retained) {
		this.topic = topic;
		this.payload = payload;
		this.qos = qos;
		this.retained = retained;
	}

	/**
	 * Returns this message with another quality of service and retain flag.
	 */
	Message with(int newQos, boolean newRetained) {
		return new Message(topic, payload, newQos, newRetained);
	}

	/**
	 * Whether a topic filter, with its "+" and "#" wildcards, matches a topic. A wildcard at the
	 * start of the filter does not match a topic that starts with "$".
	 */
	static boolean matches(String filter, String topic) {
		if (topic.startsWith("$") && (filter.startsWith("+") || filter.startsWith("#"))) {
			return false;
		}
		String[] filterLevels = filter.split("/", -1);
		String[] topicLevels = topic.split("/", -1);
		for (int i = 0; i < filterLevels.length; i++) {
			if (filterLevels[i].equals("#")) {
				return true;
			}
			if (i >= topicLevels.length || !(filterLevels[i].equals("+") || filterLevels[i].equals(topicLevels[i]))) {
				return false;
			}
		}
		return filterLevels.length == topicLevels.length;
	}
}
