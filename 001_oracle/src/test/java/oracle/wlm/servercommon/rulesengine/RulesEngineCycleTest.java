/*
 * Runs DBWLMRulesEngine over the shipped rules, or over another rules file named in the config,
 * against dynamic proxies for the mediator and context and the facts that OwnFacts supplies. start
 * builds the engine, then calls init and activateTasks. Each runTask is one cycle that receives
 * the dynamic facts for the next time, after which the test reads the Analysis, the
 * ServerPoolStatus or a what-if output. Tests that need different inputs change OwnFacts fields
 * before start, and stop deactivates the engine after every test. Two tests call CachedAction and
 * GenWhatIfTask directly with proxy or engine inputs.
 */
package oracle.wlm.servercommon.rulesengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.dbwlm.dbruntime.DBCapability;
import oracle.wlm.dbwlm.dbruntime.DBConnectionPool;
import oracle.wlm.dbwlm.dbruntime.PCMetrics;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;
import oracle.wlm.dbwlm.dbruntime.RsrcMetrics;
import oracle.wlm.dbwlm.dbruntime.SPSliceMetrics;
import oracle.wlm.dbwlm.dbruntime.SPSlicePDBMetrics;
import oracle.wlm.dbwlm.dbruntime.WLMInternalMetrics;
import oracle.wlm.dbwlm.dbruntime.WLMPartialMetrics;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.DbInstConf;
import oracle.wlm.dbwlm.servicemgmt.PolicyManagedSpFound;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.CachedAction;
import oracle.wlm.rulefacts.CgRange;
import oracle.wlm.rulefacts.Config;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbProblem;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.ManagementDbProblem;
import oracle.wlm.rulefacts.ManagementViolation;
import oracle.wlm.rulefacts.MsgPart;
import oracle.wlm.rulefacts.PDBShareMove;
import oracle.wlm.rulefacts.PDBShareRange;
import oracle.wlm.rulefacts.PDBShares;
import oracle.wlm.rulefacts.PDBSharesManager;
import oracle.wlm.rulefacts.PDBSharesManagerFactory;
import oracle.wlm.rulefacts.PcToCgMapping;
import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.rulefacts.PoMode;
import oracle.wlm.rulefacts.PoType;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ProposalCommon;
import oracle.wlm.rulefacts.ProposedConfig;
import oracle.wlm.rulefacts.Rank;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.SpResource;
import oracle.wlm.rulefacts.SpType;
import oracle.wlm.rulefacts.Time;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.rulefacts.UnknownServerPool;
import oracle.wlm.rulefacts.WhatIfOutAnalysis;
import oracle.wlm.schemahelpers.PolicyServerPool;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.WLMLoggerImpl;
import oracle.wlm.util.WLMSchemaHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The rules engine component over the shipped rule file: a recommendation cycle, the status before the
 * first cycle and a what-if request, each completed by the rules from facts of our own (cluster c1 with
 * pools pool1 and pool2; a policy with gold_pc and silver_pc over pool1 and pool3).
 */
class RulesEngineCycleTest {

    /**
     * Cluster c1 produces the pool, slice and PDB ids that the facts and assertions share.
     */
    private static final CRSCluster C1 = new CRSCluster("c1", "");
    private static final ServerPoolFound POOL1 = new PolicyManagedSpFound(C1, "pool1", 2, 1, 1, 10, Map.of());
    private static final ServerPoolFound POOL2 = new PolicyManagedSpFound(C1, "pool2", 3, 1, 2, 5, Map.of());
    /**
     * The snapshot holds pool1 and pool2 only, so pool3, which exists only in the policy, is
     * reported as unknown.
     */
    private static final TopologySnapshot SNAP =
        new TopologySnapshot(1L, "c1", Set.of(C1), Set.of(POOL1, POOL2), Set.of(), Set.of());
    private static final PerfObj GOLD = new PerfObj("gold_pc", new PoType(PoMode.AvgResp, false), 0.5, Rank.Highest);
    private static final PerfObj SILVER = new PerfObj("silver_pc", new PoType(PoMode.AvgResp, false), 5, Rank.Low);
    /**
     * The policy covers pool1 and pool3 but not pool2, which is why pool2 is assessed as not
     * managed.
     */
    private static final PolicyInfo POLICY = new PolicyInfo(1L, "c1", Set.of("c1"),
        Map.of(C1.getSpId("pool1"), new PolicyServerPool(C1, "pool1", 1, 2, 10, "c1", SpType.Rac),
               C1.getSpId("pool3"), new PolicyServerPool(C1, "pool3", 1, 2, 5, "c1", SpType.Rac)),
        false, "day", Map.of("gold_pc", GOLD, "silver_pc", SILVER), Map.of(), Set.of(), Map.of(), Map.of());

