/*
 * Holds one time-stamped sample of wait and usage figures for a named resource, keyed by pc name,
 * server pool id and slice name. The full constructor passes the time up to JtsImpl. The
 * no-argument constructor instead gives every field an empty string or zero, and setters fill the
 * fact in afterwards. getSliceId joins the pool id and slice name into one key. logFact wraps the
 * toString text between begin and end fact tags for logging.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

public class RawPcResStats extends JtsImpl implements LoggableFact
{
    private static final long serialVersionUID = 1L;
    private String m_pcName;
    private String m_spId;
    private String m_sliceName;
    private String m_resourceName;
    private double m_waitValue;
    private double m_usageValue;

    /**
     * Leaves the time to the superclass's no-argument constructor. Strings start empty rather than
     * null, so getSliceId and toString print no "null" unless a setter later stores one.
     */
    public RawPcResStats()
    {
        m_pcName = "";
        m_spId = "";
        m_sliceName = "";
        m_resourceName = "";
        m_waitValue = 0.0;
        m_usageValue = 0.0;
    }

    public RawPcResStats(String pcName, String spId, String sliceName, String resourceName, double waitValue,
            double usageValue, int time)
    {
        super(time);
        m_pcName = pcName;
        m_spId = spId;
        m_sliceName = sliceName;
        m_resourceName = resourceName;
        m_waitValue = waitValue;
        m_usageValue = usageValue;
    }

    public String getPcName()
    {
        return m_pcName;
    }
    
    public void setPcName (String pcName)
    {
        m_pcName = pcName;
    }

    public String getSpId()
    {
        return m_spId;
    }
    
    public void setSpId (String spId)
    {
        m_spId = spId;
    }

    public String getSliceName()
    {
        return m_sliceName;
    }
    
    public void setSliceName(String sliceName)
    {
        m_sliceName = sliceName;
    }

    /**
     * Builds the composite key on each call: spId "p1" and slice "s2" give "p1:s2". A null part
     * appears as the text "null".
     */
    public String getSliceId()
    {
        return m_spId + ":" + m_sliceName;
    }

    public String getResourceName()
    {
        return m_resourceName;
    }
    
    public void setResourceName(String resourceName)
    {
        m_resourceName = resourceName;
    }

    public double getWaitValue()
    {
        return m_waitValue;
    }

    public void setWaitValue(double waitValue)
    {
        m_waitValue = waitValue;
    }

    public double getUsageValue()
    {
        return m_usageValue;
    }
    
 
    public void setUsageValue(double usageValue)
    {
        m_usageValue = usageValue;
    }

    public String toString()
    {
        return "RawPcResStats(time:" + m_time + ", pcName:\""
                + m_pcName + "\", spId:\"" + m_spId
                + "\", sliceName:\"" + m_sliceName + "\", resourceName:\"" + m_resourceName + "\", waitValue:" + m_waitValue
                + ", usageValue: " + m_usageValue + ")";
    }

    /**
     * Both tags are looked up on every call, and the result ends in a newline so facts can be
     * appended one per line.
     */
    public String logFact()
    {
        StringBuilder logMsg = new StringBuilder();
        String bf = LogTags.getTag("LogTags.BeginFact");
        String ef = LogTags.getTag("LogTags.EndFact");
        logMsg.append(bf).append(toString()).append(ef).append("\n");
        return logMsg.toString();
    }

}
