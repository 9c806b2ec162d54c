/*
 * Checked exception built from a message key like WLMException, but it extends Exception directly
 * and carries its own key-parsing helpers. It can be turned into a WLMInternalErrorException.
 */
package oracle.wlm.servercommon.exceptions;

import java.util.Date;

import oracle.wlm.nls.MessageBundle;

public class WLMFactoryInternalErrorException extends Exception
{
  /**
   * No shown constructor assigns m_Args or m_Msgs, so they stay null and reach the converted
   * exception as null.
   */
  private Object[] m_Args = null;
  private String[] m_Msgs = null;
  private String m_Key = null;
  private String m_ErrorCode = null;
  private String m_Facility = null;
  private final Date m_timestamp;

  protected WLMFactoryInternalErrorException()
  {
    m_timestamp = new Date();
  }

  public WLMFactoryInternalErrorException(String key)
  {
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true));
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMFactoryInternalErrorException(Exception cause)
  {
    super(cause);
    m_timestamp = new Date();
  }

  public WLMFactoryInternalErrorException(String key, Exception cause)
  {
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true), cause);
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  /**
   * Keeps this exception's message, timestamp and key. It passes this exception's cause rather
   * than the exception itself, so the result's cause chain leaves out this wrapper.
   */
  WLMInternalErrorException getWLMInternalErrorException()
 {
    return new WLMInternalErrorException(getMessage(), getTimestamp(), m_Key, m_Args, m_Msgs,getCause());
 }
  public Date getTimestamp()
  {
    return m_timestamp;
  }

  public static String getFacility(String key)
  {
    return key.substring(0,4);
  }

  static String getErrorCode(String key)
  {
    return key.substring(5);
  }
 }
