/*
 * Describes a bridge connection reached through JNDI. The name constructor sets the class property
 * to "JNDI". The JNDI environment is kept as a nested set of string properties under
 * "jndiProperty"; provider URL and initial context factory are just entries in it under the
 * standard javax.naming.Context keys. The connection factory key, sync queue name, security class
 * and dead-letter key are flat properties. validate() reads the URL, the initial context and then
 * the factory key before the parent's validation runs. getJNDIProperties and setJNDIProperties
 * convert between the nested set and java.util.Properties.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.bridge.JNDIConnectionDefinition;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;

public class JNDIConnectionDefinitionImpl extends ConnectionDefinitionImpl implements
		JNDIConnectionDefinition {

	///////////////////////////////////////////////////////////////////////////
	// Static fields
	///////////////////////////////////////////////////////////////////////////

        public static final String SYNCQ = "syncQName";
        public static final String CONNECTION_FACTORY_KEY = "connectionFactoryKey";
	private static final String JNDI_PROPERTY = "jndiProperty";
	private static final String SECURITY_CLASS = "securityClass";
        private static final String DEAD_LETTER_DEST_KEY = "deadLetterDestKey";

	///////////////////////////////////////////////////////////////////////////
	// Constructors and Methods
	///////////////////////////////////////////////////////////////////////////

	protected JNDIConnectionDefinitionImpl(AdminProperties response) {
		super(response);
	}

	/**
	 * Sets the class property to "JNDI", which getType then reports.
	 */
	public JNDIConnectionDefinitionImpl(String name) throws AdminException {
		super(name);
		setClassName("JNDI");
	}
	
	/**
	 * getURL and getInitialContext throw InvalidParameterException when their entry is unset, so
	 * validation stops at the first one missing, URL first; the factory key is read after them.
	 */
	protected AdminRequest validate() throws AdminException {
		getURL();
		getInitialContext();
                getConnectionFactoryKey();
		return super.validate();
	}

        public void setSyncQKey(String syncQname) throws AdminException {
                setProperty(SYNCQ, syncQname);
        }

        public String getSyncQKey() throws AdminException {
                return getProperty(SYNCQ);
        }

	public String getURL() throws AdminException {
		// Kept as an entry of the JNDI set, so it also appears in getJNDIProperties and is
		// replaced by setJNDIProperties.
		return getJNDIProperty(Context.PROVIDER_URL);
	}

	public String getInitialContext() throws AdminException
	{
		return getJNDIProperty(Context.INITIAL_CONTEXT_FACTORY);
	}

	public void setURL(String url) throws AdminException
	{
		addJNDIProperty(Context.PROVIDER_URL, url);
	}

	public void setInitialContext(String ic) throws AdminException
	{
		addJNDIProperty(Context.INITIAL_CONTEXT_FACTORY, ic);
	}

	public void setConnectionFactoryKey(String key) throws AdminException {
		setProperty(CONNECTION_FACTORY_KEY, key);
	}

	public String getConnectionFactoryKey() throws AdminException {
		return getProperty(CONNECTION_FACTORY_KEY);
	}

	/**
	 * Looks the key up in the nested JNDI set. An absent key throws InvalidParameterException with
	 * the key appended to PROPERTY_NOT_SET.
	 */
	public String getJNDIProperty(String JNDIPropertyKey) throws AdminException
	{
		AdminProperties props = getPropertiesArrayProperty(JNDI_PROPERTY);
		String value = props.getStringProperty(JNDIPropertyKey);
		if (value == null) {
			throw new InvalidParameterException(BridgeImpl.PROPERTY_NOT_SET
					+ JNDIPropertyKey);
		} else {
			return value;
		}

	}

	/**
	 * An absent key throws as in getJNDIProperty; otherwise a property with the same key and
	 * current value is built and passed to removeProperty.
	 */
	public void removeJNDIProperty(String JNDIPropertyKey) throws AdminException
	{
		AdminProperties props = getPropertiesArrayProperty(JNDI_PROPERTY);
		String value = props.getStringProperty(JNDIPropertyKey);
		if (value == null) {
			throw new InvalidParameterException(BridgeImpl.PROPERTY_NOT_SET
					+ JNDIPropertyKey);
		} else {
			StringAdminProperty remove = new StringAdminProperty(
					JNDIPropertyKey, value);
			props.removeProperty(remove);
		}

	}

	/**
	 * Null or empty keys and values are rejected in setPropertyJNDIType before anything is stored.
	 */
	public void addJNDIProperty(String JNDIPropertyKey, String JNDIValue) throws AdminException
	{
		setPropertyJNDIType(JNDIPropertyKey, JNDIValue);
	}

	/**
	 * Replaces the whole JNDI set. Every value must be a String, otherwise AdminException, and a
	 * non-String key fails its cast. The set is stored only after the loop, so any failure leaves
	 * the old set in place. keySet skips defaults held by a parent Properties object, so those are
	 * not copied.
	 */
	public void setJNDIProperties(Properties jndiProperties)
			throws AdminException
	{
		if (jndiProperties == null)
		{
			throw new InvalidParameterException(
					BridgeImpl.INVALID_PROPERTY_VALUE + JNDI_PROPERTY);
		}

		AdminProperties jndiProps = new AdminProperties();

		Set keys = jndiProperties.keySet();
        Iterator iterator = keys.iterator();

        while (iterator.hasNext()) {
           String key = (String)iterator.next();
           Object value = jndiProperties.get(key);

           if (!(value instanceof String)) {
      		throw new AdminException("Properties must set to String values.");
           }
           StringAdminProperty entry = new StringAdminProperty(key, (String)value);
           jndiProps.addProperty(entry);
        }

		setPropertiesArrayProperty(JNDI_PROPERTY, jndiProps);
	}

	/**
	 * Checks the key before the value: a null or empty key gets a generic message, and a null or
	 * empty value gets INVALID_PROPERTY_VALUE with the key appended. equalsIgnoreCase("") only
	 * tests for emptiness.
	 */
	private void setPropertyJNDIType(String key, String property)
			throws AdminException
	{
		if (key == null || key.equalsIgnoreCase(""))
		{
			throw new InvalidParameterException(
					"The key can not be null or an empty string");
		} else
		{
			if (property == null || property.equalsIgnoreCase(""))
			{
				throw new InvalidParameterException(
						BridgeImpl.INVALID_PROPERTY_VALUE + key);
			} else
			{
				StringAdminProperty entry = new StringAdminProperty(key,
						property);
				setPropertiesArrayProperty(JNDI_PROPERTY, entry);
			}
		}
	}

	/**
	 * Each entry is cast to StringAdminProperty, the type that setJNDIProperties and
	 * addJNDIProperty store. The result is a new Properties object, so changing it leaves this
	 * definition unchanged.
	 */
	public Properties getJNDIProperties() throws AdminException
	{
		AdminProperties props;
		props = getPropertiesArrayProperty(JNDI_PROPERTY);

		Iterator i = props.getProperties();
		Properties values = new Properties();

		while (i.hasNext()) {
			StringAdminProperty prop = (StringAdminProperty) i.next();
			values.put(prop.getName(), prop.getString());
		}

		return values;
	}

	public String getSecurityClassName() throws AdminException
	{
		return getProperty(SECURITY_CLASS);
	}

	public void setSecurityClassName(String className) throws AdminException
	{
		setProperty(SECURITY_CLASS, className);
	}

        /**
         * Flat property read back by getDeadLetterKey; unlike the JNDI entries, there is no null
         * or empty check here.
         */
        public void setDeadLetterKey(String destinationKey) throws AdminException {
                setProperty(DEAD_LETTER_DEST_KEY, destinationKey);
        }

        public String getDeadLetterKey() throws AdminException {
                return getProperty(DEAD_LETTER_DEST_KEY);
        }

}
