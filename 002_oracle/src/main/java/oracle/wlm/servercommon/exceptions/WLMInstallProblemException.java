/*
 * Checked exception for install problems. Every constructor forwards to WLMException, which
 * resolves the key to message text.
 */
package oracle.wlm.servercommon.exceptions;

import java.util.Date;

public class WLMInstallProblemException extends WLMException
{
    public WLMInstallProblemException(String key)
    {
        super(key);
    }

    public WLMInstallProblemException(String key, Throwable cause)
    {
        super(key, cause);
    }

    public WLMInstallProblemException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }

   /**
    * Package-private target of WLMUncheckedInstallProblemException's conversion, keeping the
    * existing message and timestamp.
    */
   WLMInstallProblemException(String message, Date timestamp, String key, Object[] args, String[] msgs, Throwable cause)
   {
     super(message, timestamp, key, args, msgs, cause);
   }
}
