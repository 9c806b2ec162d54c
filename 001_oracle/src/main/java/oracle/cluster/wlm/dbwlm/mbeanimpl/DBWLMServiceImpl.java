/*
 * Exposes WLMService operations over JMX for DBWLM, forwarding each call's arguments unchanged to
 * a WLMServiceCommon given at construction. Every method runs the same sequence: log the operation
 * name with its parameter names and values at CONFIG level, invoke the delegate, log the return,
 * and return the result. A WLMException is caught and replaced by a plain Exception carrying only
 * the timestamped localized message from DBWLMExceptionMsgLocalization, so clients need no
 * framework classes; other exceptions propagate unchanged. This layer keeps no state besides the
 * delegate and the logger and does no validation, so any order that calls need is up to the
 * delegate.
 */
package oracle.cluster.wlm.dbwlm.mbeanimpl;

import java.util.Locale;

import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.wlm.WLMService;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.log.JMXCallLoggingHelper;

/**
 * This class is the JMX layer for the WLM Service implementation for DBWLM
 */
public class DBWLMServiceImpl implements WLMService
{

  /**
   * Protected, so subclasses can reach the delegate. It is assigned only in the constructor with
   * no null check, so a null delegate fails on the first operation, after the entry log.
   */
  protected WLMServiceCommon m_WLMServiceCommon;

  /**
   * The same logger records the entry and the exit of every operation.
   */
  private final WLMLogger m_logger;

  /**
   * Constructor
   * @param wlmService
   * @param logger
   */
  public DBWLMServiceImpl(WLMServiceCommon wlmService, WLMLogger logger)
  {
    m_WLMServiceCommon = wlmService;
    m_logger= logger;
  }
  
