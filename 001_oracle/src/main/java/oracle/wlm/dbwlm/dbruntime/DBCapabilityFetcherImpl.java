package oracle.wlm.dbwlm.dbruntime;

/**
 * This class fetches the DB capability over a DB connection.
 *
 */
public class DBCapabilityFetcherImpl implements DBCapabilityFetcher
{
  /**
   * The connection is supplied by the caller and reused for every query.
   */
  DBConnection m_dbConn;

  /**
   * Constructor.
   */
  public DBCapabilityFetcherImpl(DBConnection dbConn)
  {
    m_dbConn = dbConn;
  }

  public DBCapability queryDBCap() throws DatabaseException,
                                          InstanceException,
                                          NotOpenException
  {
    // Each call queries the connection again; no result is cached here.
    return m_dbConn.queryDBCapability();
  }

}
