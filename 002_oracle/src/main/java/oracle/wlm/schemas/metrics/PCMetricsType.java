package oracle.wlm.schemas.metrics;

/**
 * Metrics of one performance class.
 */
public interface PCMetricsType
{
  public void setName(String value);

  public String getName();

  public void setPSMTrend(PSMTrendType value);

  public PSMTrendType getPSMTrend();

  public void setPerfObjective(oracle.wlm.schemas.wlmcommon.PerfObjectiveType value);

  public oracle.wlm.schemas.wlmcommon.PerfObjectiveType getPerfObjective();

  public void setPerfDetail(PerfDetailType value);

  public PerfDetailType getPerfDetail();
}
