package oracle.wlm.dbwlm.servicemgmt;

/**
 * This is a captured, time-stamped view of an instance (running or not).
 */
@SuppressWarnings("serial")
public class AdminDbInstConf extends DbInstConf
{
  static final long serialVersionUID = 0;

  /**
   * Adds nothing to DbInstConf, so the same checks apply: the connect string must be non-empty and
   * the database and instance names must not contain '/'. Otherwise IllegalArgumentException is
   * thrown.
   */
  public AdminDbInstConf( 
    CRSCluster           physDomain,
    String               instName,
    String               machineId,
    String               dbName,
    String               spId,
    String               connectString )
  {
    super(physDomain, instName, machineId, dbName, spId, connectString);
  }
}
