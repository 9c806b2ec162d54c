package oracle.wlm.rulefacts;

import java.util.Map;

import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * Class that represents an OC4J server pool
 *
 */
public class Oc4jSpFound extends ServerPoolFoundImpl {
  /**
   * Fixed serial identifier. Changing it makes instances serialized with the current value
   * unreadable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor that sets the necessary fields on the Serverpool
   *
   * @param physDomain
   *          the Physical Domain the Server Pool lives in
   * @param spName
   *          the Server Pool name
   * @param maxSize
   *          The max server pool size requested by the SPM
   * @param minSize
   *          The min server pool size requested by the SPM
   * @param currSize
   *          The current size of the server pool
   * @param importance
   *          The importance of the serverpool.
   * @param services
   *          A map of services running in this server pool
   */
  public Oc4jSpFound(PhysDomain physDomain, String spName, int maxSize, int minSize,
                     int currSize, int importance, Map<String, Boolean> services) {
    // All state lives in ServerPoolFoundImpl. This subclass only marks the pool as OC4J through
    // its type.
    super(physDomain, spName, maxSize, minSize, currSize, importance, services);
  }

  /**
   * Internal copy constructor
   *
   * @param time
   *          The time associated with the fact (per WLM Fact standards)
   * @param other
   *          An instance of Oc4jSpFound to copy everything over from
   */
  public Oc4jSpFound(int time, Oc4jSpFound other) {
    // Keeps everything from other and takes the new fact time.
    super(time, other);
  }

}