    /**
     * Kept in a field so that stop can deactivate whichever engine the last start created.
     */
    private DBWLMRulesEngine m_engine;

    /**
     * What the metrics, topology and policy sources give the engine; the runtime data can be left out. gold_pc
     * (mapped to consumer group 2; 10 requests/s of 0.1 s CPU) answers in the given time against 0.5 s, silver_pc
     * (group 2 unless set; 4 requests/s unless set, of 0.5 s CPU) in 2 s against 5 s, both in db1 (4 CPUs) on
     * pool1, whose instance can carry a problem; gold_pc has no requests in db3 on pool3. db1 can be a CDB with
     * 50 shares for each of PDB1 (gold_pc) and PDB2 (silver_pc).
     */
    private static final class OwnFacts implements WLMFacts {
        /**
         * When false, no DbRuntimeData is added, and the cycle fails with error 3016 and no
         * analysis.
         */
        private final boolean m_withRuntimeData;
        private final double m_goldResponse;
        private final DbProblem m_db1Problem;
        /**
         * Left null unless a test sets it, so db1 is not a CDB by default.
         */
        private DBCapability m_cdb;
        /**
         * Equal by default to gold_pc's group 2; a test sets it to 1 to put silver_pc in the group
         * gold_pc would be promoted to.
         */
        private int m_silverCg = 2;
        /**
         * Silver requests per second; 0 leaves silver_pc with no requests in the target slice.
         */
        private double m_silverRate = 4;

        OwnFacts(boolean withRuntimeData, double goldResponse, DbProblem db1Problem) {
            m_withRuntimeData = withRuntimeData;
            m_goldResponse = goldResponse;
            m_db1Problem = db1Problem;
        }

        @Override
        public List<Object> getStaticFacts() {
            // Given once: time 0, the snapshot, both objectives, consumer groups 0 to 3, the PDB
            // share range and knobs, cpu and io resources, and a share-manager factory whose proxy
            // answers nothing.
            List<Object> facts = new ArrayList<>(List.of(new Time(0), SNAP, GOLD, SILVER, new CgRange(0, 3),
                new PDBShareRange(100, 1), new PDBShareMove(), new SpResource(SpType.Rac, "cpu"), new SpResource(SpType.Rac, "io"),
                (PDBSharesManagerFactory) pdbId -> stub(PDBSharesManager.class, Map.of())));
            // Adds the policy's own pool facts, which include pool3.
            facts.addAll(POLICY.getServerPoolRFs());
            return facts;
        }

        @Override
        public List<Jts> getDynamicFacts(int time) {
            // Stamped with the requested time, so the first cycle's facts carry time 1, as the
            // analysis time shows.
            List<Jts> facts = new ArrayList<>(List.of(new Time(time), new TopologySnapshot(time, SNAP),
                new PcToCgMapping("gold_pc", 2, time), new PcToCgMapping("silver_pc", m_silverCg, time)));
            if (m_withRuntimeData) {
                String slice = C1.getSpId("pool1");
                // gold_pc's slice: 10 requests/s in db1 on pool1, with the given time used for
                // both response figures, plus cpu and io rows.
                SPSliceMetrics gold = SPSliceMetrics.of(slice, "db1", 10, 0, m_goldResponse, m_goldResponse,
                    RsrcMetrics.of("cpu", 0.1, 0.4), RsrcMetrics.of("io", 0.1, 0.2));
                SPSliceMetrics silver = SPSliceMetrics.of(slice, "db1", m_silverRate, 0, 2, 2, RsrcMetrics.of("cpu", 0.5, 0.5));
                // Each slice gets a PDB row, PDB1 for gold and PDB2 for silver, which the
                // share-moving action works on.
                gold.getSlicePdbMetrics().add(SPSlicePDBMetrics.fromSlice(gold, "PDB1"));
                silver.getSlicePdbMetrics().add(SPSlicePDBMetrics.fromSlice(silver, "PDB2"));
                // gold_pc also has a slice for db3 on pool3 built with missing metrics, so it has
                // no requests there.
                WLMPartialMetrics pcs = new WLMPartialMetrics(List.of(new PCMetrics("gold_pc", SPSliceMetrics.ofMissingMetrics(C1.getSpId("pool3"), "db3", true), gold), new PCMetrics("silver_pc", silver)));
                // db1_1 is db1's instance on n1 in pool1's slice, with 4 CPUs.
                DbInstData db1 = new DbInstData(new DbInstData("db1_1", true, 4, 4), new DbInstConf(C1, "db1_1", "n1", "db1", slice, "db1"));
                Date now = new Date();
                // The DBWLMRulesEngine gets its metrics, db1's problem and capability, and the
                // 50/50 PDB shares in this one fact.
                facts.add(new DbRuntimeData(time, new DbRuntimeData(new WLMInternalMetrics("c1", now, now, pcs, Map.of()), 1L,
                    Set.of(new DbrDBInfo("db1", DBConnectionPool.DBPoolPhase.COLLECT_METRICS, m_db1Problem, 1, m_cdb, Set.of(db1), true,
                        PDBShares.of("db1", Map.of("PDB1", 50, "PDB2", 50)))))));
            }
            return facts;
        }
    }

