package oracle.wlm.schemas.metrics;

/**
 * Metrics of a class in one server pool: system metrics and resource metrics.
 */
public interface SPMetricType
{
  public void setName(String value);

  public String getName();

  public void setEdge(boolean value);

  public boolean isEdge();

  public void setSM(oracle.wlm.schemas.wlmcommon.SysMetricsType value);

  public oracle.wlm.schemas.wlmcommon.SysMetricsType getSM();

  /**
   * The live list of the RM children.
   */
  public java.util.List<oracle.wlm.schemas.wlmcommon.RsrcMetricType> getRM();
}
