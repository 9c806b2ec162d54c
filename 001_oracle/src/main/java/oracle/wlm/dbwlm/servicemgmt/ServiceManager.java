package oracle.wlm.dbwlm.servicemgmt;

import java.util.List;
import java.util.Set;

import oracle.wlm.dbwlm.srvm.CommunicationException;
import oracle.wlm.rulefacts.NewConnectionsKnobSensor;
import oracle.wlm.rulefacts.StopWorkKnobSensor;
import oracle.wlm.servercommon.topology.WLMTopoSnapProvider;

/**
 * This class exposes behavior for clusters and standalone.
 */
public interface ServiceManager extends WLMTopoSnapProvider
{
  /**
   * Move servers to the given server pool.
   * 
   * @param servers An ordered list of servers
   * @param spId the target server pool
   */
  void moveServersToSP( List<String> servers, String spId );

  /**
   * Return the knob sensors for the given server pools.
   * 
   * @return The MPAKnobSensors.
   */
  MPAKnobSensors getMPASensors(Set<String> spIds);

  /**
   * Returns, per server pool and node, the instance ids held, tagged with the CRS sequence number
   * they follow.
   */
  MPARunningInstances getRunningDBInstances();

  /**
   * Get the sequence number.
   * 
   * @return the sequence number.
   */
  long wlmGetCRSSeqNumber() throws CommunicationException;
  
  /**
   * Start all DB services on a given node
   * 
   * @param node
   *           The node where db services need to be started
   */
  boolean startDBServicesOnServer(String node);
  
  /**
   * Stop all DB services on a given node
   * 
   * @param node
   *          The node where db services need to be stopped
   */
  boolean stopDBServicesOnServer(String node);
  
  /**
   * Sets up the configuration policies from a named policy.
   */
  void setConfigPolicies(String policyName); 
  
  /**
   * Activate the named ONS configuration policy.
   * @param onsPolicyName
   */
  void activateConfigPolicy(String onsPolicyName);

  /*
   * Remove databases that are not managed.
   */
  void removeUnmanagedDatabases();
  
  /**
   * Determine servers that can be moved from the donor to 
   * the target.
   * 
   * @param donorSP the donor pool
   * @param targetSP the target pool
   * 
   * @return
   *         The names of the servers, or an empty set if no servers 
   *         can be found.
   */
  public Set<String> getCandidateServersForSP(String donorSP, String targetSP);

  /**
   * Get the new connections knob sensor associated with SPName for DBName
   * 
   * @param spName - name of the database server pool
   * @param dbName - name of the database within the server pool
   * @return the NewConnectionsKnobSensor
   */
  public NewConnectionsKnobSensor getSPNewConnectionsSensor
  (
    final String spName,
    final String dbName
  );

  /**
   * Get the stop work knob sensor associated with SPName for DBName
   * 
   * @param spName - name of the database server pool
   * @param dbName - name of the database within the server pool
   * @return the StopWorkKnobSensor
   */
  public  StopWorkKnobSensor getSPStopWorkSensor
  (
    final String spName,
    final String dbName
  );
}
