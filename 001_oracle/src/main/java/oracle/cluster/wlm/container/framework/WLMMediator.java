package oracle.cluster.wlm.container.framework;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;
import oracle.wlm.dbwlm.dbruntime.WLMInternalMetrics;
import oracle.wlm.dbwlm.event.AlertEvent;
import oracle.wlm.dbwlm.servicemgmt.MPARunningInstances;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.NewConnectionsKnobSensor;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.StopWorkKnobSensor;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.rulefacts.WhatIfOutAnalysis;
import oracle.wlm.schemahelpers.PolicySetHelper;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.util.WLMValidationException;

/**
 * There needs to be access to all DBWLM services from GOM.
 *
 */
public interface WLMMediator
{

  /**
   * Return the name of this mediator. This is mainly useful for MBeans.
   */
  String s_ComponentName = "WLMMediator";

  /**
   * Get the context for the mediator.
   *
   * @return Mediator context.
   */
  WLMInstanceContext getWLMInstanceContext();

  /**
   * Get the component list. This is a copy on write array. so it is eventually consistent.
   *
   * @return Component list registered with the mediator.
   */
  CopyOnWriteArraySet<WLMComponent> getWLMComponents();

  /**
   * Initialize the mediator for the first time.
   */
  void init();

  /**
   * Start the mediator. The request to start could be done by an admin operation or step in startup sequence
   * or due to failover of some other node where the DB instance was running. The deployment object will hint
   * what is the scenario for starting. This will allow the mediator to initiate appropriate actions.
   *
   * @param deployment Hint on what sequence is used to start the mediator.
   */
  void start(WLMServiceCommon.WLMDeployment deployment);

  /**
   * Stop the mediator. This will stop all services under the mediator and do final work for persistence.
   */
  void stop();

  /**
   * Get a list of database instances running in this node now.
   *
   * @return List of running DB systems.
   */
  MPARunningInstances getRunningDBInstances();

  /**
   * Shutdown the mediator permanently. Entire GOM is coming to an end.
   */
  void shutdown();

  /**
   * Assert all components are running OK.
   */
  void assertComponentsStillOK();

  /**
   * Register a component with the mediator.
   *
   * @param newComponent New component to register.
   *
   * @return Whether the registration succeeded or not.
   */
  boolean registerWLMComponent(WLMComponent newComponent);

  /**
   * Unregister a component with the mediator.
   *
   * @param existingComponent Existing component to unregister.
   *
   * @return Whether the unregister succeeded or not.
   */
  boolean unregisterWLMComponent(WLMComponent existingComponent);

  /**
   * Is Feature enabled?
   *
   * @return True if feature enabled.
   */
  boolean isEnabled();

  // -- Mediator methods --

  /**
   * Return the status info for this WLM instance on this node.
   *
   * @return Instance status info.
   */
  WLMInstanceStatusInfo getWLMInstanceStatusInfo();

  /**
   * Set the persistence information for this WLM instance.
   */
  void setWLMInstanceStatusInfo(WLMInstanceStatusInfo statusInfo);

  /**
   * Store the policy set and policy in the WLM status info.
   *
   * @param policySet Name of policy set.
   * @param policy    Name of policy.
   */
  void storePolicySetAndPolicy(String policySet,
                               String policy);

  /**
   * If either the policy set or the policy has changed need to update them. This means
   *   a) Update persistent information about policy set and policy the new active version is monitoring.
   *   b) Need to update the config to refresh all running instances with config for new policy.
   *   c) Update the running WLM element with any parameters defined in the new policy.
   */
  void updatePolicySetOrPolicy();

  /**
   * Give the hint on how this WLM instance is running. It will get this value from the status info structure.
   *
   * @return Type of deployment history.
   */
  WLMServiceCommon.WLMDeployment getWLMDeployment();

  /**
   * Get the name of the current active policy for this WLM instance.
   *
   * @return Active policy name.
   */
  @Deprecated
  String getCurrentPolicy();
  
  /**
   * Get the current sensor metrics that DBWLM is seeing at this time.
   *
   * @return Metrics gathered so far.
   */
  WLMInternalMetrics getCurrentMetrics();

