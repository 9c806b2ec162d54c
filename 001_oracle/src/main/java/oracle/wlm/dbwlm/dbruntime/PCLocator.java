package oracle.wlm.dbwlm.dbruntime;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.wlm.dbwlm.servicemgmt.DbInstConf;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.topology.InstanceConfig;

/**
 * This class determines PCs, SPs and slices and relationships between them.
 */
public final class PCLocator
{
    /** Token Space (topologies and SDs)
     */
    private final TopologySnapshot m_tss;

    /** The rule facts 
     */
    private final PolicyInfo m_policyInfo;

    /**PCs per SP
     */
    private Map<String, Set<String>> m_pcsPerServerPool;

    /**PCs per slice
     */
    private Map<String, Set<String>> m_pcsPerSlice;

    /** Slice Ids that have PCs which are not only measurable.
     */
    private Set<String> m_nonMeasureOnlySlices;

    /** Slice Ids that are only measurable.
     */
    private Set<String> m_measureOnlySlices;

    /**
     * Map of each slice and the desired setting of the RM on the
     * slice members.
     */
    private Map<String, RMTargetState> m_rmTargetStatePerSlice;
    
    /**
     * State of resource management that needs to be enabled for a slice
     */
    enum RMTargetState { /** The state will not need changes to accommodate the slice
                             being managed
                         */
                         NO_ACTION,
                         /** The resource manager approach needs to be enabled.
                          */
                         RM_ENABLED,
                         /** Only qosplan and resource manager must not exist.
                         */
                         QOSPLAN_ENABLED }

    /**
     * Constructor
     * @param tss
     * @param policyInfo
     *
     * pre tss                               != null
     * pre policyInfo                        != null
     */
    PCLocator(TopologySnapshot tss, PolicyInfo policyInfo)
        {
            m_tss = tss;
            m_policyInfo = policyInfo;
            // All results are computed once here; later changes to the snapshot or the policy info
            // are not reflected.
            calculate();
        }

    /**
     * Do the calculations for the locator. This will place all of the PCs
     * (but only for databases) in one of the slices and in one of the server pools.
     * PCs with zero active requests on a database instance are not placed
     * for that instance.
     */
    private void calculate()
        {
            m_pcsPerServerPool = new HashMap<>();
            m_pcsPerSlice = new HashMap<>();
            m_measureOnlySlices = new HashSet<>();
            m_nonMeasureOnlySlices = new HashSet<>();
            m_rmTargetStatePerSlice = new HashMap<>();
            Map<String,Set<String>> servicesPerPc = m_policyInfo.getPcServiceMap();
            Set<String> allPcs = m_policyInfo.getPCNames();
            Set<String> nonMoPCs = m_policyInfo.getNonMoPcs();
            for (String spId : m_tss.getAllServerPoolIds()) {
                boolean spContainsMgmtSlice = false;
                // Every server pool gets an entry, even if it ends up with no PCs.
                m_pcsPerServerPool.put(spId, new HashSet<String>());
                Set<String> sliceIds = m_tss.getSliceIdsForSP(spId);
                for (String sliceId : sliceIds) {
                    Set<InstanceConfig> insts = m_tss.getInstancesPerSlice(sliceId);
                    // Every slice gets an entry, so a slice with no database instance keeps an
                    // empty set and ends up counted as measure-only.
                    m_pcsPerSlice.put(sliceId, new HashSet<String>());
                    for (InstanceConfig inst : insts) {
                        // Non-database instances add no PCs.
                        if (inst instanceof DbInstConf) {
                            DbInstConf dbInst = (DbInstConf) inst;
                            Set<String> zeroARPcs = dbInst.getZeroARPcs(m_tss
                                    .getAllServiceNames(inst.getName()),
                                    servicesPerPc);
                            // For example, with all PCs {A, B, C} and zero-active-request PCs {B},
                            // the instance contributes {A, C}.
                            Set<String> nonZeroARPcs = new HashSet<String>(
                                    allPcs);
                            nonZeroARPcs.removeAll(zeroARPcs);
                            m_pcsPerSlice.get(sliceId).addAll(nonZeroARPcs);
                            m_pcsPerServerPool.get(spId).addAll(nonZeroARPcs);
                        }
                    }
                    // A copy is taken so that removeAll leaves the stored set intact. removeAll
                    // returns true when at least one PC of the slice is not measure-only.
                    Set<String> pcsPerSlice = new HashSet<String>(m_pcsPerSlice.get(sliceId));
                    if (pcsPerSlice.removeAll(nonMoPCs)) {
                        m_nonMeasureOnlySlices.add(sliceId);
                        m_rmTargetStatePerSlice.put(sliceId,
                                                    RMTargetState.QOSPLAN_ENABLED);
                        spContainsMgmtSlice = true;
                    }
                    else {
                        m_rmTargetStatePerSlice.put(sliceId,
                                                    RMTargetState.NO_ACTION);
                    }
                }
                // A second pass is needed because the QOS plan decision for the whole pool is
                // known only after every slice is seen. With slices s1 QOSPLAN_ENABLED and s2
                // NO_ACTION in one pool, s2 becomes RM_ENABLED.
                if (spContainsMgmtSlice) {
                    for (String sliceId : sliceIds) {
                        if (RMTargetState.NO_ACTION.equals(m_rmTargetStatePerSlice.get(sliceId))) {
                            m_rmTargetStatePerSlice.put(sliceId, RMTargetState.RM_ENABLED);
                        }
                    }
                }
            }
            // Measure-only slices are every slice seen minus the non-measure-only ones, including
            // slices with no PCs at all.
            m_measureOnlySlices = new HashSet<String>(m_pcsPerSlice.keySet());
            m_measureOnlySlices.removeAll(m_nonMeasureOnlySlices);
        }

    /**
     * Provide the list of SPs.
     * @return a set (possibly empty) of SP ids
     */
    Set<String> getAllSpIds()
        {
            // The getters return live internal views, not copies.
            return m_pcsPerServerPool.keySet();
        }

    /**
     * Get the PCS per SP map calculated by the locator.
     * @return map of SPs and PC ids.
     *
     * @post result != null
     */
    Map<String, Set<String>> getPCsPerServerPool()
        {
            return m_pcsPerServerPool;
        }

    /**
     * Provide the set of slices found by the locator.
     * @return the set of slice ids
     */
    Set<String> getAllSliceIds()
        {
            return m_pcsPerSlice.keySet();
        }

    /**
     * Provide the PC per slice map found by the locator.
     * @return map of sliceIds and PCs
     *
     * @post result != null //maps may be empty, but not null
     */
    Map<String, Set<String>> getPCsPerSlice()
        {
            return m_pcsPerSlice;
        }

   /**
     * Provides the measure only slices found by the locator.
     * @return set of measure only slice ids.
     *
     * @post result != null
     */
    Set<String> getSlicesWithMeasureOnlyPCs()
        {
            return m_measureOnlySlices;
        }

    /**
     * Provides the slices that have PCs that are not only measured, found by the locator.
     * @return set of slice ids.
     *
     * @post result != null
     */
    Set<String> getSlicesWithNonMeasureOnlyPCs()
        {
            return m_nonMeasureOnlySlices;
        }
    
    Map<String, RMTargetState> getRMTargetStatePerSlice()
	{
	    return m_rmTargetStatePerSlice;
	}
}
