package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.topology.PhysDomain;

/**<p>
 * A server pool policy violation.
 * </p><p>
 * The physical domain and location whose metrics formed the basis for the 
 * underlying policy violation are described by the <code>physDomain</code>
 * and <code>locationId</code> members, either of which may be null.
 * </p><p>
 * Violations are ordered for display by <code>getTriageRank()</code>.
 */
public abstract class ServerPoolViolation extends JtsImpl {

  /** ID of server pool being assessed. */
  private final String m_spId;

  /** The order in which the triage UI displays the policy violation: the less
   * the rank the earlier the display. */
  private final int m_triageRank;

  /** Physical domain whose metrics have violated policy, or null. */
  private final PhysDomain m_physDomain;

  /** Location within <code>physDomain</code>, or null. */
  private final String m_locationId;

  /**
   * Neither is checked for null here, and a null in either makes isSameViolation false.
   */
  private final MsgPart m_cause;
  private final MsgPart m_action;

  /**
   * Create a ServerPoolViolation object,
   * i.e. set members to attribute values.
   * @param time the time at which the values are known to have been correct.
   * @param spId ID of the server pool to which the violation applies
   * @param triageRank see <code>getTriageRank</code>
   * @param physDomain see <code>getPhysDomain</code>, may be null
   * @param locationId see <code>getLocationId</code>, may be null
   * @param cause see <code>getCause</code>
   * @param action see <code>getAction</code>
   */
  protected ServerPoolViolation(int time, String spId, int triageRank,
                             PhysDomain physDomain, String locationId,
                             MsgPart cause, MsgPart action) {
    // No argument is validated, and any of them may be null.
    super(time);
    m_spId = spId;
    m_triageRank = triageRank;
    m_physDomain = physDomain;
    m_locationId = locationId;
    m_cause = cause;
    m_action = action;
    return;
  }

  /**
   * Identifier of server pool being assessed.
   */
  public String getSpId() {
    return m_spId;
  }
  
  /**
   * The order in which the triage UI displays the policy violation: the less
   * the rank the earlier the display. Equal ranks do not imply semantic
   * equivalence.
   */
  public int getTriageRank() {
    return m_triageRank;
  }

  /**
   * Get the physical database domain whose metrics have violated policy.
   * @return physical domain or null.
   */
  public PhysDomain getPhysDomain() {
    return m_physDomain;
  }

  /**
   * Get the location within <code>physDomain</code> whose metrics have
   * violated policy.
   * @return physical domain location or null.
   */
  public String getLocationId() {
    return m_locationId;
  }

  /**
   * Cause of violation. Called by triage management to return a simple
   * description of the situation.
   */
  public MsgPart getCause() {
    return m_cause;
  }

  /** 
   * Possible generic action to take in response to violation.
   * Called by triage management to return a simple description of an
   * action that can be taken to address <code>getCause</code>.
   */
  public MsgPart getAction() {
    return m_action;
  }

  @Override
  public String toString() {
    return "ServerPoolViolation(time: " + m_time + ", spId: "
           + m_spId + ", triageRank: " + m_triageRank + ", physDomain: "
           + m_physDomain + ", locationId: " + m_locationId + ", cause: " + m_cause
           + ", action: " + m_action + ")";
  }
  
  /**
   * Is this representing the same underlying violation?
   * For those attributes that may change from time to time (basically the
   * cause and action), this only compares string equality.
   */
  public boolean isSameViolation(ServerPoolViolation other) {
    
    // all that matters here is same locationId, cause and action.
    // ie, everything else can be different.
    // Violations with a null spId, locationId, cause or action never match.
    if (m_locationId == null || m_spId == null || m_cause == null ||
        m_action == null) {
      // A violation with any of these null matches nothing, not even itself.
      return false;
    }
    if ((other == null) || (other.m_locationId == null) || (other.m_spId == null) ||
        (other.m_cause == null) || (other.m_action == null)) {
      return false;
    }

    // spId must be non-null but is not compared, nor are physDomain, triageRank or time. Cause and
    // action match on text, so distinct MsgPart objects with equal toString count as the same.
    return m_locationId.equals(other.m_locationId) &&
          (m_cause.toString().equals(other.m_cause.toString())) &&
          (m_action.toString().equals(other.m_action.toString()));
  }
}
