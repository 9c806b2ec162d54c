package oracle.wlm.dbwlm.persistence;

import oracle.cluster.wlm.container.persistence.WLMPersistenceMgrException;

/**
 * 
 * Any call to the persistence manager throws a PersistenceMgrException.
 * 
 */

public class DBWLMPersistenceMgrException extends
    WLMPersistenceMgrException
{
  /**
   * Create a persistence manager exception.
   * 
   * @param msgId exception message
   */
  public DBWLMPersistenceMgrException(String msgId)
  {
    super(msgId);
  }

  /**
   * Create a persistence manager exception.
   * 
   * @param msgId exception message
   * @param cause cause
   */
  public DBWLMPersistenceMgrException(String msgId, Exception cause)
  {
    super(msgId, cause);
  }

  /**
   * Create a persistence manager exception.
   * 
   * @param msgId exception message
   * @param arg argument
   */
  public DBWLMPersistenceMgrException(String msgId, Object arg)
  {
    super(msgId, arg);
  }

  /**
   * Carries a single message argument together with the underlying cause.
   */
  public DBWLMPersistenceMgrException(String msgId, Object arg, Exception cause)
  {
    super(msgId, arg, cause);
  }

  /**
   * Array form for messages that take several arguments. The array is passed straight to the
   * superclass's array overload.
   */
  public DBWLMPersistenceMgrException(String msgId, Object[] args, Exception cause)
  {
    super(msgId, args, cause);
  }

}
