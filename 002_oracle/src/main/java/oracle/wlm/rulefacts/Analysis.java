/*
 * Builds one recommendation document for an analysis step and keeps it as a marshalled XML string.
 * The document holds the situation (a value and rank per performance class, plus donor classes and
 * pools), then either a system message or the problem found, and then the ranked recommended
 * actions with the rejected alternatives for each proposal. Rule code fills the state through the
 * setters (performance info, targets, proposal set, recommended actions, topology snapshot,
 * messages) before genRecommendation is called. genRecommendation reads that state through
 * getSituationAnalysis, getProblemFound and getProposal. Recommended actions that change knobs are
 * also saved as cached actions under an ID built from the time stamp and the rank.
 */
package oracle.wlm.rulefacts;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBException;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.servicemgmt.GenericSpFound;
import oracle.wlm.schemas.recommendations.AltActionsType;
import oracle.wlm.schemas.recommendations.ObjectFactory;
import oracle.wlm.schemas.recommendations.PSMType;
import oracle.wlm.schemas.recommendations.ProbFoundType;
import oracle.wlm.schemas.recommendations.ProposalType;
import oracle.wlm.schemas.recommendations.SitAnalysisType;
import oracle.wlm.schemas.recommendations.TrgtPerfClassType;
import oracle.wlm.schemas.recommendations.TrgtResourceType;
import oracle.wlm.schemas.recommendations.WLMRecommendations;
import oracle.wlm.schemas.wlmcommon.ActionType;
import oracle.wlm.schemas.wlmcommon.MsgType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;
import oracle.wlm.util.WLMValidator;

public class Analysis extends AnalysisCommon implements LoggableFact
{
  /**
   * Resource name that marks the target resource as a plain violation; getProblemFound then
   * reports only the pool display name, with no slice part.
   */
  private final static String TRT_VIOLATION = "violation";

  /**
   * When non-null, genRecommendation reports this message as NoProbFound and skips
   * getProblemFound, so no target class or resource is needed for that part.
   */
  private Msg m_systemMsg = null;
  /**
   * Only stored and returned here; no document-building code in this class reads this flag or the
   * other "done" flags.
   */
  private boolean m_sysMsgDone = false;
  /**
   * getProposal uses this as the NoRcmdAction message whenever m_rcmdActions is empty, so it must
   * be set in that case.
   */
  private Msg m_noRcmdActionMsg = null;
  private boolean m_noRcmdActionMsgDone = false;
  private boolean m_rankingDone = false;
  /**
   * Supplies the PoSM map and the rank map; every key of the PoSM map needs an entry in the rank
   * map, because getSituationAnalysis calls getRank on it.
   */
  private PerfInfo m_pi = null;
  private Targets m_tgts = null;
  /**
   * Every proposal considered, each reported as an alternative-actions entry; an empty set yields
   * one generic NoActionPossible entry instead.
   */
  private Set<ProposalCommon> m_propSet = new HashSet<ProposalCommon>();
  /**
   * Ordered recommended proposals; the item at index i is reported with rank i + 1, and only the
   * first is checked against the policy.
   */
  private List<ProposalCommon> m_rcmdActions = new LinkedList<ProposalCommon>();
  private boolean m_complete = false;
  private boolean m_allPropsAvail = false;
  /**
   * Cached output of genRecommendation; it stays null until a build succeeds and is reset to null
   * on failure, so the next call rebuilds.
   */
  private String m_marshalledRec = null;
  /**
   * Kept in UTC; its formatted form is the document time stamp and the prefix of every action ID.
   */
  private Calendar m_timeStamp = null;
  /**
   * May be null; in that case action IDs are always generated.
   */
  private PolicyInfo m_PolicyInfo = null;
  /**
   * Must be set before isGenericPool or getMachIdFromGenericIc runs, since both read it.
   */
  private TopologySnapshot m_topoSnap = null;

