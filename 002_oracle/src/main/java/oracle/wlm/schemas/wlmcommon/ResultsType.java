package oracle.wlm.schemas.wlmcommon;

/**
 * Projected results of an action: per-class projections and the evaluation message.
 */
public interface ResultsType
{
  /**
   * The live list of the PCProjections children.
   */
  public java.util.List<PCProjectionsType> getPCProjections();

  public void setEvaluation(MsgType value);
}
