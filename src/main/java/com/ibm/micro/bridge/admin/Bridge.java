package com.ibm.micro.bridge.admin;

import com.ibm.micro.admin.AdminAPIException;

/**
 * Represents an instance of a Bridge
 */
public interface Bridge {

    /**
     * Constant used to specify the minimum trace level 
     */
    public static final byte TRACE_LEVEL_MIN = 1;

    /**
     * Constant used to specify trace level 1
     */
    public static final byte TRACE_LEVEL_LVL1 = 3;

    /**
     * Constant used to specify trace level 2
     */
    public static final byte TRACE_LEVEL_LVL2 = 7;

    /**
     * Constant used to specify trace level 3
     */
    public static final byte TRACE_LEVEL_LVL3 = 15;

    /**
     * Constant used to specify trace level 4
     */
    public static final byte TRACE_LEVEL_LVL4 = 31;

    /**
     * Constant used to specify trace level 5
     */
    public static final byte TRACE_LEVEL_LVL5 = 63;

    /**
     * Constant used to specify trace level MAX
     */
    public static final byte TRACE_LEVEL_MAX = 127;

    /**
     * Returns the name of the Bridge
     * @return the Bridge name
     */
    public String getName() throws AdminAPIException;

    /**
     * Starts the Bridge
     */
    public void start() throws AdminAPIException;

    /**
     * Stops the Bridge
     */
    public void stop() throws AdminAPIException;

    /**
     * Adds a Connection
     * @param connection - the Connection
     */
    public void addConnection(Connection connection) throws AdminAPIException;

    /**
     * Returns the Connection names
     * @return the Connection names
     */
    public String[] getConnectionNames() throws AdminAPIException;

    /**
     * Returns the Connections
     * @return the Connections
     */
    public Connection[] getConnections() throws AdminAPIException;

    /**
     * Returns a Connection
     * @param name - the Connection name
     * @return the Connection
     */
    public Connection getConnection(String name) throws AdminAPIException;

    /**
     * Deletes a Connection
     * @param name - the Connection name
     */
    public void deleteConnection(String name) throws AdminAPIException;

    /**
     * Adds a Transformation
     * @param transformation - the Transformation
     */
    public void addTransformation(Transformation transformation) throws AdminAPIException;

    /**
     * Returns the Transformation names
     * @return the Transformation names
     */
    public String[] getTransformationNames() throws AdminAPIException;

    /**
     * List Transformation resources
     * @return the Transformation list
     */
    public Transformation[] getTransformations() throws AdminAPIException;

    /**
     * Returns a Transformation
     * @param name - the Transformation name
     * @return the Transformation
     */
    public Transformation getTransformation(String name) throws AdminAPIException;

    /**
     * Deletes a Transformation
     * @param name - the Transformation name
     */
    public void deleteTransformation(String name) throws AdminAPIException;

    /**
     * Adds a Route
     * @param route - the Route
     */
    public void addRoute(Route route) throws AdminAPIException;

    /**
     * Returns the Route names
     * @return the Route names
     */
    public String[] getRouteNames() throws AdminAPIException;

    /**
     * List route resources
     * @return the Route list
     */
    public Route[] getRoutes() throws AdminAPIException;

    /**
     * Returns a Route
     * @param name - the Route name
     * @return the Route
     */
    public Route getRoute(String name) throws AdminAPIException;

    /**
     * Deletes a Route
     * @param name - the Route name
     */
    public void deleteRoute(String name) throws AdminAPIException;
    
    /**
     * Get information about the Bridge
     * @return - the bridge information
     */
    public BridgeInformation getBridgeInformation() throws AdminAPIException;
    
    /**
     * Enable tracing to local file 
     * @param location - the file location
     * @return the result of enabling tracing
     */
    public String getTraceToLocalFile(String location) throws AdminAPIException;

    /**
     * Enable tracing to remote location
     * @return the result of enabling tracing  
     */
    public String getTraceToRemoteFile() throws AdminAPIException;

    /**
     * Set the level of tracing to record  
     * @param traceLevel - the level of tracing to set
     */
    public void setTraceLevel(byte traceLevel) throws AdminAPIException;
    
    /**
     * Get current tracing status
     * @return - the current tracing level
     */
    public byte getTraceLevel() throws AdminAPIException;

    /**
     * Start a Route 
     * @param name - the Route name
     */
    public void startRoute(String name) throws AdminAPIException;

    
    /**
     * Stop a Route 
     * @param name - the Route name
     */
    public void stopRoute(String name) throws AdminAPIException;

}
