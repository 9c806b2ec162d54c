/*
 * Holds wait and usage figures for one resource, keyed by pcName, in one PDB of a slice within a
 * server pool, stamped with a time. The composite ids join the pool, slice and PDB names with
 * colons. logFact wraps toString between begin and end tags for the log.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

public class RawPcResPdbStats extends JtsImpl implements LoggableFact
{
  private static final long serialVersionUID = 1L;
  private String m_pcName;
  private String m_spId;
  private String m_sliceName;
  private String m_pdbName;
  private String m_resourceName;
  private double m_waitValue;
  private double m_usageValue;

  /**
   * Empty strings and zeros keep the getters and composite ids non-null until a setter changes
   * them.
   */
  public RawPcResPdbStats()
  {
    m_pcName = "";
    m_spId = "";
    m_sliceName = "";
    m_pdbName = "";
    m_resourceName = "";
    m_waitValue = 0.0;
    m_usageValue = 0.0;
  }

  public RawPcResPdbStats(String pcName, String spId, String sliceName, String pdbName, 
		  String resourceName, double waitValue, double usageValue, int time)
  {
    // The time goes to the base class, and toString reads it back as m_time.
    super(time);
    m_pcName = pcName;
    m_spId = spId;
    m_sliceName = sliceName;
    m_pdbName = pdbName;
    m_resourceName = resourceName;
    m_waitValue = waitValue;
    m_usageValue = usageValue;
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

  public String getSliceId()
  {
    // E.g. spId "sp1" and slice "s1" give "sp1:s1".
    return m_spId + ":" + m_sliceName;
  }

  public void setPdbName (String pdbName)
  {
    m_pdbName = pdbName;
  }

  public String getPdbName ()
  {
    return m_pdbName;
  }

  public String getSlicePdbId()
  {
    // Extends the slice id with the PDB name, e.g. "sp1:s1:p1".
    return m_spId + ":" + m_sliceName + ":" + m_pdbName;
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

  @Override
  public String toString()
  {
    return "RawPcResPdbStats(time:" + m_time + ", pcName:\"" + m_pcName + "\", spId:\"" + m_spId +
      "\", sliceName:\""  + m_sliceName +
      "\", pdbName:\""  + m_pdbName +
      "\", resourceName:\"" + m_resourceName + "\", waitValue:" + m_waitValue + ", usageValue: " + m_usageValue + ")";
  }

  @Override
  public String logFact() {
	 StringBuilder logMsg = new StringBuilder();
	 String bf = LogTags.getTag("LogTags.BeginFact");
	 String ef = LogTags.getTag("LogTags.EndFact");

	 // Each fact ends with a newline, so consecutive facts land on separate lines.
	 logMsg.append(bf).append(this.toString()).append(ef).append("\n");

	 return logMsg.toString();
  }

}
