package oracle.wlm.schemas.metrics;

/**
 * The metrics document (root element WLMMetrics): one interval, per-class metrics.
 */
public interface WLMMetrics
{
  public void setInvlStart(java.util.Calendar value);

  public void setInvlStop(java.util.Calendar value);

  public void setCurPolicy(String value);

  /**
   * The live list of the PCMetrics children.
   */
  public java.util.List<PCMetricsType> getPCMetrics();
}
