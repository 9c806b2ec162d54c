/*
 * Tests the cluster-event managers end to end. Events posted through clsce are read back by a
 * ClusterEventsNative subscriber, and events posted through evmpost are read back from the file
 * named by WLM_EVMPOST_FILE. The factory is checked for choosing a manager by cluster version.
 * Each manager gets a proxy context that supplies the test's logger, two posting flags and a hook
 * dispatcher. The logger's warnings are collected so tests can assert that a failure was logged
 * rather than thrown. After each test the clsce folder property is put back and the cluster is
 * cleared.
 */
package oracle.wlm.dbwlm.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import oracle.clsce.ClusterEvents;
import oracle.clsce.ClusterEventsException;
import oracle.clsce.Event;
import oracle.clsce.impl.ClusterEventsNative;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.dbwlm.event.WLMEventManager.WLMState;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.TestFixture;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Cluster events through the event managers: clsce (12.x, ClusterEventsNative) and evmpost (11.x);
 * the surefire configuration names the event folder, ORACLE_HOME and the evmpost stand-in's file.
 */
class WLMEventManagersTest {

    static final String CLSCE_DIR = "oracle.wlm.stubs.clsce.dir";

    /**
     * Saved at construction so restore() can undo the broken path that one test sets.
     */
    final String clsceDir = System.getProperty(CLSCE_DIR);
    final WLMLoggerImpl logger = new WLMLoggerImpl("wlm.event.test");
    final List<LogRecord> warnings = new ArrayList<>();

