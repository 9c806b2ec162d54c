/*
 * Unchecked incorrect-state exception with the same kinds of constructors as its base, plus
 * conversion to the checked WLMIncorrectStateException.
 */
package oracle.wlm.servercommon.exceptions;

public class WLMUncheckedIncorrectStateException extends WLMRuntimeException
{
    public WLMUncheckedIncorrectStateException(String key)
    {
        super(key);
    }

    public WLMUncheckedIncorrectStateException(String key, Exception cause)
    {
        super(key, cause);
    }

    public WLMUncheckedIncorrectStateException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }
    
    public WLMUncheckedIncorrectStateException(String key, Object[] arg)
    {
        super(key, arg);
    }

    public WLMUncheckedIncorrectStateException(Exception cause)
    {
        super(cause);
    }
    
    /**
     * Copies the message, timestamp, key, arguments and extra lines, and sets this exception as
     * the cause, so the original stack trace stays reachable.
     */
    public WLMIncorrectStateException getWLMIncorrectStateException()
    {
    	return new WLMIncorrectStateException(getMessage(), getTimestamp(), m_Key, m_Args, m_Msgs, this);
    }
}
