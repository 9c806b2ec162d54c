package oracle.wlm.schemas.metrics;

/**
 * The metrics document (root element WLMMetrics): one interval, per-class metrics.
 */
public interface WLMMetrics
{
  public void setInvlStart(java.util.Calendar value);

  public java.util.Calendar getInvlStart();

  public void setInvlStop(java.util.Calendar value);

  public java.util.Calendar getInvlStop();

  public void setCurPolicy(String value);

  public String getCurPolicy();

  /**
   * The live list of the PCMetrics children.
   */
  public java.util.List<PCMetricsType> getPCMetrics();
}