    /**
     * Answers any call from the map by method name, so all overloads share one answer. Methods not
     * in the map return false when they return boolean and null otherwise.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            if (answers.containsKey(m.getName())) {
                return answers.get(m.getName());
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    private static WLMInstanceContext context(Map<String, String> config) {
        WLMLoggerImpl logger = new WLMLoggerImpl("RulesEngineCycleTest");
        // Logging is turned off so the fact dumps of the deliberately failing cycles stay out of
        // the output.
        logger.setLevel(Level.OFF); // the fact dumps of the failing cycles
        // The initial config is what lets a test swap the rules file.
        return stub(WLMInstanceContext.class, Map.of("getLogger", logger,
            "getTestHookDispatcher", new TestHookDispatcherImpl(), "singleStepEnabled", true, "getInitialConfig", config));
    }

    private DBWLMRulesEngine start(boolean withRuntimeData, Map<String, String> config) {
        return start(new OwnFacts(withRuntimeData, 1, null), config);
    }

    private DBWLMRulesEngine start(OwnFacts facts, Map<String, String> config) {
        WLMInstanceContext ctx = context(config);
        // The engine takes its policy from the mediator, so POLICY is the one the rules see.
        WLMMediator mediator = stub(WLMMediator.class, Map.of("getPolicyInfo", POLICY, "getWLMInstanceContext", ctx));
        m_engine = new DBWLMRulesEngine(mediator, ctx, List.of(facts), C1);
        // init has to come before activateTasks, and both before runTask or any status query.
        m_engine.init();
        m_engine.activateTasks();
        return m_engine;
    }

    @AfterEach
    void stop() {
        // Null when a test failed before calling start.
        if (m_engine != null) {
            m_engine.deactivateTasks();
        }
    }

    /** Pool assessments as the rules made them: pool1 managed, pool2 not, pool3 of the policy unknown. */
    private static void assertPoolsAssessed(ServerPoolStatus sps, int time) {
        assertTrue(sps.getComplete());
        assertEquals(time, sps.getTime());
        assertEquals(Set.of(POOL1, POOL2), sps.getSystemPools());
        assertTrue(sps.getAssessment(POOL1.getId()).getManaged());
        assertFalse(sps.getAssessment(POOL2.getId()).getManaged());
        assertEquals("GREEN", sps.getAssessment(POOL2.getId()).getRisk().toString());
        Set<String> unknown = new HashSet<>();
        for (UnknownServerPool usp : sps.getUnknownPools()) {
            unknown.add(usp.getSpId());
        }
        assertEquals(Set.of(C1.getSpId("pool3")), unknown);
    }

