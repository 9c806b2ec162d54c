/*
 * Records a performance class, the calendar time since which it has stayed unhealthy, and its
 * objective rank.
 */
package oracle.wlm.rulefacts;

import java.util.GregorianCalendar;

/**
 * PerfTargetPC stores the information of a performance class which has
 * remained unhealthy since a given time.
 */
public class PerfTargetPC extends JtsImpl
{
    private String m_pcName;
    private GregorianCalendar m_since;
    private Rank m_poRank;

    /**
     * All three fields stay null until their setters are called, and the implicit super call gives
     * the base class its default time. Until then, toString prints "null" for any field not yet
     * set.
     */
    public PerfTargetPC()
    {
    }

    public String getPcName()
    {
        return m_pcName;
    }

    public void setPcName(String pcName)
    {
        m_pcName = pcName;
    }

    public GregorianCalendar getSince()
    {
        return m_since;
    }

    public void setSince(GregorianCalendar since)
    {
        m_since = since;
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
        return ("PerfTargetPC(pcName:\"" + m_pcName + "\", since:" + m_since + ", poRank:Rank." + m_poRank + ")");
    }
}
