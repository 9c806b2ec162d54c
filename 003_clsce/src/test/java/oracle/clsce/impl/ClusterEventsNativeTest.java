/*
 * Tests ClusterEventsNative with its event folder pointed, before each test, at a fresh temporary
 * directory. A Received handler records each event and its publish type. The tests check four
 * things: a published event reaches a subscriber intact, post wakes waitEvent, a folder that
 * cannot exist leaves a subscription without a connection, and deleting the folder's files ends
 * the subscription with publish type 3.
 */
package oracle.clsce.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import oracle.clsce.ClusterEvents;
import oracle.clsce.ClusterEventsException;
import oracle.clsce.Event;
import oracle.clsce.EventHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClusterEventsNativeTest {

    static final String DIR_PROPERTY = "oracle.wlm.stubs.clsce.dir";

    @TempDir
    Path dir;

    /** The events a subscriber's handler received, with their publish types. */
    static class Received implements EventHandler {
        final List<Event> events = new ArrayList<>();
        final List<Integer> types = new ArrayList<>();

        public void handleEvent(Event e, int publishType) {
            events.add(e);
            types.add(publishType);
        }
    }

    @BeforeEach
    void eventFolder() {
        System.setProperty(DIR_PROPERTY, dir.toString());
    }

    static Event stateEvent(String state) throws ClusterEventsException {
        Event e = new Event("QOSM_STATE");
        e.setProperty("ORACLE_CLUSTERWARE.SUBCOMPONENT", "QOSM");
        e.setData("STATE", state);
        e.setData("TIMESTAMP", "Mon Jan 05 10:00:00.000 UTC 2026");
        return e;
    }

    @Test
    void publishedEventReachesTheSubscribersHandler() throws Exception {
        Received got = new Received();
        ClusterEvents sub = new ClusterEventsNative(ClusterEvents.CLSCE_FLAG_NONE);
        sub.subscribe("", got, ClusterEvents.CLSCE_FLAG_NONE);
        assertTrue(sub.isSubscribed() && sub.isConnected());

        // The publisher is a separate, unsubscribed instance, so the event travels through the
        // shared folder; waitEvent must return 1 within 5000 ms.
        new ClusterEventsNative(0).publish(stateEvent("ENABLED"), 2);
        assertEquals(1, sub.waitEvent(5000));

        Event e = got.events.get(0);
        assertEquals("QOSM_STATE", e.getType());
        assertEquals("QOSM", e.getProperty("ORACLE_CLUSTERWARE.SUBCOMPONENT"));
        assertEquals("ENABLED", e.getData("STATE"));
        assertEquals("Mon Jan 05 10:00:00.000 UTC 2026", e.getData("TIMESTAMP"));

        sub.unsubscribe();
        assertFalse(sub.isSubscribed() || sub.isConnected());
    }

    @Test
    void postWakesTheWaitingThread() throws Exception {
        ClusterEvents sub = new ClusterEventsNative(0);
        sub.subscribe(null, new Received(), 0);
        // post runs on another thread after 200 ms; waitEvent must return 2, and the 20 second
        // bound shows the 30 second wait was cut short.
        Thread poster = new Thread(() -> {
            try {
                Thread.sleep(200);
                sub.post();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        poster.start();
        long t0 = System.nanoTime();
        assertEquals(2, sub.waitEvent(30000));
        assertTrue(System.nanoTime() - t0 < TimeUnit.SECONDS.toNanos(20));
        poster.join();
    }

    @Test
    void subscriptionWithoutConnectionStaysSubscribed() throws Exception {
        // The folder path lies under a plain file, so it cannot be created; subscribe fails with
        // CLSCERET_CONNISSUE yet leaves the instance subscribed but unconnected.
        File notAFolder = dir.resolve("file").toFile();
        assertTrue(notAFolder.createNewFile());
        System.setProperty(DIR_PROPERTY, new File(notAFolder, "events").getPath());
        ClusterEvents sub = new ClusterEventsNative(0);

        ClusterEventsException e = assertThrows(ClusterEventsException.class,
                () -> sub.subscribe("", new Received(), 0));
        assertEquals(ClusterEvents.CLSCERET_CONNISSUE, e.getRet());
        assertTrue(sub.isSubscribed());
        assertFalse(sub.isConnected());
        assertEquals(ClusterEvents.CLSCERET_CONNISSUE,
                     assertThrows(ClusterEventsException.class, () -> sub.publish(stateEvent("RESET"), 0)).getRet());
    }

    @Test
    void lostConnectionEndsTheSubscription() throws Exception {
        Received got = new Received();
        ClusterEvents sub = new ClusterEventsNative(0);
        sub.subscribe("", got, 0);
        // Removing every file in the folder breaks the connection: waitEvent returns 3, the
        // handler gets exactly one call with type 3, and the subscription ends.
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.delete(f);
            }
        }
        assertEquals(3, sub.waitEvent(100));
        assertEquals(List.of(3), got.types);
        assertFalse(sub.isSubscribed());
        assertFalse(sub.isConnected());
    }
}
