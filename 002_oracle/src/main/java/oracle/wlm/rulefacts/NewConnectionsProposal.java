/*
 * Wraps a NewConnectionsKnobImpl and forwards the server, allow flag and makeItSo calls to it, so
 * applying a proposal runs the knob's start or stop request on the mediator.
 */
package oracle.wlm.rulefacts;

import oracle.cluster.wlm.container.framework.WLMMediator;

public class NewConnectionsProposal {

  private NewConnectionsKnobImpl m_knobImpl;
  
  
  
  public NewConnectionsProposal(NewConnectionsKnobImpl knobImpl) {
    super();
    m_knobImpl = knobImpl;
  }

  public String getServer() {
    return m_knobImpl.getServer();
  }
  
  public boolean isAllowed() {
    return m_knobImpl.isAllowed();
  }
  
  public boolean makeItSo(final WLMMediator mediator) {
    return m_knobImpl.makeItSo(mediator);
  }
  
  @Override
  public String toString() {
    return "NewConnectionsProposal [m_knobImpl=" + m_knobImpl + "]";
  }
}
