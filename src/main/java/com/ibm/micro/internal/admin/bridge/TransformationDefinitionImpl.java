/*
 * Represents one transformation as a flat set of string properties: its name, a class property,
 * and free-form inputs. Public setters refuse the reserved keys name, class and index. The
 * internal pair used by SharedBridgeProperties reads and writes every key, so a transformation can
 * be flattened into an admin request and rebuilt from one. validate requires the class to be set
 * before the request is handed out.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.bridge.TransformationDefinition;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * A class to represent a transformation item
 */
public class TransformationDefinitionImpl extends RemoteBridgeAdminObject 
        implements TransformationDefinition {
    
    /**
     * Key under which SharedBridgeProperties stores the list position; it is reserved here so user
     * inputs cannot overwrite it.
     */
    protected static final String INDEX = "index";
        
    public TransformationDefinitionImpl(String name) throws AdminException {
        super(name);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.bridge.TransformationDefinition#getName()
     */
    public String getName() {
        return super.getName();
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.bridge.TransformationDefinition#setInput(java.lang.String, java.lang.String)
     */
    public void setInput(String key, String value) throws AdminException {
        // The check ignores letter case, so Class or NAME are refused too; setProperty then
        // rejects a null or empty value.
        if (key.equalsIgnoreCase(NAME) || key.equalsIgnoreCase("class") || key.equalsIgnoreCase(INDEX) ) {
            throw new InvalidParameterException("Key " +key+ " can not be set as it is a reserved key");
        }
        setProperty(key, value);
    }

    /* (non-Javadoc)
     * @see com.ibm.micro.admin.bridge.TransformationDefinition#getInput(java.lang.String)
     */
    public String getInput(String key) throws AdminException {
        return getProperty(key);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.bridge.TransformationDefinition#getInputs()
     */
    public Properties getInputs() {
        // Each stored property is cast to StringAdminProperty, which holds because this class
        // writes only through setProperty; reserved keys are filtered out by exact match.
        Iterator i = getAllProperties();
        Properties values = new Properties();
        while (i.hasNext()) {
            StringAdminProperty prop = (StringAdminProperty)i.next();
            if (!NAME.equals(prop.getName())
                && !"class".equals(prop.getName())
                && !INDEX.equals(prop.getName())) {
                values.put(prop.getName(),prop.getString());
            }
        }
        return values;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.bridge.TransformationDefinition#setInputs(java.util.Properties)
     */
    public void setInputs(Properties inputs) throws AdminException {
        if (inputs == null) {
            throw new InvalidParameterException("Function parameter inputs cannot be null");
        }
        // Keys are applied one at a time in the order the Properties table yields them, so keys
        // handled before a rejected one stay set.
        Enumeration props = inputs.keys();
        while (props.hasMoreElements()) {
            String key = (String)props.nextElement();
            setInput(key,inputs.getProperty(key));
        }
    }
    
    // this is for internal use - it doesnt enforce the restriction that you cant
    // set these three values
    protected void setInternalInput(String key, String value) throws AdminException {
        setProperty(key, value);
    }
    
    // this is for internal use - it doesnt enforce the restriction that you cant
    // set these three values
        protected Properties getInternalInputs() throws AdminException {
        // Unlike getInputs, this includes name, class and any index, which is what
        // setTransformationList copies into each entry.
        Iterator i = getAllProperties();
        Properties values = new Properties();
        while (i.hasNext()) {
            StringAdminProperty prop = (StringAdminProperty)i.next();
            values.put(prop.getName(),prop.getString());
        }
        return values;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.bridge.TransformationDefinition#getClassName()
     */
    public String getClassName() throws AdminException {
        return getProperty("class");
    }
    
    /* (non-Javadoc)
     * @see com.ibm.micro.admin.bridge.TransformationDefinition#setClassName(java.lang.String)
     */
    public void setClassName(String className) throws AdminException {
        setProperty("class", className);
    }
    
    // overriden - becuase if a className is not set - cant return request
    protected AdminRequest validate() throws AdminException {
        // Throws InvalidParameterException when no class is set, so a list will not accept such a
        // transformation.
        getClassName();
        return super.validate();
    }

}
