package oracle.wlm.servercommon.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.wlm.dbwlm.dbruntime.SPSliceMetrics;

import org.junit.jupiter.api.Test;

/**
 * Slices of pools that share one display id are summed into one pool entry, whichever pool comes
 * first, and the caller's slice lists stay as they were.
 */
class SliceToSpMetricsAggregatorTest {

    @Test
    void poolsSharingADisplayIdAreSummedInEitherOrder() {
        Map<String, String> display = Map.of("SC_1", "SC_1", "SC_2", "SC_1");
        for (String first : new String[] {"SC_1", "SC_2"}) {
            String second = first.equals("SC_1") ? "SC_2" : "SC_1";
            Map<String, List<SPSliceMetrics>> slices = new LinkedHashMap<>();
            // 2 req/s at 10 s and 3 req/s at 20 s
            slices.put(first, new ArrayList<>(List.of(SPSliceMetrics.of(first, "s_" + first, 2, 0, 10, 1))));
            slices.put(second, new ArrayList<>(List.of(SPSliceMetrics.of(second, "s_" + second, 3, 0, 20, 1))));

            List<SPMetrics> sps = SliceToSpMetricsAggregator.aggregate(display, slices);

            assertEquals(1, sps.size());
            assertEquals("SC_1", sps.get(0).getSPId());
            assertEquals(5, sps.get(0).getReqRateSuccess(), 1e-9, "first " + first);
            assertEquals(16, sps.get(0).getRespTime(), 1e-9, "first " + first); // (2*10 + 3*20) / 5
            assertEquals(1, slices.get(first).size(), "caller's list of " + first);
        }
    }
}
