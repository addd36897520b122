package com.ibm.micro.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.ResourceNotFoundException;

/**
 * <p>
 * An ordered list of the transformations that run on a Flow or on the default flows of a Pipe.
 * </p>
 * <p>
 * Lists are obtained by calling <code>Bridge.createTransformationDefinitionList</code>.
 * </p>
 */
public interface TransformationDefinitionList {
	/**
	 * Add a Transformation to the end of the list.
	 * @param item the Transformation to add.
	 * @throws AdminException 
	 * @throws InvalidParameterException if the Transformation is null or not valid.
	 */
	public void addTransformation(TransformationDefinition item) throws AdminException, InvalidParameterException;

	/**
	 * Remove a Transformation from the list.
	 * @param item the Transformation to remove.
	 * @throws AdminException 
	 * @throws ResourceNotFoundException if the Transformation is not in the list.
	 */
	public void removeTransformation(TransformationDefinition item) throws AdminException, ResourceNotFoundException;
}
