package oracle.wlm.schemas.classifierset;

/**
 * A set of operators.
 */
public interface OperatorSetType
{
}
