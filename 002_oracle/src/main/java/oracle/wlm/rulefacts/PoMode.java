package oracle.wlm.rulefacts;

/**
 * Mode of a performance objective; the constant names are the mode strings of the policy-set XML.
 */
public enum PoMode {
  AvgResp;

  public String getPoMode() {
    return name();
  }
}
