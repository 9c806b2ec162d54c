/*
 * Unchecked install-problem exception built from a key, arguments and cause, and convertible to
 * the checked WLMInstallProblemException.
 */
package oracle.wlm.servercommon.exceptions;

public class WLMUncheckedInstallProblemException extends WLMRuntimeException
{
    public WLMUncheckedInstallProblemException(String key)
    {
        super(key);
    }

    public WLMUncheckedInstallProblemException(String key, Exception cause)
    {
        super(key, cause);
    }
    
    public WLMUncheckedInstallProblemException(String key, Object[] arg)
    {
        super(key, arg);
    }

    public WLMUncheckedInstallProblemException(String key, Object arg, Exception causedBy)
    {
        super(key, arg, causedBy);
    }
    

    public WLMUncheckedInstallProblemException(Exception cause)
    {
        super(cause);
    }
	
	/**
	 * There is no new bundle lookup and no new timestamp. The checked copy takes this exception's
	 * message, time, key, arguments and lines, with this exception as its cause.
	 */
	public WLMInstallProblemException getWLMInstallProblemException()
	{
	  return new WLMInstallProblemException(getMessage(), getTimestamp(), m_Key, m_Args, m_Msgs, this); 
	}
	   
}