    @Test
    void cycleCompletesAnalysisAndStatusFromTheFacts() {
        // One cycle on the default facts: gold_pc at 1 s against 0.5 s, silver_pc at 2 s against 5
        // s.
        start(true, Map.of()).runTask();

        Analysis analysis = m_engine.getAnalysis();
        assertTrue(analysis.getComplete());
        assertEquals(1, analysis.getTime());
        // The rules give gold_pc a performance index of -0.5 as a missed objective, and silver_pc
        // 0.6.
        assertEquals(-0.5, analysis.getPi().getPoSMMap().get("gold_pc"), 1e-9);
        assertEquals(0.6, analysis.getPi().getPoSMMap().get("silver_pc"), 1e-9);
        String rec = analysis.genRecommendation();
        assertTrue(rec.contains("gold_pc") && rec.contains("-0.5") && rec.contains("silver_pc") && rec.contains("0.6"), rec);
        assertPoolsAssessed(m_engine.getServerPoolStatus(), 1);
        assertTrue(m_engine.getServerPoolStatus().getAssessment(POOL1.getId()).getViolations().isEmpty());
    }

    /**
     * gold_pc misses its objective: it is helped in its largest wait, cpu of db1 in pool1, at the expense of
     * silver_pc and pool2. Promoting it one consumer group ranks before moving a server from pool2; the CPU
     * and PDB-share knobs can't act (no other slice in pool1, db1 no CDB). A target of the previous time keeps
     * its since.
     */
    @Test
    void missingClassGetsRankedActionsAtTheExpenseOfItsDonors() {
        // Two cycles run so that the second one finds a target carried over from the first.
        start(true, Map.of()).runTask();
        Analysis first = m_engine.getAnalysis();
        m_engine.runTask();
        Analysis analysis = m_engine.getAnalysis();

        assertEquals("gold_pc", analysis.getTgt().getTPC().getPcName());
        // The target's since is still the first analysis's timestamp, not the second's.
        assertEquals(first.getTimeStamp(), analysis.getTgt().getTPC().getSince());
        // The resource id is the pool1 slice id, then ":db1.cpu".
        assertEquals(C1.getSpId("pool1") + ":db1.cpu", analysis.getTgt().getTargetRes().getResId());
        String rec = analysis.genRecommendation();
        assertTrue(rec.contains("Donor_PC_Name") && rec.contains("Donor_SP_Name"), rec);
        assertEquals(2, analysis.getRcmdActions().size());
        // Promotion moves gold_pc from group 2 to 1 and leaves silver_pc in group 2.
        assertEquals("{gold_pc=1, silver_pc=2}", analysis.getRcmdActions().get(0).getBestPropConf().getConf().getCgMap().toString());
        assertEquals(120000, analysis.getRcmdActions().get(0).getBestPropConf().getDuration());
        assertTrue(rec.contains("Promote_PC") && rec.contains("Move_Servers") && rec.contains("#1") && rec.contains("#2"), rec);
        assertTrue(rec.contains("ASpSC_NotP_NoDonor") && rec.contains("APdbS_NotP_NotCDB"), rec);
    }

    /** A class whose only row in the target slice has no requests is no donor, so there is no class to promote above. */
    @Test
    void classWithoutRequestsInTheTargetSliceIsNoDonor() {
        OwnFacts facts = new OwnFacts(true, 1, null);
        // With silver_pc's rate at 0, no class in pool1's db1 slice has requests to give up.
        facts.m_silverRate = 0;
        start(facts, Map.of()).runTask();

        Analysis analysis = m_engine.getAnalysis();
        assertTrue(analysis.getTgt().getDonorPCSet().isEmpty());
        assertTrue(analysis.genRecommendation().contains("Cgm_NotP_NoDonor"));
    }

