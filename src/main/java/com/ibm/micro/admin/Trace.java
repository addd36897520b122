package com.ibm.micro.admin;

/**
 * Defines trace and diagnostics.
 */
public interface Trace {
	/** 
	 * Minimum trace level that can be set to the broker. A trace level of TRACE_LEVEL_MIN
	 * will enable FFDC tracing only.
	 * <br>Use this level for production servers where it is necessary for the majority of tracing 
	 * to be turned off from highest possible performance.
	 */	
	public final static byte TRACE_LEVEL_MIN  = (byte) 0x1;
	/** 
	 * Trace level TRACE_LEVEL_LVL1 traces summary data on a per API call basis.
	 * <br>Use this level for tracking down powerservice calls. Will have a noticable, but low impact to performance
   * <br>Note that enabling a finer level also enables the levels of trace below
* <br>Note that when using this level, the traces will be limited to the trace files that can be created by the broker
	 */	
	public final static byte TRACE_LEVEL_LVL1 = TRACE_LEVEL_MIN | 0x2;
	/** 
	 * Trace level TRACE_LEVEL_LVL2 traces detailed data on a per internal message basis.
	 * <br>Use this level for interactions that span components. Will have a noticible, but acceptable impact
   * <br>Note that enabling a finer level also enables the levels of trace below
   * <br>Note that when using this level, the traces will be limited to the trace files that can be created by the broker
	 */	
	public final static byte TRACE_LEVEL_LVL2 = TRACE_LEVEL_LVL1 | 0x4;
	/** 
	 * Trace level TRACE_LEVEL_LVL3 traces informational and debugging data.
	 * <br>Use this level for detailing data as it crosses package boundaries. Will have a noticible impact
   * <br>Note that enabling a finer level also enables the levels of trace below
   * <br>Note that when using this level, the traces will be limited to the trace files that can be created by the broker
	 */	
	public final static byte TRACE_LEVEL_LVL3 = TRACE_LEVEL_LVL2 | 0x8;
	/** 
	 * Trace level TRACE_LEVEL_LVL4 traces detailed internal data within components.
	 * <br>Use this level for detailing data as it crossed class boundaries. Will have a significant impact
   * <br>Note that enabling a finer level also enables the levels of trace below
   * <br>Note that when using this level, the traces will be limited to the trace files that can be created by the broker
	 */	
	public final static byte TRACE_LEVEL_LVL4 = TRACE_LEVEL_LVL3 | 0x10;
	/** 
	 * Trace level TRACE_LEVEL_LVL5 traces all internal data within components.
	 * <br>Do not use this level other than at direction of product support. Will have a extreme impact
   * <br>Note that enabling a finer level also enables the levels of trace below
   * <br>Note that when using this level, the traces will be limited to the trace files that can be created by the broker
	 */	
	public final static byte TRACE_LEVEL_LVL5 = TRACE_LEVEL_LVL4 | 0x20;
	/** 
	 * Maximum trace level that can be set to the broker. A trace level of TRACE_LEVEL_MAX
	 * will store the maximum amount of trace information.
	* <br>Note that when using this level, the traces might not be limited to the trace files that can be created by the broker, other debug files may also be created
   * <br>Note that when using this level, the traces will have a extreme impact
	 */	
	public final static byte TRACE_LEVEL_MAX = TRACE_LEVEL_LVL5 | 0x40;
	
	/**
	 * Get the trace file from the container and dump the trace content to the specified file.
	 * 
	 * @param fileName the file to send the trace content to.
	 * @return String the name of the temporary file created for the trace and then renamed to fileName. Otherwise, null if tracing is disabled.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurred obtaining or saving the trace file.
	 */
	String getTraceToFile(String fileName) throws BrokerNotConnectedException, AdminException;
	/**
	 * Get a state snapshot from this broker and dump the snapshot content to the specified file.
	 * 
	 * @param fileName the file to send the state snapshot to.
	 * @return String the name of the temporary file created for the state snapshot and then renamed to fileName. Otherwise, null if tracing is disabled.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurred obtaining or saving the trace file.
	 */
	String getStateSnapshotToFile(String fileName) throws BrokerNotConnectedException, AdminException;
	/**
	 * Perform first failure data capture for this broker.
	 * @exception BrokerNotConnectedException if not connected to the broker.
	 * @exception AdminException if an error occurred obtaining or saving the trace file.
	 */
	void performFFDC() throws BrokerNotConnectedException, AdminException;
	/**
	 * Dynamically updates the trace level of the connected broker. The change in trace level does not have to be persisted and will be reset on broker restart to the value
	 * obtained from <code>BrokerDefinition.getStartupTraceLevel</code>.
	 * @param level is the tracelevel that will be set dynamically and is an 8 bit variable where each bit represents a level of trace.
	 * Enabling finer levels of trace, will also imply that levels less than that are also enabled. The 
	 * traceLevel can be set using the pre-defined Trace Levels. For example setting a trace level of TRACE_LEVEL_LVL3 will enable level 1, level 2 and level 3
	 * The traceLevel must be in the range of 1<=traceLevel<=127. 
	 * @exception AdminException if the trace level could not be changed
	 * @see <code>BrokerDefinition</code>. 
	 */
	void setTraceLevel(final byte level) throws BrokerNotConnectedException, AdminException;
	/**
	 * Get the current trace value of the broker.
	 * @exception AdminException if the trace level could not be read.
	 * @return the trace level.
	 * @see <code>BrokerDefinition</code>. 
	 */
	byte getTraceLevel() throws BrokerNotConnectedException, AdminException; 
}
