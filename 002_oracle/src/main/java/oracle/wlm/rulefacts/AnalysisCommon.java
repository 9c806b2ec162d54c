/*
 * Abstract base for rule facts that holds a map of currently valid actions, a logger, a UTC
 * timestamp formatter and a physical domain. Its main work is buildProposedConfig, which compares
 * the current configuration in a PerfInfo with a ProposedConfig. It counts server pool, PDB share,
 * CPU slice, consumer group and lambda changes, then fills an ActionType with the action line,
 * details, duration, rationale, per-class projections and an evaluation. Change mixes outside the
 * supported patterns throw WLMUncheckedInternalErrorException "Wlmf-3016". Display names come from
 * m_physDomain, so it must be set before any pool, share or slice change is reported.
 */
package oracle.wlm.rulefacts;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.helpers.RoundingHelper;
import oracle.wlm.schemas.wlmcommon.ActionType;
import oracle.wlm.schemas.wlmcommon.ObjectFactory;
import oracle.wlm.schemas.wlmcommon.PCProjectionsType;
import oracle.wlm.schemas.wlmcommon.ResultsType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.WLMLoggerImpl;

public abstract class AnalysisCommon extends JtsImpl {


    /**
     * Currently valid actions, keyed by name.
     */

    protected volatile LinkedHashMap<String, CachedAction> m_currValidAction = null;
    /**
     * m_logger is used to log needed information, such as values, triggers, etc.
     */

    protected WLMLogger m_logger = null;

    /**
     * SimpleDateFormat & timezone used to format dates in UTC
     */
    protected SimpleDateFormat m_sdf = null;
    protected TimeZone m_utc = null;
 
    /**
     * Source of display names for pools, PDBs and slices; it is null after the no-arg constructor
     * until setPhysDomain is called.
     */
    protected PhysDomain m_physDomain;

    /**
     * Fixed strings carried as enum constants and read through value(); the constructor uses
     * DEFAULT_LOGGER_LOC as the default logger name.
     */
    private static enum AnalysisCommonConst {
      DEFAULT_LOGGER_LOC("oracle.wlm.rulefacts"),
      BASE_SCHEMA_LOC("oracle/wlm/schemas/wlmcommon/WLM_Common.xsd");
      private String m_AnalysisCommonConst;;
      private AnalysisCommonConst(String value) {
      this.m_AnalysisCommonConst = value;
      }
      private String value() { return this.m_AnalysisCommonConst; }
    }

    /**
     * Uses time 0, a default logger and no physical domain.
     */
    public AnalysisCommon() {
        this(0, null, null);
    }

    public AnalysisCommon(int time, PhysDomain pd) {
        this(time, null, pd);
    }

    /**
     * The time is handed to JtsImpl, and a null logger is replaced by a WLMLoggerImpl named after
     * this package.
     */
    public AnalysisCommon(int time, WLMLogger logger, PhysDomain pd) {
        super(time);

        // Each instance gets its own map; LinkedHashMap keeps the order in which saveAction first
        // added each key.
        m_currValidAction = new LinkedHashMap<String, CachedAction>();
        if (logger == null) {
            m_logger = new WLMLoggerImpl(
                    AnalysisCommonConst.DEFAULT_LOGGER_LOC.value());
        } else {
            m_logger = logger;
        }

        // The literal 'Z' is only correct because the zone is set to UTC below. "SSS" prints at
        // least three millisecond digits, e.g. 5 ms as "005" and 123 ms as "123".
        m_sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The zone is set after the formatter is built, because otherwise the formatter would use
        // the JVM default zone.
        m_utc = TimeZone.getTimeZone("UTC");
        m_sdf.setTimeZone(m_utc);
        m_physDomain = pd;
    }

    /**
     * Unboxes the map value, so a missing key throws NullPointerException; getSDO returns the null
     * instead.
     */
    protected double getSD(Map<String, Double> m, String s) {
        return m.get(s).doubleValue();
    }

    protected double getRoundedSD(Map<String, Double> m, String s) {
        return RoundingHelper.roundTo6(getSD(m, s));
    }

