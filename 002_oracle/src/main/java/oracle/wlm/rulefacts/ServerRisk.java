package oracle.wlm.rulefacts;

/**
 * <p>
 * The risk level assessment for a server.
 * </p><p>
 * The cause of the risk level is described by the <code>cause</code> member,
 * and the <code>action</code> member describes an action an administrator
 * can take to reduce the effect of the cause.
 */
public class ServerRisk extends JtsImpl {
  private final String m_serverName;
  private final String m_spId;
  private final Risk m_risk;
  private final MsgPart m_cause;
  private final MsgPart m_action;
  private final double m_riskFactor;

  /**
   * Values are stored unchecked, and any reference argument may be null.
   */
  public ServerRisk
    ( int time
    , String serverName
    , String spId
    , Risk risk
    , MsgPart cause
    , MsgPart action
    , double riskFactor
    ) {
    super(time);
    m_serverName = serverName;
    m_spId = spId;
    m_risk = risk;
    m_cause = cause;
    m_action = action;
    m_riskFactor = riskFactor;
    return;
  }

  public String getServerName() {
    return m_serverName;
  }

  public String getSpId() {
    return m_spId;
  }

  public Risk getRisk() {
    return m_risk;
  }

  public MsgPart getCause() {
    return m_cause;
  }

  public MsgPart getAction() {
    return m_action;
  }

  public double getRiskFactor() {
    return m_riskFactor;
  }

  @Override
  public String toString()
  {
    // Fields are listed in name order, not constructor order, and the time is left out.
    StringBuilder b = new StringBuilder();
    b.append("ServerRisk [");
    b.append("m_action=").append(m_action);
    b.append(", m_cause=").append(m_cause);
    b.append(", m_risk=").append(m_risk);
    b.append(", m_riskFactor=").append(m_riskFactor);
    b.append(", m_serverName=").append(m_serverName);
    b.append(", m_spId=").append(m_spId);
    b.append("]");
    return b.toString();
  }

}
