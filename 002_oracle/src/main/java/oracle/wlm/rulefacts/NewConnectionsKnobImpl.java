/*
 * Records a decision to allow or stop new connections on one server. makeItSo carries it out
 * through the mediator, asking it to start database services on the server when allowed and to
 * stop them otherwise, and returns the mediator's result.
 */
package oracle.wlm.rulefacts;

import oracle.cluster.wlm.container.framework.WLMMediator;

public class NewConnectionsKnobImpl {

  private final String m_server;
  private final boolean m_allow;
  /**
   * Used only by toString in this class.
   */
  private final NewConnectionsKnobSensor m_sensor;
  
  public NewConnectionsKnobImpl(NewConnectionsKnobSensor ncks, String server, boolean allow) {
    m_sensor = ncks;
    m_server = server;
    m_allow = allow;
  }
  
  public String getServer() {
    return m_server;
  }
  
  public boolean isAllowed() {
    return m_allow;
  }
  
  public boolean makeItSo(final WLMMediator mediator) {
    return m_allow
        ? mediator.startDBServicesOnServer(m_server)
        : mediator.stopDBServicesOnServer(m_server);
  }
  
  @Override
  public String toString() {
    return "NewConnectionsKnobImpl [m_allow=" + m_allow + ", m_sensor=" + m_sensor + ", m_server=" + m_server
        + "]";
  }
}
