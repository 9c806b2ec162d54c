/*
 * Checked exception for client errors. Each public constructor passes its key, arguments and cause
 * to WLMException, which looks up the message.
 */
package oracle.wlm.servercommon.exceptions;

import java.util.Date;

public class WLMClientErrorException extends WLMException
{
    public WLMClientErrorException(String key)
    {
        super(key);
    }

    public WLMClientErrorException(String key, Exception cause)
    {
        super(key, cause);
    }

    public WLMClientErrorException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }

   public WLMClientErrorException(String key, Object[] arg)
    {
        super(key, arg);
    }

   /**
    * Package-private, so only code in this package, such as WLMUncheckedClientErrorException, can
    * rebuild one from an existing message and timestamp.
    */
   WLMClientErrorException(String message, Date timestamp, String key, Object[] args, String[] msgs, Throwable cause)
   {
     super(message, timestamp, key, args, msgs, cause);
   }
}
