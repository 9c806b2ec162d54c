package oracle.wlm.rulefacts;

/**
 * How the rules derived a target performance class; set and read only by the rules.
 */
public class TargetDerivation {
}
