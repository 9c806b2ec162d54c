package oracle.wlm.dbwlm.servicemgmt;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import oracle.wlm.rulefacts.JtsImpl;

/**
 * MPA caches this information based on a CRS seq number change.
 */

public class MPARunningInstances extends JtsImpl
{
  /**
   * Follows the CRS sequence number
   */
  private final long                                                 m_crsSeqNum;
  /**
   * The dbInstance map
   * Key: SpId, value: <Key: NodeId, value: Set <instId> >
   */
  private final Map<String, Map<String, Set<String>>>                m_spNodeDBMap;
  /**
   * Mapping from uniqueID to name of server pool
   */
  private final Map<String, String>                                  m_spIDNameMap;
  /**
   * List of policy managed server pools in the cluster
   */
  private final Set<String>                                          m_policyManagedSPSet;
  
  private Function<Set<String>, MPAKnobSensors>                      m_func;
  
  /**
   * Constructor.
   * 
   * @param crsSeqNum - the associated CRS sequence number
   * @param spNodeDBMap - server pool node database instance map
   * @param spIDNameMap - server pool id to name map
   * @param policyManagedSPSet - policy managed server pool set
   * @param func - function producing the knob sensors for a set of server pools
   */
  public MPARunningInstances
  (
    long                                                 crsSeqNum,
    Map<String, Map<String, Set<String>>>                spNodeDBMap,
    Map<String, String>                                  spIDNameMap,
    Set<String>                                          policyManagedSPSet,
    Function<Set<String>, MPAKnobSensors>                func
  )
  {
    // All collections are kept by reference, not copied.
    m_crsSeqNum          = crsSeqNum;
    m_spNodeDBMap        = spNodeDBMap;
    m_spIDNameMap        = spIDNameMap;
    m_policyManagedSPSet = policyManagedSPSet;
    m_func               = func;
  }
  
  /**
   * @return the set of policy managed server pools
   */
  public Set<String> getPolicyManagedSPs()
  {
    return m_policyManagedSPSet;
  }
  
  /**
   * @return the function producing the knob sensors for a set of server pools
   */
  public Function<Set<String>, MPAKnobSensors> getFunc()
  {
    return m_func;
  }
  
  /**
   * Get name from spId
   * @param spId - spId
   * @return name for spId
   */
  public String getSpName( String spId )
  {
    // Null when spId is not in the name map.
    return m_spIDNameMap.get( spId );
  }
  
  
  /**
   * Get all sps which have been created.
   * @return - set of SpIds
   */
  public Set<String> getAllSPs()
  {
    return m_spNodeDBMap.keySet();
  }
  
  public long getCrsSeqNum()
  {
    return m_crsSeqNum;
  }
  
  /**
   * Counts the nodes that host the pool, and gives 0 for an unknown spId.
   */
  public int getSPSize( String spId )
  {
    Set<String> nodes = new HashSet<String>();
    Map<String, Set<String>> nodeDBMap = m_spNodeDBMap.get(spId);
    if( nodeDBMap != null )
      nodes =  nodeDBMap.keySet();
    return nodes.size();
  }
  
  /**
   * A known pool gives the live key view of its node map, and an unknown one gives a new empty
   * set.
   */
  public Set<String> getNodesForSpId( String spId )
  {
    Set<String> nodes = new HashSet<String>();
    Map<String, Set<String>> nodeDBMap = m_spNodeDBMap.get(spId);
    if( nodeDBMap != null )
      nodes =  nodeDBMap.keySet();
    return nodes;
  }

  /**
   * Union of instance ids over all nodes of the pool, in a new set, so n1 {a,b} and n2 {b,c} give
   * {a,b,c}. Empty for an unknown spId.
   */
  public Set<String> getDB( String spId )
  {
    Set<String> dbs = new HashSet<String>();
    Map<String, Set<String>> nodeDBMap = m_spNodeDBMap.get(spId);
    if( nodeDBMap != null )
    {
      for ( Map.Entry<String, Set<String>> nodedbEntry : nodeDBMap.entrySet() )
      {
        Set<String> dbSet = nodedbEntry.getValue();
        dbs.addAll(dbSet);
      }
    }
    return dbs;
  }
  
  /**
   * An unknown spId gives an empty set, but a known spId with no entry for nodeId gives null. For
   * a found node, the stored set itself is returned.
   */
  public Set<String> getDBsForSpIdOnNode( String spId, String nodeId )
  {
    Map<String, Set<String>> nodeDBMap = m_spNodeDBMap.get(spId);
    Set<String> dbs = new HashSet<String>();
    if(nodeDBMap != null)
      dbs = nodeDBMap.get( nodeId );
    return dbs;
  }
}
