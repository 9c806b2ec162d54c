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
import oracle.wlm.dbwlm.dbruntime.PCMetrics;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;
import oracle.wlm.dbwlm.dbruntime.SPSliceMetrics;
import oracle.wlm.dbwlm.dbruntime.WLMInternalMetrics;
import oracle.wlm.dbwlm.dbruntime.WLMPartialMetrics;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.PolicyManagedSpFound;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.CachedAction;
import oracle.wlm.rulefacts.Config;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.rulefacts.PoMode;
import oracle.wlm.rulefacts.PoType;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ProposedConfig;
import oracle.wlm.rulefacts.Rank;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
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

    private static final CRSCluster C1 = new CRSCluster("c1", "");
    private static final ServerPoolFound POOL1 = new PolicyManagedSpFound(C1, "pool1", 2, 1, 1, 10, Map.of());
    private static final ServerPoolFound POOL2 = new PolicyManagedSpFound(C1, "pool2", 3, 1, 2, 5, Map.of());
    private static final TopologySnapshot SNAP =
        new TopologySnapshot(1L, "c1", Set.of(C1), Set.of(POOL1, POOL2), Set.of(), Set.of());
    private static final PerfObj GOLD = new PerfObj("gold_pc", new PoType(PoMode.AvgResp, false), 0.5, Rank.Highest);
    private static final PerfObj SILVER = new PerfObj("silver_pc", new PoType(PoMode.AvgResp, false), 5, Rank.Low);
    private static final PolicyInfo POLICY = new PolicyInfo(1L, "c1", Set.of("c1"),
        Map.of(C1.getSpId("pool1"), new PolicyServerPool(C1, "pool1", 1, 2, 10, "c1", SpType.Rac),
               C1.getSpId("pool3"), new PolicyServerPool(C1, "pool3", 1, 2, 5, "c1", SpType.Rac)),
        false, "day", Map.of("gold_pc", GOLD, "silver_pc", SILVER), Map.of(), Set.of(), Map.of(), Map.of());

    private DBWLMRulesEngine m_engine;

    /** What the metrics, topology and policy sources give the engine; the runtime data can be left out. */
    private static final class OwnFacts implements WLMFacts {
        private final boolean m_withRuntimeData;

        OwnFacts(boolean withRuntimeData) {
            m_withRuntimeData = withRuntimeData;
        }

        @Override
        public List<Object> getStaticFacts() {
            List<Object> facts = new ArrayList<>(List.of(new Time(0), SNAP, GOLD, SILVER));
            facts.addAll(POLICY.getServerPoolRFs());
            return facts;
        }

        @Override
        public List<Jts> getDynamicFacts(int time) {
            List<Jts> facts = new ArrayList<>(List.of(new Time(time), new TopologySnapshot(time, SNAP)));
            if (m_withRuntimeData) {
                String slice = C1.getSpId("pool1");
                // gold_pc answers in 0.2 s against 0.5 s, silver_pc in 10 s against 5 s
                WLMPartialMetrics pcs = new WLMPartialMetrics(List.of(
                    new PCMetrics("gold_pc", SPSliceMetrics.of(slice, "db1", 10, 0, 0.2, 0.2)),
                    new PCMetrics("silver_pc", SPSliceMetrics.of(slice, "db1", 4, 0, 10, 10))));
                Date now = new Date();
                facts.add(new DbRuntimeData(time, new DbRuntimeData(
                    new WLMInternalMetrics("c1", now, now, pcs, Map.of()), 1L, new HashSet<DbrDBInfo>())));
            }
            return facts;
        }
    }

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
        logger.setLevel(Level.OFF); // the fact dumps of the failing cycles
        return stub(WLMInstanceContext.class, Map.of("getLogger", logger,
            "getTestHookDispatcher", new TestHookDispatcherImpl(), "singleStepEnabled", true, "getInitialConfig", config));
    }

    private DBWLMRulesEngine start(boolean withRuntimeData, Map<String, String> config) {
        WLMInstanceContext ctx = context(config);
        WLMMediator mediator = stub(WLMMediator.class, Map.of("getPolicyInfo", POLICY, "getWLMInstanceContext", ctx));
        m_engine = new DBWLMRulesEngine(mediator, ctx, List.of(new OwnFacts(withRuntimeData)), C1);
        m_engine.init();
        m_engine.activateTasks();
        return m_engine;
    }

    @AfterEach
    void stop() {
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
        start(true, Map.of()).runTask();

        Analysis analysis = m_engine.getAnalysis();
        assertTrue(analysis.getComplete());
        assertEquals(1, analysis.getTime());
        assertEquals(0.6, analysis.getPi().getPoSMMap().get("gold_pc"), 1e-9);
        assertEquals(-0.5, analysis.getPi().getPoSMMap().get("silver_pc"), 1e-9);
        String rec = analysis.genRecommendation();
        assertTrue(rec.contains("gold_pc") && rec.contains("0.6") && rec.contains("silver_pc") && rec.contains("-0.5"), rec);
        // silver_pc misses its objective and the rules recommend nothing
        assertTrue(rec.contains("No_Help"), rec);
        assertPoolsAssessed(m_engine.getServerPoolStatus(), 1);
    }

    @Test
    void statusBeforeTheFirstCycleComesFromRunSpStatus() {
        assertPoolsAssessed(start(true, Map.of()).getServerPoolStatus(), 0);
    }

    @Test
    void cycleWithoutRuntimeDataLeavesTheAnalysisIncompleteAndFails() {
        start(false, Map.of());
        WLMUncheckedInternalErrorException e = assertThrows(WLMUncheckedInternalErrorException.class, m_engine::runTask);
        assertTrue(e.getMessage().contains("3016"), e.getMessage());
        assertNull(m_engine.getAnalysis());
    }

    private WhatIfInput whatIfOnLastRecommendation() throws Exception {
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
        assertTrue(out.genWhatIfOutput().contains("WhatIf_Error"));
    }

    @Test
    void whatIfOutputOfAnotherRequestIsAnInternalError() throws Exception {
        // rules whose what-if output carries an id other than its request's
        start(true, Map.of("oracle.wlm.rules.rulesFileName", "/oracle/wlm/servercommon/rulesengine/WhatIfOfAnotherRequest.rules"));
        m_engine.crossRegister();
        WhatIfInput in = whatIfOnLastRecommendation();
        WLMUncheckedInternalErrorException e =
            assertThrows(WLMUncheckedInternalErrorException.class, () -> m_engine.getWhatIfAnalysis(in));
        assertTrue(e.getMessage().contains("3016"), e.getMessage());
    }

    @Test
    void cachedActionIsRefusedOnceTheConsumerGroupMappingChanged() {
        Config proposedFrom = new Config();
        proposedFrom.setCgMap(new HashMap<>(Map.of("gold_pc", 1, "silver_pc", 2)));
        ProposedConfig proposal = new ProposedConfig();
        proposal.setCurrConfig(proposedFrom);
        ResourceSettings planNow = new ResourceSettings();
        planNow.put("gold_pc", "1");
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

        double[] lambda = new GenWhatIfTask(m_engine, in, POLICY, 1).call().getModWhatIf().getNewLambda();
        assertEquals(1, lambda.length);
        assertEquals(0.5, lambda[0]);
    }
}
