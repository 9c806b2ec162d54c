/*
 * Unchecked infrastructure-problem exception. Besides its forwarding constructors, it can convert
 * itself to the checked WLMInfrastructureProblemException.
 */
package oracle.wlm.servercommon.exceptions;

public class WLMUncheckedInfrastructureProblemException extends WLMRuntimeException
{
    public WLMUncheckedInfrastructureProblemException(String key)
    {
        super(key);
    }

    public WLMUncheckedInfrastructureProblemException(String key, Exception cause)
    {
        super(key, cause);
    }

    public WLMUncheckedInfrastructureProblemException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }
    
    public WLMUncheckedInfrastructureProblemException(Exception cause)
    {
        super(cause);
    }

	/**
	 * The result reuses this message and timestamp instead of doing a new lookup. It chains this
	 * exception as its cause, so the original stack trace is kept.
	 */
	public WLMInfrastructureProblemException getWLMInfrastructureProblemException()
	{
		return new WLMInfrastructureProblemException(getMessage(), getTimestamp(), m_Key, m_Args, m_Msgs, this);
	}
    
}
