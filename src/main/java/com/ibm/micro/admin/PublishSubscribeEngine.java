package com.ibm.micro.admin;

/**
 * Defines the publish/subscribe engine: its subscriptions and retained publications.
 */
public interface PublishSubscribeEngine {
	/**
	 * Returns the retained publications that match a topic filter.
	 * @param topicFilter the topic filter.
	 * @return the matching retained publications.
	 * @exception AdminException If the retained publications could not be returned.
	 */
	RetainedPublication[] getRetainedPublications(String topicFilter)
		throws AdminException;

	/**
	 * Returns all the retained publications at the broker.
	 * @return the retained publications.
	 * @exception AdminException If the retained publications could not be returned.
	 */
	RetainedPublication[] getAllRetainedPublications()
		throws AdminException;

	/**
	 * Returns the subscriptions that match a topic filter.
	 * @param topicFilter the topic filter.
	 * @return the matching subscriptions.
	 * @exception AdminException If the subscriptions could not be returned.
	 */
	Subscription[] getSubscriptions(String topicFilter)
		throws AdminException;

	/**
	 * Returns all the subscriptions at the broker.
	 * @return the subscriptions.
	 * @exception AdminException If the subscriptions could not be returned.
	 */
	Subscription[] getAllSubscriptions()
		throws AdminException;

	/**
	 * Clears the retained publications that match a topic filter.
	 * @param topicFilter the topic filter, or null to clear all retained publications.
	 * @exception AdminException If the retained publications could not be cleared.
	 */
	void clearRetainedPublications(String topicFilter)
		throws AdminException;
}