    /**
     * The actions are projected through the load-degradation model: promoting gold_pc above silver_pc's group
     * lowers its time and leaves silver_pc's; a server more for pool1 lowers both. Promoting it into silver_pc's
     * group gains it nothing, so that action is rejected and not recommended.
     */
    @Test
    void actionsAreRecommendedOnlyWhenTheirProjectionsEvaluateOk() {
        start(true, Map.of()).runTask();
        Analysis analysis = m_engine.getAnalysis();
        // The recommended actions are ranked, promotion first and server move second.
        ProposedConfig promote = analysis.getRcmdActions().get(0).getBestPropConf();
        ProposedConfig move = analysis.getRcmdActions().get(1).getBestPropConf();

        assertTrue(promote.getP().getProjRespTimes().get("gold_pc") < 1);
        // Promotion leaves silver_pc's projected time at its measured 2 s.
        assertEquals(2, promote.getP().getProjRespTimes().get("silver_pc"), 1e-9);
        assertTrue(promote.getP().getRcvrValue() > 0 && promote.getE().getEval());
        assertTrue(move.getP().getProjRespTimes().get("gold_pc") < 1 && move.getP().getProjRespTimes().get("silver_pc") < 2);
        assertTrue(analysis.genRecommendation().contains("Eval_OK"));

        // Deactivates the first engine before start replaces m_engine, which stop would otherwise
        // never see.
        stop();
        OwnFacts joined = new OwnFacts(true, 1, null);
        // silver_pc now shares group 1 with the promotion target, so promoting gold_pc gains it
        // nothing.
        joined.m_silverCg = 1;
        start(joined, Map.of()).runTask();
        analysis = m_engine.getAnalysis();
        // Only the pool-size adjustment survives; the promotion is recorded as rejected.
        assertEquals(1, analysis.getRcmdActions().size());
        assertEquals(ProposalCommon.ProposalType.Adj_SP_Sizes, analysis.getRcmdActions().get(0).getPropType());
        String rec = analysis.genRecommendation();
        assertTrue(rec.contains("RejAction") && rec.contains("Eval_Rcvr"), rec);
    }

    /** In a CDB, 30 % of the shares of PDB2, whose classes meet their objectives, go to gold_pc's PDB1. */
    @Test
    void cdbMovesSharesToTheTargetsPdb() throws Exception {
        OwnFacts facts = new OwnFacts(true, 1, null);
        // The capability flags make db1 a CDB that manages PDBs itself, which turns on the
        // PDB-share action.
        facts.m_cdb = new DBCapability("db1", Map.of("DB_VERSION", "12.2.0.1.0", "DB_COMPATIBILITY", "12.2.0",
            "METRIC_VIEW_VERSION", "3", "INSTANCE_CAGING_KNOB", "1", "PC_POLICY_INFO", "1", "MONOLITHIC_RM", "1",
            "PER_PDB_RM", "1", "PDB_NAME", "1", "SELECTIVE_PDB_MGMT", "0"));
        start(facts, Map.of()).runTask();

        Analysis analysis = m_engine.getAnalysis();
        ProposalCommon shares = analysis.getRcmdActions().get(0);
        assertEquals(ProposalCommon.ProposalType.Adj_PDB_Shares, shares.getPropType());
        // 30 % of PDB2's 50 shares is 15, so PDB1 goes from 50 to 65 and PDB2 from 50 to 35.
        assertEquals(Map.of(C1.getPdbId("db1", "PDB1"), 65, C1.getPdbId("db1", "PDB2"), 35), shares.getBestPropConf().getConf().getPdbSharesMap());
        assertTrue(analysis.genRecommendation().contains("Move_Shares"));
    }

    @Test
    void everyClassMeetingItsObjectiveIsAllWell() {
        // gold_pc's 0.2 s meets its 0.5 s objective, so no class is chosen as a target.
        start(new OwnFacts(true, 0.2, null), Map.of()).runTask();

        String rec = m_engine.getAnalysis().genRecommendation();
        assertTrue(rec.contains("All_Is_Well") && !rec.contains("TrgtPerfClass"), rec);
    }

    /** A resource-manager problem of db1 makes pool1, which holds its instance, non-compliant; pool2 stays compliant. */
    @Test
    void databaseProblemIsAViolationOfThePoolsOfItsInstances() {
        // The problem is attached to db1, whose only instance runs in pool1.
        start(new OwnFacts(true, 1, new ManagementDbProblem(new MsgPart("RM_NotOn"), new MsgPart("Enable_RM"))), Map.of()).runTask();

        ServerPoolStatus sps = m_engine.getServerPoolStatus();
        assertEquals(1, sps.getAssessment(POOL1.getId()).getViolations().size());
        ManagementViolation v = (ManagementViolation) sps.getAssessment(POOL1.getId()).getViolations().get(0);
        assertEquals("db1", v.getLocationId());
        assertEquals("Enable_RM", v.getAction().getMsgID());
        assertTrue(sps.getAssessment(POOL2.getId()).getViolations().isEmpty());
    }

    @Test
    void statusBeforeTheFirstCycleComesFromRunSpStatus() {
        // No runTask has been called, so the status comes from the engine's start-up assessment at
        // time 0.
        assertPoolsAssessed(start(true, Map.of()).getServerPoolStatus(), 0);
    }