  /**
   * The primitive bounds are boxed because logJMXCall takes an Object array. The negotiated value
   * comes entirely from the delegate.
   */
  public int exchangeAPIVersionInfo(int minVersion,int maxVersion) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "exchangeAPIVersionInfo",
                     new String[] {"minVersion", "maxVersion"},
                     new Object[] {new Integer(minVersion), new Integer(maxVersion)}));
      
      int hcv = m_WLMServiceCommon.exchangeAPIVersionInfo(minVersion,maxVersion);
      
      // False marks a method that returns a value; void methods below pass true with null instead.
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "exchangeAPIVersionInfo",
                     false,
                     hcv));
      
      return hcv;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  /**
   * The deployment string reaches the delegate unchanged, including null or empty values.
   */
  public void enable(String deployment) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "enable",
                     new String[] {"deployment"},
                     new Object[] {deployment}));
      
      m_WLMServiceCommon.enable(deployment);
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "enable",
                     true,
                     null));

      // The return log is written only on success, so a failed call shows only its entry log.
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public void disable() throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "disable",
                     new String[] {},
                     new Object[] {}));
      
      // Takes no arguments, so the entry log records empty name and value arrays.
      m_WLMServiceCommon.disable();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "disable",
                     true,
                     null));
      
      return;
      
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public String fetchPolicySet() throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "fetchPolicySet",
                     new String[] {},
                     new Object[] {}));
      
      // The whole policy set string is handed to the return log, so its size affects the CONFIG
      // log output.
      String ps = m_WLMServiceCommon.fetchPolicySet();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "fetchPolicySet",
                     false,
                     ps));
      
      return ps;
      
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public void enablePolicySet(String policySet, String policyName) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "enablePolicySet",
                     new String[] {"policySet", "policyName"},
                     new Object[] {policySet, policyName}));
      
      // Both names go to the delegate in the order received.
      m_WLMServiceCommon.enablePolicySet(policySet, policyName);

      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "enablePolicySet",
                     true,
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public void activatePolicy(String policyName) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "activatePolicy",
                     new String[] {"policyName"},
                     new Object[] {policyName}));
      
      // Only the policy name is passed; this layer does not check it against any policy set.
      m_WLMServiceCommon.activatePolicy(policyName);
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "activatePolicy",
                     true,
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public String generateDefaultPolicySet() throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "generateDefaultPolicySet",
                     new String[] {},
                     new Object[] {}));
      
      // The generated policy set is returned exactly as the delegate built it.
      String dps = m_WLMServiceCommon.generateDefaultPolicySet();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "generateDefaultPolicySet",
                     false,
                     dps));
      
      return dps;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public void enablePCMetricsCollection(String[] pcNames) throws Exception
  {
    try {
      // The array is one element of the Object array, so the logging helper receives the array
      // itself, not each name separately.
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "enablePCMetricsCollection",
                     new String[] {"pcNames"},
                     new Object[] {pcNames}));
      
      m_WLMServiceCommon.enablePCMetricsCollection(pcNames);

      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "enablePCMetricsCollection",
                     true,
                     null));

      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public String fetchResourceAllocationSettings() throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "fetchResourceAllocationSettings",
                     new String[] {},
                     new Object[] {}));
      
      // The settings string is returned without change.
      String ras = m_WLMServiceCommon.fetchResourceAllocationSettings();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "fetchResourceAllocationSettings",
                     false,
                     ras));
      
      return ras;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public String fetchRecommendations() throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "fetchRecommendations",
                     new String[] {},
                     new Object[] {}));
      
      // Recommendations are produced by the delegate; this layer only logs and returns the string.
      String rec = m_WLMServiceCommon.fetchRecommendations();
                     
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "fetchRecommendations",
                     false,
                     rec));
      
      return rec;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public String performWhatIf(String resourceAllocationSettings) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "performWhatIf",
                     new String[] {"resourceAllocationSettings"},
                     new Object[] {resourceAllocationSettings}));
      
      // The proposed settings go to the delegate unchanged, and its result string is returned
      // without checking.
      String wif = m_WLMServiceCommon.performWhatIf(resourceAllocationSettings);
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "performWhatIf",
                     false,
                     wif));
      
      return wif;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public void makeItSo(String actionID) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "makeItSo",
                     new String[] {"actionID"},
                     new Object[] {actionID}));
      
      // The action ID goes to the delegate unchanged; any check that it refers to a known action
      // happens there, if at all.
      m_WLMServiceCommon.makeItSo(actionID);
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "makeItSo",
                     true,
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }


  public String  fetchStatus() throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "fetchStatus",
                     new String[] {},
                     new Object[] {}));
      
      // The status string is returned as produced by the delegate.
      String status = m_WLMServiceCommon.fetchStatus();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "fetchStatus",
                     false,
                     status));

      return status;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public String fetchHistoricalData(long startInterval, long stopInterval, int intervalStep) throws Exception
  {
    try {
      // Both longs and the step are boxed for the Object array. Their range and order are not
      // checked here, so a start after the stop reaches the delegate as is.
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "fetchHistoricalData",
                     new String[] {"startInterval", "stopInterval", "intervalStep"},
                     new Object[] {new Long(startInterval), new Long(stopInterval), new Integer(intervalStep)}));
      
      String hd = m_WLMServiceCommon.fetchHistoricalData(startInterval,stopInterval,intervalStep);
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "fetchHistoricalData",
                     false,
                     hd));
      
      return hd;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public String  fetchMetrics() throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "fetchMetrics",
                     new String[] {},
                     new Object[] {}));
      
      // The metrics string is logged and returned without change.
      String metrics = m_WLMServiceCommon.fetchMetrics();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "fetchMetrics",
                     false,
                     metrics));
      
      return metrics;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }
  
  /**
   * Uses the JVM default locale at the time of the call, not a locale from the client. It is the
   * same helper as in the factory class.
   */
  private String getExceptionMessage(WLMException exception)
  {
    Locale localeForCall = Locale.getDefault();
    return(DBWLMExceptionMsgLocalization.getLocalizedExceptionMessage
           (exception, localeForCall));
    
  }
}
