package oracle.cluster.wlm.dbwlm.mbeanimpl;

import java.util.Locale;

import oracle.cluster.wlm.dbwlm.DBWLMTestServiceCommonImpl;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.log.JMXCallLoggingHelper;

/**
 * This class is the JMX layer for the Test WLM Service implementation for DBWLM
 */
public class DBWLMTestServiceImpl
{

  /**
   * A concrete test service, not an interface. This class implements no WLM interface and only
   * adds call logging and exception translation.
   */
  private DBWLMTestServiceCommonImpl m_DBWLMTestService;

  private final WLMLogger m_logger;

  /**
   * Constructor
   * @param testService
   * @param logger
   */
  public DBWLMTestServiceImpl(DBWLMTestServiceCommonImpl testService, WLMLogger logger)
  {
    m_DBWLMTestService = testService;
    m_logger=logger;
  }

  /**
   * This Operation is to explicitly call the collection of metrics in 
   * the Database for all the database services monitored /wlm-managed
   * 
   * @return
   * none
   */
  public void collectDbMetrics() throws Exception 
  {
    try {
      // Logged before delegating, so a failing collection leaves a call entry with no matching
      // return entry.
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "collectDbMetrics",
                     new String[] {},
                     new Object[] {}));
      
      m_DBWLMTestService.collectDbMetrics();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "collectDbMetrics",
                     true,
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  /**
   * This Operation is to explicitly set the resource allocation settings
   * given as XML.
   * 
   * @param resXML the resource allocation settings
   * @return
   * none
   */
  public void setResourceAllocationSettings(String resXML) throws Exception 
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "setResourceAllocationSettings",
                     new String[] {"java.lang.String"},
                     new Object[] {resXML}));
      
      m_DBWLMTestService.setResourceAllocationSettings(resXML);
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "setResourceAllocationSettings",
                     true,
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }


  /**
   * This Operation is to explicitly force a least cost run of recommend
   * 
   * @return
   * none
   */
  public void runRecommend() throws Exception 
  {
    // Forces one recommend pass immediately.
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "runRecommend",
                     new String[] {},
                     new Object[] {}));
      
      m_DBWLMTestService.runRecommend();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "runRecommend",
                     true,
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }


  /**
   * This Operation is to explicitly force  makeItSo of recommend
   * 
   * @return
   * none
   */
  public void runAutoActions() throws Exception 
  {
    // Runs the automatic actions of a recommend pass at once.
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "runAutoActions",
                     new String[] {},
                     new Object[] {}));
      
      m_DBWLMTestService.runAutoActions();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "runAutoActions",
                     true,
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  /**
   * This Operation is to set free Running. Should be called for setting the database
   * back to free running condition from any trial experiments 
   * 
   * @return
   * none
   */
  public void setFreeRunning() throws Exception 
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "setFreeRunning",
                     new String[] {},
                     new Object[] {}));
      
      // Meant to undo earlier trial settings. The delegate decides what "free running" restores.
      m_DBWLMTestService.setFreeRunning();
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "setFreeRunning",
                     true,
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  /**
   * This Operation is to explicitly pass property changes 
   * 
   * @param propName the internal name of the property
   * @param newValue the new value of the property to set
   * @return
   *   none
   */
  public void updateProperty(String propName, String newValue) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXCall(
                     "updateProperty",
                     new String[] {"Property Name", "New Value"},
                     new Object[] {propName, newValue}));
      
      // The name and value are forwarded as strings; parsing and validation belong to the
      // delegate.
      m_DBWLMTestService.updateProperty(propName, newValue);
      
      m_logger.log(WLMLogLevel.CONFIG,
                   JMXCallLoggingHelper.logJMXReturn(
                     "updateProperty",
                     true,
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  /**
   * This Operation is to pass a message into the logger
   * Usually for debugging purposes used to trace events and behavior 
   * from outside the framework
   * 
   * @param message the message to forward to the logger
   * @return
   * none
   */
  public void logMessage(String message)
  {
    // Records the text only as the call entry. Nothing is delegated and no WLMException can arise,
    // so this method declares no exception.
    m_logger.log(WLMLogLevel.CONFIG,
                 JMXCallLoggingHelper.logJMXCall(
                   "logMessage",
                   new String[] {"message"},
                   new Object[] {message}));
    
    m_logger.log(WLMLogLevel.CONFIG,
                 JMXCallLoggingHelper.logJMXReturn(
                   "logMessage",
                   true,
                   null));    
    
    return;
  }

  /**
   * The same default-locale translation as the other JMX layers, giving test and production
   * operations identical message formats.
   */
  private String getExceptionMessage(WLMException exception)
  {
    Locale localeForCall = Locale.getDefault();
    return(DBWLMExceptionMsgLocalization.getLocalizedExceptionMessage
           (exception, localeForCall));
    
  }
}
