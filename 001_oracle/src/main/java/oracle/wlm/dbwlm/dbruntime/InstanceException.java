package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.servercommon.exceptions.WLMException;

/**
 * Exception indicating a problem with a database instance.
 */
public class InstanceException extends WLMException
{
    /**
     * Constructors are package-private, so only this package creates the exception.
     */
    InstanceException()
    {
    }

    InstanceException(Exception cause)
    {
	super(cause);
    }
}
