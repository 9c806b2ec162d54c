/*
 * Checks how calibrate treats database instance CPU figures, given sensor facts keyed by fact
 * class. Machine n1 has CPU info and keeps its figures of 2 and 1. Machine n2 has OS metrics but
 * no CPU info, and its figures become NaN. The output list keeps the order of the input rows, so
 * index 0 is n1 and index 1 is n2.
 */
package oracle.wlm.servercommon.datacollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.wlm.dbwlm.dbruntime.RawDBInstMetrics;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.MachineCpuInfo;
import oracle.wlm.rulefacts.PDReportsCpuInfo;
import oracle.wlm.rulefacts.RawMachineOSMetrics;

import org.junit.jupiter.api.Test;

/**
 * CPU figures of database instances scaled by their machine's CPU info.
 */
class CpuCalibratorImplTest {

    /**
     * Only the machine and the two CPU figures change between rows; the machine also goes into the
     * instance name, giving db_n1 and db_n2.
     */
    private static RawDBInstMetrics row(String machine, double cpuUse, double cpuWait) {
        return RawDBInstMetrics.of("1", "sp1", machine, "db", "db_" + machine, null, "gold_pc", 10, 0, 0.2,
                                   cpuUse, cpuWait, 0, 0, 0, 0);
    }

    @Test
    void aMachineWithoutCpuInfoGetsUnknownCpuFigures() {
        Map<Class<? extends Jts>, List<? extends Jts>> rows = new HashMap<>();
        // Binds the cycle id "1" shared by every fact to cluster c1.
        rows.put(PDReportsCpuInfo.class, List.of(new PDReportsCpuInfo("1", "/CRSCluster/c1")));
        // n1 has fixed-speed CPUs; no CPU info came for n2
        rows.put(MachineCpuInfo.class, List.of(new MachineCpuInfo("1", "n1", 4, 4, "x86_64")));
        // Both machines have an OS metrics row, so the CPU info row is the only thing that tells
        // n1 and n2 apart.
        rows.put(RawMachineOSMetrics.class, List.of(new RawMachineOSMetrics("1", "n1", 0.5),
                                                    new RawMachineOSMetrics("1", "n2", 0.5)));

        List<RawDBInstMetrics> out = new CpuCalibratorImpl().calibrate(List.of(row("n1", 2, 1), row("n2", 2, 1)),
                                                                       new SensorValuesImpl(rows));

        // n1's figures come back unchanged: 2 in and 2 out, 1 in and 1 out.
        assertEquals(2, out.get(0).getCpuUse());
        assertEquals(1, out.get(0).getCpuWait());
        // A missing CPU info row gives NaN rather than zero, so the figures read as unknown and
        // not as idle.
        assertTrue(Double.isNaN(out.get(1).getCpuUse()));
        assertTrue(Double.isNaN(out.get(1).getCpuWait()));
    }
}
