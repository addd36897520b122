package com.ibm.micro.admin;

/**
 * This Exception described the various exceptions which can occur as a part of 
 * managing the broker using the Administration interface.
 */
public class AdminAPIException extends Exception{
	
	private Throwable cause =null;
	/**
	 * This error code denotes that the admin interface failed to connect to the broker.
	 */
	public static short FAILED_TO_CONNECT = 0;
	
	/**
	 * This error code denotes that the Admin interface was unable to disconnect from the
	 * broker.
	 */
	public static short FAILED_TO_DISCONNECT = 1;
	/**
	 * This error code denotes that the admin interface has not been 
	 * connected to the broker.
	 */
	public static short NOT_CONNECTED = 2;
	
	/**
	 * This error code denotes that there was an error while attempting to publish
	 * the message.
	 */
	public static short PUBLISH_ERROR = 3;
	
	/**
	 * This error code denotes that the admin user has not been logged in.
	 */
	public static short NOT_LOGGED_ON = 4;
	
	/**
	 *  This error code denotes that a timeout occurred while waiting for a response
	 *  from the broker.
	 */
	public static short MSG_TIMEOUT_EXCEPTION = 5;
	/**
	 *  This error code denotes that an incorrect username/password combination
	 *  was specified.
	 */
	public static short INCORRECT_LOGIN = 6;
	/**
	 *  This error code denotes that the admin user has already logged on.
	 */
	public static short ALREADY_LOGGED_IN = 7;
	
	/**
	 *  This error code denotes that an error occured while instantiating an
	 *  object and implies that the requested operation cannot continue.
	 */
	public static short ERROR_CREATING_OBJECT = 8;
	
	/**
	 *  This error code denotes that an error occured while decoding the data 
	 *  sent back by the broker.
	 */
	public static short ERROR_DECODING = 9;
	
	/**
	 *  This error code denotes that a request for a particular property was issued 
	 *  but the relevant property was not set on the broker.
	 */
	public static short PROPERTY_NOT_SET = 10;

	/**
	 *  This error code denotes that an error was encountered while setting a property.
	 */
	public static short INVALID_PROPERTY_VALUE = 11;
	
	/**
	 *  This error code denotes that the password was not changed.
	 */
	public static short PASSWORD_NOT_CHANGED = 12;
	/**
	 *  This error code denotes that the admin user name was not changed.
	 */
	public static short ADMIN_USER_NOT_CHANGED = 13;
	
	/**
	 *  This error code denotes that the broker was unable to add the requested listener.
	 */
	public static short ADD_LISTENER_FAILED = 14;
	
	/**
	 *  This error code denotes that the broker was unable to remove the requested listener.
	 */
	public static short REMOVE_LISTENER_FAILED = 15;
	
	/**
	 *  This error code denotes that the specified listener was not found.
	 */
	public static short LISTENER_NOT_FOUND = 16;
	
	/**
	 *  This error code denotes that the broker was unable to stop the requested listener.
	 */
	public static short STOP_LISTENER_FALIED = 17;
	
	/**
	 *  This error code denotes that the broker was unable to start the requested listener.
	 */
	public static short START_LISTENER_FALIED = 18;
	
	/**
	 *  This error code denotes the Brokerconnection went down.This is an indication for the 
	 *  user to logon again.
	 */
	public static short BROKER_CONNECTION_LOST =19;
	
	/**
	 *  This error code denotes that an error occured while restarting the broker.The broker
	 *  may not be running at this point.
	 */
	public static short BROKER_RESTART_FAILED = 20;
	
	/**
	 *  This error code denotes that an error occured while stopping the broker.
	 */
	public static short BROKER_STOP_FAILED = 21;
	
	/**
	 *  This error code denotes that an error occured while writing the trace to a 
	 *  file.The trace may not have a timestamp or may be missing records.
	 */
	public static short ERROR_WRITING_TRACE =22;
	
	/**
	 *  This error code denotes that an error occured while setting the trace level.A valid
	 *  trace level is between 1 and 127.
	 */
	public static short ERROR_SETTING_TRACE_LEVEL =23;
	
	
	//The error code of the exception that happened
	public short errorCode;
	
	/**
	 * Constructor  AdminAPIException.
	 * @param errorCodeNum the error code of the exception.
	 * @param message is the string associated with the error code.
	 */
	  public AdminAPIException(short errorCodeNum, String message){
	      super(message);
		  errorCode = errorCodeNum;
	  }
  
	  /**
	   * This method returns the error code associated with this exception.
	   * 
	   * @return errorCode
	   */
	     public short getErrorCode(){
		 return errorCode;
	 }
	  
	     /**
	      * This method sets the cause of the exception.
	      * 
	      * @param theCause is the throwable obect to be responsible for the exception or null.
	      * @return the cause of the exception
	      */
	  
	  public Throwable initCause(Throwable theCause)
	  {
		  cause=theCause;
		  return cause;
	  }
	  
	  /**
	   * This method returns the cause of the exception, possibly null.
	   * 
	   * @return the cause of the exception.
	   */
	  public Throwable getCause()
      {
    	  return cause;
      }

}
