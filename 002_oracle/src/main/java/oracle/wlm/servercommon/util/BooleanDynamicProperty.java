/*
 * Boolean setting that starts from a string and can later be switched by update. Only the exact
 * lowercase strings "true" and "false" are accepted, and anything else raises an error.
 */
package oracle.wlm.servercommon.util;

import oracle.wlm.servercommon.exceptions.WLMClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;

public class BooleanDynamicProperty implements DynamicProperty
{
    private final String m_propertyName;
    private       boolean m_currentValue;

    /**
     * Upon creating a boolean property, initialValue must be 'true' or 'false'
     * @throws WLMUncheckedInstallProblemException
     */
    public BooleanDynamicProperty(final String propertyName, final String initialValue)
            throws WLMUncheckedInstallProblemException
    {
        m_propertyName = propertyName;
        // The match is case-sensitive, so "TRUE" fails here with an install-problem error. A null
        // value throws NullPointerException.
        if (initialValue.equals("true"))
        {
            m_currentValue = true;
        }
        else if (initialValue.equals("false"))
        {
            m_currentValue = false;
        }
        else
        {
            throw new WLMUncheckedInstallProblemException("Wlmf-3005");
        }
    }

    /**
     * Synchronized with update so a reader sees the latest accepted value.
     */
    public synchronized boolean value()
    {
        return m_currentValue;
    }

    //The newValue must be 'true' or 'false'
    @Override
    public synchronized void update(final String newValue) throws WLMClientErrorException
    {
        if (newValue.equals("true"))
        {
            m_currentValue = true;
        }
        else if (newValue.equals("false"))
        {
            m_currentValue = false;
        }
        else
        {
            // A rejected value leaves the current one unchanged, and the error names both the
            // property and the offending string.
            throw new WLMClientErrorException("Wlmf-3008",
                                              new Object[] {m_propertyName, newValue});
        }
    }

    @Override
    public String getPropertyName()
    {
        return m_propertyName;
    }
}
