package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.servercommon.exceptions.WLMException;

/**
 * Exception that tells some other activity should be done (like open a connection) before proceeding.
 */
public class NotOpenException extends WLMException
{
    /**
     * Create a new NotOpenException.
     */
    NotOpenException()
        {
            // Carries neither a message nor a cause.
            super();
        }

    /**
     * Create a new exception with given nested exception.
     *
     * @param cause the cause of the exception
     * 
     * @pre cause != null
     */
    NotOpenException(Exception cause)
        {
            super(cause);
        }
 
}
