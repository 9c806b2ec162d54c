package oracle.wlm.schemas.policyset;

/**
 * Whether one kind of action (knob) may be taken automatically.
 */
public interface KnobType
{
  public void setName(String value);

  public String getName();

  public void setAuthorized(boolean value);

  public boolean isAuthorized();
}