  /**
   * Default constructor. The time stamp is the current time in UTC.
   */
  public Analysis()
  {
    // getInstance gives the current instant; switching the zone to UTC keeps that instant but
    // makes the fields and formatting UTC.
    Calendar time = Calendar.getInstance();
    time.setTimeZone(m_utc);
    m_timeStamp = time;
  }

  /**
   * Constructs an object with a definitive sequence of time.
   * 
   * @param time
   *          The current time as a number.
   * @param pd
   *          The physical domain.
   */
  public Analysis(int time, PhysDomain pd)
  {
    super(time, pd);
    Calendar time2 = Calendar.getInstance();
    time2.setTimeZone(m_utc);
    m_timeStamp = time2;
  }

  /**
   * Constructs an object with a definitive sequence of time and with a logging
   * facility.
   * 
   * @param time
   *          The current time as a number.
   * @param timeStamp
   *          The time stamp of the analysis, set to UTC.
   * @param logger
   *          Service logger object for logging useful information.
   * @param policyInfo
   *          The policy information, may be null.
   * @param pd
   *          The physical domain.
   */
  public Analysis(int time, Calendar timeStamp, WLMLogger logger, PolicyInfo policyInfo, PhysDomain pd)
  {
    super(time, logger, pd);
    // The caller's calendar is stored by reference and its zone is changed in place, so the caller
    // sees UTC on it afterwards.
    timeStamp.setTimeZone(m_utc);
    m_timeStamp = timeStamp;
    m_PolicyInfo = policyInfo;
  }

    /**
     * Returns the machine ID of the first instance config in the topology snapshot whose slice
     * name and server pool ID both match; with no match, or a match whose machine ID is null, it
     * throws an internal error instead of returning null.
     */
    public String getMachIdFromGenericIc(String sliceName, String spId)
    {
        String retVal = null;

        for(InstanceConfig ic : m_topoSnap.getDbConfigInfo()) {
            if(ic.getSliceName().equals(sliceName) && ic.getSpId().equals(spId)) {
                retVal = ic.getMachineId();
                break;
            }
        }

        if(retVal == null) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        
        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Analysis returning machine "+retVal+" in "+
                                                   "getMachIdFromGenericIc() for SliceId " + sliceName +
                                                    ", spId " + spId);
        
