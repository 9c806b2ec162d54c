package oracle.wlm.dbwlm.dbruntime;

/**
 * This interface is used to encapsulate the retrieval model of the DB
 * capability.
 *
 */
public interface DBCapabilityFetcher
{
  /**
   * Implementations decide how the capability data is obtained.
   */
  public abstract DBCapability queryDBCap() throws  DatabaseException,
                                                    InstanceException,
                                                    NotOpenException;
}
