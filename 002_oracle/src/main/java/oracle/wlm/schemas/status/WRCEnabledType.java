package oracle.wlm.schemas.status;

/**
 * The performance classes whose work request classification is enabled.
 */
public interface WRCEnabledType
{
  /**
   * The live list of the PCName children.
   */
  public java.util.List<String> getPCName();
}
