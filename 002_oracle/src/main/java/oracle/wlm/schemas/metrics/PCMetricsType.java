/*
 * Declares setters only, for a performance class's name attribute and its PSMTrend, PerfObjective
 * and PerfDetail children.
 */
package oracle.wlm.schemas.metrics;

/**
 * Metrics of one performance class.
 */
public interface PCMetricsType
{
  public void setName(String value);

  public void setPSMTrend(PSMTrendType value);

  public void setPerfObjective(oracle.wlm.schemas.wlmcommon.PerfObjectiveType value);

  public void setPerfDetail(PerfDetailType value);
}