  /**
   * Return the metric data points that are part of the latest snapshot.
   *
   * @param startTime The start time
   *
   * @param endTime   The end time
   *
   * @return List containing all the metric points collected between those times
   */
  List<WLMInternalMetrics> getMetrics(Date startTime,
                                      Date endTime);

  /**
   * Return the list of performance categories that are currently active.
   *
   * @return PC names
   */
  String[] getEnabledPCNames();

  /**
   * Return a unique system identifier. This probably makes sense only for intra-cluster database DBWLM.
   *
   * @return System identifier.
   */
  String getSystemIdentifier();

  /**
   * Return whether DBWLM is running or not. DBWLM running includes autotuning.
   *
   * @return Whether DBWLM is running or not.
   */
  boolean isRunning();

  /**
   * Get the time when DBWLM was started
   *
   * @return Calendar time
   */
  Calendar getUpSince();

  /**
   * Get the current topology snapshot
   * 
   * @return the topology snapshot.
   */
  TopologySnapshot getTopologySnapshot();

  /**
   * Get the candidate servers for a server pool and PC
   * 
   * @param spName server pool name
   * 
   * @param pcName performance category name
   */
  Set<String> getCandidateServersForSP(String spName, String pcName);

  /**
   * Get the what-if topology and throughput analysis.
   * 
   * @param whatIfInput
   */
  WhatIfOutAnalysis getWhatIfAnalysis(WhatIfInput whatIfInput);

  /**
   * Return the analysis and cache time
   */
  Analysis getAnalysisAndCacheTime();

  /**
   * Get the server pool status (configured or dynamic)
   * 
   * @return the server pool status
   */
  ServerPoolStatus getServerPoolStatus();

  /**
   * getMinMaxCG
   *
   * @return min/max
   */
  int[] getMinMaxCG();

  /**
   * Return resource plan 
   * 
   * @return resource plan 
   */
  ResourceSettings getCurrentResourcePlan();

  /**
   * Set the current policy.
   * 
   * @param policyName The name of the policy
   */
  @Deprecated
  void setCurrentPolicy(String policyName);

  /**
   * Update the resource plan 
   * 
   * @param resourceSettings
   */
  void updateResourcePlan(ResourceSettings resourceSettings);

  /**
   * Return the policy info information needed by the app servers
   * 
   * @return the policy info.
   */
  PolicyInfo getPolicyInfo();
  
  /**
   * Set config policies
   * 
   * @param configPolicies
   */
  void setConfigPolicies(String configPolicies);
  
  /**
   * Activate a configuration policy
   * 
   * @param policyName
   */
  void activateConfigPolicy(String policyName);

  /**
   * Build the policy info structure.
   * 
   * @param policyName 
   */
  void buildPolicyInfo(String policyName) throws WLMValidationException;
  
  /**
   * Move selected servers to the server pool.
   * 
   * @param serverNames
   * @param serverPoolName
   */
  void moveServersToSP(List<String> serverNames, String serverPoolName);

  /**
   * Get the analysis 
   */
  Analysis getAnalysis();
 
  /**
   * Start the DB service on server  
   * 
   * @param serverName
   */
  boolean startDBServicesOnServer(String serverName);

  /**
   * Stop the DB service on server
   * 
   * @param serverName
   */
  boolean stopDBServicesOnServer(String serverName);
  
  /**
   * Post an alert event.
   *
   * @param event The alert event
   */
  void postAlertEvent(AlertEvent event);
  
  /**
   * Returns the current policy set info object with the DBWLM_POLICIES structure
   * 
   * 
   * @return The current policy set information
   */
  PolicySetHelper getCachedPolicySetHelper();

  /**
   * This is a boolean setter on the mediator. Its effect depends entirely on the implementing
   * class.
   */
  void setQosManagesPolicy(boolean qosManagesPolicy);

  /**
   * Get the new connection sensor for this server pool and PC
   * 
   * @param spName server pool name
   * @param pcName performance category name
   */
  NewConnectionsKnobSensor getSPNewConnectionsSensor(String spName, String pcName);

  /**
   * Get the stop work sensor for this server pool and PC 
   * 
   * @param spName server pool name
   * @param pcName performance category name
   */
  StopWorkKnobSensor getSPStopWorkSensor(String spName, String pcName);

  /**
   * Remove unmanaged databases from our cache
   */
  void removeUnmanagedDatabases();
}
