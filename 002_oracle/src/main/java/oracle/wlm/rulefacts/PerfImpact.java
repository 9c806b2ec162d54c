package oracle.wlm.rulefacts;

/**
 * Possible outcomes of an action is to improve, degrade or have no effect on
 * compliance. But for some actions performance can improve for some classes
 * but degrade for others.
 */
public enum PerfImpact
{
    NoChange, Positive, Negative, Mixed;

    /**
     * NoChange is the identity and Mixed absorbs everything; opposite directions give Mixed. For
     * example, Positive.and(Negative) is Mixed, and Positive.and(NoChange) is Positive.
     */
    public PerfImpact and(PerfImpact rhs)
    {
        switch (this) {
        case Mixed:
            return Mixed;
        case NoChange:
            return (rhs);
        case Positive:
            return (rhs == Negative || rhs == Mixed) ? Mixed : Positive;
        case Negative:
            return (rhs == Positive || rhs == Mixed) ? Mixed : Negative;
        default:
            throw (new IllegalArgumentException("Invalid PerfImpact value: " + rhs));
        }
    }

    // Positive when the new value is larger than the current one.
    public static PerfImpact larger(double newVal, double currVal)
    {
        // Exact double comparison, so any nonzero difference counts as a change; a NaN argument
        // fails both tests and yields Negative.
        if (newVal == currVal) {
            return (NoChange);
        } else if (newVal > currVal) {
            return (Positive);
        }
        return (Negative);
    }

    // Positive when the new value is smaller than the current one.
    public static PerfImpact smaller(double newVal, double currVal)
    {
        // Same as larger with the direction reversed; NaN also falls through to Negative.
        if (newVal == currVal) {
            return NoChange;
        } else if (newVal < currVal) {
            return Positive;
        }
        return Negative;
    }
}
