/*
 * Checked exception for stable-store failures. It is built from a key with an optional argument
 * and cause, or by wrapping a cause alone.
 */
package oracle.wlm.servercommon.exceptions;

import java.util.Date;

public class WLMStableStoreException extends WLMException
{
    public WLMStableStoreException(String key)
    {
        super(key);
    }

    public WLMStableStoreException(String key, Exception cause)
    {
        super(key, cause);
    }

    public WLMStableStoreException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }

    public WLMStableStoreException(Exception cause)
    {
        super(cause);
    }
    
    /**
     * Package-private entry point for WLMUncheckedStableStoreException's conversion, keeping its
     * message, timestamp and details.
     */
    WLMStableStoreException(String message, Date timestamp, String key, Object[] args, String[] msgs, Throwable cause)
    {
      super(message, timestamp, key, args, msgs, cause);
    }
}
