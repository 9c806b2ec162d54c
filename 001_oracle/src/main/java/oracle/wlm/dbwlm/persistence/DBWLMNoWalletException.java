package oracle.wlm.dbwlm.persistence;

/**
 * DBWLM Exception thrown if a database has not been configured with the needed wallet.
 */
public class DBWLMNoWalletException extends DBWLMPersistenceMgrException
{

  public DBWLMNoWalletException(String msgId, Object[] args, Exception cause)
  {
    super(msgId, args, cause);
  }

}
