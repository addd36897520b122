/*
 * Property-backed description of a flow, kept through SharedBridgeProperties: its source and
 * target destinations, an optional JMS selector, transformations, and delivery options (QoS,
 * retain, noLocal, durable). Sources are stored as a nested property set keyed by array index, and
 * each entry holds the name, sourceType and, for queues, the exclusive flag; getSources turns
 * these entries back into destination objects. The target is kept as flat target and targetType
 * properties. validate() needs a readable source set before it hands over to the shared validation
 * that returns the admin request.
 */
package com.ibm.micro.internal.admin.bridge;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.bridge.DestinationDefinition;
import com.ibm.micro.admin.bridge.FlowDefinition;
import com.ibm.micro.admin.bridge.QueueDefinition;
import com.ibm.micro.admin.bridge.TransformationDefinitionList;
import com.ibm.micro.internal.admin.shared.AdminProperties;
import com.ibm.micro.internal.admin.shared.AdminPropertiesAdminProperty;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.BooleanAdminProperty;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import java.util.Iterator;
import java.util.Vector;

public class FlowDefinitionImpl extends SharedBridgeProperties implements FlowDefinition
{

	///////////////////////////////////////////////////////////////////////////
	// Static fields
	///////////////////////////////////////////////////////////////////////////

	private static final String TARGET 	     = "target";
	private static final String SOURCE 	     = "source";
	private static final String TARGET_TYPE  = "targetType";
	private static final String SOURCE_TYPE  = "sourceType";
	private static final String EXCLUSIVE_FLAG = "exclusiveFlag";
	private static final String JMS_SELECTOR = "jmsSelector";
	/**
	 * Default QoS in string form; getQos also returns the numeric 2 when the lookup throws.
	 */
	private static final String DEFAULT_QOS_STRING = "2";
	private static final String NO_LOCAL = "noLocal";
	private static final String DURABLE = "durable";
	
	///////////////////////////////////////////////////////////////////////////
	// Constructors
	///////////////////////////////////////////////////////////////////////////
	
	public FlowDefinitionImpl( String name ) throws AdminException {
		super( name );
	}
	
	protected FlowDefinitionImpl(AdminProperties response) {
		super(response);
	}
	  
	///////////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////////
	
	public String getJmsSelector(){
		// Falls back to an empty selector when none is stored.
		return getProperty( JMS_SELECTOR, "" );
	}
	
	public void setJmsSelector(String selector) throws AdminException{
		setProperty( JMS_SELECTOR, selector );
	}
	

	/**
	 * Rebuilds destinations in the stored set's iteration order. sourceType is matched ignoring
	 * case, and entries of any other type are skipped, so the array can be shorter than the stored
	 * set. A null sourceType throws NullPointerException.
	 */
	public DestinationDefinition[] getSources() throws AdminException {

		AdminProperties sourceRoot = getPropertiesArrayProperty(SOURCE);

		if (sourceRoot != null) {
			
			Iterator it = sourceRoot.getProperties();
			Vector v = new Vector();
			while (it.hasNext())
			{
				AdminPropertiesAdminProperty index = (AdminPropertiesAdminProperty) it.next();
				AdminProperties values = index.getAdminProperties();
				String name = values.getStringProperty("name");
				String type = values.getStringProperty(SOURCE_TYPE);
				DestinationDefinition dd = null;
				if (type.equalsIgnoreCase("QUEUE"))
				{
					dd = new QueueDefinitionImpl(name);
				}
				else if (type.equalsIgnoreCase("TOPIC"))
				{
					dd = new TopicDefinitionImpl(name);
				}
				else if (type.equalsIgnoreCase("JNDI"))
				{
					dd = new JNDIDefinitionImpl(name);
				}
				if (dd != null) 
				{
					v.add(dd);	
				}					
			}
			int size = v.size();
			DestinationDefinition[] sources = new DestinationDefinition[size];
			for(int i=0; i<size; i++)
			{
				sources[i] = (DestinationDefinition)v.elementAt(i);
			}
			return sources;
		} else {
			// validate() relies on this throw to reject a flow whose source set reads back as
			// null.
			throw new InvalidParameterException(BridgeImpl.PROPERTY_REQUIRED
					+ SOURCE);
		}
	}
	
	/**
	 * A missing "transformation" property gives an empty list rather than an error, because the
	 * lookup's InvalidParameterException is caught.
	 */
	public TransformationDefinitionList getTransformations() throws AdminException {
		AdminProperties admprops = null;
		
		try {
			admprops = getPropertiesArrayProperty( "transformation" );
		} catch( InvalidParameterException e ) {
			return new TransformationDefinitionListImpl();
		}
		
		return super.getTransformationList( admprops );
	}
	
	/**
	 * The cast needs a list from createTransformationDefinitionList; the shared helper turns it
	 * into a property set stored under "transformation".
	 */
	public void setTransformations(TransformationDefinitionList transformationList) throws AdminException {
		AdminProperties allTrans = super.setTransformationList( (TransformationDefinitionListImpl) transformationList );
		
		setPropertiesArrayProperty( "transformation", allTrans);
	}
	
