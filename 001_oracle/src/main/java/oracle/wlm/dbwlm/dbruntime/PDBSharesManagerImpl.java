package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.rulefacts.PDBShares;
import oracle.wlm.rulefacts.PDBSharesKnobImpl;
import oracle.wlm.rulefacts.PDBSharesManager;

/**
 * Represents interface for access to PDB Shares in ServicePlanSchema through the DbRuntime.
 * A matching rule for a particular DB would access PDB shares settings using this interface.
 */

public class PDBSharesManagerImpl implements PDBSharesManager {

    private final String m_dbId;
    private final DBRuntime m_dbRuntime;

    PDBSharesManagerImpl(String dbId, DBRuntime dbRuntime) {
        m_dbId = dbId;
        m_dbRuntime = dbRuntime;
    }

    public String getDbId() {
        return m_dbId;
    }

    @Override
    public PDBSharesKnobImpl getPdbSharesKnobImpl(PDBShares pdbShares) {
        // Builds a new knob on every call. The knob is bound to this manager's DBRuntime, and
        // m_dbId is not passed to it.
        return new PDBSharesKnobImpl(m_dbRuntime, pdbShares);
    }
}
