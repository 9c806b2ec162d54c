/*
 * Holds an immutable pair of integer priorities, high and low, that correspond to one importance
 * level. The pair can be logged between the LogTags begin-fact and end-fact tags.
 */
package oracle.wlm.rulefacts;

import java.io.Serializable;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * Indicates the range of integer priorities that map to an importance.
 */
public class PriRange implements Serializable, LoggableFact
{
    private static final long serialVersionUID = 1L;

    private final int m_hi;     /* High priority */
    private final int m_lo;     /* Low priority */

    /**
     * Both values are stored exactly as given, with no check on their order or range.
     */
    public PriRange(int hi, int lo)
    {
        m_hi = hi;
        m_lo = lo;
     }

    public int getHi()
    {
        return m_hi;
    }
    
    public int getLo()
    {
        return m_lo;
    }
    
    @Override
    public String toString()
    {
        return("PriRange(" + m_hi + ", " + m_lo + ")");
    }
    
    @Override
    public String logFact()
    {
        StringBuilder logMsg = new StringBuilder();
        String bf = LogTags.getTag("LogTags.BeginFact");
        String ef = LogTags.getTag("LogTags.EndFact");
        logMsg.append(bf).append(this.toString()).append(ef).append("\n");
        return logMsg.toString();
    }
}
