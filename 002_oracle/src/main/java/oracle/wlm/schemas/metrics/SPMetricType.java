package oracle.wlm.schemas.metrics;

/**
 * Metrics of a class in one server pool: system metrics and resource metrics.
 */
public interface SPMetricType
{
  public void setName(String value);

  public void setEdge(boolean value);

  public void setSM(oracle.wlm.schemas.wlmcommon.SysMetricsType value);

  /**
   * The live list of the RM children.
   */
  public java.util.List<oracle.wlm.schemas.wlmcommon.RsrcMetricType> getRM();
}
