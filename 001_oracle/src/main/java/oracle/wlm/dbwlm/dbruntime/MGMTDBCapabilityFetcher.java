package oracle.wlm.dbwlm.dbruntime;

import java.sql.SQLException;

/**
 * Lets a different capability source be injected into MGMTDBConnection. When none is given, one
 * wrapping the connection is created on first use.
 */
public interface MGMTDBCapabilityFetcher
{
  /**
   * Query the MGMTDB capability map
   * 
   * @return MGMTDBCapability
   * 
   * @throws SQLException         if the capability query fails
   * @throws NotOpenException      this exception will be used when the connection is
   *                              set state as MGMTDBConnIsTerminated and will be treated in the
   *                              handleMGMTDBException method.
   */
  public MGMTDBCapability queryMGMTDBCap() throws SQLException, NotOpenException;
}
