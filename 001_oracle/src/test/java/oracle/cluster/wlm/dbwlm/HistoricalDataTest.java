/*
 * Checks how DBWLMServiceCommonImpl.fetchHistoricalData regroups stored metrics by the step the
 * caller asks for. The service runs over an anonymous DBWLMMediator that reports itself enabled,
 * skips its component check and returns m_stored for any time range. The requested interval and
 * step are therefore handled only by the service. The stored list holds 13 five-second samples of
 * gold_pc; a step of 5 keeps one stamp per sample, and a step of 60 leaves two.
 */
package oracle.cluster.wlm.dbwlm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.dbwlm.dbruntime.PCMetrics;
import oracle.wlm.dbwlm.dbruntime.SPSliceMetrics;
import oracle.wlm.dbwlm.dbruntime.WLMInternalMetrics;
import oracle.wlm.dbwlm.dbruntime.WLMPartialMetrics;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.Test;

/**
 * Historical metrics as the service hands them out, at the step the caller asks for.
 */
class HistoricalDataTest {

    private static final String POOL1 = "/CRSCluster/c1/Pool/pool1";
    /**
     * T0 falls on a whole minute, and the expected per-minute stamps depend on that.
     */
    private static final long T0 = 1709287200000L; // 2024-03-01T10:00:00Z

    /** gold_pc samples every 5 s from 10:00:05 to 10:01:05, as collection stores them. */
    private static List<WLMInternalMetrics> samples() {
        // Sample i ends at T0 + 5i seconds and starts 5 s before that: i = 1 ends 5 s after T0,
        // and i = 13 ends 65 s after T0.
        List<WLMInternalMetrics> list = new ArrayList<>();
        for (int i = 1; i <= 13; i++) {
            Date end = new Date(T0 + i * 5000L);
            // Every sample carries the same gold_pc slice metrics for pool1 and db1; only the
            // times differ.
            WLMPartialMetrics pcs = new WLMPartialMetrics(List.of(
                new PCMetrics("gold_pc", SPSliceMetrics.of(POOL1, "db1", 10, 0, 0.2, 0.2))));
            list.add(new WLMInternalMetrics("c1", new Date(end.getTime() - 5000L), end, pcs, Map.of(POOL1, POOL1)));
        }
        return list;
    }

    /**
     * m_stored is an instance field, so each test starts with a new list and can replace it before
     * calling service().
     */
    private List<WLMInternalMetrics> m_stored = samples();

    private DBWLMServiceCommonImpl service() throws Exception {
        WLMLoggerImpl logger = new WLMLoggerImpl("HistoricalDataTest");
        // The proxy context answers these four methods by name; any other method returns null.
        Map<String, Object> answers = Map.of("getLogger", logger, "getSystemID", "c1",
                                             "getInitialConfig", Map.of(), "getTestHookDispatcher", new TestHookDispatcherImpl());
        WLMInstanceContext ctx = (WLMInstanceContext) Proxy.newProxyInstance(WLMInstanceContext.class.getClassLoader(),
            new Class<?>[] {WLMInstanceContext.class}, (p, m, args) -> answers.get(m.getName()));
        // The mediator gets null collaborators, and the three overrides keep the service from
        // needing them.
        DBWLMMediator mediator = new DBWLMMediator(ctx, null, null, null) {
            @Override
            public void assertComponentsStillOK() {
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public List<WLMInternalMetrics> getMetrics(Date startTime, Date endTime) {
                return m_stored;
            }
        };
        // DBWLM is built without an MBean server, since these tests only call the service object.
        DBWLMServiceCommonImpl service = new DBWLMServiceCommonImpl(mediator, ctx, new DBWLM(mediator, ctx, null));
        service.exchangeAPIVersionInfo(1, 1);
        return service;
    }

    @Test
    void sixtySecondStepGivesOneSamplePerMinute() throws Exception {
        DBWLMServiceCommonImpl service = service();
        // At step 5 each of the 13 samples falls within T0 to T0 + 70 s and keeps its own stamp.
        assertEquals(13, stamps(service.fetchHistoricalData(T0, T0 + 70000L, 5)).size());
        // At step 60 the samples fall into two minute buckets stamped with their end, one and two
        // minutes after T0, so two stamps remain.
        assertEquals(new TreeSet<>(List.of("2024-03-01T10:01:00.000Z", "2024-03-01T10:02:00.000Z")),
                     stamps(service.fetchHistoricalData(T0, T0 + 70000L, 60)));
    }

    @Test
    void anIntervalWithoutSamplesGivesAnEmptyHistory() throws Exception {
        // The stored list is replaced before service() builds the mediator, so no samples reach
        // the service.
        m_stored = List.of();
        assertEquals(new TreeSet<>(), stamps(service().fetchHistoricalData(T0, T0 + 70000L, 60)));
    }

    private static TreeSet<String> stamps(String histDoc) {
        TreeSet<String> ts = new TreeSet<>();
        // The pattern takes the TS attribute of every MD element, and the TreeSet sorts the stamps
        // and merges duplicates.
        Matcher m = Pattern.compile("<MD [^>]*TS=\"([^\"]*)\"").matcher(histDoc);
        while (m.find()) {
            ts.add(m.group(1));
        }
        return ts;
    }
}
