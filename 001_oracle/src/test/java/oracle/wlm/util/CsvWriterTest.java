/*
 * Writes RawDBInstMetrics rows through CsvWriter into a temporary folder and reads the file back.
 * Rows count only while the writer is enabled, and a second writer on an existing file checks its
 * header and appends. Each value lands in the column its header names. A file whose first line is
 * a different header makes enable throw and leaves the writer disabled.
 */
package oracle.wlm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.wlm.dbwlm.dbruntime.RawDBInstMetrics;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The per-instance metrics of a collection cycle written as CSV rows, as the factory's sensor
 * writer does, and read back.
 */
class CsvWriterTest {

    /**
     * JUnit supplies a fresh folder per test, so RawDBInstMetrics.csv never exists when a test
     * starts.
     */
    @TempDir
    Path dir;

    /**
     * Only cycle, class name, request rate and response time vary; every other value is fixed, so
     * a column can be identified by the number it holds.
     */
    private static RawDBInstMetrics row(String cycle, String pc, double req, double resp) {
        return RawDBInstMetrics.of(cycle, "sp1", "node1", "slice1", "inst1", "pdb1", pc,
                                   req, 0.5, resp, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0);
    }

    @Test
    void writesMetricRowsUnderHeaderAndAppendsAcrossEnables() throws Exception {
        CsvWriter<RawDBInstMetrics> w = new CsvWriter<>(RawDBInstMetrics.class, dir.toFile());
        // Written before enable, so this c0 row must not reach the file.
        w.write(row("c0", "dropped", 9, 9));           // disabled: dropped
        // write returns the writer, so calls chain; flush pushes the rows out before the second
        // writer and the read below.
        w.enable().write(row("c1", "pc_gold", 10.0, 0.25)).write(row("c1", "pc_silver", 3.5, 1.5)).flush();
        w.disable();

        // A second writer on the same file checks its header and appends.
        CsvWriter<RawDBInstMetrics> w2 = new CsvWriter<>(RawDBInstMetrics.class, dir.toFile());
        w2.enable().write(row("c2", "pc_gold", 11.0, 0.5)).flush();
        w2.disable();
        assertFalse(w2.isEnabled());

        // The file is named after the row class.
        List<String> lines = Files.readAllLines(dir.resolve("RawDBInstMetrics.csv"));
        // Header, two c1 rows and one c2 row make 4 lines; the header appears once although two
        // writers opened the file.
        assertEquals(4, lines.size());
        assertEquals("timestamp, instance.id, pc.name, req.per.sec, errors.per.sec, resp.time, lat, "
                     + "cpu.use, cpu.wait, io.use, io.wait, gc.use, gc.wait, pdb.name", lines.get(0));
        // Fields are separated by a comma and a space, giving 14 fields: index 3 is the request
        // rate, 4 the error rate (0.5 here), 5 the response time, and 13 the PDB name.
        String[] gold = lines.get(1).split(", ");
        assertEquals("c1", gold[0]);
        assertEquals("inst1", gold[1]);
        assertEquals("pc_gold", gold[2]);
        assertEquals(10.0, Double.parseDouble(gold[3]));
        assertEquals(0.25, Double.parseDouble(gold[5]));
        assertEquals(0.25, Double.parseDouble(gold[6]));   // latency column repeats response time
        assertEquals("pdb1", gold[13]);
        assertTrue(lines.get(2).startsWith("c1, inst1, pc_silver, 3.5, "));
        assertTrue(lines.get(3).startsWith("c2, inst1, pc_gold, 11.0, "));
    }

    @Test
    void refusesFileWithOtherHeader() throws Exception {
        File f = dir.resolve("RawDBInstMetrics.csv").toFile();
        // A header line that is not the writer's own.
        Files.writeString(f.toPath(), "some, other, header" + System.lineSeparator());
        CsvWriter<RawDBInstMetrics> w = new CsvWriter<>(RawDBInstMetrics.class, dir.toFile());
        // enable checks the existing header, throws IllegalStateException, and leaves the writer
        // disabled.
        assertThrows(IllegalStateException.class, w::enable);
        assertFalse(w.isEnabled());
    }
}
