package com.ibm.micro.admin;

/**
 * A definition of the persistence configuration of a broker.
 * <p>
 * See <code>BrokerDefinition.getPersistenceDefinition</code> and <code>Persistence.getDefinition</code>.
 */
public interface PersistenceDefinition {
	/**
	 * Returns the persistence type.
	 * @return the persistence type.
	 */
	int getPersistenceType();

	/**
	 * Returns the maximum size of the log.
	 * @return the maximum size of the log.
	 */
	long getMaxLogSize();

	/**
	 * Returns the maximum size of the object store.
	 * @return the maximum size of the object store.
	 */
	long getMaxObjectStoreSize();

	/**
	 * Returns the minimum size of the object store.
	 * @return the minimum size of the object store.
	 */
	long getMinObjectStoreSize();

	/**
	 * Sets the persistence type.
	 * @param type the persistence type.
	 */
	void setPersistenceType(int type);

	/**
	 * Sets the maximum size of the log.
	 * @param size the maximum size of the log.
	 */
	void setLogSize(long size);

	/**
	 * Sets the maximum size of the object store.
	 * @param size the maximum size of the object store.
	 */
	void setMaxObjectStoreSize(long size);

	/**
	 * Sets the minimum size of the object store.
	 * @param size the minimum size of the object store.
	 */
	void setMinObjectStoreSize(long size);
}
