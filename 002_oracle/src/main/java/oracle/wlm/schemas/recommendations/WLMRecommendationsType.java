package oracle.wlm.schemas.recommendations;

/**
 * Recommendations: the situation analysis and the problem found (or none), or the action in progress.
 */
public interface WLMRecommendationsType
{
  public void setTimeStamp(java.util.Calendar value);

  public java.util.Calendar getTimeStamp();

  public void setResource(String value);

  public String getResource();

  public void setSitAnalysis(SitAnalysisType value);

  public SitAnalysisType getSitAnalysis();

  public void setProbFound(ProbFoundType value);

  public ProbFoundType getProbFound();

  public void setNoProbFound(oracle.wlm.schemas.wlmcommon.MsgType value);

  public oracle.wlm.schemas.wlmcommon.MsgType getNoProbFound();

  public void setInProgAction(oracle.wlm.schemas.wlmcommon.ActionType value);

  public oracle.wlm.schemas.wlmcommon.ActionType getInProgAction();
}
