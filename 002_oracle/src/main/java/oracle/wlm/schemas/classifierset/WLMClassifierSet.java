package oracle.wlm.schemas.classifierset;

/**
 * The classifier set document (root element WLMClassifierSet).
 */
public interface WLMClassifierSet extends WLMClassifierSetType
{
}
