/*
 * Keeps a cached, versioned picture of the cluster topology (server pools, instance configs and
 * machines) read through an SRVM adapter, and writes a policy's server pool sizes and importances
 * back to the cluster. The constructor builds version 1. After that, getTopologySnapshot rebuilds
 * only when the CRS sequence number has moved past m_curSeqNumber, a field that both
 * buildTopologySnapshot and getTopologySnapshot write. A build is kept only if the adapter reports
 * the same sequence number before and after the reads, so one snapshot never mixes two cluster
 * states. Applying a policy runs getPolicySpMap and then setServerPools, which checks the current
 * snapshot for each pool.
 */
package oracle.wlm.dbwlm.servicemgmt;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.DBRuntimeProperties;
import oracle.wlm.dbwlm.srvm.CommunicationException;
import oracle.wlm.dbwlm.srvm.SRVMAdapter;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactory;
import oracle.wlm.dbwlm.srvm.StateChangeException;
import oracle.wlm.rulefacts.Machine;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemahelpers.PolicyServerPool;
import oracle.wlm.servercommon.exceptions.WLMInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.util.TestHookLocation;

/**
 * Service manager that works through the adapters the given factory supplies; fields such as
 * m_curSeqNumber, m_cachedTopologySnapshot, m_timeSource, m_crsDomain and m_logger come from
 * ServiceMgrBase.
 */
