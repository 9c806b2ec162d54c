/*
 * Contract for a single-step memory pressure analysis module: samples, enablement, free-memory
 * threshold, and its mediator component.
 */
package oracle.wlm.dbwlm.mpa;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMSingleStep;
import oracle.wlm.rulefacts.MemoryMetrics;

public interface MPAModule extends WLMSingleStep {
    MemoryMetrics getSample();

    boolean isMPAEnabled();
    boolean isMPADataAvailable();
    long getMPAFreeMemThreshold();
    WLMComponent getWLMComponent();
}
