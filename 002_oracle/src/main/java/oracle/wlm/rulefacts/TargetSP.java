package oracle.wlm.rulefacts;

/**
 * <p>
 * A server pool target, along with the manager that operates on the
 * server pool.
 * </p>
 */
public class TargetSP extends JtsImpl {

  /**
   * Both fields stay null until their setters run, since no constructor sets them.
   */
  private String m_spId;        // server pool id
  private ServerPoolManager m_spManager;
  
  public String getSpId() {
    return m_spId;
  }

  public void setSpId(String spId) {
    this.m_spId = spId;
  }

  /**
   * ServerPoolManager interface implementor.
   */
  public ServerPoolManager getSpMgr() {
    return m_spManager;
  }

  /**
   * Sets ServerPoolManager interface implementor.
   */
  public void setSpMgr(ServerPoolManager spMgr) {
    this.m_spManager = spMgr;
  }

}