    protected AdminRequest validate() throws AdminException {
    	getSources();

    	return super.validate();
    }
	
	/**
	 * Passes "asis" as the fallback retain value.
	 */
	public String getRetain() {
		return getRetain("asis");
	}

	/**
	 * Falls back to 2 both through the default string and in the catch, so callers never see
	 * AdminException here.
	 */
	public int getQos() {
		try {
			return getQos(DEFAULT_QOS_STRING);
		} catch (AdminException e) {
			return 2;
		}
	}
	
	

	/**
	 * Replaces the whole source set. Each destination becomes an entry keyed by its index as a
	 * string; for example, a queue followed by a topic gives "0" {name, sourceType=QUEUE,
	 * exclusiveFlag} and "1" {name, sourceType=TOPIC}. The set is stored only after the loop, so a
	 * null array or null element throws before anything is written. An empty array stores an empty
	 * set.
	 */
	public void setSources(DestinationDefinition[] destinations) throws AdminException {
		if (destinations == null) {
			throw new InvalidParameterException(BridgeImpl.INVALID_PROPERTY_VALUE + SOURCE);
		}
		
		AdminProperties sourceProps = new AdminProperties();

		for (int i=0; i<destinations.length;i++) {
			if (destinations[i] == null) {
				throw new InvalidParameterException(BridgeImpl.INVALID_PROPERTY_VALUE + SOURCE);
			}
			StringAdminProperty name = new StringAdminProperty("name", destinations[i].getName());
			StringAdminProperty type = new StringAdminProperty(SOURCE_TYPE, destinations[i].getType());
			AdminProperties sourceIndexProps = new AdminProperties();
			sourceIndexProps.addProperty(name);
			sourceIndexProps.addProperty(type);
		
			// Only a type that is exactly "QUEUE" (case-sensitive) gets the exclusive flag, and
			// that destination must implement QueueDefinition for the cast.
			if ( destinations[i].getType().equals("QUEUE")){
				BooleanAdminProperty exclusive = new BooleanAdminProperty( EXCLUSIVE_FLAG, ((QueueDefinition)destinations[i]).isExclusive() );
				sourceIndexProps.addProperty(exclusive);
			}
			
			AdminPropertiesAdminProperty indexProp = new AdminPropertiesAdminProperty(Integer.toString(i), sourceIndexProps);
			sourceProps.addProperty(indexProp);
		}
		setPropertiesArrayProperty(SOURCE, sourceProps);
	}

	/**
	 * Target name and type are stored as separate top-level properties. For queues the exclusive
	 * flag is also written at top level as the string "true" or "false", apart from the per-source
	 * flags nested in the source set.
	 */
	public void setTarget(DestinationDefinition targetDestination)
			throws AdminException {
		if (targetDestination == null) {
			throw new InvalidParameterException(BridgeImpl.INVALID_PROPERTY_VALUE + TARGET);
		}
		String targetResourceName = targetDestination.getName();
		String type = targetDestination.getType();
		setProperty(TARGET, targetResourceName);
    	setProperty(TARGET_TYPE, type);
    	if(targetDestination.getType().equals("QUEUE")){
    		setProperty(EXCLUSIVE_FLAG, Boolean.toString(((QueueDefinition)targetDestination).isExclusive()));
    	}
	}

    /**
     * Rebuilds the target from its flat properties, matching the type ignoring case. For a queue,
     * Boolean.valueOf turns the stored flag back into a boolean, so anything other than "true"
     * (any case) gives false. Any other type throws AdminException.
     */
    public DestinationDefinition getTarget() throws AdminException {
    	String target = getProperty(TARGET);
    	String type = getProperty(TARGET_TYPE);
    	if (type.equalsIgnoreCase("QUEUE")){
    		QueueDefinitionImpl qd = new QueueDefinitionImpl(target);
    		qd.setExclusive(Boolean.valueOf(getProperty(EXCLUSIVE_FLAG)));
    		return qd;
		} else if (type.equalsIgnoreCase("TOPIC")){
			return new TopicDefinitionImpl(target);
		} else if (type.equalsIgnoreCase("JNDI")){
    		return new JNDIDefinitionImpl(target);
    	} else {
    		throw new AdminException("Target type undefined");
    	}
    }


	/**
	 * Defaults to false, and the catch also returns false.
	 */
	public boolean isNoLocal() {
		
		try {
			return getBooleanProperty(NO_LOCAL, "false");
		} catch (AdminException e) {
			return Boolean.valueOf("false");
		}
	}


	/**
	 * Stored as "true" or "false" and read back through getBooleanProperty.
	 */
	public void setNoLocal(boolean noLocal) throws AdminException {
		setProperty(NO_LOCAL, Boolean.toString(noLocal));
	}

	
	/**
	 * Defaults to true, both as the lookup default and in the catch.
	 */
	public boolean isDurable() {
		try {
			return getBooleanProperty(DURABLE, "true");
		} catch (AdminException e) {
			return Boolean.valueOf("true");
		}
	}
	
	
	public void setDurable(boolean durable) throws AdminException {
		setProperty(DURABLE, Boolean.toString(durable));
	}
}
