package oracle.wlm.dbwlm.dbruntime;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.pool.OracleDataSource;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.gimr.GimrAdapter;
import oracle.wlm.gimr.ConnectStringProvider;
import oracle.wlm.gimr.PasswordFetcher;
import oracle.wlm.gimr.ProviderReturn;
import oracle.wlm.rulefacts.CpuInfoError;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.PDReportsCpuInfo;
import oracle.wlm.rulefacts.RawMachineCpuInfo;
import oracle.wlm.rulefacts.RawMachineOSMetrics;
import oracle.wlm.servercommon.datacollection.SensorValues;
import oracle.wlm.servercommon.datacollection.SensorValuesImpl;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.util.TimeSource;

/**
 * Handles all interaction with GIMR.  GIMR is the Grid Infrastructure Management Repository
 * and is provided by a database known as the ManagementDataBase (MGMTDB).
 */

@SuppressWarnings("ReferenceEquality")
public class MGMTDBConnection {
  // Connection timeout value (default) 4 seconds, milliseconds.
  private static final int CONN_TIMEOUT = 4000;
  // Query timeout value (default) 4 seconds, seconds.
  private static final int QUERY_TIMEOUT = 4;
  // Amount to throttle logging of exceptions.
  private static final int EXCEPTION_LOG_RATE = 100;

  /**
   * Database user name used for every login to the management database.
   */
  private static final String QOS_USER = "QOS";

  // These are Dependency injections

  private final PasswordFetcher m_passwordFetcher;
  private final ConnectStringProvider m_gimrConnStringFetcher;
  
  private final PhysDomain m_mgmtdbPhysd;
  
  private final WLMLogger m_DBWLMLogger;

  private final TimeSource m_timeSource;

  private final TestHookDispatcher m_testHookDispatcher;

  private Connection m_SQLConnection;

  /**
   * Not final because queryMGMTDBCpuData creates a fetcher lazily when the constructor was given
   * null.
   */
  private MGMTDBCapabilityFetcher m_mgmtdbcFetcher;
  
  /**
   * Set true once a connect string is found or a provider or SQL error is reported, and false when
   * the connect string is blank. It decides whether a PDReportsCpuInfo entry is emitted.
   */
  private boolean m_mgmtdbConfigured = false;

  // Set once terminateConnection has been called.
  private boolean m_MGMTDBConnIsTerminated = false;

  // Exception cache across data collection attempts.
  private Exception m_mgmtDbException;

  // Exception count to throttle logging
  private int m_mgmtDbExcepCnt = 0;

  /**
   * All MGMTDB operation sql statements that are associated with a ID.
   */
  private static enum MGMTDBOperationSQLStatement {

    // MGMTDB capability query
    QUERY_DB_CAPABILITY("begin ? := dbms_qos.get_capabilities(?); end;"),

    /**
     * MGMTDB operation for cpu data collection: latest sample per host.
     * 
     * Uses qos.cpu_info_view
     */
    MGMTDB_OP_SQL_SELECT_CPU_DATA_INIT_SEG(
        "SELECT DISTINCT " + 
        "TO_CHAR(cpuinfo1.sampletime, 'DD-MON-YYYY HH24:MI:SS')," +
        "cpuinfo1.hostname, " + 
        "chiptype, " + 
        "num_cpus, " + 
        "num_cores, " + 
        "cpuusagepercent_scaled " +
        "FROM qos.cpu_info_view cpuinfo1, " +
        "(SELECT hostname, max(sampletime) AS sampletime FROM qos.cpu_info_view " +
         "GROUP BY hostname) cpuinfo2 " +
        "WHERE cpuinfo1.sampletime = cpuinfo2.sampletime AND " +
        "cpuinfo1.hostname = cpuinfo2.hostname");

    private final String m_SQLStatement;

    private MGMTDBOperationSQLStatement(String sql) {
      m_SQLStatement = sql;
    }

    String sql() {
      return m_SQLStatement;
    }
  };

