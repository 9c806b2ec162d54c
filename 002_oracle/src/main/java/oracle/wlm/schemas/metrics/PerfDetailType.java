package oracle.wlm.schemas.metrics;

/**
 * Metrics of a class: its system metrics and those per server pool.
 */
public interface PerfDetailType
{
  public void setName(String value);

  public void setSM(oracle.wlm.schemas.wlmcommon.SysMetricsType value);

  /**
   * The live list of the SPMetric children.
   */
  public java.util.List<SPMetricType> getSPMetric();
}
