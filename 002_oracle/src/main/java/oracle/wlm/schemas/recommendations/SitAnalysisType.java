package oracle.wlm.schemas.recommendations;

/**
 * The situation: each class's PSM and the donor classes and pools (or why there are none).
 */
public interface SitAnalysisType
{
  /**
   * The live list of the PSM children.
   */
  public java.util.List<PSMType> getPSM();

  /**
   * The live list of the DonorPC children.
   */
  public java.util.List<oracle.wlm.schemas.wlmcommon.MsgType> getDonorPC();

  public void setNoDonorPCs(oracle.wlm.schemas.wlmcommon.MsgType value);

  /**
   * The live list of the DonorSP children.
   */
  public java.util.List<oracle.wlm.schemas.wlmcommon.MsgType> getDonorSP();

  public void setNoDonorSPs(oracle.wlm.schemas.wlmcommon.MsgType value);
}
