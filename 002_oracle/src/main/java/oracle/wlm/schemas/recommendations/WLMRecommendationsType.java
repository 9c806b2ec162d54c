package oracle.wlm.schemas.recommendations;

/**
 * Recommendations: the situation analysis and the problem found (or none), or the action in progress.
 */
public interface WLMRecommendationsType
{
  public void setTimeStamp(java.util.Calendar value);

  public void setResource(String value);

  public void setSitAnalysis(SitAnalysisType value);

  public void setProbFound(ProbFoundType value);

  public void setNoProbFound(oracle.wlm.schemas.wlmcommon.MsgType value);

  public void setInProgAction(oracle.wlm.schemas.wlmcommon.ActionType value);
}
