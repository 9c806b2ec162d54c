package oracle.wlm.rulefacts;

import java.util.Arrays;

/**
 * This is the Fact object used for applying modifications, what-if, etc. to the
 * input environment.  The object could then be sent into the control module.
 */
public class ModSys extends ModWhatIf {

    /**
     * These arrays have package access and are stored and returned without copying, except in the
     * copy constructor.
     */
    double[] m_ohNewLambda;
    int[] m_ohNewPris;
    int[] m_ohNewCgs;

    public ModSys() {
    }

    public ModSys(InputNames inputNames) {
        super(inputNames);
    }

    public ModSys(ModSys other) {
        super(other);
        // Each array is duplicated with the ModWhatIf copyOf helper, after the ModWhatIf state has
        // been copied.
        m_ohNewLambda = super.copyOf(other.m_ohNewLambda);
        m_ohNewPris = super.copyOf(other.m_ohNewPris);
        m_ohNewCgs = super.copyOf(other.m_ohNewCgs);
    }

    // accumulation number setter, LambdaOverrideElement
    public ModSys xlambda(String pcName, double value) {
        super.lambda(pcName, value);
        return this;
    }

    // accumulation number setter, LambdaOverrideOfAll
    public ModSys xallLambda(double value) {
        super.allLambda(value);
        return this;
    }

    // accumulation number setter, PriOverrideOfAll
    public ModSys xallPris(int pri) {
        super.allPris(pri);
        return this;
    }

    // accumulation number setter, OVERRIDE MIN OF ALL
    public ModSys xallSpMins(int min) {
        super.allSpMins(min);
        return this;
    }

    // accumulation number setter, OVERRIDE MIN ELEMENT
    public ModSys xspMin(String spName, int min) {
        super.spMin(spName, min);
        return this;
    }

    // accumulation number setter, OVERRIDE MAX OF ALL
    public ModSys xallSpMaxes(int max) {
        super.allSpMaxes(max);
        return this;
    }

    // accumulation number setter, OVERRIDE MAX ELEMENT
    public ModSys xspMax(String spName, int max) {
        super.spMax(spName, max);
        return this;
    }

    // accumulation number setter, MachinesNeeded OVERRIDE OF ALL
    public ModSys xallSpSizes(int size) {
        super.allSpSizes(size);
        return this;
    }

    // accumulation number setter, ConsumerGroup OVERRIDE OF ALL
    public ModSys xallCgs(int cg) {
        super.allCgs(cg);
        return this;
    }

    // accumulation number setter, PhysCpus OVERRIDE OF ALL
    public ModSys xallPhysCpus(int physCpus) {
        super.allPhysCpus(physCpus);
        return this;
    }

    // accumulation number setter, ConfigCpus OVERRIDE OF ALL
    public ModSys xallConfigCpus(int configCpus) {
        super.allConfigCpus(configCpus);
        return this;
    }

    /**
     * The caller's array is kept as is, so later writes to it change this ModSys.
     */
    public void setOhNewLambda(double[] lambda) {
        m_ohNewLambda = lambda;
    }

    public double[] getOhNewLambda() {
        return m_ohNewLambda;
    }

    public void setOhNewPris(int[] pris) {
        m_ohNewPris = pris;
    }

    public int[] getOhNewPris() {
        return m_ohNewPris;
    }

    public void setOhNewCgs(int[] cgs) {
        m_ohNewCgs = cgs;
    }

    public int[] getOhNewCgs() {
        return m_ohNewCgs;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null", so unset overrides print as null rather
        // than failing.
        return new StringBuilder()
        .append("ModSys extends ").append(super.toString()).append(" with [")
        .append("m_ohNewLambda=").append(Arrays.toString(m_ohNewLambda))
        .append(", m_ohNewPris=").append(Arrays.toString(m_ohNewPris))
        .append(", m_ohNewCgs=").append(Arrays.toString(m_ohNewCgs))
        .append("]")
        .toString();
    }
}