  /**
   * Create a MGMTDBConnection based on Platform Provider
   *
   * @param passwordFetcher
   *            For GIMR password access
   * @param gimrConnStringFetcher
   *            For GIMR connect string access
   * @param mgmtdbcFetcher
   *            For GIMR MGMTDB capability query access
   * @param mgmtdbPhysd
   *            The MGMTDB physical domain id
   * @param logger
   *            For logging
   * @param timeSource
   *            For fetching the current time of the system
   * @param testHook
   *            Test hook manager
   */
  MGMTDBConnection(PasswordFetcher passwordFetcher, ConnectStringProvider gimrConnStringFetcher,
      MGMTDBCapabilityFetcher mgmtdbcFetcher, PhysDomain mgmtdbPhysd, WLMLogger logger,
      TimeSource timeSource, TestHookDispatcher testHook) {

    // Only these three dependencies are checked; a null capability fetcher is accepted and
    // replaced on first use.
    if (passwordFetcher == null || logger == null || gimrConnStringFetcher == null)
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");

    m_passwordFetcher = passwordFetcher;
    m_DBWLMLogger = logger;
    m_gimrConnStringFetcher = gimrConnStringFetcher;
    m_mgmtdbcFetcher = mgmtdbcFetcher;
    m_mgmtdbPhysd = mgmtdbPhysd;
    m_timeSource = timeSource;
    m_testHookDispatcher = testHook;
  }