    {
        // With parent handlers off, records reach only the handler below, which keeps WARNING
        // records and drops every other level.
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                if (r.getLevel() == Level.WARNING) {
                    warnings.add(r);
                }
            }
            public void flush() { }
            public void close() { }
        });
    }

    @AfterEach
    void restore() {
        System.setProperty(CLSCE_DIR, clsceDir);
        TestFixture.clearCluster();
    }

    /**
     * regularEvents turns on the state event and checkLog turns on the QOSM_CHECK_LOG event, as
     * the tests' expected events show.
     */
    WLMInstanceContext context(boolean regularEvents, boolean checkLog) {
        Map<String, String> config = new HashMap<>();
        config.put("oracle.wlm.dbwlm.event.post_regular_events", String.valueOf(regularEvents));
        config.put("oracle.wlm.dbwlm.event.post_check_log", String.valueOf(checkLog));
        // The proxy answers only getLogger, getInitialConfig and getTestHookDispatcher, with a new
        // dispatcher on each call. Any other context call throws, so a manager that needs more of
        // the context fails the test.
        return (WLMInstanceContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { WLMInstanceContext.class }, (proxy, m, args) -> {
                switch (m.getName()) {
                case "getLogger": return logger;
                case "getInitialConfig": return config;
                case "getTestHookDispatcher": return new TestHookDispatcherImpl();
                default: throw new UnsupportedOperationException(m.getName());
                }
            });
    }

    /** A subscriber of its own, through ClusterEventsNative. */
    static class Subscriber {
        /**
         * Filled by the subscription callback.
         */
        final List<Event> events = new ArrayList<>();
        final ClusterEvents ce;

        Subscriber() throws ClusterEventsException {
            ce = new ClusterEventsNative(0);
            // Subscribes only to events whose subcomponent is QOSM, the property the managers'
            // events carry.
            ce.subscribe("ORACLE_CLUSTERWARE.SUBCOMPONENT='QOSM'", (e, type) -> events.add(e), 0);
        }

        /** Waits (bounded) for n events, then a short while for any further one. */
        List<Event> await(int n) throws ClusterEventsException {
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (events.size() < n && System.nanoTime() < end) {
                // Waits for events in 200 ms steps until n have arrived or 10 s have passed.
                ce.waitEvent(200);
            }
            // One more wait, so that an unexpected extra event would show up in the size the
            // caller asserts.
            ce.waitEvent(200);
            ce.unsubscribe();
            return events;
        }
    }

    @Test
    void clscePublishesTheStateEventWithItsProperties() throws Exception {
        Subscriber sub = new Subscriber();
        // Regular events on and check-log off, so exactly one QOSM_STATE event is expected.
        WLMEventManager mgr = new WLMEventManagerClsceImpl(context(true, false));
        mgr.post(EventHelper.newStateEvent(WLMState.ENABLED));

        List<Event> got = sub.await(1);
        assertEquals(1, got.size());
        Event e = got.get(0);
        assertEquals("QOSM_STATE", e.getType());
        assertEquals("QOSM", e.getProperty("ORACLE_CLUSTERWARE.SUBCOMPONENT"));
        assertEquals("ora.dbwlm", e.getData("NAME"));
        assertEquals("ENABLED", e.getData("STATE"));
        assertEquals("11.2.0.2.0", e.getData("VERSION"));
        // The timestamp pattern wants a three-letter day and month, a two-digit day, a time with
        // milliseconds, a zone and a four-digit year.
        assertTrue(e.getData("TIMESTAMP").matches("\\w{3} \\w{3} \\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3} .+ \\d{4}"),
                   e.getData("TIMESTAMP"));
        assertNull(e.getData("Event Type"));
        assertTrue(warnings.isEmpty());
    }

    @Test
    void settingsChooseWhatIsPublished() throws Exception {
        Subscriber sub = new Subscriber();
        // The first manager has both flags off and posts nothing. The second posts only the
        // check-log event, here for a RESET state.
        new WLMEventManagerClsceImpl(context(false, false)).post(EventHelper.newStateEvent(WLMState.ENABLED));
        new WLMEventManagerClsceImpl(context(false, true)).post(EventHelper.newStateEvent(WLMState.RESET));

        // Exactly one event arrives, showing that the disabled state event was not posted.
        List<Event> got = sub.await(1);
        assertEquals(1, got.size());
        assertEquals("QOSM_CHECK_LOG", got.get(0).getType());
    }

    @Test
    void aConnectionIssueIsLoggedAndTheNextPostStartsAgain(@TempDir Path dir) throws Exception {
        // A folder path under a plain file cannot be used as the clsce folder, so posting must
        // fail.
        File notAFolder = dir.resolve("file").toFile();
        assertTrue(notAFolder.createNewFile());
        WLMEventManager mgr = new WLMEventManagerClsceImpl(context(true, false));

        // Set after the manager exists, so the path is taken up when posting, not at construction.
        System.setProperty(CLSCE_DIR, new File(notAFolder, "events").getPath());
        mgr.post(EventHelper.newStateEvent(WLMState.ENABLED));
        // The failure is logged once as a warning, with a CLSCERET_CONNISSUE exception attached,
        // and post() does not throw.
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).getMessage().startsWith("Unable to post event using clsce."));
        assertEquals(ClusterEvents.CLSCERET_CONNISSUE, ((ClusterEventsException) warnings.get(0).getThrown()).getRet());

        // With the folder restored, the same manager posts again, so one failed post does not stop
        // later ones.
        System.setProperty(CLSCE_DIR, clsceDir);
        Subscriber sub = new Subscriber();
        mgr.post(EventHelper.newStateEvent(WLMState.EXCEPTION_DISABLED));
        assertEquals("EXCEPTION_DISABLED", sub.await(1).get(0).getData("STATE"));
    }

    /**
     * Live child processes of this JVM whose command line mentions evmpost. A missing command line
     * counts as no match.
     */
    static List<ProcessHandle> evmposts() {
        return ProcessHandle.current().children()
            .filter(p -> p.info().commandLine().orElse("").contains("evmpost"))
            .filter(ProcessHandle::isAlive).toList();
    }

    @Test
    void evmpostGetsEachEventOnItsInputUntilDestroyed() throws Exception {
        Path file = Path.of(System.getenv("WLM_EVMPOST_FILE"));
        // The file's earlier size is the offset where reading starts, so text from earlier runs is
        // skipped.
        long before = Files.exists(file) ? Files.size(file) : 0;
        WLMEventManager mgr = new WLMEventManagerEVMPostImpl(context(true, true));
        mgr.post(EventHelper.newStateEvent(WLMState.USER_DISABLED));

        String text = "";
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The check-log event is posted after the state event, so once it appears both have been
        // written.
        while (!text.contains("QOSM_CHECK_LOG") && System.nanoTime() < end) {
            Thread.sleep(50);
            text = Files.exists(file) ? Files.readString(file).substring((int) before) : "";
        }
        String[] lines = text.split("\n");
        // Three lines per event: type, subcomponent filter and data, for the two events.
        assertEquals(6, lines.length, text);
        assertEquals("QOSM_STATE", lines[0]);
        assertEquals("ORACLE_CLUSTERWARE.SUBCOMPONENT='QOSM'", lines[1]);
        assertTrue(lines[2].contains("STATE='USER_DISABLED'") && lines[2].contains("NAME='ora.dbwlm'"), lines[2]);
        assertEquals("QOSM_CHECK_LOG", lines[3]);
        assertTrue(warnings.isEmpty());

        assertFalse(evmposts().isEmpty());
        // destroy() has to end the evmpost child; the loop gives it up to 10 s to exit.
        mgr.destroy();
        end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!evmposts().isEmpty() && System.nanoTime() < end) {
            Thread.sleep(50);
        }
        assertTrue(evmposts().isEmpty());
    }

    WLMEventManager managerForVersion(Path dir, String version) throws Exception {
        // Only the cluster version is set, so the factory's choice depends on it alone.
        TestFixture.useCluster(dir, "cluster.version=" + version);
        return new WLMEventManagerFactoryImpl(context(true, false)).getEventManager();
    }

    @Test
    void clusterVersionChoosesTheWayOfPosting(@TempDir Path dir) throws Exception {
        // 11.2 posts through evmpost, 12.1 through clsce, and 18.3 is rejected with install
        // problem Wlmd-2014.
        assertInstanceOf(WLMEventManagerEVMPostImpl.class, managerForVersion(dir, "11.2.0.4.0"));
        assertInstanceOf(WLMEventManagerClsceImpl.class, managerForVersion(dir, "12.1.0.2.0"));
        WLMUncheckedInstallProblemException e = assertThrows(WLMUncheckedInstallProblemException.class,
            () -> managerForVersion(dir, "18.3.0.0.0"));
        assertEquals("Wlmd-2014", e.getWLMInstallProblemException().getErrorKey());
    }
}
