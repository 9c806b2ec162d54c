/*
 * Checks that a publish call waits for the synchronized subscriber even after an unsynchronized
 * subscriber has deregistered with the event still queued. publish blocks, so it runs on a
 * single-thread executor while the test thread drives both subscribers. The test polls until the
 * unsynchronized subscriber has queued the event, deregisters it, confirms with a short timed get
 * that publish is still waiting, then takes and relinquishes the event on the synchronized
 * subscriber, after which publish has to finish.
 */
package oracle.wlm.event;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import oracle.wlm.event.WLMEventSubscriber.WLMEventSubType;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.Test;

/**
 * A publisher waits until every synchronized subscriber has relinquished its event.
 */
class WLMEventPublisherTest {

    /**
     * A subclass with no members of its own, used only to give the publisher and subscribers a
     * concrete event type.
     */
    private static final class Ev extends WLMEvent {
    }

    @Test
    void publishWaitsForTheSynchronizedSubscriberWhenAnUnsynchronizedOneLeaves() throws Exception {
        WLMLoggerImpl logger = new WLMLoggerImpl("WLMEventPublisherTest");
        WLMEventPublisher<Ev> pub = new WLMEventPublisher<>(logger);
        WLMEventSubscriber<Ev> sync = new WLMEventSubscriber<>(WLMEventSubType.SYNCHRONIZED, pub, logger);
        WLMEventSubscriber<Ev> unsync = new WLMEventSubscriber<>(WLMEventSubType.UNSYNCHRONIZED, pub, logger);
        sync.register();
        unsync.register();
        Ev ev = new Ev();
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            Future<?> published = ex.submit(() -> {
                pub.publish(ev);
                return null;
            });
            // Polls for at most 500 × 10 ms = 5 s until the event reaches the unsynchronized
            // subscriber's queue, so the deregistration below happens with an event pending.
            for (int i = 0; i < 500 && unsync.getNumEventsQueued() == 0; i++) {
                Thread.sleep(10);
            }
            // the unsynchronized subscriber leaves with the event still queued
            unsync.deregister();
            // Times out after 300 ms because publish is still blocked on the synchronized
            // subscriber.
            assertThrows(TimeoutException.class, () -> published.get(300, TimeUnit.MILLISECONDS));

            Ev got = sync.getEvent(5000);
            // The subscriber receives the same object that was published, not a copy.
            assertSame(ev, got);
            sync.relinquishEvent(got);
            // Once the event is relinquished, publish has to return within 5 s, or get throws and
            // the test fails.
            published.get(5, TimeUnit.SECONDS);
        } finally {
            // Interrupts the publishing thread if an assertion failed while publish was still
            // blocked.
            ex.shutdownNow();
        }
    }
}
