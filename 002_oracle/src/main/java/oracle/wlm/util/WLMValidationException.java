package oracle.wlm.util;

import oracle.wlm.nls.MessageBundle;
import oracle.wlm.servercommon.exceptions.WLMException;

/**
 * Raised when a WLM XML document fails validation. The message comes from the Wlmv bundle
 * (oracle.wlm.util.resources.WlmvMsg), looked up by key and formatted with the arguments.
 */
public class WLMValidationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public WLMValidationException(String key, Object[] args)
    {
        super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true, args));
    }

    public WLMValidationException(String key, Object[] args, Throwable cause)
    {
        super(MessageBundle.getMessageBundle(WLMException.getFacility(key)).getMessage(key, true, args), cause);
    }
}