  public PhysDomain getMgmtdbPhysdID()
  {
    return m_mgmtdbPhysd;
  }
  /**
   * Package-level way to query the DB Capabilities
   * 
   * @return the capabilities reported by the management database
   * @throws SQLException if the capability query fails
   */
  MGMTDBCapability queryMGMTDBCapability() throws SQLException
  {
    CallableStatement csMGMTDBCap = null;
    Map<String, String> mgmtdbCapMap = new HashMap<String, String>();
    // Callers must have opened the connection first; queryMGMTDBCpuData calls ensureOpenConnection
    // before reaching here.
    if (!hasActiveSQLConnection()) {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    try {
      csMGMTDBCap = m_SQLConnection.prepareCall(MGMTDBOperationSQLStatement.QUERY_DB_CAPABILITY
          .sql());
      // Parameter 1 receives the function result as an array of the database type
      // QOS_CAPABILITY_ARRAY. Parameter 2 is registered as INTEGER but never read here.
      csMGMTDBCap.registerOutParameter(1, java.sql.Types.ARRAY, "QOS_CAPABILITY_ARRAY");
      csMGMTDBCap.registerOutParameter(2, java.sql.Types.INTEGER);
      csMGMTDBCap.executeUpdate();
      // getARRAY requires the statement to come from the Oracle JDBC driver; any other driver
      // fails this cast.
      Array array = ((OracleCallableStatement) csMGMTDBCap).getARRAY(1);
      Object[] arrayElements = (Object[]) (Object[]) array.getArray();
      for (Object arrayElement : arrayElements) {
        Struct struct = (Struct) arrayElement;
        Object[] attributes = struct.getAttributes();
        // Attribute 0 is the capability name and attribute 1 its value. If a name repeats, the
        // last value wins.
        mgmtdbCapMap.put((String) attributes[0], (String) attributes[1]);
      }
      m_DBWLMLogger.log(WLMLogLevel.FINER, "Queried the MGMTDB capability data " + mgmtdbCapMap);
    } finally {
      // The statement is closed before the capability object is built. A missing capability
      // therefore throws only after cleanup.
      close(csMGMTDBCap);
    }
    return new MGMTDBCapability(mgmtdbCapMap);
  }
  /**
   * Does this connection has a non-terminated active SQL connection open?
   * @return boolean for a non-terminated active SQL connection 
   */
  public boolean hasActiveSQLConnection() {
    return (m_SQLConnection != null && !m_MGMTDBConnIsTerminated);
  }

  /**
   * Executes a single MGMTDB data collection cycle
   * 
   * @param operations
   *          The DB/MGMTDB Operations to be used
   * @param cycleId
   *          The cycle ID assigned to this data collection effort.
   * 
   * @return Sensor values collected in this cycle
   */
  SensorValues executeMGMTDBDataCollectionCycle(MGMTDBOperations operations, String cycleId) {
    SensorValues mgmtdbRawCpuSensorData = new SensorValuesImpl();
    try {
      // The operations must ask for CPU info to be fetched
      if (!operations.doFetchCpuInfo()) {
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
      }
      mgmtdbRawCpuSensorData = queryMGMTDBCpuData(cycleId, operations);

      m_DBWLMLogger.log(WLMLogLevel.FINEST, "result from executeMGMTDataCollectionCycle is \n"
          + mgmtdbRawCpuSensorData.toString());

      return mgmtdbRawCpuSensorData;
    }

    catch (WLMUncheckedInfrastructureProblemException wuipe) {
      // Infrastructure problems, such as a missing capability, pass through unchanged. Anything
      // else becomes Wlmf-3016 with the cause attached.
      throw wuipe;
    } catch (Exception e) {
      m_DBWLMLogger.log(WLMLogLevel.SEVERE, "Unexpected exception in executeMGMTDBException");
      throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
    }

  }

  /**
   * Handles execution of queries (CPU Data collection for Management Database).
   * 
   * Query results are gathered for each machine as RawMachineCpuInfo and RawMachineOSMetrics
   * objects.  If a row has invalid data, a BAD_DATA error is reported and the collected data is
   * discarded.  Exceptions are handled by handleMGMTDBException and reported as errors.
   * 
   * @return SensorValues object filled out with live data or error information
   */
  SensorValues queryMGMTDBCpuData(String cycleId, MGMTDBOperations operations) {
    // All five lists are always put into the map, even when empty, so consumers find every key.
    Map<Class<? extends Jts>, List<? extends Jts>> sensorValMap = new HashMap<Class<? extends Jts>, List<? extends Jts>>();
    List<RawMachineCpuInfo> cpuDataList = new ArrayList<RawMachineCpuInfo>();
    List<RawMachineOSMetrics> machOSMetricsList = new ArrayList<RawMachineOSMetrics>();
    List<CpuInfoError> errList = new ArrayList<CpuInfoError>();
    List<PDReportsCpuInfo> pdReportsCpuInfoList = new ArrayList<PDReportsCpuInfo>();
    List<MGMTDBCapability> capList = new ArrayList<MGMTDBCapability>();
    StringBuilder statementStr;
    statementStr = new StringBuilder(MGMTDBOperationSQLStatement.MGMTDB_OP_SQL_SELECT_CPU_DATA_INIT_SEG
        .sql());
    m_DBWLMLogger.log(WLMLogLevel.FINEST,
        "MGMTDB query cpu data statement: " + statementStr.toString());
    CpuInfoError error;
    PreparedStatement pStatement = null;
    ResultSet rs = null;
    try {
    

      error = ensureOpenConnection(cycleId);
      if (error != null)
        errList.add(error);
      else if (m_mgmtdbConfigured){
        // All MGMTDB operations require the capabilities to be known.
        
        
        MGMTDBCapability mgmtdbCap = null;
        // The capability query runs only when operations does not already carry a capability.
        if (!operations.mgmtdbCapKnown())
        {
          // Query the mgmtdb capability to find out if the mgmtdb supports chmos cpu type and chmos cpu usage percentages
          if (m_mgmtdbcFetcher == null)
            m_mgmtdbcFetcher = new MGMTDBCapabilityFetcherImpl(this);
          mgmtdbCap = m_mgmtdbcFetcher.queryMGMTDBCap();
        }
        else
          mgmtdbCap = operations.getMGMTDBCap();
        if (mgmtdbCap == null) {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        
        // pStatement is closed in the finally block, and JDBC closes its result set rs with it.
        pStatement = m_SQLConnection.prepareStatement(statementStr.toString());
        pStatement.setQueryTimeout(QUERY_TIMEOUT);
        rs = pStatement.executeQuery();
        while (rs.next()) {
          // getDouble returns 0 for SQL NULL, which isValidPositiveInt then rejects.
          Double cores = rs.getDouble("NUM_CORES");
          Double strands = rs.getDouble("NUM_CPUS");
          // CPU usage percentage to % is 0-1 value
          Double cpuUsage = rs.getDouble("CPUUSAGEPERCENT_SCALED") / 100.0;

          m_DBWLMLogger.log(WLMLogLevel.FINEST, "MGMTDB query cpu data result: [cores = " + cores
              + ", strands = " + strands + ", cpuUsage = " + cpuUsage + "]");
          
          // For any values from the MGMTDB, we use this value to indicate there was a rs error.
          boolean validSensorData = isValidPositiveInt(cores) && // valid whole number and > 0
              isValidPositiveInt(strands) && (cores <= strands)
              && ( (strands % cores) == 0)
              && isValidCpuUsageVal(cpuUsage); //  valid percentage from 0 - 1
          
          // One bad row discards every row gathered so far in this cycle and stops reading.
          // Exactly one BAD_DATA error is reported.
          if (validSensorData) {
            String server = rs.getString("HOSTNAME");
            String cpuType = rs.getString("CHIPTYPE").trim();          
            cpuDataList.add(new RawMachineCpuInfo(cycleId, server, cores.intValue(), strands
                .intValue(), cpuType));
            
            machOSMetricsList.add(new RawMachineOSMetrics(cycleId, server, cpuUsage));
          } else {
            // Didn't get good numbers, handle and log the error. the following if should never be invoked
            
            if (!errList.isEmpty()) {
              // Logical error in the code if this paths is hit.
              throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }
            errList.add(new CpuInfoError(cycleId, m_mgmtdbPhysd.getId(), CpuInfoError.ErrorType.BAD_DATA,
                0, ""));
            cpuDataList = new ArrayList<RawMachineCpuInfo>();
            machOSMetricsList = new ArrayList<RawMachineOSMetrics>();
            break;
          }
        }
        // Report the capability alongside the CPU data.
        capList.add(mgmtdbCap);
      }
    } catch (WLMUncheckedInfrastructureProblemException wuipe) {
      // This exits without returning SensorValues, so no partial result is emitted.
      throw wuipe;
    } catch (Exception e) {
      // Rows read before the exception stay in cpuDataList and machOSMetricsList. The error list
      // is replaced by the handled result.
      errList = handleMGMTDBException(e, cycleId);
    } finally {
      close(pStatement);
    }

    // Add the MGMTDB physical domain into this list meaning the data collection succeeded without
    // data being found or not for each-and-every database, for GIMR it is at most one DB
    if (m_mgmtdbConfigured)
      pdReportsCpuInfoList.add(new PDReportsCpuInfo(cycleId, m_mgmtdbPhysd.getId()));
    else
    {
      m_DBWLMLogger.log(WLMLogLevel.FINEST, "The management database is not configured.");
    }
    
    sensorValMap.put(PDReportsCpuInfo.class, pdReportsCpuInfoList);
    sensorValMap.put(CpuInfoError.class, errList);

    sensorValMap.put(RawMachineCpuInfo.class, cpuDataList);
    sensorValMap.put(MGMTDBCapability.class, capList);
    sensorValMap.put(RawMachineOSMetrics.class, machOSMetricsList);
    SensorValues retValues = new SensorValuesImpl(sensorValMap);

    m_DBWLMLogger.log(WLMLogLevel.FINEST, "queryMGMTDBCpuData returning data "
                      + retValues.toString());
    return retValues;
  }

  /**
   * Method used to check if value is valid positive int or not.
   * 
   * @param inputVal
   * 
   * @return true if value is a valid positive number, else false
   */
  private boolean isValidPositiveInt(Double inputVal) {
    // The Double is compared numerically with the rounded long. For example, 3.0 passes, while
    // 2.5, 0 and NaN fail.
    return ( (inputVal == Math.round(inputVal)) && (inputVal > 0) );
  }

  /**
   * Method used to check if the cpu consumption value is valid
   * 
   * @param inputVal
   * 
   * @return true if value is 0-1, else false
   */
  private boolean isValidCpuUsageVal(Double inputVal) {
    // Both bounds are inclusive, and NaN fails both comparisons.
    return ( (inputVal >= 0) && (inputVal <= 1) );
  }

  /**
   * If the Connection is not already opened this method will try to open one.
   * A closed connection is dropped and reopened.
   * 
   * @throws SQLException
   *           depending on what error condition is encountered.
   * @throws NotOpenException
   *           if the connection has been closed externally  
   * 
   * @param cycleId
   *          The cycle ID for this data collection cycle.
   * @return The error to report if an error occurred in getting the connection, else null.
   */
  private CpuInfoError ensureOpenConnection(String cycleId) throws SQLException,
      NotOpenException {

    ProviderReturn providerReturn;
    byte[] password;

    // Termination is permanent. The NotOpenException reaches handleMGMTDBException, which only
    // logs it, so the cycle reports no error entry.
    if (m_MGMTDBConnIsTerminated)
      throw new NotOpenException();

    // Dropping a closed connection makes the block below reconnect.
    if ((m_SQLConnection != null) && (m_SQLConnection.isClosed())) {
      // The connection has closed.
      m_SQLConnection = null;
    }
    
    // While the database is unconfigured, the connect string is fetched again on every cycle.
    if (!m_mgmtdbConfigured || m_SQLConnection == null) {

      // The management database has not been configured, OR
      // This Management database is not currently connected.
      
      m_DBWLMLogger.log(WLMLogLevel.FINE,
          "Trying to get GIMR connect string");
      m_testHookDispatcher.invoke(TestHookLocation.MGMTDBEnsureOpenConn, this);

      // Check to see if the GIMRConnectstring exists
      providerReturn = m_gimrConnStringFetcher.getGIMRConnectString(cycleId, m_mgmtdbPhysd);

      // A provider error still marks the database configured, so the error and a PDReportsCpuInfo
      // entry are reported together.
      if (providerReturn.isErrorReturn()) {
        m_mgmtdbConfigured = true;
        return providerReturn.getError();
      }
      String fetchedConnStr = providerReturn.getConnectString();
      // A blank connect string means the management database is not configured.

      if (!fetchedConnStr.isEmpty()) {
        // Sucessfully fetched GIMR connect string
        
        
        // Set Above as GIMR Configured.
        m_mgmtdbConfigured = true;
        String SQLConnectionURL = fetchedConnStr;
        // Acquire Password

        m_DBWLMLogger.log(WLMLogLevel.FINE,
            "Trying to get GIMR password");
        providerReturn = m_passwordFetcher.getGIMRPassword(cycleId, m_mgmtdbPhysd);

        if (providerReturn.isErrorReturn()) {
          // This error is specific to the password.
          
          m_mgmtdbConfigured = true;
          return providerReturn.getError();
        }

        password = providerReturn.getPassword();

        m_DBWLMLogger.log(WLMLogLevel.FINE,
            "Trying to connect to management database: " + SQLConnectionURL);

        OracleDataSource ods = new OracleDataSource();

        ods.setUser(QOS_USER);
        // new String(byte[]) decodes the password with the platform default charset.
        ods.setPassword(new String(password));      
        
        

        ods.setURL(SQLConnectionURL);
        // For example, a multiplier of 2 gives 4000 * 2 = 8000.
        int connTimeout = CONN_TIMEOUT * DBRuntimeProperties.getWlmMultiplier();
        m_DBWLMLogger.log(WLMLogLevel.CONFIG, "Management database using connection timeout of "
            + connTimeout + " ms.");
        ods.setLoginTimeout(connTimeout / 1000);
        m_SQLConnection = ods.getConnection();

        
        if (m_SQLConnection.getWarnings() != null) {
          m_DBWLMLogger.log(WLMLogLevel.WARNING, m_SQLConnection.getWarnings()
              .getLocalizedMessage());
           // Only the first warning's code is checked. When it is 28002 all warnings are cleared;
           // otherwise they stay on the connection after being logged.
           if (28002 == (m_SQLConnection.getWarnings().getErrorCode()))
             m_SQLConnection.clearWarnings();
        }

        // try to turn off autocommit
        m_SQLConnection.setAutoCommit(false);

        m_DBWLMLogger.log(WLMLogLevel.FINE,
            "Connected to management database: " + SQLConnectionURL);
      } else {
        m_mgmtdbConfigured = false;
      }
    }
    return null;
  }

  /**
   * Handles an exception raised while accessing the management database.
   * The exception is logged and the transaction rolled back; a SQLException is turned into
   * an error entry, a NotOpenException is only logged, anything else is rethrown as an
   * internal error.
   * 
   * @param e
   *          The exception to handle
   * @param cycleId
   *          The cycle ID for this data collection cycle.  So we can associate the error with the
   *          request or sampling period within which it occurred.
   * @return List of CpuInfoError objects.
   */
  private List<CpuInfoError> handleMGMTDBException(Exception e, String cycleId) {
    List<CpuInfoError> errList = new ArrayList<CpuInfoError>();
    logException(e);
    // If rollback itself fails, the connection is closed and dropped so the next cycle reconnects.
    if (m_SQLConnection != null) {
      try {
        m_SQLConnection.rollback();
      } catch (SQLException newSQLException) {
        logException(newSQLException);
        close(m_SQLConnection);
        m_SQLConnection = null;
      }
    }
    // This is true for SQLException and any subclass, the same as an instanceof check.
    if (new SQLException().getClass().isAssignableFrom(e.getClass())) {
      m_DBWLMLogger.log(
          WLMLogger.WLMLogLevel.FINEST,
          "handleMGMTDBException() processing SQLException, error code is "
              + ((SQLException) e).getErrorCode());
      m_testHookDispatcher.invoke(TestHookLocation.MGMTDBSQLExcep, this);
      // A SQL error marks the database configured so the error and a PDReportsCpuInfo entry are
      // reported together.
      m_mgmtdbConfigured = true;
      errList.add(new GimrAdapter(m_testHookDispatcher, m_DBWLMLogger).getErrorReturn(cycleId,
          m_mgmtdbPhysd, (SQLException) e));
    } else if (e instanceof NotOpenException) {
        m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
            "caught NotOpenException in handleMGMTDBException()");
    } else
      throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
    return errList;
  }

  /**
   * Cleans up the passed statement (if not null) and logs an error that might be returned.
   * 
   * @param stmt
   *          The statement to (try to) close.
   */
  private void close(Statement stmt) {
    try {
      if (stmt != null) {
        stmt.close();
      }
    } catch (SQLException sqle) {
      m_DBWLMLogger.log(WLMLogLevel.FINE, sqle.getMessage(), sqle);
    }
  }

  /**
   * Cleans up the passed connection (if not null) and logs an error that might be returned.
   * 
   * @param conn
   *          The connection to (try to) close.
   */
  private void close(Connection conn) {
    try {
      if (conn != null) {
        conn.close();
      }
    } catch (SQLException sqle) {
      m_DBWLMLogger.log(WLMLogLevel.FINE, sqle.getMessage(), sqle);
    }
  }

  /**
   * Close out any open connections to the Management database
   * 
   */
  public synchronized void terminateConnection() {
    // Second and later calls return immediately.
    if (m_MGMTDBConnIsTerminated)
      return;

    try {
      // Close the connection
      if (m_SQLConnection != null) {
        // Connection is open; close it.
        m_SQLConnection.close();
      }
    } catch (SQLException sqle) {

      logException(sqle);

    } finally {
      // *Try* to close it and if it isn't now closed, forget about it
      m_SQLConnection = null;
      m_MGMTDBConnIsTerminated = true;
    }

    m_DBWLMLogger.log(WLMLogLevel.FINE, "Connection to management database " + " is closed");
  }

  /**
   * Log the exception passed in if it should be logged (should always be at
   * least once).
   * 
   * 
   * @param cause
   *          - Throwable causing this error
   */
  private void logException(Exception cause) {
    StringBuilder logMesg = new StringBuilder();

    // Throttled exceptions are skipped entirely, including any chained SQLException details.
    if (logThisOccurence(cause)) {
      logMesg.append("There is an error while accessing the management database for cluster "
          + m_mgmtdbPhysd.getId());

      if (cause instanceof SQLException) {
        SQLException sqle = (SQLException) cause;
        logMesg.append("\ngetMessage returns: " + sqle.getMessage() + "\ngetErrorCode returns: "
            + sqle.getErrorCode() + "\ngetSQLState returns: " + sqle.getSQLState());
        // Only the first chained exception is logged; deeper links are not followed.
        if (sqle.getNextException() != null) {
          SQLException nsqle = sqle.getNextException();
          logMesg.append("\nIt has a chained SQLException [\ngetMessage returns: "
              + nsqle.getMessage() + "\ngetErrorCode returns: " + nsqle.getErrorCode()
              + "\ngetSQLState returns: " + nsqle.getSQLState() + " ]");
        }
      }

      m_DBWLMLogger.log(WLMLogLevel.WARNING, logMesg.toString(), cause);
    }
  }

  /**
   * Determine if the the specified exception has occurred before, and if so, if
   * it really should be reported again.
   * 
   * Two exceptions count as the same only if both are SQLExceptions with the
   * same error code.
   * 
   * @param excep
   *          - top most exception cause
   * 
   * @return true if this is the first occurrence of the Exception or the
   *         EXCEPTION_LOG_RATE occurrence of this kind; false otherwise
   */
  private boolean logThisOccurence(Exception excep) {
    boolean sameExcep = false;
    // Only SQLExceptions with equal error codes count as repeats. Any other exception resets the
    // counter and is logged.
    if ((excep instanceof SQLException) && (m_mgmtDbException instanceof SQLException)) {
      int instError = ((SQLException) m_mgmtDbException).getErrorCode();
      int causeError = ((SQLException) excep).getErrorCode();
      sameExcep = (instError == causeError);
    }

    if (sameExcep) {
      // The first occurrence sets the count to 1 and logs. Repeats 2 to 99 are silent, and the
      // 100th wraps the count to 0 and logs. Logging then recurs at the 200th, 300th, and so on.
      m_mgmtDbExcepCnt = (m_mgmtDbExcepCnt + 1) % EXCEPTION_LOG_RATE;
      return (m_mgmtDbExcepCnt == 0);
    } else {
      // store off new exception
      m_mgmtDbException = excep;
      m_mgmtDbExcepCnt = 1;
      return true;
    }

  }
}
