/*
 * Checks the double exponential smoother on node memory samples, one smooth call per sample. The
 * smoother keeps a level and a trend between calls. Each call returns a metrics object whose free
 * memory is the new level and whose free-memory slope is the new trend. The tests cover the
 * warm-up over the first two samples, a NaN sample restarting the series, and a sample whose count
 * of smoothable values does not match the smoother's.
 */
package oracle.wlm.dbwlm.mpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.wlm.rulefacts.NodeMemoryMetrics;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

import org.junit.jupiter.api.Test;

class DoubleExponentialSmootherTest {

    /**
     * Only free memory varies between samples; physical memory and the other figures stay fixed,
     * so any change in the result comes from smoothing.
     */
    static NodeMemoryMetrics free(double freeMemory) {
        return new NodeMemoryMetrics("node1", 8000000, freeMemory, 0, 0, 0, "2026-01-05 10:00:00");
    }

    static DoubleExponentialSmoother<NodeMemoryMetrics> smoother() {
        // The width is taken from the metrics type itself, so it always matches the samples that
        // free() builds.
        return new DoubleExponentialSmoother<NodeMemoryMetrics>(0.5, 0.5, free(0).getNumberOfSmoothableValues());
    }

    @Test
    void smoothsTheFreeMemoryOfANode() {
        DoubleExponentialSmoother<NodeMemoryMetrics> s = smoother();

        // With no earlier state the level is the sample itself, and there is no trend yet, so the
        // slope is NaN.
        NodeMemoryMetrics first = s.smooth(free(1000));
        assertEquals(1000, first.getFreeMemory());
        assertTrue(Double.isNaN(first.getFreeMemorySlope()));
        assertEquals("node1", first.getServerName());

        // The second sample sets the level to itself and seeds the trend with the difference from
        // the first sample.
        NodeMemoryMetrics second = s.smooth(free(2000));
        assertEquals(2000, second.getFreeMemory(), 1e-9);     // the sample itself
        assertEquals(1000, second.getFreeMemorySlope(), 1e-9); // 2000 - 1000

        NodeMemoryMetrics third = s.smooth(free(2600));
        assertEquals(2800, third.getFreeMemory(), 1e-9);      // 0.5*2600 + 0.5*(2000 + 1000)
        assertEquals(900, third.getFreeMemorySlope(), 1e-9);  // 0.5*(2800 - 2000) + 0.5*1000
        // Values that are not smoothed, such as physical memory, pass through unchanged.
        assertEquals(8000000, third.getPhysicalMemory(), 1e-9);
    }

    @Test
    void notANumberRestartsTheSeries() {
        DoubleExponentialSmoother<NodeMemoryMetrics> s = smoother();
        s.smooth(free(1000));
        // A NaN sample drops both level and trend, so the next sample is treated as a first one.
        s.smooth(free(Double.NaN));

        NodeMemoryMetrics restarted = s.smooth(free(3000));
        assertEquals(3000, restarted.getFreeMemory());
        assertTrue(Double.isNaN(restarted.getFreeMemorySlope()));

        // The trend is seeded from 3000 to 4000; the sample of 1000 taken before the restart plays
        // no part.
        NodeMemoryMetrics next = s.smooth(free(4000));
        assertEquals(4000, next.getFreeMemory(), 1e-9);
        assertEquals(1000, next.getFreeMemorySlope(), 1e-9);
    }

    @Test
    void aSampleOfAnotherWidthIsRefused() {
        // The smoother is built for three values, while the sample reports another count, so
        // smooth throws instead of mixing values.
        DoubleExponentialSmoother<NodeMemoryMetrics> s = new DoubleExponentialSmoother<NodeMemoryMetrics>(0.5, 0.5, 3);
        assertThrows(WLMUncheckedInternalErrorException.class, () -> s.smooth(free(1000)));
    }
}
