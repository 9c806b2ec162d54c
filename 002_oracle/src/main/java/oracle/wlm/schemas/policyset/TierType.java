package oracle.wlm.schemas.policyset;

/**
 * A tier (named after its cluster or domain) with a directive per server pool.
 */
public interface TierType
{
  public void setName(String value);

  public String getName();

  /**
   * The live list of the SPDirective children.
   */
  public java.util.List<SPDirectiveType> getSPDirective();
}
