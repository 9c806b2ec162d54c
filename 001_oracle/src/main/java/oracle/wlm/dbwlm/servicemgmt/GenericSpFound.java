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
public class GenericSpFound extends ServerPoolFoundImpl
{
  private final static long serialVersionUID = 1;
  
  /**
   * CRSCluster folds every pool of this type into one display pool named Generic and gives them
   * all the same policy id.
   */
  public GenericSpFound( 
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
  public GenericSpFound( int time, GenericSpFound other )
  {
    super(time, other);
  }
}
