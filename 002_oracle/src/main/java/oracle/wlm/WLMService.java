/*
 * Operations a management client calls on the workload management service of one managed system,
 * from enabling it and handling policy sets to fetching recommendations, running what-if analysis
 * and reading status and metrics; every method declares Exception, so a caller must handle a
 * failure from any of them.
 */
package oracle.wlm;

/**
 * Management interface of the WLM service MBean of one managed system.
 */
public interface WLMService
{
  public int exchangeAPIVersionInfo(int minVersion, int maxVersion) throws Exception;

  public void enable(String deployment) throws Exception;

  public void disable() throws Exception;

  public String fetchPolicySet() throws Exception;

  public void enablePolicySet(String policySet, String policyName) throws Exception;

  public void activatePolicy(String policyName) throws Exception;

  public String generateDefaultPolicySet() throws Exception;

  public void enablePCMetricsCollection(String[] pcNames) throws Exception;

  public String fetchResourceAllocationSettings() throws Exception;

  public String fetchRecommendations() throws Exception;

  /**
   * Takes a what-if input document as text, the form that the WHATIF_INPUT schema validates.
   */
  public String performWhatIf(String resourceAllocationSettings) throws Exception;

  public void makeItSo(String actionID) throws Exception;

  public String fetchStatus() throws Exception;

  public String fetchHistoricalData(long startInterval, long stopInterval, int intervalStep) throws Exception;

  public String fetchMetrics() throws Exception;
}
