package oracle.wlm.rulefacts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wlm.dbwlm.servicemgmt.GenericSpFound;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Fact of all server pool statuses.  This is basically current state of
 * the system pools, along with the assessments of all the server pools
 * and the unknown server pools.
 */
public class ServerPoolStatus extends JtsImpl {

  private static final long serialVersionUID = 1L;

  private Set<ServerPoolFound> m_systemPools;
  private Set<ServerPoolAssessment> m_assessments;
  private Set<UnknownServerPool> m_unknownPools;
  private boolean m_complete;
  private Map<String, ServerPoolFound> m_spfMap;
  private Map<String, ServerPoolAssessment> m_spaMap;

  public ServerPoolStatus(int time) {
    super(time);
    m_systemPools = new HashSet<ServerPoolFound>();
    m_assessments = new HashSet<ServerPoolAssessment>();
    m_unknownPools = new HashSet<UnknownServerPool>();
    m_complete = false;
    m_spfMap = new HashMap<String, ServerPoolFound>();
    m_spaMap = new HashMap<String, ServerPoolAssessment>();
    return;
  }

  /**
   * Constructor for a new ServerPoolStatus that takes an existing ServerPoolStatus
   * and suppresses multiple GenericSpFound instances (if any) from the system pools,
   * and the corresponding ServerPoolAssessments.
   * A new generic ServerPoolAssessment is constructed which aggregates the violations
   * of the original ServerPoolAssessments of the GenericSpFound instances.
   * 
   * @param other an existing, complete ServerPoolStatus fact to enrich
   * @param pi policy information used to determine whether the generic pool is managed
   * @param displaySpfs a set of ServerPoolFound instances that is the one to be used
   *   to enrich the input ServerPoolStatus fact; must contain a GenericSpFound.
   */
  public ServerPoolStatus(ServerPoolStatus other, PolicyInfo pi, Set<ServerPoolFound> displaySpfs) {
    // The copy keeps the time of other, so the rebuilt generic assessment below carries that time
    // too. A null other fails here, before any argument check.
    super(other.getTime());

    if (pi == null) {
      throw new NullPointerException();
    }

    if (displaySpfs == null) {
      throw new NullPointerException();
    }

    // Only a complete status has every pool paired with an assessment, which the regrouping below
    // depends on. The same error code is used when no generic pool is offered.
    if (!other.getComplete()) {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }

    // The first GenericSpFound met is used. If displaySpfs holds several, which one is taken
    // depends on the set's iteration order.
    ServerPoolFound genericSpf = null;
    for (ServerPoolFound spf : displaySpfs) {
      if (spf instanceof GenericSpFound) {
        genericSpf = spf;
        break;
      }
    }

    if (genericSpf == null) {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }

    String genericSpId = genericSpf.getId();

    // extract the SPFs that need to be suppressed, and the corresponding SPAs
    Set<String> fakeSpIds = getFakeSpIds(other.getSystemPools());
    Set<ServerPoolAssessment> fakeAssessments = getFakeSPAssessments(other.getAssessments(), fakeSpIds);

    ServerPoolAssessment genericSPAssessment =
      buildGenericPoolAssessment(getTime(), pi, genericSpId, fakeAssessments);

    // aggregate those SPAs into the Generic SPA and add this to the list of SPA
    // without the ones from the aggregated SPIs
    m_assessments = buildAssessmentsWithAggregatedGenericAssessment(other.getAssessments(), fakeSpIds, genericSPAssessment);
    // for the SPFs first add the display SPFs
    m_systemPools = displaySpfs;

    // The caches are rebuilt straight from the fields, so the duplicate and key-match checks in
    // setComplete are not run for this copy. This must follow the two assignments above.
    this.m_spfMap = rebuildSpfMap();
    this.m_spaMap = rebuildSpaMap();

    // and for the remaining members just copy from other
    this.m_unknownPools = other.getUnknownPools();
    // This is always true here, since an incomplete other was rejected above.
    this.m_complete = other.getComplete();
    return;
  }

  public Set<ServerPoolFound> getSystemPools() {
    return m_systemPools;
  }

  public void setSystemPools(Set<ServerPoolFound> systemPools) {
    m_systemPools = systemPools;
  }

  public Set<ServerPoolAssessment> getAssessments() {
    return m_assessments;
  }

  public void setAssessments(Set<ServerPoolAssessment> assessments) {
    m_assessments = assessments;
  }

  public Set<UnknownServerPool> getUnknownPools() {
    return m_unknownPools;
  }

  public void setUnknownPools(Set<UnknownServerPool> unknownPools) {
    m_unknownPools = unknownPools;
  }


  public boolean getComplete() {
    return m_complete;
  }

