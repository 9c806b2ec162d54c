package oracle.wlm.schemas.classifierset;

/**
 * A classifier parameter.
 */
public interface WLMClassiferType
{
}
