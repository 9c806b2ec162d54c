package oracle.wlm.schemas.policyset;

/**
 * The knobs a policy authorizes or forbids.
 */
public interface AuthDirectiveType
{
  /**
   * The live list of the Knob children.
   */
  public java.util.List<KnobType> getKnob();
}
