package oracle.wlm.schemas.policyset;

/**
 * A performance policy: an objective per performance class, server pool overrides and knob authorizations.
 */
public interface PerfPolicyType
{
  public void setName(String value);

  public String getName();

  public void setDescription(String value);

  /**
   * The live list of the PerfObjective children.
   */
  public java.util.List<oracle.wlm.schemas.wlmcommon.PerfObjectiveType> getPerfObjective();

  /**
   * The live list of the SPDOverride children.
   */
  public java.util.List<SPDOverrideType> getSPDOverride();

  /**
   * The live list of the AuthDirective children.
   */
  public java.util.List<AuthDirectiveType> getAuthDirective();
}
