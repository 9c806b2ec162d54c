/*
 * Builds one message string from a WLMException. It starts with a bracketed timestamp.
 * Infrastructure problems, whether thrown directly or wrapped as the cause of an internal error,
 * get the localized message of their own cause's cause and a line break before their text. Every
 * other exception gets only its localized message after the timestamp.
 */
package oracle.cluster.wlm.dbwlm.mbeanimpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMInternalErrorException;

/**
 * 
 * Class to generate localized and time stamped exception messages.
 */
public class DBWLMExceptionMsgLocalization
{
  private DBWLMExceptionMsgLocalization()
  {
  }

  /**
   * Appends to a buffer that already holds the timestamp. The extra line comes from two levels
   * down the cause chain, so a direct cause that has no cause of its own adds nothing.
   */
  private static String getExcpCauseMessage(StringBuffer messageBuffer, WLMException wlmex, Locale locale)
  {
    if(wlmex.getCause() != null)
    {
      if(wlmex.getCause().getCause() != null)
      {
        messageBuffer.append(wlmex.getCause().getCause().getLocalizedMessage());
        // The platform line separator keeps the root-cause text and the exception's own message on
        // separate lines.
        messageBuffer.append(System.getProperty("line.separator"));
      }
    }

    messageBuffer.append(wlmex.getLocalizedMessage(locale));

    return(messageBuffer.toString());
  }

  /**
   * Generates localized and time stamped exception messages.
   * @param wlmex          Container Framework Exception 
   * @param locale         locale used for the message
   *                        
   * @return String        fully developed exception message 
   */
  public static  String getLocalizedExceptionMessage(WLMException wlmex, Locale locale)
  {
    StringBuffer    messageBuffer = new StringBuffer();
    // The formatter is created on each call, so threads never share a SimpleDateFormat, which is
    // not thread-safe.
    SimpleDateFormat  tsf    = new SimpleDateFormat("EEE MMM dd HH:mm:ss.SSS z yyyy");
    
    messageBuffer.append("[ " + tsf.format(new Date()) + " ] ");

    // This test comes first, so infrastructure problems take the cause-chain path even when they
    // are also internal errors.
    if (wlmex instanceof WLMInfrastructureProblemException)
    {
      return(getExcpCauseMessage(messageBuffer, wlmex, locale));
    }
    if(wlmex instanceof WLMInternalErrorException)
    {
      if(wlmex.getCause() != null)
      {
        if(wlmex.getCause() instanceof WLMInfrastructureProblemException)
        {
          // The message is built from the wrapped exception alone, so the outer internal error's
          // own text does not appear.
          return(getExcpCauseMessage(messageBuffer, (WLMInfrastructureProblemException)wlmex.getCause(), locale));
        }
      }
    }

    // Every other case, including an internal error with no cause or with a different cause.
    messageBuffer.append(wlmex.getLocalizedMessage(locale));
    return(messageBuffer.toString());
  }
}
