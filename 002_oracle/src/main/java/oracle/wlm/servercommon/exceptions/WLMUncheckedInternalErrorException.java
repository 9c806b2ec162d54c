/*
 * Unchecked internal-error exception with key, argument-array and cause constructors, plus
 * conversion to the checked WLMInternalErrorException.
 */
package oracle.wlm.servercommon.exceptions;

public class WLMUncheckedInternalErrorException extends WLMRuntimeException
{
    public WLMUncheckedInternalErrorException(String key)
    {
        super(key);
    }

    public WLMUncheckedInternalErrorException(String key, Exception cause)
    {
        super(key, cause);
    }

    public WLMUncheckedInternalErrorException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }
    
    public WLMUncheckedInternalErrorException(String key, Object[] args, Exception causedBy)
    {
        super(key, args, causedBy);
    }
    
    public WLMUncheckedInternalErrorException(String key, Object[] args)
    {
        super(key, args);
    }

	/**
	 * Takes any Throwable as cause, Errors included, and stores no key.
	 */
	public WLMUncheckedInternalErrorException(Throwable cause)
	{
        super(cause);
	}

	/**
	 * The checked copy keeps the message, timestamp, key, arguments and lines, and chains this
	 * exception as its cause instead of getting a new timestamp.
	 */
	public WLMInternalErrorException getWLMInternalErrorException()
	{
		return new  WLMInternalErrorException(getMessage(), getTimestamp(), m_Key, m_Args, m_Msgs, this);
	}
}
