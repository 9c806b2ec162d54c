/*
 * Checked exception that keeps a CLSCERET_ result code and an extended message alongside the
 * normal message; Event throws it for bad arguments and ClusterEventsNative for any nonzero native
 * result.
 */
package oracle.clsce;

public class ClusterEventsException
  extends Exception
{
  private int m_clsceRet;
  private String m_extendedMsg;
  public static final long serialVersionUID = 1L;
  
  public ClusterEventsException(int ret, String msg, String extMsg)
  {
    super(msg);
    this.m_clsceRet = ret;
    this.m_extendedMsg = extMsg;
  }
  
  public String getExtendedMsg()
  {
    return this.m_extendedMsg;
  }
  
  public int getRet()
  {
    return this.m_clsceRet;
  }
}
