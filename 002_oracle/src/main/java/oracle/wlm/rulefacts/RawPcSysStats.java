/*
 * Carries one time-stamped sample of lambda, other request rate, layerRt and layerActive for a pc
 * and a slice of a server pool, with no pdb level. Fields are mutable. They are filled either by
 * the full constructor, which passes the time up to JtsImpl, or by setters after the no-argument
 * constructor. getSliceId gives the pool-and-slice key. logFact wraps toString between begin and
 * end fact tags for the log.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

public class RawPcSysStats extends JtsImpl implements LoggableFact
{

    private String m_pcName;
    private String m_spId;
    private String m_sliceName;
    private double m_lambda;
    private double m_otherReqRate;
    private double m_layerRt;
    private double m_layerActive;

    /**
     * Strings start empty rather than null and all rates start at zero, so toString prints no null
     * until a setter stores one. The time is left to the superclass's no-argument constructor.
     */
    public RawPcSysStats()
    {
        m_pcName = "";
        m_spId = "";
        m_sliceName = "";
        m_lambda = 0.0;
        m_layerRt = 0.0;
        m_layerActive = 0.0;
        m_otherReqRate = 0.0;
    }

    /**
     * time is the seventh argument and otherReqRate the last, which does not follow the field
     * order, so callers must keep that position.
     */
    public RawPcSysStats(String pcName, String spId, String sliceName, double lambda,
            double layerRt, double layerActive, int time, double otherReqRate)
    {
        super(time);
        this.m_pcName = pcName;
        this.m_spId = spId;
        this.m_sliceName = sliceName;
        this.m_lambda = lambda;
        this.m_layerRt = layerRt;
        this.m_layerActive = layerActive;
        this.m_otherReqRate = otherReqRate;
    }

    public String getPcName()
    {
        return m_pcName;
    }
    
    public void setPcName(String pcName)
    {
        this.m_pcName = pcName;
    }

    public String getSpId()
    {
        return m_spId;
    }
    
    public void setSpId(String spId)
    {
        this.m_spId = spId;
    }

    public String getSliceName()
    {
        return m_sliceName;
    }
    
    public void setSliceName(String sliceName)
    {
        this.m_sliceName = sliceName;
    }

    /**
     * Joined on each call: spId "p1" with slice "s2" gives "p1:s2". A null part is printed as
     * "null".
     */
    public String getSliceId()
    {
        return m_spId + ":" + m_sliceName;
    }

    public double getLambda()
    {
        return m_lambda;
    }
  
    public void setLambda(double lambda)
    {
        this.m_lambda = lambda;
    }

    public double getLayerRt()
    {
        return m_layerRt;
    }

    public void setLayerRt(double layerRt)
    {
        m_layerRt = layerRt;
    }

    public double getLayerActive()
    {
        return m_layerActive;
    }

    public void setLayerActive(double layerActive)
    {
        m_layerActive = layerActive;
    }

    public double getOtherReqRate()
    {
        return m_otherReqRate;
    }
    
    public void setOtherReqRate(double otherReqRate)
    {
        m_otherReqRate = otherReqRate;;
    }

    public String toString()
    {
        return "RawPcSysStats(time:" + m_time + ", pcName:\""
                + m_pcName + "\", spId:\"" + m_spId
                + "\", sliceName:\"" + m_sliceName + "\", lambda:" + m_lambda
                + ", layerRt:" + m_layerRt + ", layerActive: " + m_layerActive + ")";
    }

    /**
     * Looks up both tags per call and appends a newline after the closing tag.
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
