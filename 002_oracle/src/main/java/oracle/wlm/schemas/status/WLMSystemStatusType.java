package oracle.wlm.schemas.status;

/**
 * Status of the WLM system: enabled state, supported API versions, current policy and system structure.
 */
public interface WLMSystemStatusType
{
  public void setEnabled(boolean value);

  public void setDeployType(String value);

  public void setCurPolicy(String value);

  public void setUpSince(java.util.Calendar value);

  public void setSupported(SupportedType value);

  public void setWRCEnabled(WRCEnabledType value);

  public void setCurSysStructure(CurSysStructureType value);
}