    protected Double getSDO(Map<String, Double> m, String s) {
        return m.get(s);
    }

    /**
     * Like getSD, a missing key throws NullPointerException; buildProposedConfig relies on this,
     * so every key read from the PerfInfo maps must also exist in the ProposedConfig maps.
     */
    protected int getSI(Map<String, Integer> m, String s) {
        return m.get(s).intValue();
    }


    /**
     * A repeated key replaces the stored action but keeps its original position in the iteration
     * order.
     */
    protected void saveAction(String key, CachedAction action) {
        m_currValidAction.put(key, action);
    }

    /**
     * Returns the live map, so callers see later saveAction and clearCurrValidAction effects.
     */
    public LinkedHashMap<String, CachedAction> getCurrValidAction() {
        return m_currValidAction;
    }

    public void clearCurrValidAction() {
        m_currValidAction.clear();
    }

    public void setPhysDomain(PhysDomain pd) {
        m_physDomain = pd;
    }

    public PhysDomain getPhysDomain() {
        return m_physDomain;
    }

    /**
     * desc becomes the action line when the change mix fits none of the four simple cases, why
     * lists rationale message IDs, and dur is in milliseconds. generateAipMsg picks the
     * in-progress message over the plain action line.
     */
    protected void buildProposedConfig(PerfInfo pi, ProposedConfig pcfg, String desc, String [] why,
                                       long dur, ActionType at, boolean generateAipMsg) {

        // Stays true unless a simple case or a no-change result clears it; when true, the
        // accumulated change parts go into the action detail.
        boolean      printAD = true;

        int          cgChngCnt = 0;
        String       pcCgChngName = "";
        boolean      cgDemote = false;

        boolean         loadChng = false;

        // Each size and name keeps only the last matching entry, because later matches overwrite
        // them; they are meaningful only when the matching count is 1.
        int             spGrowCnt = 0;
        int             spGrowSize = 0;
        String          spGrowName = "";

        int             spShrinkCnt = 0;
        int             spShrinkSize = 0;
        String          spShrinkName = "";

        int             sliceGrowCnt = 0;
        int             sliceGrowSize = 0;
        String          sliceGrowId = "";

        int             sliceShrinkCnt = 0;
        int             sliceShrinkSize = 0;
        String          sliceShrinkId = "";

        int             shareGrowCnt = 0;
        int             shareGrowSize = 0;
        String          shareGrowId = "";

        int             shareShrinkCnt = 0;
        int             shareShrinkSize = 0;
        String          shareShrinkId = "";

        Msg  ActionDetails = new Msg();

        // Count server pools that shrink
        Iterator<String> spIterd = pi.getConf().getSpMap().keySet().iterator();
        // Shrinks and grows are scanned in separate passes, so every shrink part is added to
        // ActionDetails before any grow part.
        while (spIterd.hasNext())
        {
           String spId = spIterd.next();
           int piVal = getSI(pi.getConf().getSpMap(), spId);
           int pcfgVal = getSI(pcfg.getConf().getSpMap(), spId);
           if (piVal > pcfgVal)
           {
               spShrinkCnt++;
               spShrinkSize = piVal - pcfgVal;
               spShrinkName = spId;
               ActionDetails.addMsgPart("Shrink_SP", m_physDomain.getSpDisplayName(spId), piVal, pcfgVal);
           }
        }
  
        // Count server pools that grow
        Iterator<String> spIteri = pi.getConf().getSpMap().keySet().iterator();
        while (spIteri.hasNext())
        {
           String spId = spIteri.next();
           int piVal = getSI(pi.getConf().getSpMap(), spId);
           int pcfgVal = getSI(pcfg.getConf().getSpMap(), spId);
           if (piVal < pcfgVal)
           {
              spGrowCnt++;
              spGrowSize = pcfgVal - piVal;
              spGrowName = spId;
              ActionDetails.addMsgPart("Grow_SP", m_physDomain.getSpDisplayName(spId), piVal, pcfgVal);
           }
        }

        // Only no SP change or a single SP move (one grow, one shrink) is supported
        if (!((spGrowCnt == 0 && spShrinkCnt == 0) || (spGrowCnt == 1 && spShrinkCnt == 1)))
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        // Now look for PDB share changes
        Map<String, Integer> currShareMap = pi.getConf().getPdbSharesMap();
        Map<String, Integer> newShareMap = pcfg.getConf().getPdbSharesMap();

        // look for a decrease, and set share shrink count and pdb name
        for (String pdbId : currShareMap.keySet()) {
            // Only PDBs present in both share maps are compared; a PDB that was added or removed
            // is not counted.
            if (newShareMap.containsKey(pdbId)) {
                int currShares = currShareMap.get(pdbId).intValue();
                int newShares = newShareMap.get(pdbId).intValue();
                if (newShares < currShares) {
                    shareShrinkCnt++;
                    shareShrinkSize = currShares - newShares;
                    shareShrinkId = pdbId;
                    ActionDetails.addMsgPart("Less_Shares", m_physDomain.getPdbDisplayName(pdbId), currShares, newShares);
                }
            }
        }

        // look for an increase, and set share grow count and pdb name
        for (String pdbId : currShareMap.keySet()) {
            if (newShareMap.containsKey(pdbId)) {
                int currShares = currShareMap.get(pdbId).intValue();
                int newShares = newShareMap.get(pdbId).intValue();
                if (newShares > currShares) {
                    shareGrowCnt++;
                    shareGrowSize = newShares - currShares;
                    shareGrowId = pdbId;
                    ActionDetails.addMsgPart("More_Shares", m_physDomain.getPdbDisplayName(pdbId), currShares, newShares);
                }
            }
        }

        // Share increases and decreases must balance in count
        if ((shareGrowCnt == 0 && shareShrinkCnt == 0) || (shareGrowCnt == shareShrinkCnt))
        {

           // Count CPU slices that shrink
           Iterator<String> sliceIterd = pi.getConf().getConfigCpuMap().keySet().iterator();
           while (sliceIterd.hasNext())
           {
              String sliceId = sliceIterd.next();
              int piVal = getSI(pi.getConf().getConfigCpuMap(), sliceId);
              int pcfgVal = getSI(pcfg.getConf().getConfigCpuMap(), sliceId);
              if (piVal > pcfgVal)
              {
                 sliceShrinkCnt++;
                 sliceShrinkSize = piVal - pcfgVal;
                 sliceShrinkId = sliceId;
                 ActionDetails.addMsgPart("Less_Cpu", m_physDomain.getSliceDisplayName(sliceId), piVal, pcfgVal) ;
              }
           }

           // Count CPU slices that grow; only one grow paired with one shrink is supported
           Iterator<String> sliceIteri = pi.getConf().getConfigCpuMap().keySet().iterator();
           while (sliceIteri.hasNext())
           {
               String sliceId = sliceIteri.next();
              int piVal = getSI(pi.getConf().getConfigCpuMap(), sliceId);
              int pcfgVal = getSI(pcfg.getConf().getConfigCpuMap(), sliceId);
              if (piVal < pcfgVal)
              {
                 sliceGrowCnt++;
                 sliceGrowSize = pcfgVal - piVal;
                 sliceGrowId = sliceId;
                 ActionDetails.addMsgPart("More_Cpu", m_physDomain.getSliceDisplayName(sliceId), piVal, pcfgVal) ;
                 // The check runs inside the grow loop after all shrinks have been counted. A grow
                 // is therefore only accepted as the single grow paired with exactly one shrink,
                 // while shrinks with no grow pass this loop.
                 if (!((sliceGrowCnt == 1 && sliceShrinkCnt == 1)))
                 {
                    throw new WLMUncheckedInternalErrorException("Wlmf-3016");
                 }
              }
           }

           // Count consumer group promotions and demotions
           Iterator<String> pcIterp = pi.getPoSMMap().keySet().iterator();
           // The loop walks the performance class names in the PoSM map and looks them up in the
           // consumer group maps. A lower proposed value is recorded as Promote_PC and a higher
           // one as Demote_PC.
           while (pcIterp.hasNext())
           {
               String pcName = pcIterp.next();
              int piVal = getSI(pi.getConf().getCgMap(), pcName);
              int pcfgVal = getSI(pcfg.getConf().getCgMap(), pcName);
              if (piVal > pcfgVal)
              {
                 cgChngCnt++;
                 cgDemote = false;
                 pcCgChngName = pcName;
                 ActionDetails.addMsgPart("Promote_PC", pcName, piVal, pcfgVal);
              }
           }
           Iterator<String> pcIterd = pi.getPoSMMap().keySet().iterator();
           while (pcIterd.hasNext())
           {
              String pcName = pcIterd.next();
              int piVal = getSI(pi.getConf().getCgMap(), pcName);
              int pcfgVal = getSI(pcfg.getConf().getCgMap(), pcName);
              if (piVal < pcfgVal)
              {
                 cgChngCnt++;
                 cgDemote = true;
                 pcCgChngName = pcName;
                 ActionDetails.addMsgPart("Demote_PC", pcName, piVal, pcfgVal) ;
              }
           }
           Iterator<String> pcLambdaIterd = pi.getPoSMMap().keySet().iterator();
           while (pcLambdaIterd.hasNext())
           {
              String pcName = pcLambdaIterd.next();
              double piVal = getSD(pi.getLambdaMap(), pcName);
              double pcfgVal = getSD(pcfg.getLambdaMap(), pcName);
              // NaN never equals itself, so this test is true whenever either side is NaN. The
              // inner check then ignores the NaN-versus-NaN case: NaN against NaN is no change,
              // but NaN against 5.0 is a load change.
              if (piVal!=pcfgVal)
              {
                 if ((!Double.isNaN(piVal)) || (!Double.isNaN(pcfgVal))) {
                    loadChng = true;
                    ActionDetails.addMsgPart("WhatIf_Lambda", pcName, piVal, pcfgVal);
                 }
              }
           }

           // Situation 1: If there are NO SP changes, NO Slice changes, one PC promote/demote, 
           //      NO workload use changes 

           if (spGrowCnt==0 && spShrinkCnt==0 && sliceGrowCnt==0 && sliceShrinkCnt==0 && cgChngCnt==1 && !loadChng && shareGrowCnt==0 && shareShrinkCnt==0)
           {
              simpleActionLine(at, pcfg, generateAipMsg);
              printAD = false;

           // Situation 2: If there are SP grow and shrink of same capacity, NO Slice changes, 
           //      NO PC Priority changes, NO workload use changes, NO Share changes

           } else if (spGrowCnt==1 && spShrinkCnt==1 && !loadChng &&
                      sliceGrowCnt==0 && sliceShrinkCnt==0 && 
                      spGrowSize==spShrinkSize && cgChngCnt==0 &&
                      shareGrowCnt==0 && shareShrinkCnt==0)
           {
              simpleActionLine(at, pcfg, generateAipMsg);
              printAD = false;

           // Situation 3: If there are Slice grow and shrink of same capacity, NO SP changes, 
           //      NO PC Priority changes, NO workload use changes, NO Share changes

           } else if (spGrowCnt==0 && spShrinkCnt==0 && !loadChng &&
                      sliceGrowCnt==1 && sliceShrinkCnt==1 && 
                      sliceGrowSize==sliceShrinkSize &&
                      cgChngCnt==0 && shareGrowCnt==0 && shareShrinkCnt==0)
           {
              simpleActionLine(at, pcfg, generateAipMsg);
              printAD = false;

           // Situation 4 Share grow and shrink of the same value, 
           //   no other changes.
           } else if (spGrowCnt==0 && spShrinkCnt==0 && !loadChng &&
                      sliceGrowCnt==0 && sliceShrinkCnt==0 && 
                      cgChngCnt==0 &&
                      shareGrowCnt==1 && shareShrinkCnt==1 && 
                      shareGrowSize==shareShrinkSize)
           {
              simpleActionLine(at, pcfg, generateAipMsg);
              printAD = false;
           } else {
              // Any other mix, such as two consumer group changes, uses desc as the action line.
              // Details are dropped only when nothing changed at all, since ActionDetails would
              // then be empty.
              MsgPart mpt = new MsgPart(desc);
              at.setActionLine(mpt.getMsgPartType());
              if (spGrowCnt==0 && spShrinkCnt==0 && 
                  sliceGrowCnt==0 && sliceShrinkCnt==0 &&
                  !loadChng && 
                  cgChngCnt==0 &&
                  shareGrowCnt==0 && shareShrinkCnt==0)
              {
                 printAD = false;
              }
           }

           if (printAD)
           {
              at.setActionDetail(ActionDetails.getMsgType());
           }

           try {
              // newDurationDayTime reads dur as milliseconds, so 90000 gives one minute thirty
              // seconds. A factory failure is rethrown as the same internal error, with the cause
              // kept.
              DatatypeFactory dtf = DatatypeFactory.newInstance();
              at.setDuration(dtf.newDurationDayTime(dur).toString());
           } catch (DatatypeConfigurationException dce) {
              throw new WLMUncheckedInternalErrorException("Wlmf-3016", dce);
           }

           // With no rationale array, no rationale is set; otherwise each ID becomes one message
           // part, in array order.
           if (why != null) { 
              Msg rationaleMsg = new Msg();
              for (String msgID : why) {
                  rationaleMsg.addMsgPart(msgID);
              }

              at.setRationale(rationaleMsg.getMsgType());
           }

           ObjectFactory commonFactory = new ObjectFactory();

           ResultsType rt = commonFactory.createResultsType();
           List<PCProjectionsType> pcProjectionsList = rt.getPCProjections();
            // One projection entry is made per performance class in the PoSM map, and each name
            // must exist in all five maps read below.
            Iterator<String> pcIterm = pi.getPoSMMap().keySet().iterator();
            while (pcIterm.hasNext()) {
              String pcName = pcIterm.next();
              PCProjectionsType pcpt = commonFactory.createPCProjectionsType();
              pcpt.setPcName(pcName);
              pcpt.setCurObjValue(getRoundedSD(pi.getRtEstMap(), pcName));
              pcpt.setTrgtObjValue(getRoundedSD(pi.getTargetMap(), pcName));
              pcpt.setProjObjValue(getRoundedSD(pcfg.getP().getProjRespTimes(), pcName));
              pcpt.setProjPSMValue(getRoundedSD(pcfg.getP().getPoSMMap(), pcName));
              pcpt.setProjPSMDelta(getRoundedSD(pcfg.getP().getPoSMDeltaMap(), pcName));
              pcProjectionsList.add(pcpt);
           }

           Msg evalMsg = new Msg();
           // Recovery and net values are scaled by 100 before rounding, so a fraction of 0.25 is
           // reported as 25.0.
           evalMsg.addMsgPart("Eval_RcvrVal", RoundingHelper.roundTo6(100.0d*pcfg.getP().getRcvrValue()));
           evalMsg.addMsgPart("Eval_NetVal", RoundingHelper.roundTo6(100.0d*pcfg.getP().getNetValue()));

           // Each failed check adds its own part, and Eval_OK depends only on getEval. These tests
           // are independent of one another in this code.
           if (!pcfg.getE().getEvalViolations())
            evalMsg.addMsgPart("Eval_Viol");
           if (!pcfg.getE().getEvalRcvr())
            evalMsg.addMsgPart("Eval_Rcvr");
           if (!pcfg.getE().getEvalNet())
            evalMsg.addMsgPart("Eval_Net");

           if (pcfg.getE().getEval()) {
            evalMsg.addMsgPart("Eval_OK");
           }

           rt.setEvaluation(evalMsg.getMsgType());
           at.setResults(rt);

        } else {
           // Reached when share gains and losses differ in count; no ActionType field has been set
           // yet.
           throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

    } // end of buildProposedConfig 

    /**
     * Chooses between the ProposedConfig's action-in-progress message and its plain action line.
     */
    private void simpleActionLine(ActionType at, ProposedConfig pcfg, boolean generateAipMsg) {

        if (generateAipMsg) {
            at.setActionLine(pcfg.getActionInProgress().getMsgPartType());
        } else { 
            at.setActionLine(pcfg.getActionLine().getMsgPartType());
        }
    } //end of simpleActionLine

}
