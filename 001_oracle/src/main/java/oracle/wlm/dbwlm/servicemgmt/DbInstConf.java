package oracle.wlm.dbwlm.servicemgmt;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.topology.InstanceConfigImpl;
import oracle.wlm.util.WLMClassifierConst;

/**
 * This is a captured, time-stamped view of an instance (running or not).
 */
@SuppressWarnings("serial")
public class DbInstConf extends InstanceConfigImpl
{
  static final long serialVersionUID = 0;
  
  private final CRSCluster m_crsCluster;
  
  /**
   * Rejects an empty connect string and any '/' in the database or instance name, because '/'
   * separates the fields of the instance id built below. A null connect string fails with
   * NullPointerException.
   */
  public DbInstConf( 
    CRSCluster           physDomain,
    String               instName,
    String               machineId,
    String               dbName,
    String               spId,
    String               connectString )
  {
    super(physDomain, instName, machineId, dbName, spId, connectString);
    m_crsCluster = physDomain;
    if( connectString.length() == 0 ) {
      throw new IllegalArgumentException();
    }
    if( dbName.contains("/") || instName.contains("/") ) {
      throw new IllegalArgumentException();
    }
    // Replaces the instance id set by the superclass with the cluster form: cluster id, database,
    // then instance.
    m_instanceId = physDomain.getInstId(dbName, instName);
  }
  
  /**
   * Copy for a new time stamp that keeps the same cluster reference.
   */
  private DbInstConf( int time, DbInstConf other )
  {
    super(time, other);
    m_crsCluster = other.getPhysDomain();
  }
  
  /**
   * @return The default service or null if not found.
   */
  public String getDbDefServiceName()
  {
    // Returns the text between the first "(SERVICE_NAME=" and the next ')', so
    // "(SERVICE_NAME=sales)" gives "sales". The match is case-sensitive, and a missing ')' makes
    // substring throw.
    final String serviceStr = "(SERVICE_NAME=";
    if( ! getConnectionInfo().contains( serviceStr ) ) {
      return null;
    }
    int startIndex = getConnectionInfo().indexOf(serviceStr) + serviceStr.length();
    int endIndex = getConnectionInfo().indexOf( ')', startIndex );
    return getConnectionInfo().substring( startIndex, endIndex );
  }
  
  @Override
  public InstanceConfig getTimeStampedCopy( int time )
  {
    return new DbInstConf( time, this );
  }

  /**
   * Returns the PCs that can have an AR of zero on this instance. Service names are compared in
   * sliceName:service form.
   */
  @Override
  public Set<String> getZeroARPcs( Set<String> runningServs,
                                   Map<String,Set<String>> pcServsMap )
  {
    Set<String> pcZeroARSet = new HashSet<String>();
    String dbDefServiceName = getSliceName() + ":" + getDbDefServiceName();
    for( String pcName : pcServsMap.keySet() ) {
      
      // if the pcName is equal to the default PC name, then it represents 
      //        services which have not been mapped to any user PCs.
      // Validate that no services are mapped to the default PC name.
      if (pcName.equals(WLMClassifierConst.EPS_DEFAULT_PCNAME.value()))
      {
        // The default PC must map no services; any service found there raises Wlmf-3016.
        if (pcServsMap.get(pcName).size() > 0)
        {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        else
          continue;
      }
      
      // Need to process services names for SliceName, 
      // since the services in RunningServs Set have been processed so.
      Set<String> pcServs = new HashSet<String>();
      for( String service : pcServsMap.get( pcName ) ){
        // Names already holding ':' are kept as they are. Others get this slice's prefix so they
        // match the entries in runningServs.
        if( service.contains(":") ) {
          // This is composite (qualified) service name
          pcServs.add( service );
        }
        else {
          pcServs.add ( getSliceName() +  ":" + service );
        }
      }
      
      // The PC can have an AR of zero if
      // 1. It does not contain the default service of this instance, and
      // 2. It has no running services on this instance.
      if(    !pcServs.contains(dbDefServiceName) 
          && ! pcServs.removeAll(runningServs) ) {
        // removeAll returns true if any running service was present, so it serves as an overlap
        // test on the local copy only.
        pcZeroARSet.add(pcName);
      }
    }
    return pcZeroARSet;
  }

  @Override
  public CRSCluster getPhysDomain()
  {
    return m_crsCluster;
  }
}
