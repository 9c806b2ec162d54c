/*
 * Snapshot of one server pool's services, each mapped to its servers and a boolean new-connection
 * state. The first constructor copies the caller's map, and the time-taking one re-stamps an
 * existing snapshot while sharing its map.
 */
package oracle.wlm.rulefacts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Immutable!
 * Contains a map from each service in the server pool to a map of its servers and their new-connection states.
 *
 */
public class NewConnectionsKnobSensor extends JtsImpl {

  private static final long serialVersionUID = 1996099520138898740L;
  
  private final Map<String, Map<String, Boolean>> m_serviceNCS;
  private String m_spId;

  public NewConnectionsKnobSensor(String spId, Map<String, Map<String, Boolean>> serviceNCS) {
    m_spId = spId;
    // Only the outer map is copied and wrapped read-only; the inner server maps are still the
    // caller's objects, so later changes to them show through.
    m_serviceNCS = Collections.unmodifiableMap(new HashMap<>(serviceNCS));
  }

  public NewConnectionsKnobSensor(int time, NewConnectionsKnobSensor other) {
    super(time);
    m_spId = other.m_spId;
    m_serviceNCS = other.m_serviceNCS;
  }

  public String getSpId() {
    return m_spId;
  }
  
  public Map<String, Map<String, Boolean>> getSvcSvrMap() {
    return m_serviceNCS;
  }
  
  @Override
  public String toString() {
    return "NewConnectionsKnobSensor [m_serviceNCS=" + m_serviceNCS + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((m_serviceNCS == null) ? 0 : m_serviceNCS.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof NewConnectionsKnobSensor))
      return false;
    NewConnectionsKnobSensor other = (NewConnectionsKnobSensor) obj;
    if (m_serviceNCS == null) {
      if (other.m_serviceNCS != null)
        return false;
    } else if (!m_serviceNCS.equals(other.m_serviceNCS))
      return false;
    return true;
  }
}
