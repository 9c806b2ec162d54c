/*
 * Unchecked counterpart of WLMException. It does the same key-driven message lookup and keeps the
 * key, arguments, extra lines and creation time, but it extends RuntimeException, so callers need
 * not declare it. Key parsing goes through WLMException.getFacility and getErrorCode, so both
 * hierarchies split keys the same way. Subclasses read the protected fields to build their checked
 * equivalents.
 */
package oracle.wlm.servercommon.exceptions;

import java.util.Date;
import java.util.Locale;

import oracle.ops.util.Utils;
import oracle.wlm.nls.MessageBundle;

public class WLMRuntimeException extends RuntimeException
{
  /**
   * Protected so the unchecked subclasses can copy these fields into a checked exception. m_Args
   * stays null unless arguments were given.
   */
  protected Object[] m_Args = null;
  protected String[] m_Msgs = null;
  protected String   m_Key = null;
  protected String   m_ErrorCode = null;
  protected String   m_Facility = null;
  /**
   * Set once at construction and passed on to converted checked exceptions, so both report the
   * time this exception was created.
   */
  private final Date m_timestamp;

  protected WLMRuntimeException()
  {
    m_timestamp = new Date();
  }

  public WLMRuntimeException(String key)
  {
    // The bundle lookup runs inside super, before any field is set. A null key, or one shorter
    // than five characters, throws here instead of producing this exception.
    super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true));
    m_ErrorCode = WLMException.getErrorCode(key);
    m_Facility = WLMException.getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMRuntimeException(String key, Object[] args)
  {
    super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true, args));
    m_Args = args;
    m_ErrorCode = WLMException.getErrorCode(key);
    m_Facility = WLMException.getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMRuntimeException(String key, Object arg)
  {
    super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true, new Object[] {arg}));
    m_Args = new Object[]{arg};
    m_ErrorCode = WLMException.getErrorCode(key);
    m_Facility = WLMException.getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }


  public WLMRuntimeException(String key, Exception causedBy)
  {
    super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true), causedBy);
    m_ErrorCode = WLMException.getErrorCode(key);
    m_Facility = WLMException.getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  /**
   * Accepts any Throwable, unlike the keyed constructors, which take an Exception. With no key,
   * m_Key stays null, so getLocalizedMessage returns null.
   */
  public WLMRuntimeException(Throwable causedBy)
  {
    super(causedBy);
    m_timestamp = new Date();
  }

  public WLMRuntimeException(String key, Object arg, Exception causedBy)
  {
    super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true, new Object[] {arg}), causedBy);
    m_Args = new Object[]{arg};
    m_ErrorCode = WLMException.getErrorCode(key);
    m_Facility = WLMException.getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMRuntimeException(String key, Object[] args, Exception causedBy)
  {
    super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true, args), causedBy);
    m_Args = args;
    m_ErrorCode = WLMException.getErrorCode(key);
    m_Facility = WLMException.getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMRuntimeException(String key, String[] msgs)
  {
    // The extra lines are appended after the looked-up text. getLocalizedMessage repeats the same
    // join, so for the same locale both give matching text.
    super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true) +  Utils.getString(msgs, System.getProperty("line.separator")));
    m_Msgs = msgs;
    m_ErrorCode = WLMException.getErrorCode(key);
    m_Facility = WLMException.getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMRuntimeException(String key, Object[] args, String[] msgs)
  {
    super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true, args) +  Utils.getString(msgs, System.getProperty("line.separator")));
    m_Args = args;
    m_Msgs = msgs;
    m_ErrorCode = WLMException.getErrorCode(key);
    m_Facility = WLMException.getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  /**
   * This overloads Throwable.getLocalizedMessage() rather than overriding it. It rebuilds the
   * message for the given locale from the stored key and picks one of four forms, depending on
   * whether arguments and extra lines are present.
   */
  public String getLocalizedMessage(Locale locale)
  {
     if (m_Key == null)
         return null;
     MessageBundle msgBundle = MessageBundle.getMessageBundle(WLMException.getFacility(m_Key), locale);
     if (m_Args != null)
     {
       if (m_Msgs != null)
         return msgBundle.getMessage(m_Key, true, m_Args) + Utils.getString(m_Msgs, System.getProperty("line.separator"));
       else
         return msgBundle.getMessage(m_Key, true, m_Args);
     }
     else
     {
       if (m_Msgs != null)
         return msgBundle.getMessage(m_Key, true) + Utils.getString(m_Msgs, System.getProperty("line.separator"));
       else
        return msgBundle.getMessage(m_Key, true);
     }
  }
  
  public Date getTimestamp()
  {
    return m_timestamp;
  }
}