        return retVal;
    }    
    
    /**
     * True only when the snapshot's pool lookup returns a GenericSpFound at runtime; a null lookup
     * result gives false, because instanceof is false for null.
     */
    public boolean isGenericPool(String spId)
    {
        boolean retVal = false;
        //Check whether the sp is generic or not.
        
        ServerPoolFound spf = m_topoSnap.getSPFoundForSPId(spId);
        //Check the runtime value
        if(spf instanceof GenericSpFound)
            retVal = true;
                
        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Analysis returning "+retVal+ 
                " for SpId " + spId + " in method isGenericPool()");
        return retVal;
    }

  public Calendar getTimeStamp()
  {
    return m_timeStamp;
  }

  public String getTimeStampStr()
  {
    // Uses the same formatter as getProposal, so this string equals the prefix of the action IDs
    // built there.
    return m_sdf.format(m_timeStamp.getTime());
  }

  /**
   * Fills the situation part: one PSM entry per performance class, then donor messages. It
   * requires m_pi and m_tgts to be set, and it throws an internal error when the targets are
   * inconsistent.
   */
  private SitAnalysisType getSituationAnalysis(ObjectFactory objFactory)
  {
    SitAnalysisType sat = objFactory.createSitAnalysisType();
    //-----------------------------------------------------
    // Return the analysis of PC activity.
    //-----------------------------------------------------
    List<PSMType> psmList = sat.getPSM();
    // Entries follow the iteration order of the PoSM map's key set.
    for (Iterator<String> psmIter = m_pi.getPoSMMap().keySet().iterator();
        psmIter.hasNext();) {
      String perfClass = psmIter.next();
      PSMType psmt = objFactory.createPSMType();   // create entry
      //-----------------------------------------------------
      // set attributes of entry
      //-----------------------------------------------------
      psmt.setName(perfClass);
      // The value is rounded by getRoundedSD from the base class, and the rank is taken from the
      // rank map under the same class name.
      psmt.setValue(getRoundedSD(m_pi.getPoSMMap(), perfClass));
      Rank rank = (Rank) m_pi.getRankMap().get(perfClass);
      psmt.setRank(rank.getRank());
      //-----------------------------------------------------
      // Add the entry created
      //-----------------------------------------------------
      psmList.add(psmt);
    }

    //-----------------------------------------------------
    // Setup: details of donors if target is found.
    //-----------------------------------------------------

    if (m_tgts.getTPC() == null) {
      if (!m_tgts.getDonorPCSet().isEmpty()) {
        // should never happen
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
      }
      Msg msg = new Msg("No_Donor_PCs");
      sat.setNoDonorPCs(msg.getMsgType());
      if (!m_tgts.getDonorSPSet().isEmpty()) {
        // should never happen
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
      }
      Msg msg1 = new Msg("No_Donor_SPs");
      sat.setNoDonorSPs(msg1.getMsgType());
    }

    // A target class without a target resource is rejected before any donor message is built.
    if (m_tgts.getTPC() != null && m_tgts.getTargetRes() == null) {
      // should never happen
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }

    if (m_tgts.getTPC() != null) {
      if (m_tgts.getDonorPCSet().isEmpty()) {
        Msg msg = new Msg("No_Donor_PCs");
        sat.setNoDonorPCs(msg.getMsgType());
      }
      else {
        //-----------------------------------------------------
        // of Donor PC list: donorPCList
        //-----------------------------------------------------
        List<MsgType> donorPCList = sat.getDonorPC();
        for (Iterator<DonorPC> donorPCIter = m_tgts.getDonorPCSet().iterator();
            donorPCIter.hasNext();) {
          Msg msg = new Msg();
          DonorPC d = donorPCIter.next();      // take donor PC
          // Each donor message begins with a part naming the target class and the donor class.
          msg.addMsgPart("Donor_PC_Name", m_tgts.getTPC().getPcName(), d.getPcName());
          String targetSpId = m_tgts.getTSp().getSpId();
          String targetDisplaySpId = m_physDomain.getSpDisplayName(targetSpId);
          String targetSliceName = m_tgts.getTargetRes().getSliceName();
          String targetResName = m_tgts.getTargetRes().getResourceName();
          
          // For a generic pool the reason names the machine found in the topology, instead of the
          // pool display name.
          if(isGenericPool(targetSpId)) {
              msg.addMsgPart("Donor_PC_Why_U_Generic", d.getPcName(), targetResName, 
                             getMachIdFromGenericIc(targetSliceName, targetSpId));
          } else {
              msg.addMsgPart("Donor_PC_Why_U", d.getPcName(),targetResName,
                             targetDisplaySpId);
          }
          // A rounded value above zero for the donor class adds the part for a donor that is
          // itself in violation.
          if (getRoundedSD(m_pi.getPoSMMap(), d.getPcName()) > 0.0) {
            // donor performance class has a violation
            msg.addMsgPart("Donor_PC_Why_NotV", d.getPcName());
          }
          // The importance part is added only when the target's rank compares greater than the
          // donor's rank in the rank map.
          if (m_tgts.getTPC().getPoRank().compareTo(// importance of frag pc is less
              (Rank) m_pi.getRankMap().get(d.getPcName())) > 0) {// than don pc's imp.
            msg.addMsgPart("Donor_PC_Why_Imp", d.getPcName(), m_tgts.getTPC().getPcName());
          }
          donorPCList.add(msg.getMsgType());
        }
      }
      if (m_tgts.getDonorSPSet().isEmpty()) {
        Msg msg =
          new Msg("No_Donor_SPs");
        sat.setNoDonorSPs(msg.getMsgType());
      }
      else {
        //-----------------------------------------------------
        // of Donor SP list: donorSPList
        //-----------------------------------------------------
        List<MsgType> donorSPList = sat.getDonorSP();
        for (Iterator<DonorSP> donorSPIter = m_tgts.getDonorSPSet().iterator();
            donorSPIter.hasNext();) {
          DonorSP d = donorSPIter.next();      // take donor SP
          Msg msg = new Msg();
          // Both pool IDs are turned into display names before they go into the message.
          msg.addMsgPart("Donor_SP_Name", m_physDomain.getSpDisplayName(d.getSpId()),
            m_physDomain.getSpDisplayName(m_tgts.getTSp().getSpId()));
          msg.addMsgPart("Donor_SP_Why", m_physDomain.getSpDisplayName(d.getSpId()));
          donorSPList.add(msg.getMsgType());
        }
      }
    }

    return sat;
  }

  /**
   * Fills the problem part from the target class and resource, then attaches the proposal. It runs
   * only when no system message is set, so the target class must be non-null here.
   */
  private ProbFoundType getProblemFound(ObjectFactory objFactory,
    oracle.wlm.schemas.wlmcommon.ObjectFactory comObjFactory)
  {
    ProbFoundType pft = objFactory.createProbFoundType();

    //-----------------------------------------------------
    // Problem flagged by tpc still violated.
    // Target performance class:
    // tpc
    //-----------------------------------------------------
    TrgtPerfClassType tpct = objFactory.createTrgtPerfClassType();
    tpct.setSince(m_tgts.getTPC().getSince());
    tpct.setPcName(m_tgts.getTPC().getPcName());
    pft.setTrgtPerfClass(tpct);

    //-----------------------------------------------------
    // For a violation record the SP name only, otherwise
    // record the SP (or machine for a generic pool)
    // followed by the slice name.
    // -----------------------------------------------------
    TargetRes tr = m_tgts.getTargetRes();
    if (tr == null) {
      // should never happen
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    TrgtResourceType trt = objFactory.createTrgtResourceType();
    trt.setSince(tr.getSince());
    String spName = null;
    // For example, a resource named "violation" in pool P gives the display name of P, while any
    // other resource gives "P-display:slice-display", or "machine-id:slice-display" for a generic
    // pool.
    if (TRT_VIOLATION.equals(tr.getResourceName())) {
      spName = m_physDomain.getSpDisplayName(tr.getSpId());
    }
    else {
      String spId = tr.getSpId();
      String sliceId = tr.getSliceId();
      if(isGenericPool(spId)) {
          // The machine lookup matches on slice name, while the display part uses the slice ID.
          spName =  getMachIdFromGenericIc(tr.getSliceName(), spId) + ":" +
                 m_physDomain.getSliceDisplayName(sliceId);
      } else {
          spName = m_physDomain.getSpDisplayName(spId) + ":" +
            m_physDomain.getSliceDisplayName(sliceId);
      }      
    }
    trt.setSpName(spName);
    trt.setResType(tr.getResourceName());
    pft.setTrgtResource(trt);

    //-----------------------------------------------------
    // Provide the proposal of actions to solve the
    // problem, or state why there is none.
    //-----------------------------------------------------
    pft.setProposal(getProposal(objFactory, comObjFactory));

    return pft;
  }

  /**
   * Lists the recommended actions, or the no-action message when there are none, followed by one
   * alternative-actions entry for each proposal in m_propSet.
   */
  private ProposalType getProposal(ObjectFactory objFactory,
    oracle.wlm.schemas.wlmcommon.ObjectFactory comObjFactory)
  {
    ProposalType pt = objFactory.createProposalType();

    if (m_rcmdActions.isEmpty()) {
      // Requires m_noRcmdActionMsg to be set whenever no action is recommended.
      pt.setNoRcmdAction(m_noRcmdActionMsg.getMsgType());
    }
    else {
      // The time is formatted once, so every action ID in this document shares the same prefix.
      String time = m_sdf.format(m_timeStamp.getTime());
      List<ActionType> racList = pt.getRcmdAction();
      //-----------------------------------------------------
      // Action IDs are not generated when the policy
      // authorizes the first recommended action.
      //-----------------------------------------------------
      boolean generateActionIDs = true;
      // Only the first recommended proposal is checked; if the policy authorizes it, no action in
      // this document gets an ID or is saved.
      if(m_PolicyInfo != null) {
          ProposalCommon prop = getRcmdActions().get(0);
          if(m_PolicyInfo.isAuthorized(prop)) {
              generateActionIDs = false;
          }
      }
      for (int i = 0; i < m_rcmdActions.size(); i++) {
        ActionType rac =
          comObjFactory.createActionType();
          
        //Recommended actions.
        BigInteger rank = new BigInteger(new Integer(i + 1).toString());
        rac.setRank(rank);
        
        //Cached action get created here.
        ProposalCommon prop = getRcmdActions().get(i);   // i-th rcmd action proposal
        // createCachedAction also fills rac with the action details before rac is added to the
        // list.
        CachedAction action = createCachedAction(prop, rac);
         
        /*
         * Save the actions that provide changes.
         */
        if(generateActionIDs && prop.getBestPropConf().getKnobChanges().size() > 0)
        {
          String zulu = time+"#"+rank.toString();
          rac.setActionID(zulu);
          saveAction(zulu, action);
        }
        racList.add(rac);
      }
    }

    //-----------------------------------------------------
    // Provide general and specific reasons why no action
    // available.
    //-----------------------------------------------------
    if (m_propSet.size() == 0) {
      List<AltActionsType> atList1 = pt.getAltActions();
      AltActionsType aat = objFactory.createAltActionsType();
      Msg msg = new Msg("NoActionPossible");
      aat.setNoActionPossible(msg.getMsgType());
      aat.setKnobMsgID("No_Knob");
      atList1.add(aat);                                // add to list
    }
    else {
      Iterator<ProposalCommon> propIter = m_propSet.iterator();
      List<AltActionsType> atList =
        pt.getAltActions();
      while (propIter.hasNext()) {
        AltActionsType aat =
          objFactory.createAltActionsType();
        Object prop = propIter.next();         // take each proposal
        // Each proposal kind tests its flags in a fixed order and the first true flag picks the
        // message, so a proposal that is both without donors and at its limit reports only the
        // missing donors.
        if (prop instanceof BoxesProposal) {   // *** proposal on SP Sizes ***
          BoxesProposal b = (BoxesProposal) prop;
          aat.setKnobMsgID("Adj_SP_Sizes");
          if (b.getNotRequired()) {
            // Shouldn't happen
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
          }
          else if (b.getNotApplicable()) {
            Msg msg = new Msg();
            msg.addMsgPart("Not_Applicable", m_tgts.getTargetRes().getResourceName());
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (b.getNoneAvailable()) {
            Msg msg = new Msg(// no possible donors
              "ASpS_NotP_NoDonor");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (b.getAtLimit()) {
            Msg msg = new Msg(
              "ASpS_NotP_AtMax");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (b.getOtherPropConfs().isEmpty()) {// no alternatives
            Msg msg = new Msg(
              "ASpS_One_Action");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else {
            // Each other configuration is reported as a rejected action, built with no reasons and
            // the last flag false.
            Iterator<ProposedConfig> altIter = b.getOtherPropConfs().iterator();
            List<ActionType> raList = aat.getRejAction();
            while (altIter.hasNext()) {
              ActionType rej = comObjFactory.createActionType();
              buildProposedConfig(m_pi, altIter.next(),
                "Adj_SP_Sizes", null, b.getDuration(), rej, false);
              raList.add(rej);
            }
          }
        }
        else if (prop instanceof CgMapProposal) {   // *** proposal on Cgm ***
          CgMapProposal cgm = (CgMapProposal) prop;
          aat.setKnobMsgID("Change_Cgm");
          if (cgm.getNotRequired()) {
            // Shouldn't happen
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
          }
          else if (cgm.getNotApplicable()) {
            Msg msg = new Msg();
            msg.addMsgPart("Not_Applicable", m_tgts.getTargetRes().getResourceName());
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (cgm.getNoDonors()) {   // no donor PCs
            Msg msg = new Msg("Cgm_NotP_NoDonor");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (cgm.getAtLimit()) {
            Msg msg = new Msg("Cgm_NotP_AtMax");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (cgm.getOtherPropConfs().isEmpty()) {// no alternatives
            Msg msg = new Msg(
              "Cgm_One_Action");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else {
            Iterator<ProposedConfig> altIter = cgm.getOtherPropConfs().iterator();
            List<ActionType> raList = aat.getRejAction();
            while (altIter.hasNext()) {
              ActionType rej = comObjFactory.createActionType();
              buildProposedConfig(m_pi, altIter.next(),
                "Change_Cgm", null, cgm.getDuration(), rej, false);
              raList.add(rej);
            }
          }
        }
        else if (prop instanceof SliceProposal) {
          SliceProposal s = (SliceProposal) prop;
          aat.setKnobMsgID("Adj_SP_Slice_Cpus");
          if (s.getNotRequired()) {
            // Shouldn't happen
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
          }
          else if (s.getNotApplicable()) {
            Msg msg = new Msg();
            msg.addMsgPart("Not_Applicable", m_tgts.getTargetRes().getResourceName());
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (s.getNoneAvailable()) {    // no donors
            Msg msg = new Msg("ASpSC_NotP_NoDonor");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (s.getAtLimit()) {
            // Shouldn't happen
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
          }
          else if (s.getOtherPropConfs().isEmpty()) {    // no alternatives
            Msg msg = new Msg("ASpSC_One_Action");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else {
            Iterator<ProposedConfig> altIter = s.getOtherPropConfs().iterator();
            List<ActionType> raList = aat.getRejAction();
            while (altIter.hasNext()) {
              ActionType rej = comObjFactory.createActionType();
              buildProposedConfig(m_pi, altIter.next(),
                "Adj_SP_Slice_Cpus", null, s.getDuration(), rej, false);
              raList.add(rej);
            }
          }
        }
        else if (prop instanceof PDBProposal) {
          PDBProposal p = (PDBProposal) prop;
          aat.setKnobMsgID("Adj_PDB_Shares");
          if (p.getNotRequired()) {
            // Shouldn't happen
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
          }
          else if (p.getNotApplicable()) {   // not analyzing pdb shares, not applicable
            Msg msg = new Msg();
            // The PDB branch names the fragment target resource, while the other branches name the
            // main target resource.
            msg.addMsgPart("Not_Applicable", m_tgts.getTargetResFrag().getResourceName());
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (p.getNotCDB()) {    
            Msg msg = new Msg("APdbS_NotP_NotCDB");
            aat.setNoActionPossible(msg.getMsgType());
          }          
          else if (p.getNoDonors()) {   // Has no donor PDBs
            Msg msg = new Msg("APdbS_NotP_NoDonor");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (p.getAtLimit()) {
            Msg msg = new Msg("APdbS_NotP_AtMax");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else if (p.getOtherPropConfs().isEmpty()) {   // No alternatives
            Msg msg = new Msg("APdbS_One_Action");
            aat.setNoActionPossible(msg.getMsgType());
          }
          else {
            Iterator<ProposedConfig> altIter = p.getOtherPropConfs().iterator();
            List<ActionType> raList = aat.getRejAction();
            while (altIter.hasNext()) {
              ActionType rej = comObjFactory.createActionType();
              buildProposedConfig(m_pi, altIter.next(),
                "Adj_PDB_Shares", null, p.getDuration(), rej, false);
              raList.add(rej);
            }
          }
        }
        else {
          // Only the four proposal kinds above are handled here; any other type in the proposal
          // set throws.
          throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        atList.add(aat);
      }
    }

    return pt;
  }

  /**
   * Fills the given action from the best proposed configuration and builds a
   * second action of the same rank with the last flag set; both are kept in
   * the returned cached action.
   */
  public CachedAction createCachedAction(ProposalCommon prop, ActionType at)
  {
    String[] why;
    String desc;
    // Picks the reason keys and the description key for the proposal kind; the stop-work kind has
    // an empty reason list.
    if (prop instanceof BoxesProposal) {
      why = new String[] { "ASpS_Rejects", "ASpS_See_Below" };
      desc = "Adj_SP_Sizes";
    }
    else if (prop instanceof CgMapProposal) {
      why = new String[] { "Cgm_Rejects", "Cgm_See_Below" };
      desc = "Change_Cgm";
    }
    else if (prop instanceof StopWorkProposal) {
      why = new String[0];
      desc = "Stop_work";
    }
    else if (prop instanceof SliceProposal) {
      why = new String[] { "ASpSC_Rejects" };
      desc = "Adj_SP_Slice_Cpus";
    }
    else if (prop instanceof PDBProposal) {
      why = new String[] { "APdbS_Rejects" };
      desc = "Adj_PDB_Shares";
    }
    else {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    // Fills the caller's action from the best configuration with the last flag false.
    buildProposedConfig(m_pi, prop.getBestPropConf(), desc, why, prop.getDuration(), at, false);

    oracle.wlm.schemas.wlmcommon.ObjectFactory comObjFactory =
      new oracle.wlm.schemas.wlmcommon.ObjectFactory();
    // The second action starts from a fresh ActionType and copies the rank from the first, so the
    // rank on at must be set before this call.
    ActionType aip = comObjFactory.createActionType();
    aip.setRank(at.getRank());
    buildProposedConfig(m_pi, prop.getBestPropConf(), desc, why, prop.getDuration(), aip, true);

    // The cached action keeps the best configuration together with both built actions.
    CachedAction action = new CachedAction(prop.getBestPropConf(), at, aip);
    return action;
  }

  /**
   * Synchronized and built at most once: later calls return the cached string until a failed build
   * leaves the cache null.
   */
  public synchronized String genRecommendation()
  {
    if (m_marshalledRec == null) {
      ObjectFactory objFactory = new ObjectFactory();
      oracle.wlm.schemas.wlmcommon.ObjectFactory comObjFactory =
        new oracle.wlm.schemas.wlmcommon.ObjectFactory();
      WLMRecommendations rec = objFactory.createWLMRecommendations();

      //The time stamp of the recommendation is the one of this analysis.
      rec.setTimeStamp(m_timeStamp);
      rec.setResource("oracle.wlm.rules.WLMMessages");
      m_logger.log(WLMLogger.WLMLogLevel.FINEST, "genRecommendation at time step " + this.getTime());
      // The situation is built first, whether or not a system message replaces the problem part.
      rec.setSitAnalysis(getSituationAnalysis(objFactory));
      if (m_systemMsg != null) {
        //-----------------------------------------------------
        // A system message is reported in place of a
        // problem found.
        //-----------------------------------------------------
        rec.setNoProbFound(m_systemMsg.getMsgType());
        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "genRecommendation when m_systemMsg != null, no problem found has been set at time step " + this.getTime());
      }
      else {
        rec.setProbFound(getProblemFound(objFactory, comObjFactory));
      }
      try {
          // The string is cached before validation so it can be logged; the catch blocks clear it
          // again so an invalid document is never returned.
          m_marshalledRec =
              WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, rec);
          m_logger.log(WLMLogger.WLMLogLevel.FINEST, "genRecommendation before validation, complete flag is " + m_complete + ", document is\n" + m_marshalledRec);
          // The document is validated as an XML node against the recommendations schema location.
          WLMValidator.validate(WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, rec), 
                                WLMSchemaHelper.WLMSchemaLocation.RECOMMENDATIONS.value(), 
                                WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, 
                                m_logger);
      } catch (WLMValidationException ve) {
          // On a failed validation or marshalling the cause is wrapped in an unchecked internal
          // error.
          m_marshalledRec = null;
          throw new WLMUncheckedInternalErrorException("Wlmf-3016", ve);
      } catch (JAXBException je) {
          m_marshalledRec = null;
          throw new WLMUncheckedInternalErrorException("Wlmf-3016", je);
      }
    }
    return this.m_marshalledRec;
  }

  public Msg getSystemMsg()
  {
    return m_systemMsg;
  }

  public void setSystemMsg(Msg msg)
  {
    m_systemMsg = msg;
  }

  public boolean getSysMsgDone()
  {
    return m_sysMsgDone;
  }

  public void setSysMsgDone(boolean sysMsgDone)
  {
    m_sysMsgDone = sysMsgDone;
  }

  public Msg getNoRcmdActionMsg()
  {
    return m_noRcmdActionMsg;
  }

  public void setNoRcmdActionMsg(Msg msg)
  {
    m_noRcmdActionMsg = msg;
  }

  public boolean getNoRcmdActionMsgDone()
  {
    return m_noRcmdActionMsgDone;
  }

  public void setNoRcmdActionMsgDone(boolean noRcmdActionMsgDone)
  {
    m_noRcmdActionMsgDone = noRcmdActionMsgDone;
  }

  public boolean getRankingDone()
  {
    return m_rankingDone;
  }

  public void setRankingDone(boolean rankingDone)
  {
    m_rankingDone = rankingDone;
  }

  public PerfInfo getPi()
  {
    return m_pi;
  }

  public void setPi(PerfInfo pi)
  {
    m_pi = pi;
  }

  public Targets getTgt()
  {
    return m_tgts;
  }

  public void setTgt(Targets tgts)
  {
    m_tgts = tgts;
  }

  /**
   * Returns the live set, so changes made through it alter what getProposal reports.
   */
  public Set<ProposalCommon> getPropSet()
  {
    return m_propSet;
  }

  /**
   * Replaces the reference; the given set is used directly and not copied.
   */
  public void setPropSet(Set<ProposalCommon> propSet)
  {
    m_propSet = propSet;
  }

  public boolean getAllPropsAvail()
  {
    return m_allPropsAvail;
  }

  public void setAllPropsAvail(boolean val)
  {
    m_allPropsAvail = val;
  }

  /**
   * Returns the live list; its order sets the ranks and decides which entry is checked against the
   * policy.
   */
  public List<ProposalCommon> getRcmdActions()
  {
    return m_rcmdActions;
  }

  /**
   * Replaces the reference; the given list is used directly and not copied.
   */
  public void setRcmdActions(List<ProposalCommon> rcmdActions)
  {
    m_rcmdActions = rcmdActions;
  }

  public TopologySnapshot getTopoSnap()
  {
    return m_topoSnap;
  }

  public void setTopoSnap(TopologySnapshot ts)
  {
    m_topoSnap = ts;
  }

  public boolean getComplete()
  {
    return m_complete;
  }

  public void setComplete(boolean val)
  {
    m_complete = val;
  }

  /**
   * Unlike toString, this includes the whole marshalled document, which can be long.
   */
  public String toStringAll()
  {
    return "Analysis [m_allPropsAvail=" + m_allPropsAvail + ", m_complete="
      + m_complete + ", m_marshalledRec=" + m_marshalledRec + ", m_pi="
      + m_pi + ", m_propSet=" + m_propSet + ", m_rcmdActions="
      + m_rcmdActions + ", m_sysMsgDone=" + m_sysMsgDone + ", m_systemMsg="
      + m_systemMsg + ", m_tgts=" + m_tgts + ", m_timeStamp="
      + m_timeStamp + ", m_time=" + getTime() + "]";
  }

  @Override
  public String toString()
  {
    // The short form holds only the time step; logFact uses it.
    return "Analysis" + "(time:" + m_time + ")";
  }

  @Override
  public String logFact()
  {
    // Wraps the short form between the begin-fact and end-fact tags and ends the entry with a
    // newline.
    StringBuilder logMsg = new StringBuilder();
    String bf = LogTags.getTag("LogTags.BeginFact");
    String ef = LogTags.getTag("LogTags.EndFact");

    logMsg.append(bf).append(toString()).append(ef).append("\n");
    return logMsg.toString();
  }
}
