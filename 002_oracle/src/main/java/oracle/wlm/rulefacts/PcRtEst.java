/*
 * Carries one performance class's projected response time together with a lambda value and the int
 * time handed to the base class, as a rule fact that can also be logged. logFact wraps the
 * toString output between the begin-fact and end-fact tags from LogTags and ends it with a
 * newline, so the logged text keeps exactly the toString format.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * A fact which holds PC response time projections.
 */
public class PcRtEst extends JtsImpl implements LoggableFact
{
    private static final long serialVersionUID = -4471390886456838216L;

    private String m_pcName;
    private double m_rtEst;
    private double m_lambda;

    /**
     * The no-argument form leaves the name empty and both numbers at zero, and relies on the base
     * class's no-argument constructor for the time.
     */
    public PcRtEst()
    {
        m_pcName = "";
        m_rtEst = 0;
        m_lambda = 0;
    }

    public PcRtEst(String pcName,
                   double rtEst,
                   double lambda,
                   int time)
    {
        super(time);
        m_pcName = pcName;
        m_rtEst = rtEst;
        m_lambda = lambda;
    }

    public String getPcName()
    {
        return m_pcName;
    }

    public void setPcName(String pcName)
    {
        m_pcName = pcName;
    }

    public double getRtEst()
    {
        return m_rtEst;
    }

    public void setRtEst(double rtEst)
    {
        m_rtEst = rtEst;
    }

    public double getLambda()
    {
        return m_lambda;
    }

    public void setLambda(double lambda)
    {
        m_lambda = lambda;
    }

    @Override
    public String toString()
    {
        return("PcRtEst(time:" + m_time + ", pcName:\"" + m_pcName + "\", rtEst:" + m_rtEst + ", lambda:" + m_lambda + ")");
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
