/*
 * Carries one time-stamped sample of lambda, other request rate, layerRt and layerActive for one
 * pdb within a pc, a server pool and a slice. It has the same shape as RawPcSysStats plus the pdb
 * name, so getSlicePdbId offers a longer key beside getSliceId. Fields are plain mutable values.
 * They are set either by the full constructor, which hands the time to JtsImpl, or by setters
 * after the no-argument constructor. logFact brackets toString between begin and end fact tags.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

public class RawPcSysPdbStats extends JtsImpl implements LoggableFact
{
    private static final long serialVersionUID = 1L;
    private String m_pcName;
    private String m_spId;
    private String m_sliceName;
    private String m_pdbName;
    private double m_lambda;
    private double m_otherReqRate;
    private double m_layerRt;
    private double m_layerActive;

    /**
     * Strings start empty and numbers at zero, so a fact built here and filled by setters prints
     * no null unless a setter stores one. The time comes from the superclass's no-argument
     * constructor.
     */
    public RawPcSysPdbStats()
    {
        m_pcName = "";
        m_spId = "";
        m_sliceName = "";
        m_pdbName = "";
        m_lambda = 0.0;
        m_layerRt = 0.0;
        m_layerActive = 0.0;
        m_otherReqRate = 0.0;
    }

    /**
     * Argument order differs from field order: time comes after layerActive and otherReqRate comes
     * last, so callers must pass them in those positions.
     */
    public RawPcSysPdbStats(String pcName, String spId, String sliceName, String pdbName, double lambda,
            double layerRt, double layerActive, int time, double otherReqRate)
    {
        super(time);
        this.m_pcName = pcName;
        this.m_spId = spId;
        this.m_sliceName = sliceName;
        this.m_pdbName = pdbName;
        this.m_lambda = lambda;       
        m_layerRt = layerRt;
        m_layerActive = layerActive;
        m_otherReqRate = otherReqRate;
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
     * Same two-part key form as RawPcSysStats.getSliceId, for example "p1:s2", rebuilt on each
     * call.
     */
    public String getSliceId()
    {
        return m_spId + ":" + m_sliceName;
    }

    public void setPdbName(String pdbName)
    {
        m_pdbName = pdbName;   
    }

    public String getPdbName()
    {
        return m_pdbName;
    }
    /**
     * Extends the slice key with the pdb name: spId "p1", slice "s2" and pdb "d3" give "p1:s2:d3".
     * A null part appears as "null".
     */
    public String getSlicePdbId()
    {
        return m_spId + ":" + m_sliceName  + ":" + m_pdbName;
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
        return "RawPcSysPdbStats(time:" + m_time + ", pcName:\""
                + m_pcName + "\", spId:\"" + m_spId
                + "\", sliceName:\"" + m_sliceName + "\", pdbName:\"" + m_pdbName + "\", lambda:" + m_lambda
                + ", layerRt:" + m_layerRt + ", layerActive: " + m_layerActive + ")";
    }

    /**
     * Tag strings come from LogTags on each call, and the trailing newline keeps one fact per
     * line.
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
