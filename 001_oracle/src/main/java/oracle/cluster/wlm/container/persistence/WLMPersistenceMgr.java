/*
 * Declares what a QoS persistence store offers. It covers per-system status records exchanged as
 * WLMInstanceStatusInfo and per-instance getters for the same fields. It also covers policy sets
 * stored as XML, with derived policy info, server pool, rank and service maps. Only
 * buildPolicyInfo declares a checked exception, WLMValidationException.
 */
package oracle.cluster.wlm.container.persistence;

import java.util.Map;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.schemahelpers.PolicyServerPool;
import oracle.wlm.schemahelpers.PolicySetHelper;
import oracle.wlm.util.WLMValidationException;

/**
 * An interface representing an entity that persists information related to
 * Quality of Service management.
 */

public interface WLMPersistenceMgr 
{		
	Set<String> getManagedSystems();
	
	boolean isSystemInfoStored();
	
	void storeManagedSystemInfo(WLMInstanceStatusInfo wlmInstanceStatusInfo);
	
	/**
	 * Returns a WLMInstanceStatusInfo for the given instance id, the same type that
	 * storeManagedSystemInfo takes.
	 */
	WLMInstanceStatusInfo loadManagedSystemInfo(String instanceId);
	
	void loadInstanceInfo(String instanceId);
	
	WLMServiceCommon.WLMDeployment getWLMDeployment();
	
	String getSystemIdentifier();
	
	boolean getEnabledStatus();
	
	String[] getEnabledPCNames();
	
	/**
	 * Keyed by instance id, like loadManagedSystemInfo and loadInstanceInfo.
	 */
	void destroyAllManagedSystemInfo(String instanceId);
	
	String getCurrentPolicy();
	
	void loadAndValidatePolicySet(String policySetName);
	
	void storePolicySetAndPolicy(String policySetName, String policyName, String policySetXml);
	
	PolicyInfo getPolicyInfo(String policyName);
	
	//Build PolicyInfo for the given policy set
	void buildPolicyInfo(String policySetName) throws WLMValidationException;
	
	Map<String, Map<String, PolicyServerPool>> getPolicySetServerPools();
	
	Map<String, Map<String, Integer>> getPerfPolicyPcRankMap();
	
	Map<String, Set<String>> getPcServiceMap();
	
	PolicySetHelper getCachedPolicySetHelper();
	
	public void setQosManagesPolicy(boolean qosManagesPolicy);
}
