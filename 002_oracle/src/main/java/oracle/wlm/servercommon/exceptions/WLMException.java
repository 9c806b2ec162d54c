/*
 * Base checked exception whose message comes from a key. The first four characters choose a
 * MessageBundle facility, and the text from index five on is the error code. The bundle turns the
 * key and any arguments into the message given to Exception. The key, arguments and extra lines
 * are kept so getLocalizedMessage can rebuild the text for another locale. Every constructor
 * stamps the current time except the package-private one, which copies a given timestamp.
 */
package oracle.wlm.servercommon.exceptions;

import java.util.Date;
import java.util.Locale;

import oracle.ops.util.Utils;
import oracle.wlm.nls.MessageBundle;

public class WLMException
    extends Exception
{
  /**
   * Null unless arguments were given. A single argument is stored wrapped in a one-element array.
   */
  protected Object[] m_Args = null;
  /**
   * Extra text appended after the bundle message, built by Utils.getString with the platform line
   * separator.
   */
  protected String[] m_Msgs = null;
  protected String   m_Key = null;
  protected String   m_ErrorCode = null;
  protected String   m_Facility = null;
  private final Date   m_timestamp;

  protected WLMException()
  {
    m_timestamp = new Date();
  }


  public WLMException(String key)
  {
    // The lookup runs inside super, before any field is set. A null key, or one shorter than five
    // characters, makes construction throw, because getFacility and getErrorCode cut at fixed
    // positions.
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key ,true));
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMException(String key, Object[] args)
  {
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true, args));
    m_Args = args;
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMException(String key, Object arg)
  {
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true, new Object[] {arg}));
    m_Args = new Object[]{arg};
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }


  public WLMException(String key, Throwable causedBy)
  {
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true), causedBy);
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  /**
   * Wraps a cause without a key, so m_Key stays null and both getErrorKey and getLocalizedMessage
   * return null.
   */
  public WLMException(Exception causedBy)
  {
    super(causedBy);
    m_timestamp = new Date();
  }

 public WLMException(String key, Object arg, Exception causedBy)
  {
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true, new Object[] {arg}), causedBy);
    m_Args = new Object[]{arg};
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

 public WLMException(String key, Object[] args, Exception causedBy)
  {
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true, args), causedBy);
    m_Args = args;
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMException(String key, String[] msgs)
  {
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true)  + Utils.getString(msgs, System.getProperty("line.separator")));
    m_Msgs = msgs;
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }

  public WLMException(String key, Object[] args, String[] msgs)
  {
    super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true, args) +  Utils.getString(msgs, System.getProperty("line.separator")));
    m_Args = args;
    m_Msgs = msgs;
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_timestamp = new Date();
  }
    
  /**
   * Used by the unchecked-to-checked conversions. The message is taken as given with no lookup,
   * while the facility and error code are parsed again from key.
   */
  WLMException(String message, Date timestamp, String key,  Object[]args, String[] msgs, Throwable cause)
  {
    super(message, cause);
    m_timestamp = timestamp;
    m_ErrorCode = getErrorCode(key);
    m_Facility = getFacility(key);
    m_Key      = key;
    m_Args     = args;
    m_Msgs     = msgs; 
  }

  /**
   * This overloads Throwable.getLocalizedMessage() rather than overriding it, and the no-argument
   * form is unchanged. It picks the facility's bundle for the given locale and appends the extra
   * lines when present, matching the form the constructor used.
   */
  public String getLocalizedMessage(Locale locale)
  {
     if (m_Key == null)
         return null;
     MessageBundle msgBundle = MessageBundle.getMessageBundle(getFacility(m_Key), locale);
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

  public Object[] getArgs()
  {
    return m_Args;
  }
  
  public String getErrorKey()
  {
      return m_Key;
  }

  public Date getTimestamp()
  {
    return m_timestamp;
  }

  /**
   * Example: the key ABCD-1234 gives facility ABCD, and getErrorCode gives 1234; the character at
   * index four is skipped.
   */
  public static String getFacility(String key)
  {
    return key.substring(0,4);
  }

  public static String getErrorCode(String key)
  {
    return key.substring(5);
  }
}
