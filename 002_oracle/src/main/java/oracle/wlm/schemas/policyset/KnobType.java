package oracle.wlm.schemas.policyset;

/**
 * Whether one kind of action (knob) may be taken automatically.
 */
public interface KnobType
{

  public String getName();

  public boolean isAuthorized();
}
