/*
 * Unchecked client-error exception. Its only addition to WLMRuntimeException is converting itself
 * into the checked WLMClientErrorException.
 */
package oracle.wlm.servercommon.exceptions;

public class WLMUncheckedClientErrorException extends WLMRuntimeException
{
	public WLMUncheckedClientErrorException(String key)
	{
        super(key);
	}
	
	public WLMUncheckedClientErrorException(String key, Exception cause)
	{
        super(key, cause);
	}

	public WLMUncheckedClientErrorException(String key, Object[] args)
	{
        super(key, args);
	}

	public WLMUncheckedClientErrorException(String key, Object[] args, Exception cause)
	{
        super(key, args, cause);
	}
	
	public WLMUncheckedClientErrorException(Exception cause)
	{
        super(cause);
	}
	
	/**
	 * The checked copy keeps this exception's message, timestamp, key, arguments and extra lines,
	 * and chains this exception as its cause.
	 */
	public WLMClientErrorException getWLMClientErrorException()
	{
		return new WLMClientErrorException(getMessage(), getTimestamp(), m_Key, m_Args, m_Msgs, this);
	}

}
