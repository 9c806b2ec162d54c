/*
 * Records which cg number a performance class belongs to at a given time, and implements both
 * LoggableFact and HistFact. logFact produces the toString text framed by the LogTags begin-fact
 * and end-fact tags, followed by a newline.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * This fact maps a performance class to the cg it belongs to.
 */
public class PcToCgMapping extends JtsImpl implements LoggableFact, HistFact
{
    private static final long serialVersionUID = -4245689334970838457L;

    private String m_pcName;
    private int    m_cgNum;


    /**
     * Defaults to an empty name and cg number 0, with the base class's default time; the
     * three-argument form passes the time on to the base class instead.
     */
    public PcToCgMapping()
    {
        m_pcName = "";
        m_cgNum = 0;
    }

    public PcToCgMapping(String pcName, int cgNum, int time)
    {
        super(time);
        m_pcName = pcName;
        m_cgNum = cgNum;
    }

    public String getPcName()
    {
        return m_pcName;
    }

    public void setPcName(String pcName)
    {
        m_pcName = pcName;
    }

    public int getCgNum()
    {
        return m_cgNum;
    }

    public void setCgNum(int cgNum)
    {
        m_cgNum = cgNum;
    }

    @Override
    public String toString()
    {
        return("PcToCgMapping(time:" + m_time + ", pcName:\"" + m_pcName + "\", cgNum:" + m_cgNum + ")");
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
