/*
 * Adapts a MGMTDBConnection to the capability-fetcher interface by delegating each capability
 * query to that connection.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.sql.SQLException;

public class MGMTDBCapabilityFetcherImpl implements MGMTDBCapabilityFetcher
{
  MGMTDBConnection m_mgmtdbConn;

  public MGMTDBCapabilityFetcherImpl(MGMTDBConnection mgmtdbConn)
  {
    m_mgmtdbConn = mgmtdbConn;
  }

  @Override
  public MGMTDBCapability queryMGMTDBCap() throws SQLException, NotOpenException {
    // Fails with an unchecked internal error unless the connection holds an open, non-terminated
    // SQL connection.
    return m_mgmtdbConn.queryMGMTDBCapability();
  }

}
