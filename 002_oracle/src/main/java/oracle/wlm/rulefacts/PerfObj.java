/*
 * Holds a performance class's objective: its PoType, a numeric value and a Rank, and can be
 * written to the log as a fact. Unlike the time-stamped facts beside it, it does not extend
 * JtsImpl: it is Serializable directly and has no time field. logFact frames the toString output
 * between the LogTags begin-fact and end-fact tags and appends a newline.
 */
package oracle.wlm.rulefacts;

import java.io.Serializable;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * Performance objective type, value and rank for a performance class.
 */
public class PerfObj implements Serializable, LoggableFact
{
    private static final long serialVersionUID = 1L;

    private String m_pcName;
    private PoType m_poType;
    private double m_value;
    private Rank   m_poRank;

    /**
     * Defaults are an empty name, a PoType built from PoMode.AvgResp and true, a value of 0 and
     * Rank.Lowest. A bare instance therefore has a lowest-ranked objective rather than null
     * fields.
     */
    public PerfObj()
    {
        m_pcName = "";
        m_poType = new PoType(PoMode.AvgResp, true);
        m_value = 0;
        m_poRank = Rank.Lowest;
    }

    public PerfObj(String pcName, PoType poType, double value, Rank poRank)
    {
        m_pcName = pcName;
        m_poType = poType;
        m_value = value;
        m_poRank = poRank;
    }

    public String getPcName()
    {
        return m_pcName;
    }

    public void setPcName(String pcName)
    {
        m_pcName = pcName;
    }

    public PoType getPoType()
    {
        return m_poType;
    }

    public void setPoType(PoType poType)
    {
        m_poType = poType;
    }

    public double getValue()
    {
        return m_value;
    }

    public void setValue(double value)
    {
        m_value = value;
    }

    public Rank getPoRank()
    {
        return m_poRank;
    }

    public void setPoRank(Rank poRank)
    {
        m_poRank = poRank;
    }

    @Override
    public String toString()
    {
        return ("PerfObj(pcName:\"" + m_pcName + "\", poType:" + m_poType +
                ", value:" + m_value +
                ", poRank:Rank." +  m_poRank + ")");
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
