/*
 * Runs MPA cycles through MPAModuleImplTest's fixture while a crs.down file in the temporary
 * directory makes the cluster ready services unreachable. The first cycle with the file present
 * must return and post nothing. Once the file is deleted, the next cycle must rate n2 RED as
 * usual. Each cycle is bounded by a preemptive timeout, so a hung cycle fails the test instead of
 * blocking it.
 */
package oracle.wlm.dbwlm.mpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import oracle.cluster.standin.ClusterModel;
import oracle.wlm.util.TestFixture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MPA cycles (MPAModuleImplTest's fixture) while the cluster ready services cannot be reached.
 */
class MPAModuleLostClusterTest {

    @TempDir
    Path dir;

    /**
     * Used as a plain object: its dir, posted and mpa fields are read and set directly.
     */
    final MPAModuleImplTest mpa = new MPAModuleImplTest();
    /**
     * Set only after both cycles have returned.
     */
    boolean stepsReturned;

    @AfterEach
    void stop() {
        // a cycle that never returns holds the scheduler; then it is left to the end of the JVM
        if (stepsReturned) {
            mpa.stop();
        }
        TestFixture.clearCluster();
    }

    void step() {
        // The task runs on another thread and is abandoned after 30 seconds, so a cycle stuck on
        // the lost cluster fails this test instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> mpa.mpa.runTask());
    }

    @Test
    void aFirstCycleWithoutTheClusterDoesNotStopLaterCycles() throws Exception {
        // JUnit injects the temporary directory only into this class's fields, so it is passed to
        // the fixture by hand.
        mpa.dir = dir;
        mpa.start(MPAModuleImplTest.description(List.of(ClusterModel.hostName(), "n2"),
                                                MPAModuleImplTest.memory("n2", 8388608, 102400, 102400, 51200, 0)));
        Path down = Files.createFile(dir.resolve("crs.down"));
        step();
        // No alert while the cluster cannot be reached, and no exception escapes the cycle.
        assertEquals(0, mpa.posted.size(), mpa.posted.toString());

        Files.delete(down);
        step();
        stepsReturned = true;
        assertEquals(1, mpa.posted.size(), mpa.posted.toString());
        assertEquals("ora.mpa.pool1.n2", mpa.posted.get(0).get("KEY"));
        assertEquals("RED", mpa.posted.get(0).get("STATE"));
    }
}
