/*
 * Checks MetricsCollectionModule.smoothRawMetricsData with weight 0.25 across two cycles, where
 * the second cycle brings a class that the previous smoothed result lacks. pc() builds one class
 * with a single slice keyed by pool1's id and db1. cycle() wraps classes into one
 * WLMInternalMetrics, and slice() finds a class's slice again or fails with the class name.
 */
package oracle.wlm.dbwlm.dbruntime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.util.TestFixture;

import org.junit.jupiter.api.Test;

/**
 * Smoothing of the aggregated metrics from one collection cycle to the next.
 */
class MetricsSmoothingTest {

    /**
     * Used as the slice key in both pc() and slice(), so a lookup only finds slices built here.
     */
    static final String SP = new CRSCluster("c1", "").getSpId("pool1");

    static PCMetrics pc(String name, double rate, double respTime) {
        return new PCMetrics(name, SPSliceMetrics.of(SP, "db1", rate, 0, respTime, respTime,
            RsrcMetrics.of("cpu", 0.1, 0), RsrcMetrics.of("io", 0.1, 0), RsrcMetrics.of("gc", 0, 0)));
    }

    static WLMInternalMetrics cycle(PCMetrics... pcs) {
        return new WLMInternalMetrics("c1", new Date(), new Date(), new WLMPartialMetrics(Arrays.asList(pcs)),
                                      Collections.<String, String>emptyMap());
    }

    static SPSliceMetrics slice(WLMInternalMetrics m, String pcName) {
        for (PCMetrics pc : m.getPCMetrics()) {
            if (pc.getPCName().equals(pcName)) {
                return pc.getSliceMetrics(SP, "db1");
            }
        }
        throw new AssertionError(pcName);
    }

    @Test
    void aClassAddedByAPolicyChangeStartsUnsmoothed() {
        TestFixture.quietLogs();
        MetricsCollectionModule m = new MetricsCollectionModule("c1", 0.25);
        m.initMonitorTaskVars();
        // Both arguments carry rate 4, so the first result for gold stays at 4 (0.25 * 4 + 0.75 *
        // 4).
        WLMInternalMetrics first = m.smoothRawMetricsData(cycle(pc("gold", 4, 0.2)), cycle(pc("gold", 4, 0.2)));

        WLMInternalMetrics second = m.smoothRawMetricsData(first, cycle(pc("gold", 8, 0.2), pc("silver", 2, 0.5)));
        // 0.25 * 8 + 0.75 * 4 = 5 for gold, which exists in both cycles.
        assertEquals(5, slice(second, "gold").getReqRateSuccess(), 1e-9);
        // silver has no previous value, so its raw rate 2 and response time 0.5 pass through
        // unchanged.
        assertEquals(2, slice(second, "silver").getReqRateSuccess(), 1e-9);
        assertEquals(0.5, slice(second, "silver").getRespTime(), 1e-9);
    }
}
