package com.ibm.micro.admin.internal;

/**
 * Status arrays are compared only by their first element, e.g. response[0] != SUCCESS[0]. The
 * arrays are public, so their contents must stay unchanged for every such check to hold.
 */
public interface Constants {
	/** Operation successful */
	public static final byte[] SUCCESS = {0};
	
	/** Operation failed */
	public static final byte[] FAILURE = {1};
	
	/**
	 * A third status, a single byte rather than an array, checked by the setProperty methods to
	 * report a rejected value.
	 */
	public static final byte INVALID_PROPERTY_VALUE = 2;
	
	/** Property names */
	public static final String BROKER_NAME = "BrokerName";
	/** Maximum Memory Property */
	public static final String MAXIMUM_MEMORY = "Max_Memory";
	
	/** Maximum Permitted Clients Property */
	public static final String MAX_PERMITTED_CLIENTS = "MaxClients";
	
	/** Maximum Message Size */
	public static final String MAX_MSG_SIZE = "MaxMsgLength";
	
	/** System Topic */
	public static final String SYS_TOPIC = "SystemTopic";
	
	/** System Response Topic */
	public static final String SYS_RESP_TOPIC = "ResponseTopic";
	
	/** Retry Interval */
	public static final String RETRY_INTERVAL = "TimeToRetry";
	
	/** Persistence Interface */
	public static final String PERSISTENT_INTERFACE = "PersistenceInterface";
	
	/** Logging Persistence Interface */
	public static final String LOGGING_PERSISTENTCE = "LoggingPersistence";
	
	/** RDB Persistence Interface */
	public static final String RDB_PERSISTENCE = "rdb.RDBPersistence";
	
	/** Logging Persistence log file */
	public static final String LOG_FILE = "mbdata.log";
	
	/** RDB Persistence Data Directory Key */
	public static final String DATA_DIR = "DataDir";
	
	/** RDB Persistence JDBC URL Key */
	public static final String JDBC_URL = "RDB_URL";
	
	/** RDB Persistence JDBC Driver Key */
	public static final String JDBC_DRIVER = "RDB_Driver";
	
	/** Login */
	public static final String LOGIN_KEY = "Login";

	
	/** Listener Types */
	public static final String WMQTT = "WMQTT";
	public static final String WMQTT_LOCAL = "WMQTTLocal";
	
	/** Delimiters */
	public static final String FIELD_SEPARATOR = "*";
	public static final String OBJECT_SEPARATOR = "&";
}
