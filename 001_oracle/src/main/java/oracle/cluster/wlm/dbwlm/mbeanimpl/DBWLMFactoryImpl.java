/*
 * Exposes WLMFactory operations over JMX by forwarding each call to a WLMFactoryCommon given at
 * construction. Each method logs the operation name and arguments at CONFIG level, calls the
 * delegate, then logs the return value. A WLMException from the delegate is replaced by a plain
 * Exception whose message is the timestamped localized text from DBWLMExceptionMsgLocalization, so
 * JMX clients only need standard classes. Any other exception passes through unchanged, and a
 * failed call leaves only the entry log.
 */
package oracle.cluster.wlm.dbwlm.mbeanimpl;

import java.util.Locale;

import javax.management.ObjectName;

import oracle.cluster.wlm.container.framework.WLMFactoryCommon;
import oracle.wlm.WLMFactory;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.log.JMXCallLoggingHelper;

/**
 * This class is the JMX layer implementation of a DBWLM Factory
 */
public class DBWLMFactoryImpl implements WLMFactory
{
  /**
   * Protected, so subclasses can reach the delegate. It is set only by the constructor and is not
   * checked for null.
   */
  protected WLMFactoryCommon m_WLMFactoryCommon;

  /**
   * The same logger records both the entry and the exit of every operation.
   */
  private final WLMLogger m_logger;

  /**
   * Constructor
   * @param wlmFactory
   * @param logger
   */
  public DBWLMFactoryImpl(WLMFactoryCommon wlmFactory, WLMLogger logger)
  {
    m_WLMFactoryCommon = wlmFactory;
    m_logger= logger;
  }
  
  public ObjectName startWLMInstance(String systemID) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXCall(
                     "startWLMInstance", 
                     new String[] {"systemID"}, 
                     new Object[] {systemID}));
      
      // The ObjectName comes from the delegate and is returned without change.
      ObjectName on = m_WLMFactoryCommon.startWLMInstance(systemID);
      
      // Methods that return a value pass false and the value to logJMXReturn, while void methods
      // pass true and null.
      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXReturn(
                     "startWLMInstance", 
                     false, 
                     on));

      return on;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      // Only the message text is carried over; the WLMException is not attached as the cause of
      // the new Exception.
      throw new Exception(msg);
    }
  }

  public void destroyWLMInstance(String systemID) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXCall(
                     "destroyWLMInstance", 
                     new String[] {"systemID"}, 
                     new Object[] {systemID}));
      
      // The system ID goes to the delegate unchanged, and this layer adds no check that the
      // instance exists.
      m_WLMFactoryCommon.destroyWLMInstance(systemID);

      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXReturn(
                     "destroyWLMInstance", 
                     true, 
                     null));

      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public void stopWLMInstance(String systemID) throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXCall(
                     "stopWLMInstance", 
                     new String[] {"systemID"}, 
                     new Object[] {systemID}));
      
      // As with destroy, any rule about which instance states allow a stop is left to the
      // delegate.
      m_WLMFactoryCommon.stopWLMInstance(systemID);
      
      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXReturn(
                     "stopWLMInstance", 
                     true, 
                     null));
      
      return;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public String[] fetchWLMManagedSystems() throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXCall(
                     "fetchWLMManagedSystems", 
                     new String[] {}, 
                     new Object[] {}));
      
      // The array from the delegate is logged and returned as is.
      String[] systems = m_WLMFactoryCommon.fetchWLMManagedSystems();
      
      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXReturn(
                     "fetchWLMManagedSystems", 
                     false, 
                     systems));
      
      return systems;
    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  public String getWLMVersion() throws Exception
  {
    try {
      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXCall(
                     "getWLMVersion", 
                     new String[] {}, 
                     new Object[] {}));
      
      // The version string is passed through without parsing.
      String ver = m_WLMFactoryCommon.getWLMVersion();
      
      m_logger.log(WLMLogLevel.CONFIG, 
                   JMXCallLoggingHelper.logJMXReturn(
                     "getWLMVersion", 
                     false, 
                     ver));
      
      return ver;

    } catch(WLMException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }
  
  private String getExceptionMessage(WLMException exception)
  {
    // Uses the JVM default locale at the time of the call, not a locale supplied by the JMX
    // client.
    Locale localeForCall = Locale.getDefault();
    return(DBWLMExceptionMsgLocalization.getLocalizedExceptionMessage
           (exception, localeForCall));
    
  }
}
