/*
 * Adds to RemoteBridgeAdminObject the settings that bridge definitions share: quality of service,
 * retain mode and an ordered transformation list. Setters check values before storing them as
 * strings, and getters take a default for when a property is absent. setTransformationList
 * flattens a TransformationDefinitionListImpl into a nested property set keyed by transformation
 * name, with each entry carrying its position as index. getTransformationList rebuilds a list from
 * such a set, putting each entry back at its stored position.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.bridge.TransformationDefinitionList;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public abstract class SharedBridgeProperties extends RemoteBridgeAdminObject {  
	
    protected static final String QOS = "qos";
    protected static final String RETAIN = "retain";
    protected static final String TRANSFORMATION = "transformation";
 
    protected SharedBridgeProperties(String name) throws AdminException {
        super(name);
    }
    
    protected SharedBridgeProperties(AdminProperties response) {
        super(response);        
    }

    /**
     * Returns the stored text unchecked, or defaultRetain when none is set.
     */
    protected String getRetain(String defaultRetain) {
        return getProperty(RETAIN, defaultRetain);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.bridge.IBridgeConnect#setQos(int)
     */
    public void setQos(int qos) throws AdminException {
        // Only 0, 1 and 2 are accepted: setQos(3) throws, and setQos(1) stores the string 1.
        if (qos != 0 && qos != 1 && qos != 2) {
                throw new InvalidParameterException("The value entered is invalid for property "+QOS);
        }
        setProperty(QOS, String.valueOf(qos));
    }
    
    protected int getQos(String defaultQOS) throws AdminException {
        return getIntProperty(QOS,defaultQOS);
    }
    
    /**
     * Accepts true, false or asis in any letter case and stores the text as given, so ASIS stays
     * upper case.
     */
    public void setRetain(String retain) throws AdminException {
        if (retain == null ) {
            throw new InvalidParameterException("The value entered is invalid for property "+RETAIN);
        } else {
            if (!retain.equalsIgnoreCase("true") &&
                !retain.equalsIgnoreCase("false") &&
                !retain.equalsIgnoreCase("asis")){
                throw new InvalidParameterException("The value entered is invalid for property "+RETAIN);
            }
        }
        setProperty(RETAIN, retain);
    }      

    /**
     * Returns the built set without storing it; the caller chooses the key it goes under.
     */
    protected AdminProperties setTransformationList(TransformationDefinitionListImpl transformationList) throws AdminException{
    	if ( transformationList == null) {
    		throw new InvalidParameterException("The value entered is invalid for property "+TRANSFORMATION);
    	}
   
    	AdminProperties allTrans = new AdminProperties();
	    Vector items = transformationList.getAllTransformations();   

        if ( items.size() == 0 ) {
            throw new  InvalidParameterException("TransformationDefinitionList can not be" +
                    " added as it does not contain any TransformationDefintions");
        }
    
        for ( int i = 0; i < items.size(); i++) {
            AdminProperties transProps = new AdminProperties();
        
            // The list position becomes the entry's index, so the second transformation gets 1;
            // this lets order survive even though entries are keyed by name.
            StringAdminProperty index = new StringAdminProperty("index", Integer.toString(i));
            transProps.addProperty(index);
        
            TransformationDefinitionImpl item = (TransformationDefinitionImpl)items.elementAt(i); 
            // Internal inputs include the reserved name and class properties, so these travel
            // inside each entry along with the user inputs.
            Properties allInputs = item.getInternalInputs();
            Enumeration e = allInputs.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                StringAdminProperty input = new StringAdminProperty(key, allInputs.getProperty(key));
                transProps.addProperty(input);
            }
            AdminPropertiesAdminProperty transNameProp = new AdminPropertiesAdminProperty(item.getName(), transProps);
            allTrans.addProperty(transNameProp);
        }
        return allTrans;
    }
    
    protected TransformationDefinitionList getTransformationList(AdminProperties rootNode) throws AdminException{
    	TransformationDefinitionListImpl allTransList = new TransformationDefinitionListImpl();        
    	if ( rootNode != null ) {
    		// Counts the child nodes first so each stored index can be range-checked; with three
    		// children only 0, 1 and 2 pass.
    		int count = 0;
    		for (Iterator c = rootNode.getProperties(); c.hasNext(); c.next()) {
    			count++;
    		}
    		//        get the transformation node
    		Iterator i = rootNode.getProperties(); 
    		while (i.hasNext()) {
    			// Every child is expected to be a nested set, and every value inside it a string
    			// property.
    			AdminPropertiesAdminProperty transNameNode = (AdminPropertiesAdminProperty)i.next();
    			String name = transNameNode.getName();

    			AdminProperties transNameValues = transNameNode.getAdminProperties();
    			TransformationDefinitionImpl transItem = new TransformationDefinitionImpl(name);

    			Iterator inputs = transNameValues.getProperties();
    			while (inputs.hasNext()){        
    				StringAdminProperty input = (StringAdminProperty)inputs.next();
    				// Copies every string, including name, class and index, through
    				// setInternalInput, which skips the reserved-key check in setInput.
    				transItem.setInternalInput(input.getName(), input.getString());
    			}
    			int index  = Integer.parseInt(transNameValues.getStringProperty("index"));
    			if (index < 0 || index >= count) {
    				throw new InvalidParameterException("The value entered is invalid for property " + TRANSFORMATION);
    			}
    			// Entries may arrive in any order and the list grows to fit. An entry lacking
    			// class fails validate here and throws.
    			allTransList.addTransformationWithIndex(transItem,  index);
    		}
    	} else {
    		// A missing root node is reported as an unset transformation property, not as an empty
    		// list.
    		throw new InvalidParameterException("The following property has not been set: " + TRANSFORMATION);
    	}
    	return allTransList;
    }
}
