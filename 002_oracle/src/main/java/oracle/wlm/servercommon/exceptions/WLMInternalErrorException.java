/*
 * Checked exception for internal errors, created from a key or by wrapping a cause. WLMException
 * does the message lookup.
 */
package oracle.wlm.servercommon.exceptions;

import java.util.Date;

public class WLMInternalErrorException extends WLMException
{
    public WLMInternalErrorException(String key)
    {
        super(key);
    }

    public WLMInternalErrorException(String key, Throwable cause)
    {
        super(key, cause);
    }

    public WLMInternalErrorException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }


    public WLMInternalErrorException(Exception causedBy)
    {
        super(causedBy);
    }


    /**
     * Called by both WLMUncheckedInternalErrorException and WLMFactoryInternalErrorException to
     * convert into this type without a new lookup or timestamp.
     */
    WLMInternalErrorException(String message, Date timestamp, String key, Object[] args, String[] msgs, Throwable cause)
    {
      super(message, timestamp, key, args, msgs, cause);
    }
}
