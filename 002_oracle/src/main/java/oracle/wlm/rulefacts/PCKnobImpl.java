package oracle.wlm.rulefacts;

import java.util.HashMap;
import java.util.Map;

import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;

/**
 * PCKnobImpl implements the interface to make it so () for a PC knob change
 */
public class PCKnobImpl implements KnobChgCommon {
  Map<String, Integer> m_proposedCgMap = null;

  /**
   * Creates a PC knob change from the proposed consumer group mapping.
   *
   * @param proposedCgMap
   *          the proposed mapping of performance class to consumer group.
   */
  public PCKnobImpl(Map<String, Integer> proposedCgMap) {
    // Copies the map so later caller changes do not alter this knob. A null map throws here.
    m_proposedCgMap = new HashMap<>(proposedCgMap);
  }

  @Override
  public void makeItSo(WLMMediator mediator) {
    if (m_proposedCgMap != null) {
      ResourceSettings rsRecom = new ResourceSettings();
      for (String pcName : m_proposedCgMap.keySet()) {
        // Each value must be non-null. Its decimal string is used as the consumer group in the
        // mapping.
        rsRecom.addMapping(pcName, m_proposedCgMap.get(pcName).toString());
      }

      mediator.updateResourcePlan(rsRecom);
    }
  }
}