    @Test
    void cycleWithoutRuntimeDataLeavesTheAnalysisIncompleteAndFails() {
        start(false, Map.of());
        // With no runtime data the cycle cannot complete, and the failure message carries error
        // 3016.
        WLMUncheckedInternalErrorException e = assertThrows(WLMUncheckedInternalErrorException.class, m_engine::runTask);
        assertTrue(e.getMessage().contains("3016"), e.getMessage());
        // A failed cycle leaves no analysis behind.
        assertNull(m_engine.getAnalysis());
    }

    private WhatIfInput whatIfOnLastRecommendation() throws Exception {
        // The request has to carry the cached analysis's timestamp, formatted in UTC in the
        // schema's pattern, with gold_pc demanding a setting of 40.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String at = utc.format(m_engine.getAnalysisAndCacheTime().getTimeStamp().getTime());
        return (WhatIfInput) WLMSchemaHelper.toObj(WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT,
            "<WhatIf_Input xmlns='http://xmlns.oracle.com/wlm' timeStamp='" + at + "'>"
            + "<Demand><Allocation name='gold_pc' setting='40'/></Demand></WhatIf_Input>");
    }

    @Test
    void whatIfOutputAnswersItsOwnRequest() throws Exception {
        start(true, Map.of()).runTask();

        WhatIfOutAnalysis out = m_engine.getWhatIfAnalysis(whatIfOnLastRecommendation());
        assertTrue(out.getComplete());
        assertNotNull(out.getWhatIfID());
        assertFalse(out.getSendException());
        // For this request the output holds a WhatIf_Error element and no exception is flagged to
        // be sent.
        assertTrue(out.genWhatIfOutput().contains("WhatIf_Error"));
    }

    @Test
    void whatIfOutputOfAnotherRequestIsAnInternalError() throws Exception {
        // rules whose what-if output carries an id other than its request's
        start(true, Map.of("oracle.wlm.rules.rulesFileName", "/oracle/wlm/servercommon/rulesengine/WhatIfOfAnotherRequest.rules"));
        // crossRegister is called here because no cycle has run yet before the what-if request.
        m_engine.crossRegister();
        WhatIfInput in = whatIfOnLastRecommendation();
        WLMUncheckedInternalErrorException e =
            assertThrows(WLMUncheckedInternalErrorException.class, () -> m_engine.getWhatIfAnalysis(in));
        // The mismatched output id is reported with the same 3016 code as an incomplete cycle.
        assertTrue(e.getMessage().contains("3016"), e.getMessage());
    }

    @Test
    void cachedActionIsRefusedOnceTheConsumerGroupMappingChanged() {
        // The proposal was made while silver_pc was in group 2.
        Config proposedFrom = new Config();
        proposedFrom.setCgMap(new HashMap<>(Map.of("gold_pc", 1, "silver_pc", 2)));
        ProposedConfig proposal = new ProposedConfig();
        proposal.setCurrConfig(proposedFrom);
        ResourceSettings planNow = new ResourceSettings();
        planNow.put("gold_pc", "1");
        // The plan in effect now has silver_pc in group 3, so the proposal's starting point no
        // longer matches.
        planNow.put("silver_pc", "3");
        WLMMediator mediator = stub(WLMMediator.class,
            Map.of("getCurrentResourcePlan", planNow, "getWLMInstanceContext", context(Map.of())));

        assertFalse(new CachedAction(proposal, null, null).verifyActionStillValid(mediator));
    }

    @Test
    void whatIfDemandKeepsItsFraction() throws Exception {
        start(true, Map.of()).runTask();
        WhatIfInput in = whatIfOnLastRecommendation();
        ((oracle.wlm.schemas.wlmcommon.AllocationType) in.getDemand().getAllocation().get(0)).setSetting(0.5);

        // GenWhatIfTask is called directly with the engine, the modified request, the policy and
        // 1, skipping getWhatIfAnalysis.
        double[] lambda = new GenWhatIfTask(m_engine, in, POLICY, 1).call().getModWhatIf().getNewLambda();
        assertEquals(1, lambda.length);
        // A fractional demand of 0.5 comes through as 0.5 and is not rounded or rescaled.
        assertEquals(0.5, lambda[0]);
    }
}
