/*
 * Builds and parses the string identifiers for one CRS cluster: pool, instance, database, PDB,
 * slice-PDB and PDB resource ids, all rooted at getId(). Slash ids are read back by field
 * position, colon ids by field count and resource ids by the last dot, so the builders and parsers
 * here must keep the same separators. getDisplayPools narrows a pool set to this cluster and folds
 * every GenericSpFound into one synthetic pool.
 */
package oracle.wlm.dbwlm.servicemgmt;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.topology.PhysDomainImpl;

/**
 * This is a captured, time-stamped view of a Physical Domain.
 */
@SuppressWarnings("serial")
public class CRSCluster extends PhysDomainImpl
{
  static final long serialVersionUID = 0;
  
  final static String GENERIC_SPNAME = "Generic";
  private static int GENERIC_POOL_MIN = 0;
  private static int GENERIC_POOL_MAX = -1;
  private static int GENERIC_POOL_IMPORTANCE = 0;
  
  /**
   * Fixed middle segments: pools become getId()/Pool/name and databases getId()/Db/name.
   */
  private final static String POOL_ID = "Pool";
  private final static String DB_ID = "Db";

  public CRSCluster(
    String clusterName,
    String mgmtDbConnectionString )
  {
    super(clusterName, mgmtDbConnectionString);
  }
  
  public CRSCluster(
      String clusterName,
      String dbConnectionString,
      String mgmtDbConnectionString )
  {
    super(clusterName, dbConnectionString, mgmtDbConnectionString);
  }

  private CRSCluster( int time, CRSCluster other )
  {
    super(time, other);
  }
  
  @Override
  public PhysDomain getTimeStampedCopy( int time )
  {
    return new CRSCluster(time, this);
  }

  public String getSpPolicyId( ServerPoolFound spf )
  {
    // Every GenericSpFound maps to the one cluster-wide id that getSpId(GENERIC_SPNAME) also
    // builds.
    if( spf instanceof GenericSpFound ) {
      return getId() + "/" + POOL_ID + "/" + GENERIC_SPNAME;	
    }
    else {
      return spf.getId();
    }
  }
  
  @Override
  public String getSpId( String spName )
  {
    return getId() + "/" + POOL_ID + "/" + spName;
  }
  
  @Override
  public String getSpName( String spId )
  {
    String spName = "";
    // Takes the fifth '/' field with no limit, so a '/' inside the name cuts it short; an id
    // without '/' yields "". For "a/b/c/Pool/Gold" this gives "Gold".
    if (spId.contains("/") )
      spName = spId.split("/")[4];
    return spName;
  }
  
  @Override
  public String getSpDisplayName( String spId )
  {
    String name = getSpName( spId );
    // A name such as "Generic2" is shown as plain "Generic".
    if( name.startsWith(GENERIC_SPNAME) ) {
      return GENERIC_SPNAME;
    }
    else {
      return name;
    }
  }
  
  public String getInstId( String dbName, String instanceName )
  {
    return getId() + "/" + dbName + "/" + instanceName;
  }
  
  /**
   * Takes the fifth field, and limit 5 keeps any later '/' characters inside it.
   */
  public String getInstName( String instId )
  {
    return instId.split("/",5)[4];
  }
  
  /*
   * CRS versions expose the plain instance name.
   */
  public String getInstDisplayName( String instId )
  {
    return getInstName( instId );
  }
  
  @Override
  public Set<ServerPoolFound> getDisplayPools
  (
    Set<ServerPoolFound> inputPools, 
    boolean              addEmptyGeneric 
  )
  {
    Set<ServerPoolFound>    outPools = new HashSet<ServerPoolFound>();
    Set<ServerPoolFound>    fakePools = new HashSet<ServerPoolFound>();
    
    // Pools of other clusters are dropped; generic ones are held back to merge.
    for( ServerPoolFound spf : inputPools ) {
      
      if( spf.getPhysDomain().getId().equals( getId() ) ) {
        if( spf instanceof GenericSpFound ) {
          fakePools.add( spf );
        }
        else {
          outPools.add( spf );
        }
      }
    }
    
    int fakePoolSize = fakePools.size();
    if( fakePoolSize > 0 || addEmptyGeneric ) {
      
      //mapping serviceName-->flag (the flag is the one of the first
      //pool in which the service name is found)
      Map<String, Boolean> aggregatedServiceMap = new HashMap<String, Boolean>();
      // fakePools is a HashSet, so which pool is first for a shared service name follows its
      // iteration order, not input order.
      for (ServerPoolFound spf : fakePools )
      {
        for(String serviceName : spf.getServices().keySet())
        {
          if (!aggregatedServiceMap.keySet().contains(serviceName))
            aggregatedServiceMap.put(serviceName, spf.getServices().get(serviceName));
        }
      }

     // Current size is the count of merged generic pools; with addEmptyGeneric and none found it
     // is 0 with no services. Max comes before min here.
     ServerPoolFound genericSPFound = new GenericSpFound( this,
                                 GENERIC_SPNAME, 
                                 GENERIC_POOL_MAX,
                                 GENERIC_POOL_MIN,
                                 fakePoolSize,
                                 GENERIC_POOL_IMPORTANCE,
                                 (Collections.unmodifiableMap(aggregatedServiceMap)) );
      outPools.add(genericSPFound);
    }
    
    return Collections.unmodifiableSet(outPools);
  }

  public String getDatabaseId( String databaseUniqueName )
  {
    return getId() + "/" + DB_ID + "/" + databaseUniqueName;
  }
  
  public String getDatabaseName( String databaseId )
  {
    String dbName = "";
    // Limit 5 keeps later '/' characters in the name, unlike getSpName.
    if (databaseId.contains("/") )
      dbName = databaseId.split("/", 5)[4];
    return dbName;
  }
  
  public String createSlicePdbId( String spId, String sliceName, String pdbName )
  {
    return createSlicePdbId(spId + ":" + sliceName, pdbName);
  }
  
  public String createSlicePdbId( String sliceId, String pdbName )
  {
    return sliceId + ":" + pdbName;
  }
  
  public String getPdbId( String dbName, String pdbName )
  {
    return getDatabaseId(dbName) + ":" + pdbName;
  }

  public String getPdbName( String pdbIdentifier )
  {
      String[] names = pdbIdentifier.split(":");
      // Two fields, as "dbId:pdb1" from getPdbId, give the second; otherwise the third, as in
      // "sp:s1:pdb1".
      if (names.length - 1 == 1)
      {
          return names[1];
      }
      else
      {
          return names[2];
      }
  }

  public String getDbIdForPdb( String pdbId )
  {
    return pdbId.split(":", 2)[0];
  }
  
  public String getDbNameForPdb( String pdbId )
  {
    return getDatabaseName(getDbIdForPdb(pdbId));
  }
  
  public String createPdbResId( String slicePdbId, String resName )
  {
    return slicePdbId + "." + resName;
  }
  
  public String getSliceIdFromPdbResId( String resId )
  {
    String slicePdbId = getSlicePdbIdFromPdbResId(resId);
    // Keeps the first two colon fields: "sp:s1:pdb1.cpu" gives "sp:s1".
    return slicePdbId.split(":", 3)[0] + ":" + slicePdbId.split(":", 3)[1];
  }
  
  public String getSlicePdbIdFromPdbResId( String resId )
  {
    // Cuts at the last '.', so dots inside the slice-PDB id survive.
    return resId.substring(0, resId.lastIndexOf("."));
  }
  
}
