package oracle.wlm.dbwlm.srvm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.policy.ConfigPolicy;
import oracle.cluster.policy.ConfigPolicyException;
import oracle.cluster.policy.ConfigPolicySet;
import oracle.cluster.policy.ConfigPolicySetException;
import oracle.cluster.policy.ConfigPolicySetFactory;
import oracle.cluster.policy.DatabaseRank;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerGroupException;
import oracle.cluster.server.ServerPool;

/**
 * Adds config-policy registration and removal of unmanaged databases to the adapter it extends.
 */
public class SRVMAdapterV12102Impl extends SRVMAdapterV12Impl {

    SRVMAdapterV12102Impl() throws InfrastructureException {
    }

    @Override
    public void registerConfigPolicySet(String policyToActivate,
                    Map<String, List<Map<ServerPoolAttribute, String>>> policysetConfiguration, Map<String, Map<String, Integer>> dbRankInfo)
                    throws IllegalArgumentException, CommunicationException, InfrastructureException {

        // Create new empty set to store the UANs we place into this policy set.
        Set<String> spsNames = new HashSet<String>();
        try {
            // Create a list of ConfigPolicies
            List<ConfigPolicy> cpList = new ArrayList<ConfigPolicy>();

            // Pool names known to CRS are read once, before any policy is built.
            Set<String> crsSps = getAllServerPools();

            // Register the config policy set attributes for each policy.
            for (Map.Entry<String, List<Map<ServerPoolAttribute, String>>> policyEntry : policysetConfiguration.entrySet()) {
                // create a CP
                ConfigPolicy tmpCp = m_cpFactory.createLocalConfigPolicy(policyEntry.getKey());
                List<ServerPool> cpSpList = new ArrayList<ServerPool>();
                for (Map<ServerPoolAttribute, String> spProperties : policyEntry.getValue()) {
                    // Udpate the SP names to be registered in the CPS
                    String spName = spProperties.get(ServerPoolAttribute.NAME);

                    // Lets make sure CRS knows about this pool.
                    if (!crsSps.contains(spName)) {
                        // Pools unknown to CRS are skipped silently; they join neither the policy
                        // nor the set-wide name list.
                        continue;
                    }

                    // create a SP
                    ServerPool tmpSp = m_ServerFactory.createLocalServerPool(spName);
                    // set the min, max and importance of SP
                    tmpSp.setImportance(Integer.parseInt(spProperties.get(ServerPoolAttribute.IMPORTANCE)));

                    // min/max of free SP can not be set
                    if (!getFreeSPName().equals(spName)) {
                        tmpSp.setMinSize(Integer.parseInt(spProperties.get(ServerPoolAttribute.MIN_SIZE)));
                        tmpSp.setMaxSize(Integer.parseInt(spProperties.get(ServerPoolAttribute.MAX_SIZE)));
                    }

                    // set the SP to this policy.
                    cpSpList.add(tmpSp);
                    // Names are collected across all policies, so a pool used by several policies
                    // appears once.
                    spsNames.add(tmpSp.getName());
                }
                // Add the SP List to the policy
                tmpCp.setSPList(cpSpList);
                // Set the Database Rank info for this policy.
                List<DatabaseRank> cpDbList = new ArrayList<DatabaseRank>();

                // dbRankInfo must hold an entry for every policy name. A missing entry leaves
                // dbRankMap null, and the loop below throws NullPointerException.
                Map<String, Integer> dbRankMap = dbRankInfo.get(policyEntry.getKey());
                for (String dbName : dbRankMap.keySet()) {
                    // create a DR containing dbName and rank
                    cpDbList.add(m_cpFactory.createDatabaseRank(dbName, dbRankMap.get(dbName)));
                }
                tmpCp.setDBList(cpDbList);
                // Add the policy to the list of policies that will be in this set.
                cpList.add(tmpCp);
            }
            // create the cps and register
            ConfigPolicySet cps = m_cpsFactory.createConfigPolicySet();
            // The set carries every policy and the union of pool names and is registered in one
            // call, so nothing is registered if any earlier step throws.
            cps.setServerPoolNames(spsNames);
            cps.setPolicyList(cpList);
            cps.setPolicyToActivate(policyToActivate);
            cps.register(true);
        } catch (ServerGroupException sge) {
            // Parameter validation is tested first, so an error that is both a validation and a
            // communication issue becomes IllegalArgumentException.
            if (isParameterValidationIssue(sge)) {
                throw new IllegalArgumentException(sge);
            } else if (isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            } else {
                throw new InfrastructureException(sge);
            }
        } catch (ServerException se) {
            if (isParameterValidationIssue(se)) {
                throw new IllegalArgumentException(se);
            } else if (isCommunicationIssue(se)) {
                throw new CommunicationException(se);
            } else {
                throw new InfrastructureException(se);
            }
        } catch (ConfigPolicyException cpe) {
            if (isParameterValidationIssue(cpe)) {
                throw new IllegalArgumentException(cpe);
            } else if (isCommunicationIssue(cpe)) {
                throw new CommunicationException(cpe);
            } else {
                throw new InfrastructureException(cpe);
            }
        } catch (ConfigPolicySetException cpse) {
            if (isParameterValidationIssue(cpse)) {
                throw new IllegalArgumentException(cpse);
            } else if (isCommunicationIssue(cpse)) {
                throw new CommunicationException(cpse);
            } else {
                throw new InfrastructureException(cpse);
            }
        } catch (SoftwareModuleException sme) {
            if (isParameterValidationIssue(sme)) {
                throw new IllegalArgumentException(sme);
            } else if (isCommunicationIssue(sme)) {
                throw new CommunicationException(sme);
            } else {
                throw new InfrastructureException(sme);
            }
        } catch (StateChangeException sce) {
            // Failures from getAllServerPools are rethrown with their underlying cause, not with
            // the StateChangeException wrapper.
            throw new InfrastructureException((Exception) sce.getCause());
        }
    }
    
 
    
    /**
     * This operation drops UNMANAGED databases mapped into the policy managed servers.   
     *
     * @exception InfrastructureException
    */
    @Override
    public void removeUnmanagedDatabases() throws InfrastructureException {
        try {
			// Any failure of the removal is reported as InfrastructureException.
			ConfigPolicySetFactory.removeDatabases();
		} catch (ConfigPolicySetException cpse) {
			throw new InfrastructureException(cpse);
		}
    }
    
    

}
