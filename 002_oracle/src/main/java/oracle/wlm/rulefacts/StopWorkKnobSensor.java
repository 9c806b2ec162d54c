/*
 * Fact holding, for one server pool, a read-only snapshot of per-service stop-work flags; the copy
 * constructor re-stamps it with a new time while sharing the same unmodifiable map.
 */
package oracle.wlm.rulefacts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StopWorkKnobSensor extends JtsImpl {
  private static final long serialVersionUID = 6923570178717178984L;
  private final Map<String, Boolean> m_serviceSWS;
  private final String m_spId;

  public StopWorkKnobSensor(String spId, Map<String, Boolean> services) {
    m_spId = spId;
    // Copying before wrapping keeps later edits to the caller's map out of this snapshot; a null
    // map throws NullPointerException here.
    m_serviceSWS = Collections.unmodifiableMap(new HashMap<String, Boolean>(services));
  }

  public StopWorkKnobSensor(int time, StopWorkKnobSensor other) {
    super(time);
    this.m_spId = other.m_spId;
    this.m_serviceSWS = other.m_serviceSWS;
  }

  public String getSpId() {
    return m_spId;
  }

  @Override
  public String toString() {
    return "StopWorkKnobSensor [m_serviceSWS=" + m_serviceSWS + "]";
  }

  public Map<String, Boolean> getStopWorkState() {
    return m_serviceSWS;
  }
}
