package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;

/**
 * <p>
 * Defines a source or target destination of a Flow.
 * </p>
 * <p>
 * A destination is a queue, a topic or a JNDI key.
 * </p>
 */
public interface DestinationDefinition {
	/**
	 * Return the name of the destination.
	 * @return the name
	 */
	public String getName();

	/**
	 * Set the name of the destination.
	 * @param name the name; it must not be null or empty.
	 * @throws AdminException 
	 * @throws InvalidParameterException if the name is null or empty.
	 */
	public void setName(String name) throws AdminException, InvalidParameterException;

	/**
	 * Return the type of the destination: "QUEUE", "TOPIC" or "JNDI".
	 * @return the type
	 */
	public String getType();
}
