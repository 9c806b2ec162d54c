/*
 * Hands out one PDB shares manager per database, found by resolving a PDB id to its hosting
 * database through the cluster and checking that the database appears in the current runtime data.
 * Managers are cached by database id through weak references, so a cached one may be reclaimed and
 * is then rebuilt on the next request; the method is synchronized, guarding the shared cache.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.PDBSharesManager;
import oracle.wlm.rulefacts.PDBSharesManagerFactory;

/**
 * Implements interface for instantiation of PDBSharesManager.
 */

public class PDBSharesManagerFactoryImpl implements PDBSharesManagerFactory {

    private final DBWLMMediator m_dbwlmMediator;
    private final Map<String, WeakReference<PDBSharesManager>> m_managersMap;
    private final CRSCluster m_crsCluster;

    public PDBSharesManagerFactoryImpl(DBWLMMediator dbwlmMediator) {
        m_dbwlmMediator = dbwlmMediator;
        m_managersMap = new HashMap<>();
        m_crsCluster = new CRSCluster(m_dbwlmMediator.getSystemIdentifier(), "");
    }

    @Override
    public synchronized PDBSharesManager getPDBSharesManager(String pdbId) {
        DbRuntimeData dbrd = m_dbwlmMediator.getDbRuntimeData();
        String dbId = m_crsCluster.getDbIdForPdb(pdbId);
        String dbName = m_crsCluster.getDbNameForPdb(pdbId);

        // Look up the DB that hosts the given PDB
        DbrDBInfo dbInfoFound = null;
        for (DbrDBInfo dbInfo : dbrd.getDbData()) {
            if (dbInfo.getDbName().equals(dbName)) {
                dbInfoFound = dbInfo;
                break;
            }
        }
        // A database absent from the runtime data drops any cached entry and yields null, so
        // callers must handle a null manager.
        if (dbInfoFound == null) {
            m_managersMap.remove(dbId);
            return null;
        }

        WeakReference<PDBSharesManager> managerWref = m_managersMap.get(dbId);
        PDBSharesManager manager = null;

        if (managerWref != null) {
            manager = managerWref.get();
        }

        // Covers both a first request and a reference cleared by garbage collection; the new
        // manager replaces the stale map entry.
        if (manager == null) {
            DBRuntime dbrt = (DBRuntime) m_dbwlmMediator.getWLMComponent(DBWLMMediator.DBWLMComponentType.DBRUNTIME);
            // Create a new PDB shares manager for the DB
            manager = new PDBSharesManagerImpl(dbId, dbrt);
            m_managersMap.put(dbId, new WeakReference<PDBSharesManager>(manager));
        }

        return manager;
    }
}
