/*
 * Knob change holding a service and server pool name whose makeItSo returns at once, so applying
 * it leaves the mediator untouched.
 */
package oracle.wlm.rulefacts;

import oracle.cluster.wlm.container.framework.WLMMediator;

public class StopWorkKnobImpl implements KnobChgCommon {

  private final String m_service;
  private final String m_serverPool;

  public StopWorkKnobImpl(final String service, final String serverPool) {
    this.m_service = service;
    this.m_serverPool = serverPool;
  }

  // Intentionally does nothing.
  @Override
  public void makeItSo(WLMMediator mediator) {
    return;
  }

}
