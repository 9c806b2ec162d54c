package oracle.wlm.schemas.classifierset;

/**
 * A set of classifier parameters.
 */
public interface WLMClassifierSetType
{
  public interface WLMClassifier extends oracle.wlm.schemas.classifierset.WLMClassiferType
  {
  }
}
