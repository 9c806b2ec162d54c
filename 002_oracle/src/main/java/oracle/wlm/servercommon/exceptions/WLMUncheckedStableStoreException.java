/*
 * Unchecked stable-store exception, built from a key, an argument array or a cause, and
 * convertible to the checked WLMStableStoreException.
 */
package oracle.wlm.servercommon.exceptions;

public class WLMUncheckedStableStoreException extends WLMRuntimeException
{
    public WLMUncheckedStableStoreException(String key)
    {
        super(key);
    }

    public WLMUncheckedStableStoreException(String key, Exception cause)
    {
        super(key, cause);
    }

    public WLMUncheckedStableStoreException(String key, Object[] arg)
    {
        super(key, arg);
    }

    public WLMUncheckedStableStoreException(String key, Object[] arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }

    public WLMUncheckedStableStoreException(Exception cause)
    {
        super(cause);
    }
    
    /**
     * Builds the checked copy from this exception's message, timestamp, key, arguments and lines,
     * and chains this exception so its stack trace is kept.
     */
    public WLMStableStoreException getWLMStableStoreException()
    {
    	return new WLMStableStoreException(getMessage(), getTimestamp(), m_Key, m_Args, m_Msgs, this);
    }
}
