/*
 * Checked exception for an incorrect state. Its constructors forward the key, arguments and cause
 * to WLMException, which looks up the message text.
 */
package oracle.wlm.servercommon.exceptions;

import java.util.Date;

public class WLMIncorrectStateException extends WLMException
{
    public WLMIncorrectStateException(String key)
    {
        super(key);
    }

    public WLMIncorrectStateException(String key, Exception cause)
    {
        super(key, cause);
    }

    public WLMIncorrectStateException(String key, Object[] args)
    {
        super(key, args);
    }

    public WLMIncorrectStateException(String key, Object arg)
    {
        super(key, arg);
    }

    public WLMIncorrectStateException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }
    
    /**
     * Package-private, so WLMUncheckedIncorrectStateException can convert itself into this type
     * while keeping its message, timestamp and details.
     */
    WLMIncorrectStateException(String message, Date timestamp, String key, Object[] args, String[] msgs, Throwable cause)
    {
        super(message, timestamp, key, args, msgs, cause);
    }
}