public class ServiceMgrImplV11 extends ServiceMgrBase
{
    /**
     * constructor
     */
    public ServiceMgrImplV11( WLMInstanceContext               ctx, 
                              SRVMAdapterFactory factory)
    {
        super(ctx, factory);

        m_logger
                .log(WLMLogger.WLMLogLevel.CONFIG,
                     "Constructing V11 service mgr");

        try
        {
            // The first snapshot gets version 1, and later rebuilds number on from the cached
            // version. Checked build failures are rethrown unchecked as Wlmd-2014, so construction
            // fails rather than leaving no snapshot; a Wlmf-3016 timeout is already unchecked and
            // passes through as is.
            m_cachedTopologySnapshot = buildTopologySnapshot(1);
            m_lastValidTimstampInMillis = m_timeSource.getTimeInMillis();
        }
        catch (CommunicationException ce)
        {
            throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014",
                                                                 ce);
        }
        catch (WLMInfrastructureProblemException wlmipe)
        {
            throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014",
                                                                 wlmipe);
        }        
    }
    
    /**
     * Loops until one attempt reads a consistent cluster state, a timeout is hit, or a
     * StateChangeException cannot be explained by a newer sequence number. The snapshot is stamped
     * with the given version, cluster name and CRS cluster set.
     */
    private TopologySnapshot buildTopologySnapshot(long version)
            throws CommunicationException, WLMInfrastructureProblemException
    {
        TopologySnapshot topoSnapshot = null;
        long beginningSeqNum = m_curSeqNumber;

        // The limit is 300000 ms times the WLM multiplier; with a multiplier of 2 it is 600000 ms.
        // It is checked only at the start of each attempt, so one slow attempt can run past it,
        // and the error is raised when the next attempt would begin.
        long startTime = m_timeSource.getTimeInMillis();

        /* we limit ourselves to 5 minutes times our multiplier. */

        long buildTime = 300000 * DBRuntimeProperties.getWlmMultiplier();

        while (true)
        {

            long elapsedTime = m_timeSource.getTimeInMillis() - startTime;

            if (elapsedTime > buildTime)
            {
                m_logger
                        .log(WLMLogger.WLMLogLevel.SEVERE,
                                    "buildTopologySnapshot() timed out: it took "
                                            + elapsedTime
                                            + " ms. The time limit was "
                                            + buildTime + " ms.");
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }

            try
            {
                // A new adapter is fetched for every attempt, and beginningSeqNum is re-read so
                // the check below compares only this attempt's start and end.
                SRVMAdapter srvm = getSRVMAdapter();
                beginningSeqNum = srvm.getSeqNumber();

                m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrSnapshotAtBuildStart, this);
             
                Map<String, ServerPoolFound> spFoundMap = buildSPFoundMap(srvm);
                Set<InstanceConfig> instDataSet = buildInstConfSet(spFoundMap,
                                                                   srvm);
                
                if (m_logger.isLoggable(WLMLogger.WLMLogLevel.FINEST))
                    m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                                    "buildTopologySnapshot:  instDataSet is "
                                            + instDataSet.toString());
                
                // The pools and machines are copied into unmodifiable sets so holders of the
                // snapshot cannot change them.
                Set<ServerPoolFound> spFoundSet = Collections.unmodifiableSet(new HashSet<ServerPoolFound>(spFoundMap.values()));
                Set<Machine> machineSet = Collections.unmodifiableSet(new HashSet<Machine>(buildMachineSet(spFoundSet, srvm)));
                    
                m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrBuildTopoSnapGotData, 
                                                                    this, 
                                                                    machineSet);

                // The shared field takes the end value even when this attempt is then thrown away.
                m_curSeqNumber = srvm.getSeqNumber();

                // Example: 41 at the start and 42 here means the cluster changed during the reads,
                // so the data is dropped and the loop tries again. 42 at the start and 41 here
                // means the counter went backwards, which is an internal error.
                if (beginningSeqNum != m_curSeqNumber)
                {
                    // Check to our great shame that we didn't go backwards in
                    // time
                    if (beginningSeqNum > m_curSeqNumber)
                    {
                        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
                    }

                    m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                                        "buildTopologySnapshot() "
                                                + "retrying after sequence number increment");
                    continue;
                }

                topoSnapshot = new TopologySnapshot(version, 
                                                    m_clusterName, 
                                                    m_crsClusterSet,
                                                    spFoundSet,
                                                    instDataSet,
                                                    machineSet);

                m_logger
                        .log(WLMLogger.WLMLogLevel.FINEST,
                                    "Using the total time of "
                                            + (m_timeSource.getTimeInMillis() - startTime)
                                            + " ms for building the "
                                            + "TopologySnapshot.");

                break;

            }
            catch (StateChangeException sce)
            {
                m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrBuildTopoSnapLoop_1, this);

                // retry only if the sequence number moved forward
                if (beginningSeqNum < wlmGetCRSSeqNumber())
                {
                    m_logger
                            .log(WLMLogger.WLMLogLevel.FINEST,
                                        "buildTopologySnapshot() got "
                                                + "StateChangeException when sequence number changed: "
                                                + sce + " Retrying build.");
                }
                else
                {
                    throw new WLMInfrastructureProblemException("Wlmd-2014", 
                                                                sce);
                }
            }

        }

        return topoSnapshot;
    }
    
    // synchronized to avoid race conditions.

    @Override 
    public synchronized TopologySnapshot getTopologySnapshot()
    {
       
        try
        {
            // Example: with m_curSeqNumber at 41 and CRS reporting 43, a rebuild runs; if CRS
            // reports 41, the cached snapshot is returned untouched.
            long curSeqNum = wlmGetCRSSeqNumber();

            // The sequence number is recorded only after a build that did not fail, so that a
            // failed build is made again on the next call.
            if (m_curSeqNumber < curSeqNum)
            {
                // The cache is replaced only when the content differs. Example: if the cached
                // snapshot is version 3 and the new build matches it, version 3 stays cached and
                // the next rebuild is again numbered 4.
                TopologySnapshot newSnap = buildTopologySnapshot(m_cachedTopologySnapshot.getVersionNumber() + 1);
                 if (newSnap.hasChanged(m_cachedTopologySnapshot))
                     m_cachedTopologySnapshot = newSnap;
                m_curSeqNumber = curSeqNum;
            }
            
            // The timestamp is refreshed after a rebuild and after a no-op check, but not when an
            // exception is caught.
            m_lastValidTimstampInMillis = m_timeSource.getTimeInMillis();
            
        }
        catch (CommunicationException ce)
        {
            m_logger
            .log(WLMLogger.WLMLogLevel.FINE,
                        "Got CRS exception while trying to communicate with CRSD:  \n"
                                + ce);
            // If handleSnapshotException returns normally, the call still returns the previously
            // cached snapshot.
            handleSnapshotException(ce);
        }
        catch (WLMInfrastructureProblemException wlmipe)
        {
            m_logger.log(WLMLogger.WLMLogLevel.FINE,
                            "Got exception while trying to build topology "
                                    + "snapshot:  " + wlmipe.getCause());
            handleSnapshotException(wlmipe);
        }
        return m_cachedTopologySnapshot;
    }
    
    /**
     * targetSpId is not used. The result is the donor pool's server node names taken from a
     * snapshot that may be rebuilt first.
     */
    @Override
    public Set<String> getCandidateServersForSP(String donorSpId, String targetSpId)
    {
        return getTopologySnapshot().getServerNodeNamesForSP(donorSpId);
    }
    
    /**
     * Behaves the same as activateConfigPolicy: it loads the named policy's pools and applies
     * them.
     */
    @Override
    public void setConfigPolicies (String activePolicy)
    {
        Map<String, PolicyServerPool> polSpMap = getPolicySpMap(activePolicy);
        setServerPools(polSpMap);
    }
    
    /**
     * Applies each pool's importance, and for non-Free pools also its min and max size, in two
     * passes over the same map.
     */
    private void setServerPools (Map<String, PolicyServerPool> policyServerPools)
    {
        int retryCount = 0;
        boolean done = false;
        
        // There are at most three attempts (retryCount 0, 1 and 2). Only a CommunicationException
        // leads to another attempt, and each attempt starts over from the first pass.
        while (retryCount <= 2)
        {
            SRVMAdapter srvm = getSRVMAdapter();

            m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrSetSPAfterGetAdapter, this);

            try
            {
                // First pass: every listed pool is set to importance -1 before any policy value is
                // applied. A StateChangeException on one pool is logged and the loop goes on to
                // the rest.
                for (String spId : policyServerPools.keySet())
                {
                    String spName = m_crsDomain.getSpName(spId);
                    try
                    {
                        srvm.setServerPoolImportance(spName, -1);
                        m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrSetSPAfter1MorseCode, 
                                                                            this);
                    }
                    catch (oracle.wlm.dbwlm.srvm.StateChangeException sce)
                    {
                        m_logger
                                .log(WLMLogger.WLMLogLevel.CONFIG,
                                            "setServerPools got a StateChangeException for"
                                                    + " server pool "
                                                    + spName
                                                    + ", ignoring");
                    }
                }                

                /*
                 * loop through the server pools so we can change their
                 * attributes
                 */
                for (String spId : policyServerPools.keySet())
                {
                    PolicyServerPool srvp = policyServerPools.get(spId);
                    String spName = m_crsDomain.getSpName(spId);
                    try
                    {
                        int importance = srvp.getImportance();
                        // For the Free pool only importance is set, since its min and max are not
                        // applied here.
                        if (spName.equals(srvm.getFreeSPName()))
                        {

                            // now set the server pool attributes on the API
                            srvm.setServerPoolImportance(spName, importance);

                            m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                                                new StringBuilder("Setting importance"
                                                        + " for server pool Free to ")
                                                        .append(srvp.getImportance())
                                                        .append(". Min"
                                                                + " and max size for server pool "
                                                                + "Free are not user modifiable.")
                                                        .toString());

                        }
                        else if (getTopologySnapshot().getAllServerPoolNames().contains(spName))
                        {

                            // Only pools that the current snapshot knows by name get here; other
                            // pools are skipped without a log entry. Each check calls the
                            // synchronized getTopologySnapshot, which may rebuild the cache
                            // partway through this loop.
                            int maxSize = srvp.getMaxSize();
                            int minSize = srvp.getMinSize();

                            m_logger.log(WLMLogger.WLMLogLevel.CONFIG,
                                                "setting values for server "
                                                        + "pool " + spName
                                                        + ":  importance is "
                                                        + importance
                                                        + ", max size is "
                                                        + maxSize
                                                        + ", min size is "
                                                        + minSize);

                            m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrSetSPBeforeModify, 
                                                                                this, 
                                                                                spName);

                            // now set the server pool attributes on the API
                            srvm.modifyServerPool(spName, minSize, maxSize,
                                                  importance);
                        }

                    }
                    catch (oracle.wlm.dbwlm.srvm.StateChangeException sce)
                    {
                        m_logger
                                .log(WLMLogger.WLMLogLevel.INFO,
                                            "setServerPools got a StateChangeException for"
                                                    + " server pool "
                                                    + spName
                                                    + ", ignoring");
                    }

                }

                /* made it through - didn't throw so we're done */

                done = true;

                // done is set only on this path, so the check after the loop fails only when every
                // attempt ended in a CommunicationException.
                break; // out of while loop

            }

            catch (CommunicationException ce)
            {
                m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                                "setServerPools got a CommunicationException, "
                                        + "checking whether cluster has changed.");

                // The failure may come after some pools were already changed. The next attempt
                // repeats both passes for every pool.
                doClientSleep();

                m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrClientRetryAfterSleep,
                                                                    this);
            }

            retryCount++;
        }// end of while loop

        // After three failed attempts the caller gets an unchecked Wlmd-2014.
        if (!done)
        {
            throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014");
        }
        
    }
    
    @Override
    public void activateConfigPolicy(String policyName)
    {
        Map<String, PolicyServerPool> polSpMap = getPolicySpMap(policyName);
        setServerPools(polSpMap);
    }
    
    private Map<String, PolicyServerPool> getPolicySpMap (String activePolicy)
    {
        // Looks up the policy's pools, keyed by server pool id, in the policy-set map from the
        // persistence manager.
        Map<String, PolicyServerPool> polSpMap = this.m_WLMInstanceContext.getPersistenceMgr().
                                                                   getPolicySetServerPools().get(activePolicy);
        
        // The entry for the pool named Generic is removed by id, so neither pass in setServerPools
        // touches it; the removal acts on the map that this lookup returned.
        polSpMap.remove(m_crsDomain.getSpId("Generic"));   //  get rid of generic here
 
        return polSpMap;
    }   
}
