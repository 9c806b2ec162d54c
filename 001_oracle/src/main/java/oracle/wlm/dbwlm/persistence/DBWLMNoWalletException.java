package oracle.wlm.dbwlm.persistence;

/**
 * DBWLM Exception thrown if a database has not been configured with the needed wallet.
 */
public class DBWLMNoWalletException extends DBWLMPersistenceMgrException
{

  /**
   * Because args is typed Object, the call resolves to the superclass's Object overload even when
   * an array is passed.
   */
  public DBWLMNoWalletException(String msgId, Object args, Exception cause)
  {
    super(msgId, args, cause);
  }

}
