/*
 * Checked exception for infrastructure problems. Its constructors only forward to WLMException,
 * which builds the message from the key.
 */
package oracle.wlm.servercommon.exceptions;

import java.util.Date;

public class WLMInfrastructureProblemException extends WLMException
{
    public WLMInfrastructureProblemException(String key)
    {
        super(key);
    }

    public WLMInfrastructureProblemException(String key, Exception cause)
    {
        super(key, cause);
    }

    public WLMInfrastructureProblemException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }
    
    /**
     * Lets WLMUncheckedInfrastructureProblemException rebuild this type with the original message
     * and timestamp.
     */
    WLMInfrastructureProblemException(String message,  Date timestamp, String key, Object[] args, String[] msgs, Throwable cause)
    {
      super(message, timestamp, key, args, msgs, cause);
    }
}
