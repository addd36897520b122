package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;

import java.util.Properties;

/**
 * <p>
 * Defines properties that determine how an MQTT Message will be transformed before it is sent on the outbound flow of
 * a bridge pipe or transformed from its protocol-specific message into an MQTT message on the inbound flow of a bridge
 * pipe.
 * </p>
 *
 */
public interface TransformationDefinition {
	/**
	 * Return the name of the Transformation.
	 * @return the name
	 */
	public String getName(); 
	
	/**
	 *Set an Input.
	 * @param name the name of the input to add
	 * @param value the value of the input.
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setInput(String name, String value) throws AdminException, InvalidParameterException;
	
	/**
	 * 
	 * @param name return the value of an Input
	 * @return
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public String getInput(String name) throws AdminException, InvalidParameterException;
	/**
	 * 
	 * @return the Inputs.
	 */
	public Properties getInputs();
	/**
	 * 
	 * @param inputs set the inputs.
	 * @throws AdminException 
	 */
	public void setInputs(Properties inputs) throws AdminException;
	/**
	 * Return the ClassName
	 * @return the ClassName.
	 * @throws AdminException 
	 */
	public String getClassName() throws AdminException;
	/**
	 * Set the ClassName
	 * @param className
	 * @throws AdminException 
	 * @throws InvalidParameterException 
	 */
	public void setClassName(String className)  throws AdminException, InvalidParameterException;
}
