package oracle.wlm.servercommon.datacollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import oracle.wlm.dbwlm.dbruntime.MetricsCollectionModule;
import oracle.wlm.rulefacts.MachineCpuInfo;
import oracle.wlm.rulefacts.RawMachineCpuInfo;

import org.junit.jupiter.api.Test;

/**
 * The machine CPU rows of the management database as the metrics cycle keeps them: a machine missing
 * from a cycle is carried forward from its last row, restamped, for five minutes; then dropped.
 */
class MaskUsingOldDataTest {

    static final long T0 = 1_700_000_000_000L;

    static String cycle(long t) {
        return new SimpleDateFormat(CycleId.CYCLE_ID_FORMAT_PATTERN).format(new Date(t));
    }

    @Test
    void staleRowsAreCarriedForwardForFiveMinutesThenDropped() {
        MaskUsingOldData<RawMachineCpuInfo, MachineCpuInfo> mask =
            new MaskUsingOldData<>(5L * 60 * 1000, MetricsCollectionModule.getTimestampUpdater());

        List<MachineCpuInfo> rows = mask.filter(List.of(new RawMachineCpuInfo(cycle(T0), "n1", 4, 8, "x86")), new Date(T0));
        assertEquals(1, rows.size());

        // one minute later, n1 has no new row: its last one, stamped with this cycle
        rows = mask.filter(Collections.emptyList(), new Date(T0 + 60_000));
        assertEquals(1, rows.size());
        assertEquals("n1", rows.get(0).getMachineId());
        assertEquals(8, rows.get(0).getStrands());
        assertEquals(cycle(T0 + 60_000), rows.get(0).getCycleId());

        // past five minutes it is gone
        assertTrue(mask.filter(Collections.emptyList(), new Date(T0 + 6 * 60_000)).isEmpty());

        // a machine seen for the first time must come with this cycle's stamp
        assertThrows(IllegalArgumentException.class,
            () -> mask.filter(List.of(new RawMachineCpuInfo(cycle(T0), "n2", 2, 2, "x86")), new Date(T0 + 7 * 60_000)));
    }
}
