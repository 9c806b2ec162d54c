package oracle.wlm.schemas.policyset;

/**
 * The policy set document (root element WLMPolicySet).
 */
public interface WLMPolicySet
{
  public void setVersion(String value);

  public void setName(String value);

  public void setGeneratedType(GeneratedType value);

  public void setUpdatedType(UpdatedType value);

  public void setSysStructure(SysStructureType value);

  public SysStructureType getSysStructure();

  /**
   * The live list of the DBTier children.
   */
  public java.util.List<TierType> getDBTier();

  /**
   * The live list of the ASTier children.
   */
  public java.util.List<TierType> getASTier();

  /**
   * The live list of the PerfClass children.
   */
  public java.util.List<PerfClassType> getPerfClass();

  /**
   * The live list of the PerfPolicy children.
   */
  public java.util.List<PerfPolicyType> getPerfPolicy();
}
