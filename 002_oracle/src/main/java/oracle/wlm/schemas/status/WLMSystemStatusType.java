package oracle.wlm.schemas.status;

/**
 * Status of the WLM system: enabled state, supported API versions, current policy and system structure.
 */
public interface WLMSystemStatusType
{
  public void setEnabled(boolean value);

  public boolean isEnabled();

  public void setDeployType(String value);

  public String getDeployType();

  public void setCurPolicy(String value);

  public String getCurPolicy();

  public void setUpSince(java.util.Calendar value);

  public java.util.Calendar getUpSince();

  public void setSupported(SupportedType value);

  public SupportedType getSupported();

  public void setWRCEnabled(WRCEnabledType value);

  public WRCEnabledType getWRCEnabled();

  public void setCurSysStructure(CurSysStructureType value);

  public CurSysStructureType getCurSysStructure();
}