  /**
   * The caches are filled only on a false to true change. They are never cleared, so after setting
   * false, setting true again finds each id already present and throws. Replacing a set after
   * completion leaves the caches on the old contents.
   */
  public void setComplete(boolean complete) {
    if (complete && !m_complete) {
      // fill caches with useful stuff for later
      for (ServerPoolFound spf : m_systemPools) {
        if (m_spfMap.containsKey(spf.getId())) {
          throw new IllegalStateException("Multiple ServerPoolFound facts with Id " + spf.getId());
        }
        m_spfMap.put(spf.getId(), spf);
      }
      for (ServerPoolAssessment spa : m_assessments) {
        if (m_spaMap.containsKey(spa.getSpId())) {
          throw new IllegalStateException("Multiple ServerPoolAssessment facts with Id " + spa.getSpId());
        }
        m_spaMap.put(spa.getSpId(), spa);
      }
      // sanity check
      if (!m_spfMap.keySet().equals(m_spaMap.keySet())) {
        throw new IllegalStateException("ServerPoolFound versus ServerPoolAssessment mismatch.");
      }
    }
    m_complete = complete;
    return;
  }

  /** 
   * Have an assessment for a given server pool?
   * Only valid once this status is complete.
   * @param spId ID of server pool.
   * @return <code>ServerPoolAssessment</code> if one exists, null otherwise.
   */
  public ServerPoolAssessment getAssessment(String spId) {
    // The cache may hold entries while incomplete, but lookups are refused until setComplete(true)
    // has run its checks.
    if (!m_complete) {
      throw new IllegalStateException();
    }
    return m_spaMap.get(spId);
  }

  @Override
  public String toString() {
    return "ServerPoolStatus(time:" + m_time + ", complete:" + m_complete +
      ", systemPools:" + m_systemPools + ", assessments:" + m_assessments +
      ", unknownPools:" + m_unknownPools + ")";
  }

  private ServerPoolAssessment buildGenericPoolAssessment(
            int time, PolicyInfo pi, String genericSpId, Set<ServerPoolAssessment> fakeAssessments) {
    
    ServerPoolAssessment genericSPAssessment =
        new ServerPoolAssessment(time, genericSpId);

    // The generic pool counts as managed only when its id is a key of the policy's server pool
    // values.
    genericSPAssessment.setManaged(pi.getServerPoolValues().keySet().contains(genericSpId));

    genericSPAssessment.setViolations(
            getFakePoolViolations(fakeAssessments));
    // Risk is fixed at GREEN whatever violations were gathered.
    genericSPAssessment.setRisk(Risk.GREEN);
    genericSPAssessment.setComplete(true);

    return genericSPAssessment;
  }

  private Set<String> getFakeSpIds(Set<ServerPoolFound> origSystemPools) {

    Set<String> retFakeSpIds = new HashSet<String>();
    for (ServerPoolFound spf : origSystemPools) {
      if (spf instanceof GenericSpFound) {
        retFakeSpIds.add(spf.getId());
      }
    }
    return retFakeSpIds;
  }

  /**
   * Order follows the set's iteration order, not triage rank.
   */
  private List<ServerPoolViolation> getFakePoolViolations(Set<ServerPoolAssessment> fakePoolSpas) {

    List<ServerPoolViolation> retViolations = new LinkedList<ServerPoolViolation>();
    for (ServerPoolAssessment spa : fakePoolSpas) {
      retViolations.addAll(spa.getViolations());
    }
    return retViolations;
  }

  private Set<ServerPoolAssessment> getFakeSPAssessments(
      Set<ServerPoolAssessment> allSpas, Set<String> fakeSpIds) {

    Set<ServerPoolAssessment> retAssessments = new HashSet<ServerPoolAssessment>();
    for (ServerPoolAssessment spa : allSpas) {
      for (String spId : fakeSpIds) {
        if (spa.getSpId().equals(spId)) {
          retAssessments.add(spa);
        }
      }
    }
    return retAssessments;
  }

  /**
   * Entries with a repeated id overwrite earlier ones, and no duplicate is reported.
   */
  private Map<String, ServerPoolFound> rebuildSpfMap() {

    Map<String, ServerPoolFound> retMap = new HashMap<String, ServerPoolFound>();
    for (ServerPoolFound spf : m_systemPools) {
      retMap.put(spf.getId(), spf);
    }
    return retMap;
  }

  private Set<ServerPoolAssessment> buildAssessmentsWithAggregatedGenericAssessment(
      Set<ServerPoolAssessment> origAssessments,
      Set<String> fakeSpIds,
      ServerPoolAssessment genericSPAssessment) {

    Set<ServerPoolAssessment> retSPAssessments = new HashSet<ServerPoolAssessment>();
    for (ServerPoolAssessment spa : origAssessments ) {
      if (!fakeSpIds.contains(spa.getSpId())) {
        retSPAssessments.add(spa);
      }
    }

    retSPAssessments.add(genericSPAssessment);
    return retSPAssessments;
  }

  private Map<String, ServerPoolAssessment> rebuildSpaMap() {

    Map<String, ServerPoolAssessment> retSpaMap =
        new HashMap<String, ServerPoolAssessment>();
    for (ServerPoolAssessment spa : m_assessments) {
      retSpaMap.put(spa.getSpId(), spa);
    }

    return retSpaMap;
  }
}
