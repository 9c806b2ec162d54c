package oracle.wlm.rulefacts;

import oracle.cluster.wlm.container.framework.WLMMediator;

/**
 * One change of a knob (pool size, consumer-group mapping, slice CPUs, PDB shares, stop work) that
 * a proposed configuration applies through the mediator.
 */
public interface KnobChgCommon {

  public void makeItSo(WLMMediator mediator);

}
