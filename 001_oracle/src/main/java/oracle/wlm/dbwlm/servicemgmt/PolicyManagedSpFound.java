package oracle.wlm.dbwlm.servicemgmt;

import java.util.Map;

import oracle.wlm.rulefacts.ServerPoolFoundImpl;
import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * This is a captured, time-stamped view of a Server Pool, specifically in support of
 * rule execution.  It contains no other information about the server pool
 * (such as state information specific to WLM).
 */
@SuppressWarnings("serial")
public class PolicyManagedSpFound extends ServerPoolFoundImpl
{
  private final static long serialVersionUID = 1;
  
  /**
   * Same fields as GenericSpFound. CRSCluster folds only GenericSpFound, so pools of this type are
   * listed individually.
   */
  public PolicyManagedSpFound( 
    PhysDomain            physDomain,
    String                spName,
    int                   maxSize,
    int                   minSize,
    int                   currSize,
    int                   importance,
    Map<String, Boolean>   services )
  {
    super(physDomain, spName, maxSize, minSize, currSize, importance, services);
  }
  
  /**
   * Copy carrying a new time stamp.
   */
  public PolicyManagedSpFound( int time, PolicyManagedSpFound other )
  {
    super(time, other);
  }
}
