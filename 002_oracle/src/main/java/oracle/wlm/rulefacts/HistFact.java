package oracle.wlm.rulefacts;

/**
 * Any rule fact which can appear in a rule invocation history.
 */
public interface HistFact
{
}
