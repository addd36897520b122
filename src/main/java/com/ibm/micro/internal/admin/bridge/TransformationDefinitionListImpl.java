/*
 * Keeps transformations in order in a Vector, which setTransformationList later reads by position.
 * Public adds append at the end, while addTransformationWithIndex places an entry in a given slot
 * so a list can be rebuilt from stored positions. Both adds validate the item first, which needs a
 * class to be set and the item to be a TransformationDefinitionImpl.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.ResourceNotFoundException;
import com.ibm.micro.admin.bridge.TransformationDefinition;
import com.ibm.micro.admin.bridge.TransformationDefinitionList;

import java.util.Vector;

/**
 * List of attached transformations that run on a particular mapping
 * 
 * @see com.ibm.micro.admin.bridge.TransformationDefinitionList
 */
public class TransformationDefinitionListImpl implements TransformationDefinitionList{
    
    /**
     * Starts with capacity 0 and grows one slot at a time.
     */
    private Vector trans = new Vector(0,1);

    /**
     * @return all transformations in this list
     */
    public Vector getAllTransformations() {
        // Returns the live Vector, not a copy, so changes made through it affect this list.
        return trans;
    }

    /**
     * @see com.ibm.micro.admin.bridge.TransformationDefinitionList#addTransformation(com.ibm.micro.admin.bridge.TransformationDefinition)
     */
    public void addTransformation(TransformationDefinition item) throws AdminException {
        // Validation runs before the add, so an item without a class never enters the list, and an
        // item of any other TransformationDefinition class fails the cast.
        if (item != null) {
            ((TransformationDefinitionImpl)item).validate();
            trans.addElement(item);
        } else {
            throw new InvalidParameterException("A null value can not be added");
        }        
    }
    
    /**
     * Adds a transformation at the given position, growing the list if needed.
     */
    protected void addTransformationWithIndex(TransformationDefinition item, int index) throws AdminException {
        if (item != null) {
            ((TransformationDefinitionImpl)item).validate();
            if (index < 0) {
                throw new InvalidParameterException("The value entered is invalid for property index");
            }
            // setSize pads with nulls, so index 3 on an empty list gives size 4 with slots 0 to 2
            // null until filled; a later entry at a lower index overwrites its slot.
            if (index>=trans.size()) {
                trans.setSize(index+1);
            }
            trans.setElementAt(item, index);
        } else {
            throw new InvalidParameterException("A null value can not be added");
        }        
    }


    /**
     * @see com.ibm.micro.admin.bridge.TransformationDefinitionList#removeTransformation(com.ibm.micro.admin.bridge.TransformationDefinition)
     */
    public void removeTransformation(TransformationDefinition item) throws AdminException {
        // Vector.remove matches by equals, which neither TransformationDefinitionImpl nor its
        // superclass overrides, so the same instance must be passed; only the first match is
        // removed.
        if (!trans.remove(item)) {
            throw new ResourceNotFoundException("The transformation can not be removed as it did not exist");
        }        
    }

}
