package oracle.wlm.rulefacts;

/**
 * A fact that holds an estimate for the ratio between the optimal amount of
 * activity for a given performance class (pc) that can be run immediately
 * on some dedicated server-pool capacity to the optimal amount of activity
 * for the same service class in a virtual queue running on that pc/server-
 * pool capacity.
 */
public class PcRatioEst extends JtsImpl
{
    private String m_pcName;
    private String m_spId;
    private String m_sliceName;
    private double m_ratio;

    /**
     * Fields start as empty strings rather than null; the time is left to the JtsImpl no-arg
     * constructor.
     */
    public PcRatioEst()
    {
        m_pcName = "";
        m_spId = "";
        m_sliceName = "";
        m_ratio = 0;
    }

    public PcRatioEst(String pcName,
                      String spId,
                      String sliceName,
                      double ratio,
                      int time)
    {
        // The timestamp is held by JtsImpl and printed as m_time by toString.
        super(time);
        m_pcName = pcName;
        m_spId = spId;
        m_sliceName = sliceName;
        m_ratio = ratio;
    }

    public String getPcName()
    {
        return m_pcName;
    }

    public void setPcName(String pcName)
    {
        m_pcName = pcName;
    }

    public String getSpId()
    {
        return m_spId;
    }

    public void setSpId(String spId)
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
     * Composite slice key of the form "spId:sliceName"; for example, spId "sp1" and slice "gold"
     * give "sp1:gold". Neither part is escaped.
     */
    public String getSliceId()
    {
        return m_spId + ":" + m_sliceName;
    }

    public double getRatio()
    {
        return m_ratio;
    }

    public void setRatio(double ratio)
    {
        m_ratio = ratio;
    }

    @Override
    public String toString()
    {
        return("PcRatioEst(time:" + m_time + ", pcName:\"" + m_pcName + "\", spId:\"" + m_spId + "\", sliceName:\"" + m_sliceName + "\", ratio:" + m_ratio + ")");
    }
}
